/*
 * Shows a service-and-privacy consent dialog with agree and disagree buttons plus two tappable
 * policy titles. Every click goes through one onClick switch. The policy titles open pages through
 * PolicyPageUtil. Agree and disagree are forwarded to an OnItemClickListener set with setCallback,
 * and agree also stores a true flag under KEY_SERVICE_PRIVACY. When no callback is set, both
 * buttons do nothing, including not saving the flag. This dialog never dismisses itself, so
 * closing it is up to the callback.
 */
package com.pelbelor.qiaokao.aphone.home.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.dialog.CenterDialog;
import com.pelbelor.qiaokao.aphone.common.dialog.OnItemClickListener;
import com.pelbelor.qiaokao.aphone.common.util.PolicyPageUtil;
import com.pelbelor.qiaokao.aphone.common.util.PrefsUtil;

public class ServicePrivacyDialog extends CenterDialog implements View.OnClickListener {
    /**
     * Public key for the agreement flag written to PrefsUtil on agree.
     */
    public static final String KEY_SERVICE_PRIVACY = "SERVICE_PRIVACY_KEY";
    private TextView serviceView;
    private TextView privacyView;
    private TextView contentView;

    /**
     * Receives the clicked view and this dialog, so one listener can tell agree from disagree by
     * view id.
     */
    private OnItemClickListener callback;
    public static ServicePrivacyDialog newInstance() {
        ServicePrivacyDialog servicePrivacyDialog = new ServicePrivacyDialog();
        Bundle args = new Bundle();
        servicePrivacyDialog.setArguments(args);
        return servicePrivacyDialog;
    }

    @Override
    public void initViews(View view) {
        contentView = view.findViewById(R.id.tv_content_desc);
        serviceView = view.findViewById(R.id.tv_service_desc);
        privacyView = view.findViewById(R.id.tv_privacy_desc);
        // All four clickable views share this class's onClick.
        view.findViewById(R.id.btn_agree).setOnClickListener(this);
        view.findViewById(R.id.btn_disagree).setOnClickListener(this);
        serviceView.setOnClickListener(this);
        privacyView.setOnClickListener(this);
        setupText();
    }

    private void setupText() {
        // Builds the intro sentence and both policy titles around the app's name resource.
        String appName = getContext().getResources().getString(R.string.app_name);
        String contentText = "亲爱的用户，感谢您使用" + appName
                + "！请您务必仔细阅读以下“用户协议”、“用户隐私政策”等内容，并审慎点击同意；如您点击同意，则表示您充分理解并同意协议条款内容。";
        contentView.setText(contentText);

        String contentService = "" + appName + "软件用户服务使用协议》";
        String contentPrivacy = "" + appName + "";
        serviceView.setText(contentService);
        privacyView.setText(contentPrivacy);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_agree:
                if (callback != null) {
                    // Written only when a callback exists and before it runs, so the callback
                    // already sees the flag stored.
                    PrefsUtil.putBoolean(getContext(),KEY_SERVICE_PRIVACY,true);
                    callback.onItemClick(v, this);
                }
                break;
            case R.id.btn_disagree:
                if (callback != null) {
                    // Disagree stores nothing and only notifies the callback.
                    callback.onItemClick(v, this);
                }
                break;
            case R.id.tv_privacy_desc:
                PolicyPageUtil.openPrivacyPolicy(getContext());
                break;
            case R.id.tv_service_desc:
                PolicyPageUtil.openUserAgreement(getContext());
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public int getLayoutId() {
        return R.layout.service_privacy_dialog;
    }

    public OnItemClickListener getCallback() {
        return callback;
    }

    public void setCallback(OnItemClickListener callback) {
        this.callback = callback;
    }

}
