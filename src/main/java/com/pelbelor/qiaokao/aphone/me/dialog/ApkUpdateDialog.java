/*
 * Shows the new version name and release notes and offers to update. newInstance puts the
 * ApkVersionInfoEntity in the arguments. onCreate reads it back before bindView fills the views.
 * The update button hands the entity to ApkDownloadDialog, with the forced flag taken from
 * if_forced_upgrade == 1, and then closes this dialog.
 */
package com.pelbelor.qiaokao.aphone.me.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.entity.ApkVersionInfoEntity;
import zhl.common.base.dialog.BaseDialog;
import zhl.common.base.dialog.DialogViewHolder;

public class ApkUpdateDialog extends BaseDialog implements View.OnClickListener {
    private TextView cancelButton;
    private TextView updateButton;
    private TextView versionText;
    private TextView contentText;
    private static final String APK_VERSION_KEY = "APK_VERSION";
    @Override
    public int getLayoutId() {
        return R.layout.dialog_apk_update;
    }
    ApkVersionInfoEntity apkVersion;
    public static ApkUpdateDialog newInstance( ApkVersionInfoEntity apkVersionInfoEntity) {
        Bundle b = new Bundle();
        ApkUpdateDialog fragment = new ApkUpdateDialog();
        b.putSerializable(APK_VERSION_KEY, apkVersionInfoEntity);
        fragment.setArguments(b);
        fragment.setOutCancel(true);
        fragment.setWidth(320);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // Read before super.onCreate so apkVersion is set before any view binding; bindView uses
        // it directly, so the arguments must carry an entity.
        apkVersion = (ApkVersionInfoEntity) getArguments().getSerializable(APK_VERSION_KEY);

        super.onCreate(savedInstanceState);
    }

    @Override
    public void bindView(DialogViewHolder holder, BaseDialog dialog) {
        cancelButton = (TextView) holder.getView(R.id.btn_cancel);
        updateButton = (TextView) holder.getView(R.id.btn_update);
        versionText = (TextView) holder.getView(R.id.tv_version);
        contentText = (TextView) holder.getView(R.id.tv_content);

        cancelButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        versionText.setText("新版本："+ apkVersion.version_name);
        contentText.setText(apkVersion.content);
        // A value of 1 means forced: cancel is hidden and neither an outside touch nor back closes
        // the dialog, so update is the only way out.
        if (apkVersion.if_forced_upgrade == 1){
            cancelButton.setVisibility(View.GONE);
            setOutCancel(false);
            setCancelable(false);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_update:
                if (apkVersion != null) {
                    // newInstance may return a download dialog that already exists, and showDialog
                    // ignores calls within a second of its last show.
                    ApkDownloadDialog.newInstance(apkVersion, apkVersion.if_forced_upgrade == 1).showDialog(getActivity());
                }
                dismiss();
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
