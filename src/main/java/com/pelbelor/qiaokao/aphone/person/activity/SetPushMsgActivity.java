/*
 * Settings screen that shows whether the system lets this app post notifications, with a switch
 * for a receive flag kept on the server. onCreate sends request 127. Its reply sets the switch,
 * and only then is the change listener attached. Toggling the switch sends request 128 with 1 or 0
 * and sets the switch from the reply. onResume rereads the system permission each time, so coming
 * back from system settings refreshes the status row.
 */
package com.pelbelor.qiaokao.aphone.person.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.entity.ReceiveStatus;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestSender;
import zhl.common.request.Response;

public class SetPushMsgActivity extends QKBaseActivity implements CompoundButton.OnCheckedChangeListener, RequestCallback {
    /**
     * Fallback action used when the app-notification settings screen cannot be opened.
     */
    public static final String APPLICATION_DETAILS_SETTINGS_ACTION = "android.settings.APPLICATION_DETAILS_SETTINGS";

    @BindView(R.id.tv_push_status)
    TextView tvPushStatus;
    @BindView(R.id.ll_allow_push)
    LinearLayout llPushSwitch;
    @BindView(R.id.switch_operate)
    Switch switchOperate;
    @BindView(R.id.ll_allow_operate_push)
    LinearLayout llAllowOperatePush;

    /**
     * Refreshed on every onResume from NotificationManagerCompat.
     */
    public boolean pushEnabled;

    public static void start(Context context) {
        Intent i = new Intent(context, SetPushMsgActivity.class);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_push_msg);
        ButterKnife.bind(this);
        titleView.setText("消息推送设置");
        sendRequest(RequestFactory.createRequest(127), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs in onResume rather than onCreate so the status updates after the user returns
        // from the system settings that initViews opens.
        pushEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
        tvPushStatus.setText(pushEnabled ? "已开启" : "未开启");
        // The server-side switch row is hidden whenever the system blocks notifications.
        llAllowOperatePush.setVisibility(pushEnabled ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.ll_allow_push})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_allow_push:
                initViews();
                break;
        }
    }

    private void initViews() {
        // First tries the app's notification settings, with the package and uid under both the
        // Settings keys and the plain "app_package"/"app_uid" keys. If starting it throws, it
        // opens the app's details page instead.
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, getApplicationInfo().uid);
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            //异常情况，进入APP设置界面
            Intent intent = new Intent();
            intent.setAction(APPLICATION_DETAILS_SETTINGS_ACTION);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Passes this activity's hashCode to RequestSender.cancel, then sends request 128 with 1
        // when checked and 0 otherwise.
        RequestSender.cancel(Integer.valueOf(hashCode()));
        sendRequest(RequestFactory.createRequest(128, Integer.valueOf(isChecked ? 1 : 0)), this);
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }


    @Override
    public void onSuccess(Request request, Response response) {
        if (response.isSuccess()) {
            switch (request.getCode()) {
                case 127:
                    ReceiveStatus getStatus = (ReceiveStatus) response.getData();
                    // A receive_status of 1 checks the switch, and any other value unchecks it.
                    switchOperate.setChecked(getStatus.receive_status == 1);
                    // The listener is attached only after the first setChecked, so loading the
                    // server state does not send a 128 request.
                    switchOperate.setOnCheckedChangeListener(this);
                    break;
                case 128:
                    ReceiveStatus takeStatus = (ReceiveStatus) response.getData();
                    switchOperate.setChecked(takeStatus.receive_status == 1);
                    break;
            }
        } else {
            // A non-success reply shows the server's message and leaves the switch unchanged.
            showErrorMessage(response.getMessage());
        }
        hideLoading();
    }

    @Override
    public void onFailure(Request request, String message) {
        hideLoading();
        showErrorMessage(message);
    }
}
