/*
 * Shows a web page in a bottom-anchored, full-width dialog fragment. newInstance puts the URL in
 * the arguments and keeps the dismiss callback in a field, and onCreate reads the URL back.
 * onCreateDialog builds the Dialog once, injects the annotated views from its decor view, and
 * calls onInitialize, which wires the close handlers and loads the page. A click on the close icon
 * or on the root layout dismisses the dialog.
 */
package com.pelbelor.qiaokao.aphone.common.dialog;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.ui.ProgressWebView;

import zhl.common.base.BaseActivity;

/**
 * AI课后分析
 */

public class WebViewDialog extends SimpleDialog {
    /**
     * ViewUtils.inject fills these fields in onCreateDialog, and they are null until then, which
     * is why onResume checks webView.
     */
    @ViewInject(R.id.web_view)
    ProgressWebView webView;


    @ViewInject(R.id.iv_close)
    ImageView closeIcon;


    @ViewInject(R.id.rl_root)
    RelativeLayout rootLayout;




    private Dialog dialog;

    /**
     * 对话框的内容View
     */
    private View contentView;

    public static final int MODE_NORMAL = 0;
    public static final int MODE_FULL = 1;

    private String url="";
    public static WebViewDialog newInstance(String webUrl, DismissCallback callback) {
        Bundle args = new Bundle();

        args.putString("weburl", webUrl);
        WebViewDialog fragment = new WebViewDialog();
        fragment.dismissCallback = callback;

        fragment.setArguments(args);
        return fragment;
    }
    public interface DismissCallback{
        void onDismissed();
    }
    private DismissCallback dismissCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getArguments().getString("weburl");

    }
    @Override
    public void onResume() {
        if (Build.VERSION.SDK_INT > 11 && webView != null) {
            webView.onResume();
        }
        super.onResume();
    }
    /**
     * 重写onCreateDialog方法，设置Dialog布局和属性参数
     */
    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is built only once per fragment instance, so a later onCreateDialog call
        // returns it without reinflating or reloading the page.
        if (dialog == null) {
            dialog = new Dialog(getActivity(), R.style.dim_dialog);
            contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_ppt_ai_analysis, null);
            dialog.setContentView(contentView);
            // 设置window属性
            Window window = dialog.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

            // Injection must follow setContentView, since it looks up the ids in the decor view,
            // and must precede onInitialize, which uses the injected fields.
            ViewUtils.inject(this, window.getDecorView());
            onInitialize();
            onRelease();
        }

        return dialog;
    }


    @Override
    public void onInitialize() {
        super.onInitialize();

        closeIcon.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
        // Click handlers are set before this check, so with a null or empty URL the dialog still
        // closes on tap but loads nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        webView.setProgressWebViewListener(new ProgressWebView.ProgressWebViewListener() {
            @Override
            public void onTitleChanged(WebView view, String newTitle) {

            }

            @Override
            public void onAppTaskShown() {

            }

            @Override
            public void onPageLoaded(WebView view, String url) {

            }

            @Override
            public void onRightTitleAdded(WebView view, String url, String rightTitle) {

            }
        });
        // A load error is routed to the hosting activity, which must be a BaseActivity for this
        // cast.
        webView.setOnErrorExitActivity((BaseActivity) getActivity());


        webView.loadPage(url);



    }




    @Override
    public void onRelease() {
        super.onRelease();

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);
        // Every click, on the close icon or the root layout, dismisses. Allowing state loss avoids
        // an exception after state is saved.
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();


    }

}
