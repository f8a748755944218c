/*
 * Shows a title and a body of text whose characters can be selected with drag handles. start puts
 * both strings into the intent. onCreate binds views with ButterKnife and reads the strings back.
 * The close icon finishes the screen.
 */
package com.pelbelor.qiaokao.aphone.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.util.textselecter.SelectableTextHelper;

public class TextSelectActivity extends AppCompatActivity {

	@BindView(R.id.tv_title) TextView tvTitle ;
	@BindView(R.id.tv_content) TextView tvContent ;


	private static final String titleKey = "KEY_TITLE" ;
	private static final String contentKey = "KEY_CONTENT" ;



	public static void start(Context context, String title, String content) {
		Intent intent = new Intent(context, TextSelectActivity.class);
		intent.putExtra(titleKey, title);
		intent.putExtra(contentKey, content);

		// A non-activity context has no task of its own, so one is requested.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text_select);
		// Binding must come before showText, since the text view fields stay null until bind runs.
		ButterKnife.bind(this);
		showText();

	}

	/**
	 * 初始化文本
	 */
	private void showText() {
		String content = getIntent().getStringExtra(contentKey);
		String title = getIntent().getStringExtra(titleKey);

		tvContent.setText(content);

		tvTitle.setText(title);

		// Attaches selection handling to the body text. The helper instance is not kept. The
		// highlight colour is an opaque ARGB value.
		new SelectableTextHelper.Builder(tvContent)
				.setHighlightColor(0xFFA4A7B0) //设置选中背景颜色
				.setHandleSize(20)//设置游标大小
				.setHandleColor(getResources().getColor(R.color.themeOrange))
				//设置游标颜色
				.build();
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@OnClick(R.id.iv_close)
	public void onViewClicked() {
		finish();
	}
}
