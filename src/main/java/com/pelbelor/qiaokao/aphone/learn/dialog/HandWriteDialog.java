/*
 * Shows a centered handwriting prompt with two actions: the close icon dismisses the dialog, and
 * the enter button hands the tap and the dialog to the listener set through setItemClickListener.
 * The dialog takes no arguments and holds no state besides that listener.
 */
package com.pelbelor.qiaokao.aphone.learn.dialog;

import android.os.Bundle;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.dialog.CenterDialog;
import com.pelbelor.qiaokao.aphone.common.dialog.OnItemClickListener;

/**
 * 描述: 手写提示框
 *
 */
public class HandWriteDialog extends CenterDialog implements View.OnClickListener {


    /**
     * Null until setItemClickListener is called; with no listener, the enter button does nothing
     * but record the click.
     */
    private OnItemClickListener itemClickListener;


    public static HandWriteDialog newInstance() {
        return new HandWriteDialog();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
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
                // Close is handled here, and the listener is not told about it.
                dismiss();
                break;
            case R.id.tv_enter:
                // The dialog is not dismissed here, so whether it closes after enter is left to
                // the listener.
                onLoadingRetryClick(v);
                break;
        }
        // Runs for every tapped view after the switch, including ids that match no case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public int getLayoutId() {
        return R.layout.learn_hand_write_dialog;
    }
}
