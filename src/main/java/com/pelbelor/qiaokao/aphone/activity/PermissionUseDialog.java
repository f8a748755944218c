/*
 * Centered dialog whose single "know" button hands the click to a listener set by the caller,
 * passing the dialog itself so the caller can dismiss it. The click is then recorded with the
 * analytics helper.
 */
package com.pelbelor.qiaokao.aphone.activity;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.dialog.CenterDialog;
import com.pelbelor.qiaokao.aphone.common.dialog.OnItemClickListener;

public class PermissionUseDialog extends CenterDialog {
    private OnItemClickListener listener;

    public static PermissionUseDialog newInstance() {
        return new PermissionUseDialog();
    }

    @Override
    public void initViews(View viewRoot) {
        // The method reference routes the button through onKnowClick, so the listener call and the
        // tracking always happen together.
        viewRoot.findViewById(R.id.btn_know).setOnClickListener(this::onKnowClick);
    }

    @SensorsDataInstrumented
    private void onKnowClick(View view) {
        // With no listener set, a click is only tracked and the dialog stays open.
        if (null != listener) {
            listener.onItemClick(view, this);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.permission_use_dialog;
    }
}
