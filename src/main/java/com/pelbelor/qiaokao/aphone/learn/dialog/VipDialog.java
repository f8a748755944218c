/*
 * Centered VIP prompt: the close icon dismisses it, and the enter button passes the tap and the
 * dialog to an OnItemClickListener. It can also report dismissal to a caller's
 * DialogInterface.OnDismissListener, which onStart hooks onto the underlying Dialog.
 */
package com.pelbelor.qiaokao.aphone.learn.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.dialog.CenterDialog;
import com.pelbelor.qiaokao.aphone.common.dialog.OnItemClickListener;

/**
 * 描述: vip 弹框
 *
 */
public class VipDialog extends CenterDialog implements View.OnClickListener {


    private OnItemClickListener itemClickListener;
    /**
     * Read only in onStart, so it must be set before the dialog starts to take effect.
     */
    private DialogInterface.OnDismissListener dismissListener;


    public static VipDialog newInstance() {
        VipDialog vipDialog = new VipDialog();
        return vipDialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        if (dismissListener != null) {
            // This replaces the dismiss listener that DialogFragment put on its Dialog, which is
            // why dispatchDismiss calls onDismiss itself.
            getDialog().setOnDismissListener(dialogInterface -> dispatchDismiss(dialogInterface));
        }
        super.onStart();
    }

    private void dispatchDismiss(DialogInterface dialogInterface) {
        // Runs the fragment's own dismiss handling first, then the caller's listener.
        onDismiss(dialogInterface);
        dismissListener.onDismiss(dialogInterface);
    }

    @Override
    public void initViews(View view) {
        view.findViewById(R.id.tv_enter).setOnClickListener(this);
        view.findViewById(R.id.img_close).setOnClickListener(this);
    }

    private void onLoadingRetryClick(View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, this);
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                // Close only dismisses; if a dismiss listener was hooked in onStart, it still
                // fires through dispatchDismiss.
                dismiss();
                break;
            case R.id.tv_enter:
                // Enter does not dismiss the dialog; the listener decides what happens.
                onLoadingRetryClick(v);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.learn_vip_dialog;
    }
}
