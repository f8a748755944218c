/*
 * Shows a centered dialog offering a free VIP. It fills two text views with the app name and the
 * target area from string resources, and hands taps on the claim button to a listener the caller
 * supplies. initViews must have bound the two text views before onActivityCreated calls
 * showAppInfo, which writes to them. newInstance stores a ComDialog in the arguments under
 * "KEY_FIRST".
 */
package com.pelbelor.qiaokao.aphone.learn.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.entity.ComDialog;
import com.pelbelor.qiaokao.aphone.common.dialog.CenterDialog;
import com.pelbelor.qiaokao.aphone.common.dialog.OnItemClickListener;

/**
 * @description: 免费领取VIP弹框
 */
public class FreeVipDialog extends CenterDialog implements View.OnClickListener {

    /**
     * Optional; while it is null, tapping the claim button does nothing except record the click
     * for analytics.
     */
    private OnItemClickListener itemClickListener;
    private TextView appNameText;
    private TextView appAreaText;

    public static FreeVipDialog newInstance(ComDialog dialog) {
        FreeVipDialog freeVipDialog = new FreeVipDialog();
        Bundle b = new Bundle();
        b.putParcelable("KEY_FIRST", dialog);
        freeVipDialog.setArguments(b);
        return freeVipDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // showAppInfo writes to views found in initViews and calls getContext(), so it only works
        // once the view exists and the fragment is attached.
        showAppInfo();
    }

    /**
     * 显示app相关信息（app名称，使用人群）
     */
    private void showAppInfo() {
        /*------------- 显示app名称 -------------*/
        String appName = getContext().getResources().getString(R.string.app_name);
        // The prefix and suffix are fixed here, not in resources; with app_name "X" the label
        // reads "使用XApp".
        appNameText.setText("使用" + appName + "App");
        /*------------- 显示app名称 -------------*/
        /*------------- 显示app适用人群 -------------*/
        String appArea = getContext().getResources().getString(R.string.app_area);
        appAreaText.setText("向" + appArea + "中小学生");
        /*------------- 显示app适用人群 -------------*/
    }

    @Override
    public void initViews(View view) {
        appNameText = (TextView) view.findViewById(R.id.tv_app_name);
        appAreaText = (TextView) view.findViewById(R.id.tv_app_area);
        // Only the claim button gets this click handler; the two text views are display-only.
        view.findViewById(R.id.tv_vip_get).setOnClickListener(this);
    }

    private void onLoadingRetryClick(View view) {
        if (itemClickListener != null) {
            // Passes the dialog itself along with the tapped view; nothing here dismisses it, so
            // it stays open unless the listener closes it.
            itemClickListener.onItemClick(view, this);
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.tv_vip_get) {
            onLoadingRetryClick(v);
        }
        // Reports the click to Sensors Data analytics after handling it, for any view id.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public int getLayoutId() {
        return R.layout.free_vip_dialog;
    }
}
