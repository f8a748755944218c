/*
 * Shows a centred dialog whose text comes from the "KEY_FIRST" argument. Taps on that text go to
 * an optional item listener, and dismissals go to an optional dismiss listener. Instances should
 * come from newInstance, which sets the argument that onActivityCreated reads.
 */
package com.pelbelor.qiaokao.aphone.subscribe.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.dialog.CenterDialog;
import com.pelbelor.qiaokao.aphone.common.dialog.OnItemClickListener;

/**
 * 订阅提示对话框
 */

public class UnsubscribeDialog extends CenterDialog implements View.OnClickListener {
    private TextView descView;
    private OnItemClickListener itemClickListener;

    private DialogInterface.OnDismissListener dismissListener;

    public static UnsubscribeDialog newInstance(String msg) {
        UnsubscribeDialog dialog = new UnsubscribeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("KEY_FIRST", msg);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.subscribe_dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // descView is only assigned in initViews, which must have run by now; getArguments is null
        // for a dialog not built by newInstance.
        descView.setText(getArguments().getString("KEY_FIRST"));
    }

    @Override
    public void onStart() {
        // The dismiss listener is attached only if one was set before this onStart; a listener set
        // later takes effect on the next onStart.
        if (dismissListener != null) {
            getDialog().setOnDismissListener(dialog -> dispatchDismiss(dialog));
        }
        super.onStart();
    }

    private void dispatchDismiss(DialogInterface dialog) {
        // Setting the dialog's dismiss listener replaces the previous one, so the fragment's own
        // onDismiss is called first, then the caller's listener.
        onDismiss(dialog);
        dismissListener.onDismiss(dialog);
    }

    @Override
    public void initViews(View rootView) {
        descView = rootView.findViewById(R.id.subscribe_dialog_desc);
        descView.setOnClickListener(this);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    private void dispatchItemClick(View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, this);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the description view is handled, but every click, matched or not, is then passed to
        // SensorsDataAutoTrackHelper.
        switch (v.getId()) {
            case R.id.subscribe_dialog_desc:
                dispatchItemClick(v);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }
}
