/*
 * Runs the about screen. onCreate binds the layout, sets the title and fills the version label.
 * Row taps arrive in onViewClicked: the phone row opens the system dialer with a fixed number, and
 * the service row resolves a relative page path and opens it in ComPracticeActivity.
 */
package com.pelbelor.qiaokao.aphone.me.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.activity.ComPracticeActivity;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.config.AppConfig;
import com.pelbelor.qiaokao.aphone.common.ui.webview.WebEntity;

import zhl.common.utils.DensityUtil;

/**
 * @desc : AboutActivity 关于我们
 */

public class AboutActivity extends QKBaseActivity {

	/**
	 * ButterKnife.bind in onCreate assigns this field, so it is null until that call.
	 */
	@BindView(R.id.me_about_version)
	TextView meAboutVersion;

	public static void start(Context context) {
		Intent intent = new Intent(context, AboutActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_about_activity);
		ButterKnife.bind(this);
		setTitleText("关于我们");
		// Puts "V" in front of the version name, so a version name of 2.3.1 is shown as V2.3.1.
		meAboutVersion.setText("V" + DensityUtil.getVersionName(getApplicationContext()));
	}

	/**
	 * Each tapped view is matched by id, and an id with no case leaves the switch without doing
	 * anything.
	 */
	@OnClick({R.id.view_phone, R.id.view_team, R.id.view_service})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.view_phone:
				dialPhone("4000000000");
				break;
			case R.id.view_service:
				openWebPage("views/pages/userservice.html");
				break;
		}
	}

	private void openWebPage(String url) {
		// AppConfig.getCachePath turns the relative page path into the location that the WebEntity
		// carries to the web screen.
		String htmlUrl = AppConfig.getCachePath(url);
		WebEntity entity = new WebEntity(htmlUrl);
		ComPracticeActivity.start(this, entity);
	}

	/**
	 * 打开拨号界面
	 *
	 * @param phoneNum 电话号码
	 */
	private void dialPhone(String phoneNum) {
		Intent intent = new Intent();
		//用intent打开拨号界面
		intent.setAction("android.intent.action.DIAL");
		// The dial action only fills the dialer with the number, and the user still has to press
		// call.
		intent.setData(Uri.parse("tel:" + phoneNum));
		startActivity(intent);
	}
}
