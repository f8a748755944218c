/*
 * Asks the user to confirm removing an account binding, in a fixed-size centered dialog.
 * newInstance records the binding type in the arguments, onActivityCreated wires both buttons and
 * adjusts the message, and onClick forwards only the unbind button to the caller's listener before
 * closing.
 */
package com.pelbelor.qiaokao.aphone.person.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.dialog.CenterDialog;

/**
 * <br> Description: 解除绑定确认对话框 <br>
 */
public class UnbindDialog extends CenterDialog implements View.OnClickListener {
    private final static String ARG_TYPE = "arg_type";

    private View.OnClickListener unbindListener;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_unbind;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without a view there is nothing to wire, so the buttons stay without listeners.
        if (getView() == null) {
            return;
        }
        getView().findViewById(R.id.btn_cancel).setOnClickListener(this);
        getView().findViewById(R.id.btn_unbind).setOnClickListener(this);
        // Any type other than 2 keeps the message text from the layout.
        int type = getArguments().getInt(ARG_TYPE);
        // 类型 2 为 QQ 绑定
        if (type == 2) {
            ((TextView) getView().findViewById(R.id.tv_message)).setText("解除绑定后，继续使用此QQ登录，将无法查看和使用当前帐号内容");
        }
    }

    public static UnbindDialog newInstance(int bind_type) {
        Bundle args = new Bundle();
        UnbindDialog fragment = new UnbindDialog();
        fragment.setWidth(280);
        fragment.setHeight(159);
        args.putInt(ARG_TYPE, bind_type);
        fragment.setArguments(args);
        return fragment;
    }

    public void setUnbindListener(View.OnClickListener unbindListener) {
        this.unbindListener = unbindListener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                break;
            case R.id.btn_unbind:
                // The listener receives the unbind button view; if none was set, the dialog still
                // just closes.
                if (unbindListener != null) {
                    unbindListener.onClick(v);
                }
                break;
        }
        // Both buttons dismiss the dialog, and the click is tracked after dismissal.
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
