/*
 * Shows the signed-in user's phone number and offers two ways to change it: checking the current
 * password first, or receiving a verification code. The password path opens CheckPwdActivity. The
 * code path packs flags into a PhoneCodeFun and hands it to VerificationCodeActivity. Views are
 * bound through ButterKnife in onCreate, and the click handler depends on that binding.
 */
package com.pelbelor.qiaokao.aphone.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.person.activity.VerificationCodeActivity;
import com.pelbelor.qiaokao.aphone.person.entity.PhoneCodeFun;

public class ChangePhoneActivity extends QKBaseActivity {

    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_change_phone_by_pwd)
    TextView tvChangePhoneByPwd;
    @BindView(R.id.tv_change_phone_by_code)
    TextView tvChangePhoneByCode;

    /**
     * Starts without extras, so the KEY_SECOND flag read later defaults to false unless another
     * caller supplies it.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ChangePhoneActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_change_phone_activity);
        ButterKnife.bind(this);
        setTitleText("更换手机号");
        // Shows the number held by App.getUserInfo() when the screen is created; this screen does
        // not refresh it afterwards.
        tvPhone.setText(App.getUserInfo().phone);
    }

    @OnClick({R.id.tv_change_phone_by_pwd, R.id.tv_change_phone_by_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_change_phone_by_pwd:
                CheckPwdActivity.start(this);
                break;
            case R.id.tv_change_phone_by_code:
                // Marks the request as a phone change rather than a phone update, for the current
                // number, with the audio-code option turned on. fromAccountSetting copies the
                // KEY_SECOND extra, which is false when absent.
                PhoneCodeFun phoneCodeFun = new PhoneCodeFun();
                phoneCodeFun.updatePhoneFun = false;
                phoneCodeFun.changePhoneFun = true;
                phoneCodeFun.phone = App.getUserInfo().phone;
                boolean fromAccountSetting = getIntent().getBooleanExtra("KEY_SECOND", false);
                phoneCodeFun.fromAccountSetting = fromAccountSetting;
                phoneCodeFun.audioGetCode = true;
                VerificationCodeActivity.start(this, phoneCodeFun);
                break;
        }
    }
}
