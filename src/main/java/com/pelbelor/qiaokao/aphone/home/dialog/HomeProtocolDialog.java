/*
 * Shows a centered consent dialog whose agree button is enabled only while its checkbox is
 * checked. Agreeing dismisses the dialog, posts a ProtocolAgreedEvent on the default EventBus and
 * saves a consent flag under the current user's id through PrefsUtil. The body is one spannable
 * string built from fixed text and the app name. Only the service-agreement part is clickable, and
 * it opens a cached web page in ComPracticeActivity. initViews finds the views before the text is
 * built, because setupProtocolText writes into protocolView.
 */
package com.pelbelor.qiaokao.aphone.home.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.activity.ComPracticeActivity;
import com.pelbelor.qiaokao.aphone.common.config.AppConfig;
import com.pelbelor.qiaokao.aphone.common.dialog.CenterDialog;
import com.pelbelor.qiaokao.aphone.common.ui.webview.WebEntity;
import com.pelbelor.qiaokao.aphone.common.util.PrefsUtil;
import com.pelbelor.qiaokao.aphone.home.event.ProtocolAgreedEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description 个人隐私声明dialog
 */
public class HomeProtocolDialog extends CenterDialog {

    /**
     * Enabled or disabled only by the checkbox listener, so its starting state comes from the
     * layout.
     */
    private TextView agreeButton;
    private TextView protocolView;
    private CheckBox agreeCheckBox;

    /**
     * Takes no parameters, so the arguments Bundle stays empty.
     */
    public static HomeProtocolDialog newInstance() {
        HomeProtocolDialog homeProtocolDialog = new HomeProtocolDialog();
        Bundle args = new Bundle();
        homeProtocolDialog.setArguments(args);
        return homeProtocolDialog;
    }

    @Override
    public void initViews(View view) {
        agreeButton = view.findViewById(R.id.tv_home_protocol_agree);
        protocolView = view.findViewById(R.id.tv_home_person_protocol);
        agreeCheckBox = view.findViewById(R.id.cb_home_protocol);
        agreeCheckBox.setOnCheckedChangeListener(this::onAgreeChanged);
        agreeButton.setOnClickListener(this::onAgreeClick);
        // Must run after the findViewById calls above, because it sets text and a movement method
        // on protocolView.
        setupProtocolText();
    }

    @SensorsDataInstrumented
    private void onAgreeChanged(CompoundButton buttonView, boolean isChecked) {
        // The button's enabled state follows the checkbox in both directions, so unchecking takes
        // back an earlier permission to agree.
        if (isChecked) {
            agreeButton.setEnabled(true);
        } else {
            agreeButton.setEnabled(false);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    @SensorsDataInstrumented
    private void onAgreeClick(View v) {
        // Dismisses first, then notifies EventBus subscribers, then stores the flag keyed by the
        // user_id of App.getUserInfo().
        dismiss();
        EventBus.getDefault().post(new ProtocolAgreedEvent());
        long userId = App.getUserInfo().user_id;
        PrefsUtil.setPersonProtocol(getContext(), userId,true);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The four pieces are joined in order and the span offsets come from their lengths. For
     * example, if contentDesc has 50 chars and contentService has 15, the clickable range is [50,
     * 65). The privacy piece and the note get no span.
     */
    private void setupProtocolText() {
        String appName = getContext().getResources().getString(R.string.app_name);
        String contentDesc = "" + appName + "App！\n我们非常重视您的个人信息和隐私保护。为了更好地保障您的个人权益，在您使用我们的产品前，请务必审慎阅读";
        String contentService = "" + appName + "用户服务使用协议》";
        String contentPrivacy = "" + appName + "隐私政策》）内的所有条款尤其是：";
        String note = "\n1、我们对您的个人信息的收集/保存/使用/对外提供/保护等规则条款，以及您的用户权利等条款；\n" +
                "2、约定我们的限制责任、免责条款；\n" +
                "3、其他以颜色或加粗进行标识的重要条款。如您对以上协议有任何疑问，可通过人工客服或发送邮件；";
        SpannableStringBuilder spannableString = new SpannableStringBuilder(contentDesc + contentService + contentPrivacy + note);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View widget) {
                // Relative page path with the app name as its query value; openCachedPage maps it
                // to a cache location.
                String url = "views/pages/qjUserService.html?content=" + appName;
                openCachedPage(url);
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Uses the paint's link color and turns off the underline, so the link shows only
                // by color.
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        };
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the range outside the span.
        spannableString.setSpan(clickableSpan, contentDesc.length(), contentDesc.length() + contentService.length(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        // Covers the same range as the clickable span.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("")), contentDesc.length(), contentDesc.length() + contentService
                .length(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpan.
        protocolView.setMovementMethod(LinkMovementMethod.getInstance());
        protocolView.setHighlightColor(Color.parseColor(""));
        protocolView.setText(spannableString);

    }

    /**
     * Turns the relative page into a path through AppConfig.getCachePath, wraps it in a WebEntity
     * and starts ComPracticeActivity with it.
     */
    private void openCachedPage(String page) {
        String cachePath = AppConfig.getCachePath(page);
        WebEntity entity = new WebEntity(cachePath);
        ComPracticeActivity.start(getContext(), entity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_person_protocol_dialog;
    }

}
