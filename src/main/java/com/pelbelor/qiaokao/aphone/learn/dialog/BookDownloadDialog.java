/*
 * Non-cancelable dialog that downloads or updates the resources of one book and mirrors the
 * progress of that download. The book, unit, lesson, type and update flag arrive through
 * arguments. onRelease then derives a task key, looks up any existing DownloadState for it and
 * paints the matching button, progress bar and size text. Button taps start, pause, resume or
 * restart the download through a DownloadManager bound to that key, and DownEvent posts on the
 * EventBus make the dialog re-read the state and repaint. Reaching success posts a Bounds event
 * and closes the dialog.
 */
package com.pelbelor.qiaokao.aphone.learn.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.dao.BookDownloadInfoDao;
import com.pelbelor.qiaokao.aphone.common.dao.ResourceFileDao;
import com.pelbelor.qiaokao.aphone.common.dialog.SimpleDialog;
import com.pelbelor.qiaokao.aphone.common.download.DownloadCallback;
import com.pelbelor.qiaokao.aphone.common.download.DownloadManager;
import com.pelbelor.qiaokao.aphone.common.download.DownloadState;
import com.pelbelor.qiaokao.aphone.common.eventbus.DownEvent;
import com.pelbelor.qiaokao.aphone.common.util.DownloadKeys;
import com.pelbelor.qiaokao.aphone.common.util.EducationDataUtil;
import com.pelbelor.qiaokao.aphone.learn.data.Bounds;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.utils.Logger;

public class BookDownloadDialog extends SimpleDialog {

    @ViewInject(R.id.iv_close)
    private ImageView closeButton;
    @ViewInject(R.id.tv_book_text)
    private TextView bookTextView;
    @ViewInject(R.id.tv_title)
    private TextView titleView;

    @ViewInject(R.id.tv_download)
    private TextView downloadButton;

    @ViewInject(R.id.tv_download_info)
    private TextView downloadInfoView;

    @ViewInject(R.id.pb)
    private ProgressBar progressBar;

    private Dialog dialog;

    private int bookId;
    private int unitId;

    private int lessonId;
    private boolean isUpdate;
    /**
     * Last snapshot of the shared download state for taskId; null means no download has been
     * started for this key.
     */
    private DownloadState downloadTask;
    private DownloadManager downloader;
    private long taskId;
    private int bookType;
    /**
     * Key part used for the task: the lesson id for books of type 0, otherwise the book type.
     */
    private int resolvedType;

    /**
     * Arguments are stored under indexed keys; isUpdate goes to index 3 and bookType to index 4,
     * and onCreate reads them back by the same indexes.
     */
    public static BookDownloadDialog newInstance(int bookId, int unitId, int lessonId, int bookType, boolean isUpdate) {
        BookDownloadDialog bookDownloadDialog = new BookDownloadDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("argument_" + 0, bookId);
        bundle.putInt("argument_" + 1, unitId);
        bundle.putInt("argument_" + 2, lessonId);
        bundle.putInt("argument_" + 4, bookType);
        bundle.putBoolean("argument_" + 3, isUpdate);
        bookDownloadDialog.setArguments(bundle);
        return bookDownloadDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments, so instances must come from newInstance.
        this.bookId = getArguments().getInt("argument_0");
        this.unitId = getArguments().getInt("argument_1");
        this.lessonId = getArguments().getInt("argument_2");
        this.isUpdate = getArguments().getBoolean("argument_3");
        this.bookType = getArguments().getInt("argument_4");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog and its views are built only once per instance; unregisterAndClear resets
        // dialog so that the next call rebuilds it.
        if (dialog == null) {
            dialog = new Dialog(getActivity(), R.style.TalkPauseDialog);
            dialog.setContentView(R.layout.dialog_book_download);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

            // Views must be injected before onInitialize and onRelease, because both of them use
            // the injected fields.
            ViewUtils.inject(this, dialog.getWindow().getDecorView());
            onInitialize();
            onRelease();
        }
        // Registration lets onEventMainThread receive DownEvent posts while the dialog is alive;
        // onDestroyView unregisters.
        EventBus.getDefault().register(this);
        return dialog;
    }

    @Override
    public void onInitialize() {
        closeButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
    }

    @Override
    public void onRelease() {
        // Example: bookType 0 with lessonId 5 gives 5; bookType 3 gives 3, whatever the lesson.
        resolvedType = bookType == 0 ? lessonId : bookType;
        String title = isUpdate ? "更新" : "下载";
        titleView.setText(title);

        // Text is the grade name for bookId plus the term name for unitId, followed by the type
        // label.
        String section = EducationDataUtil.getGradeName(bookId) + EducationDataUtil.getTermName(unitId);
        String bookName = getTypeLabel();
        String contentText = section + bookName;
        bookTextView.setText(contentText);
        taskId = DownloadKeys.buildKey(bookId, unitId, resolvedType);
        downloadTask = DownloadState.getById(taskId);
        // The manager is fetched by the task key cast to int and runs at low request priority.
        downloader = DownloadManager.getInstance((int) taskId).setPriority(Request.Priority.LOW);
        downloader.setCallback(new DownloadCallback() {
            @Override
            public void onSuccess() {
                Logger.log("update", "update");
                // On completion the book is marked in the download table and its state entry is
                // removed, so a later dialog for the same key finds no state and offers a fresh
                // start.
                BookDownloadInfoDao.getInstance().markForDownload(bookId, unitId, lessonId, bookType, 100007);
                DownloadState.removeById(DownloadKeys.buildKey(bookId, unitId, resolvedType));
            }

            @Override
            public void onFailure() {
            }
        });
        // A SUCCESS state found here goes through showSuccess, which closes the dialog at once.
        if (downloadTask != null) {
            if (downloadTask.getState().equals(DownEvent.EventType.LOADING)) {
                showDownloading();
            } else if (downloadTask.getState().equals(DownEvent.EventType.FAILURE)) {
                showFailed();
            } else if (downloadTask.getState().equals(DownEvent.EventType.PAUSE)) {
                showPaused();
            } else if (downloadTask.getState().equals(DownEvent.EventType.SUCCESS)) {
                showSuccess();
            }
        } else {
            downloadButton.setText("开始下载");
            downloadInfoView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Maps bookType to the book label shown after the grade and term. Several types share a label,
     * for example 2 and 9, and unlisted types get the same label as type 3.
     */
    private String getTypeLabel() {
        String label;
        switch (bookType) {
            case 3:
                label = "练习册";
                break;
            case 2:
            case 9:
                label = "活动手册";
                break;
            case 4:
            case 5:
                label = "伴你成长";
                break;
            case 8:
            case 10:
                label = "同步练习册";
                break;
            case 7:
                label = "基本功训练";
                break;
            case 6:
                label = "课堂精炼";
                break;
            case 11:
            case 12:
            case 13:
                label = "基础训练";
                break;
            case 0:
                label = "课本";
                break;
            default:
                label = "练习册";
        }
        return label;
    }

    private void showSuccess() {
        downloadButton.setText("下载完成");
        downloadInfoView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        // Primary and secondary progress both take the task's progress value; showDownloading
        // clears the secondary one instead.
        progressBar.setProgress(downloadTask.getProgress());
        progressBar.setSecondaryProgress(downloadTask.getProgress());
        String infoText = formatProgress() + "   下载完成";
        downloadInfoView.setText(infoText.trim());
        // Tells subscribers which book finished before the dialog closes.
        EventBus.getDefault().post(new Bounds(bookId, unitId, lessonId, bookType));
        dismiss();
    }

    private void showPaused() {
        downloadButton.setText("继续下载");
        downloadInfoView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(downloadTask.getProgress());
        progressBar.setSecondaryProgress(downloadTask.getProgress());
        String infoText = formatProgress() + "   暂停中";
        downloadInfoView.setText(infoText.trim());
    }

    private void showFailed() {
        downloadButton.setText("重试");
        downloadInfoView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(downloadTask.getProgress());
        progressBar.setSecondaryProgress(downloadTask.getProgress());
        String infoText = formatProgress() + "   下载失败";
        downloadInfoView.setText(infoText.trim());
    }

    private void showDownloading() {
        downloadButton.setText("暂停");
        downloadInfoView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        // Guarded because onClick calls this right after start, before downloadTask has been
        // fetched.
        if (downloadTask != null) {
            progressBar.setProgress(downloadTask.getProgress());
            progressBar.setSecondaryProgress(0);
            String infoText = formatProgress() + "   下载中";
            downloadInfoView.setText(infoText.trim());
        }
    }

    private String formatProgress() {
        // Converts bytes to megabytes with two decimals: 1572864 of 3145728 bytes gives
        // "1.50MB/3.00MB". A total of 0 yields an empty string, which is why callers trim the
        // leading spaces of their status suffix.
        DecimalFormat fnum = new DecimalFormat("0.00");
        String text = "";
        if (downloadTask.getTotal() != 0) {
            text += fnum.format((downloadTask.getDownloaded() * 1.0f) / (1024f * 1024f))
                    + "MB/"
                    + fnum.format((downloadTask.getTotal() * 1.0f) / (1024f * 1024f))
                    + "MB";
        }

        return text;
    }


    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.tv_download) {
            if (downloadTask == null) {
                // Starting needs the book's resource list from ResourceFileDao; the state is read
                // back after starting so that later taps take the branches below.
                downloader.start(ResourceFileDao.getInstance().findBookResources(bookId, unitId, lessonId, bookType, 100007), getActivity());
                showDownloading();
                downloadTask = DownloadState.getById(taskId);
            } else {
                // LOADING pauses, FAILURE resumes and PAUSE restarts; a SUCCESS state falls
                // through, and the tap does nothing.
                if (downloadTask.getState().equals(DownEvent.EventType.LOADING)) {
                    downloader.pause();
                    showPaused();
                } else if (downloadTask.getState().equals(DownEvent.EventType.FAILURE)) {
                    downloader.resume();
                    showDownloading();
                } else if (downloadTask.getState().equals(DownEvent.EventType.PAUSE)) {
                    downloader.restart();
                    showDownloading();
                }
            }
        }
    }

    // 显示时按当前下载状态刷新界面
    @Override
    public void show(androidx.fragment.app.FragmentActivity manager) {
        super.show(manager);
        // The event's own type is not used, because the handler reads the real state from
        // DownloadState; this call just repaints the dialog for the current download.
        onEventMainThread(new DownEvent(DownEvent.EventType.LOADING));
    }

    /**
     * Same key as taskId; it depends on resolvedType, which stays 0 until onRelease has run.
     */
    public long computeTaskId() {
        return DownloadKeys.buildKey(bookId, unitId, resolvedType);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownEvent downevent) {
        // Events that arrive while the dialog is hidden or not yet built are ignored. A missing
        // state entry, such as after a success has removed it, leaves the views as they are.
        if (dialog != null && dialog.isShowing()) {
            downloadTask = DownloadState.getById(taskId);
            if (downloadTask == null) {
                return;
            }
            if (downloadTask.getState().equals(DownEvent.EventType.LOADING)) {
                showDownloading();
            } else if (downloadTask.getState().equals(DownEvent.EventType.FAILURE)) {
                showFailed();
            } else if (downloadTask.getState().equals(DownEvent.EventType.PAUSE)) {
                showPaused();
            } else if (downloadTask.getState().equals(DownEvent.EventType.SUCCESS)) {
                showSuccess();
            }
        }
    }

    /**
     * Setting dialog to null makes the next onCreateDialog build a new window; any exception from
     * unregistering is swallowed.
     */
    public void unregisterAndClear() {
        try {
            EventBus.getDefault().unregister(this);
            dialog = null;
        } catch (Exception e) {
        }
    }
}
