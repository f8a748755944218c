/*
 * Lets the user type a phone number, get an SMS code and submit it to bind an account. Text
 * watchers on the two fields turn the get-code and bind buttons on and off. Get-code checks the
 * number and sends request 14; when it succeeds, a 60-second countdown replaces the button. Bind
 * sends request 14's sibling, request 15; its success response gives a code and uid that are sent
 * on as request 10008, and that request's success posts a BindUserEvent. Every response, in either
 * order, goes through onSuccess or onFailure, which hide the loading state first.
 */
package com.pelbelor.qiaokao.aphone.me.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.util.PolicyPageUtil;
import com.pelbelor.qiaokao.aphone.common.util.UuidHelper;
import com.pelbelor.qiaokao.aphone.me.eventbus.BindUserEvent;
import com.pelbelor.qiaokao.aphone.person.entity.ReqPerson;
import com.pelbelor.qiaokao.aphone.person.entity.RspCodeValidate;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import zhl.common.base.BaseActivity;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;
import zhl.common.utils.DensityUtil;

public class BindUserActivity extends QKBaseActivity implements RequestCallback {

    @BindView(R.id.btn_bind)
    TextView btnBind;
    /**
     * Set from the data of a successful request 15. It is read again when request 10008 succeeds,
     * so that the event carries the uid.
     */
    private RspCodeValidate rspCodeValidate;

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_get_code)
    AppCompatTextView tvGetCode;
    @BindView(R.id.tv_count_down)
    AppCompatTextView tvCountDown;

    @BindView(R.id.tv_login_protocol)
    TextView tvLoginProtocol;
    /**
     * Written by sendCode only. checkCode reads the field text into its own local variable
     * instead.
     */
    private String phone;
    /**
     * Created on the first countdown and reused after that. onDestroy cancels it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Countdown length in seconds. The timer is built with 60 * 1000 ms in total and a 1000 ms
     * tick.
     */
    private long countDownSeconds = 60;
    /**
     * Sent as req.type by both the send-code request and the check-code request.
     */
    public static final int BIND_TYPE_VALUE = 15;

    /**
     * When the caller is not a BaseActivity, such as an application context, the intent gets
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, BindUserActivity.class);
        if (!(context instanceof BaseActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitleBar = false;
        setContentView(R.layout.activity_bind_user);
        // Views must be bound before initViews, which attaches watchers to them.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        setTitleText("绑定新账号");

        // A change to the phone number re-evaluates both buttons, while a change to the code only
        // re-evaluates the bind button.
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateGetCodeButton();
            }
        });
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateBindButton();
            }
        });

        // The colour is a fully opaque ARGB int passed on to every link span.
        applyProtocolLinks(tvLoginProtocol, 0xFF45D585);
    }


    /**
     * Each span range comes from the lengths of the pieces before it, so the ranges stay aligned
     * if any piece's text changes. With these strings, the prefix is 7 chars and the user
     * agreement is 8, giving [7,15). Then start2 = 7 + 8 + 1 = 16, and the privacy policy is 10
     * chars, giving [16,26). Then start3 = 16 + 10 + 1 = 27, giving [27,37) over the 37-char text.
     */
    private void applyProtocolLinks(TextView textView, int linkColor) {
        String userAgreement = "《用户服务协议》";
        String privacyPolicy = "《用户隐私保护政策》";
        String childPrivacy = "《儿童用户隐私政策》";
        String prefix = "绑定即表示同意";
        String middle1 = "、";
        String middle2 = "和";
        String fullText = prefix + userAgreement + middle1 + privacyPolicy + middle2 + childPrivacy;

        SpannableStringBuilder spannable = new SpannableStringBuilder(fullText);

        // 用户服务协议
        spannable.setSpan(new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                PolicyPageUtil.openUserAgreement(BindUserActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }

            // Replaces the default link look: it applies the given colour and removes the
            // underline.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(linkColor);
                ds.setUnderlineText(false);
            }
        }, prefix.length(), prefix.length() + userAgreement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 用户隐私保护政策
        int start2 = prefix.length() + userAgreement.length() + middle1.length();
        spannable.setSpan(new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                PolicyPageUtil.openPrivacyPolicy(BindUserActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(linkColor);
                ds.setUnderlineText(false);
            }
        }, start2, start2 + privacyPolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 儿童用户隐私政策
        int start3 = start2 + privacyPolicy.length() + middle2.length();
        spannable.setSpan(new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                PolicyPageUtil.openChildPrivacy(BindUserActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(linkColor);
                ds.setUnderlineText(false);
            }
        }, start3, start3 + childPrivacy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the ClickableSpans get no clicks. The transparent highlight
        // hides the tap highlight colour.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setText(spannable);
    }

    private void updateGetCodeButton() {
        // Only the length is checked here, so exactly 11 characters enables sending. The number
        // format is checked in sendCode.
        if (etPhone.length() == 11) {
            tvGetCode.setEnabled(true);
        } else {
            tvGetCode.setEnabled(false);
        }

        // The bind button also depends on the phone length, so it is re-checked here.
        updateBindButton();
    }

    private void updateBindButton() {
        // The phone must be exactly 11 characters and the code at least 4, with no upper limit.
        // For example, 11 and 6 enable the button, while 11 and 3 disable it.
        if (etPhone.length() == 11 && etCode.length() >= 4) {
            btnBind.setEnabled(true);
        } else {
            btnBind.setEnabled(false);
        }
    }

    /**
     * Each call restarts the same timer from the full 60 s, and the countdown label shows "60s"
     * before the first tick. onTick returns early while the activity is finishing. It shows whole
     * seconds by integer division, so 45500 ms left is shown as "重新发送（45s ）".
     */
    public void startCountDown() {
        tvGetCode.setVisibility(View.GONE);
        tvCountDown.setText("");
        tvCountDown.setVisibility(View.VISIBLE);
        tvCountDown.setText(countDownSeconds + "s");


        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(countDownSeconds * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                    if (isFinishing()){
                        return;
                    }
                    tvGetCode.setVisibility(View.GONE);
                    tvCountDown.setVisibility(View.VISIBLE);
                    tvCountDown.setText(String.format(Locale.CHINA,"重新发送（%ss ）",(millisUntilFinished / 1000)));
                }

                @Override
                public void onFinish() {
                    // When the countdown ends, the get-code button comes back so that a new code
                    // can be asked for.
                    tvCountDown.setVisibility(View.GONE);
                    tvGetCode.setVisibility(View.VISIBLE);
                }
            };
        }
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops any later tick or finish callback from touching the views after
        // destroy.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * The binding class wires both views to this method. The view id picks the action.
     */
    @OnClick({R.id.btn_bind, R.id.tv_get_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:
                sendCode();
                break;
            case R.id.btn_bind:
                checkCode();
                break;
        }
    }

    /**
     * An empty number and a badly formed number each show a toast and send nothing. A valid number
     * is stored in the field and sent with this device's id.
     */
    private void sendCode() {
        phone = etPhone.getText().toString();
        if (phone.length() <= 0) {
            DensityUtil.showToast(this, getString(R.string.phonenum_empty_toast));
            return;
        } else if (!DensityUtil.isPhoneNumber(phone)) {
            DensityUtil.showToast(this, getString(R.string.phonenum_wrongful_toast));
            return;
        }
        ReqPerson req = new ReqPerson();
        req.op_path = "message.security.applyregist";
        req.device_id = UuidHelper.getUuid();
        req.phone = phone;
        req.type = BIND_TYPE_VALUE;
        executeRequest(RequestFactory.create(14, req), this);
    }

    /**
     * Only an empty code (after trimming) is rejected here. The phone is sent as typed, after
     * trimming.
     */
    private void checkCode() {
        String code = etCode.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            DensityUtil.showToast(this, getString(R.string.identifying_code_empty_toast));
            return;
        }

        ReqPerson req = new ReqPerson();
        req.op_path = "message.security.checkmsgcode";
        req.phone = phone;
        req.code = code;
        req.type = BIND_TYPE_VALUE;
        executeRequest(RequestFactory.create(15, req), this);
    }

    /**
     * A response that is not a success shows its message and ends the chain. Successes chain like
     * this: request 15 leads to request 10008, which leads to the event; request 14 starts the
     * countdown.
     */
    @Override
    public void onSuccess(Request request, Response response) {
        hideLoading();
        if (!response.isSuccess()) {
            toast(response.getMsg());
            return;
        }
        switch (request.getType()) {
            case 15:
                rspCodeValidate = (RspCodeValidate) response.getData();
                // If request 15 succeeds but has no data, the chain stops with no message.
                if (rspCodeValidate != null) {
                    // Sends on the code and uid that request 15 returned, not the values the user
                    // typed.
                    executeRequest(RequestFactory.create(10008, rspCodeValidate.code, rspCodeValidate.uid), this);
                }
                break;
            case 14:
                toast("验证码已发送");
                startCountDown();
                etCode.requestFocus();
                break;
            case 10008:
                // The uid stays 0 when no validation response has been stored.
                long uid = 0;
                if (rspCodeValidate != null) {
                    uid = rspCodeValidate.uid;
                }
                BindUserEvent event = new BindUserEvent(1, uid);
                EventBus.getDefault().post(event);
                toast("绑定账号成功");
                break;
            default:
                break;
        }

    }


    /**
     * Any failure only hides loading and shows the error text. On a failed request 14 the
     * countdown never starts.
     */
    @Override
    public void onFailure(Request request, String error) {
        hideLoading();
        toast(error);
    }
}
