/*
 * Shows the cancellation warning with the user's phone number masked and coloured. btnClick opens
 * AccountCancellationVerifyActivity on confirm and closes this screen on cancel.
 */
package com.pelbelor.qiaokao.aphone.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;

public class AccountCancellationTipsActivity extends QKBaseActivity {

	public static void start(Context context) {
		Intent intent = new Intent(context, AccountCancellationTipsActivity.class);
		context.startActivity(intent);
	}

	/**
	 * ButterKnife.bind in onCreate assigns this field before initViews reads it.
	 */
	@BindView(R.id.tv_phone_number)
	TextView tvPhoneNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showTitleLine = false;
		setContentView(R.layout.activity_account_cancellation_tips);
		ButterKnife.bind(this);
		setTitleText("账号注销");
		initViews();
	}

	private void initViews() {
		// 隐藏手机号中间四位
		String phoneNumber = App.getUserInfo().phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");

		// Example: 13912345678 is masked to 139****5678. If the number does not contain three plus
		// four plus four digits, the replacement leaves it unchanged.
		SpannableString spannableString = new SpannableString("注销账号：" + phoneNumber);
		// Offset 5 is the length of the 注销账号： prefix, so only the number is coloured. For an
		// 11-character masked number the span covers positions 5 to 16.
		spannableString.setSpan(new ForegroundColorSpan(0xFF45D585), 5, phoneNumber.length() + 5,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		tvPhoneNumber.setText(spannableString);
	}


	/**
	 * Any id other than tv_confirm and tv_cancel is ignored.
	 */
	public void btnClick(View view) {
		switch (view.getId()) {
			case R.id.tv_confirm:
				AccountCancellationVerifyActivity.start(this);
				break;
			case R.id.tv_cancel:
				// Finishing returns to whichever screen opened this one.
				finish();
				break;
		}
	}
}
