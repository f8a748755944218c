/*
 * Shows a local document file inside this fragment. newInstance stores the path in the arguments,
 * and onCreateView builds a TbsReaderView that is the fragment's whole view. onActivityCreated
 * then reads the path back and, if the file exists, asks the reader to open it. The reader is
 * stopped in onDestroy.
 */
package com.pelbelor.qiaokao.aphone.common.jump;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

import zhl.common.utils.DensityUtil;

/**
 * Shows a local document file with TbsReaderView.
 */
public class DocumentFragment extends Fragment {

    /**
     * Bundle key that newInstance writes and onActivityCreated reads; both sides must use the same
     * key.
     */
    private static final String ARG_PATH_KEY = "arg_path";

    private TbsReaderView readerView;

    /**
     * Passes the path through the arguments bundle rather than a field, so the path survives when
     * the system re-creates the fragment.
     */
    public static DocumentFragment newInstance(String path) {
        final DocumentFragment fragment = new DocumentFragment();
        final Bundle args = new Bundle();
        args.putString(ARG_PATH_KEY, path);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.readerView = new TbsReaderView(getContext(), DocumentFragment::onReaderCallback);
        return this.readerView;
    }

    /**
     * Runs after onCreateView, so readerView is already set by the time loadFile reaches
     * openDocument. A missing, null or empty path opens nothing.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final Bundle args = getArguments();
        if (args != null) {
            final String path = args.getString(ARG_PATH_KEY);
            if (!TextUtils.isEmpty(path)) {
                loadFile(path);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (this.readerView != null) {
            this.readerView.onStop();
        }
        super.onDestroy();
    }

    /**
     * A path to a file that does not exist is ignored, and the reader stays blank.
     */
    private void loadFile(String filePath) {
        final File file = new File(filePath);
        if (file.exists()) {
            openDocument(file);
        }
    }

    private void openDocument(File file) {
        final String filePath = file.getPath();
        final String fileExtension = getFileExtension(filePath);
        // The file opens only when preOpen accepts its extension; otherwise nothing is loaded.
        if (readerView.preOpen(fileExtension, false)) {
            final Bundle bundle = new Bundle();
            // 传递文件路径
            bundle.putString("filePath", filePath);
            // 加载插件保存的路径
            final String tempPath = DensityUtil.getStorageRoot() + "/zhljjqkstu/";
            final File tempDir = new File(tempPath);
            if (!tempDir.exists()) {
                tempDir.mkdirs();
            }
            bundle.putString("tempPath", tempDir.getPath());
            readerView.openFile(bundle);
        }
    }

    /**
     * Returns everything after the last dot, so "/docs/a.pdf" gives "pdf". If there is no dot,
     * lastIndexOf returns -1, substring starts at 0, and the whole path comes back.
     */
    private String getFileExtension(String filePath) {
        return filePath.substring(filePath.lastIndexOf(".") + 1);
    }

    private static void onReaderCallback(Integer code, Object arg1, Object arg2) {

    }
}
