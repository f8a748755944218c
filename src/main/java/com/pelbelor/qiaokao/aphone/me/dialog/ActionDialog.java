/*
 * Shows a centered dialog with a message and cancel/OK buttons. newInstance stores the message
 * under MESSAGE_KEY in the arguments and fixes the size. initViews reads the message back and
 * wires both buttons to this class. onClick passes the tapped button to the optional
 * ActionListener, then always dismisses.
 */
package com.pelbelor.qiaokao.aphone.me.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.dialog.CenterDialog;

public class ActionDialog extends CenterDialog implements View.OnClickListener {

    public static final String MESSAGE_KEY = "KEY_MESSAGE";
    private ActionListener listener;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_action;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        TextView tvMessage = view.findViewById(R.id.tv_message);
        tvMessage.setText(getArguments().getString(MESSAGE_KEY));
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    public static ActionDialog newInstance(String message) {
        Bundle b = new Bundle();
        b.putString(MESSAGE_KEY, message);
        ActionDialog fragment = new ActionDialog();
        fragment.setArguments(b);
        // The fixed 280 by 160 size is set here, before the dialog is shown, so every instance
        // built through newInstance gets the same box.
        fragment.setWidth(280);
        fragment.setHeight(160);
        return fragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Without a listener either button still closes the dialog; only the callback is skipped.
        if(listener!=null){
            switch (v.getId()){
                case R.id.btn_cancel:
                    listener.onCancel();
                    break;
                case R.id.btn_ok:
                    listener.onConfirm();
                    break;
                default:break;
            }
        }
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Returns this so the listener can be chained onto newInstance(...) in one expression.
     */
    public ActionDialog setListener(ActionListener listener){
        this.listener = listener;
        return this;
    }

    public interface ActionListener{
        void onCancel();
        void onConfirm();
    }
}
