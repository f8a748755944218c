/*
 * Runs the phone verification step of account cancellation. The user asks for an SMS code for the
 * stored phone number, then types it in. Confirm becomes enabled only when at least four
 * characters have been entered. sendCode builds request type 14 and checkCode builds type 15, and
 * onSuccess branches on that type. A sent code disables the button and starts a 60-second
 * countdown. A checked code is accepted only if the returned uid equals the signed-in user's id,
 * and then AccountCancellationActivity opens. The countdown timer is created once, reused by later
 * sends and cancelled in onDestroy.
 */
package com.pelbelor.qiaokao.aphone.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.util.UuidHelper;
import com.pelbelor.qiaokao.aphone.person.entity.ReqPerson;
import com.pelbelor.qiaokao.aphone.person.entity.RspCodeValidate;

import java.util.Locale;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;

public class AccountCancellationVerifyActivity extends QKBaseActivity implements RequestCallback {

	@BindView(R.id.tv_phone_number)
	TextView tvPhoneNumber;
	@BindView(R.id.et_verify_code)
	EditText etVerifyCode;
	@BindView(R.id.tv_btn_get_verify_code)
	TextView tvBtnGetVerifyCode;
	@BindView(R.id.tv_confirm)
	TextView tvConfirm;

	/**
	 * The countdown runs 60 * 1000 = 60000 ms with a tick every 1000 ms, so the label counts down
	 * from about 60 seconds.
	 */
	private long countDownMillis = 60 * 1000;
	/**
	 * startCountDown creates this timer on the first successful send and reuses it afterwards.
	 */
	private CountDownTimer countDownTimer;

	public static void start(Context context) {
		Intent intent = new Intent(context, AccountCancellationVerifyActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showTitleLine = false;
		setContentView(R.layout.activity_account_cancellation_verify);
		ButterKnife.bind(this);
		setTitleText("手机号验证");
		tvPhoneNumber.setText(App.getUserInfo().phone);

		etVerifyCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Only the length is checked here: "123" keeps confirm disabled and "1234" enables
				// it.
				if (editable.length() >= 4) {
					tvConfirm.setEnabled(true);
				} else {
					tvConfirm.setEnabled(false);
				}
			}
		});
	}

	@OnClick({R.id.tv_btn_get_verify_code, R.id.tv_confirm})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.tv_btn_get_verify_code:
				// sendCode requests a code (type 14); checkCode checks the entered code
				// (type 15).
				sendCode();
				break;
			case R.id.tv_confirm:
				checkCode();
				break;
			default:
				break;
		}
	}


	private void sendCode() {
		ReqPerson req = new ReqPerson();
		req.op_path = "message.security.applyregist";
		// The device id is sent only with the send request, and the check request does not carry
		// it.
		req.device_id = UuidHelper.getUuid();
		req.phone = App.getUserInfo().phone;
		// The check request in checkCode uses the same type 11.
		req.type = 11;
		Request request = RequestFactory.getRequest(14, req);
		sendRequest(request, this);
	}

	private void checkCode() {
		ReqPerson reqPerson = new ReqPerson();
		reqPerson.op_path = "message.security.checkmsgcode";
		reqPerson.phone = App.getUserInfo().phone;
		// Spaces around the typed code are trimmed before it is sent.
		reqPerson.code = etVerifyCode.getText().toString().trim();
		reqPerson.type = 11 ;
		Request request = RequestFactory.getRequest(15, reqPerson);
		sendRequest(request, this);
	}


	@Override
	public void onSuccess(Request request, Response response) {
		if (response.isSuccess()) {
			// Types 14 and 15 match the requests built in sendCode and checkCode.
			if (request.getType() == 14) {
				// The button stays disabled until the countdown's onFinish enables it, so no new
				// code can be requested during the countdown.
				tvBtnGetVerifyCode.setEnabled(false);
				startCountDown();
				showToast("验证码已发送");
			} else if (request.getType() == 15) {
				RspCodeValidate rsp = (RspCodeValidate) response.getData();
				// The screen moves on only if the result is not null and its uid matches
				// App.getUserId(). Otherwise nothing happens and no message is shown.
				if (rsp != null && rsp.uid == App.getUserId()) {
					AccountCancellationActivity.start(this);
				}
			}
		} else {
			// An unsuccessful response of either type shows the server's message.
			showToast(response.getMsg());
		}

		hideLoading();
	}

	@Override
	public void onFailure(Request request, String error) {
		hideLoading();
		showToast(error);
	}


	public void startCountDown() {
		if (countDownTimer == null) {
			countDownTimer = new CountDownTimer(countDownMillis, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					// Ticks that arrive once the activity is finishing are skipped, and onDestroy
					// also cancels the timer.
					if (!isFinishing()) {
						tvBtnGetVerifyCode.setEnabled(false);
						// millisUntilFinished / 1000 uses integer division, so 45800 ms is shown
						// as 45.
						tvBtnGetVerifyCode.setText(String.format(Locale.CHINA,
								"重新发送（%ss ）", millisUntilFinished / 1000));
					}
				}

				@Override
				public void onFinish() {
					// The button is enabled again and its label reset, so a new code can be
					// requested.
					tvBtnGetVerifyCode.setEnabled(true);
					tvBtnGetVerifyCode.setText("获取验证码");
				}
			};
		}

		// Calling start on the reused timer begins a new run from the full 60000 ms.
		countDownTimer.start();
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer stops later ticks and onFinish from touching views after the
		// activity is destroyed.
		if (null != countDownTimer) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}
}
