/*
 * Shows one web page inside a ProgressWebView, with a native title bar, a full-screen video
 * container and a native image picker for page file inputs. The start methods put the URL,
 * navigation flag and optional title into the intent, and initWebView reads them back. onCreate
 * binds the views and registers with EventBus before it wires the listeners and loads the page.
 * The inner ProgressChromeClient writes shared activity fields: the file-chooser callbacks that
 * onImageReady and onPickCancelled later answer, and the full-screen custom view that
 * onBackPressed and hideCustomView check. EventBus events close the page on logout, ask for camera
 * permission for member-card recognition while the activity is resumed, and pass the recognized
 * card back to the page's JavaScript.
 */
package com.pelbelor.qiaokao.aphone.common.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qiyukf.unicorn.api.Unicorn;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.socialize.UMShareAPI;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.entity.LoginEvent;
import com.pelbelor.qiaokao.aphone.common.entity.UploadPhotoEntity;
import com.pelbelor.qiaokao.aphone.common.ui.ProgressWebView;
import com.pelbelor.qiaokao.aphone.common.util.AvatarChooser;
import com.pelbelor.qiaokao.aphone.common.util.CustomerServiceUtils;
import com.pelbelor.qiaokao.aphone.common.util.UrlUtil;
import com.pelbelor.qiaokao.aphone.me.activity.MemberCardActivity;
import com.pelbelor.qiaokao.aphone.me.eventbus.MemberCardJumpEvent;
import com.pelbelor.qiaokao.aphone.me.eventbus.MemberCardOcrFinishEvent;
import com.pelbelor.qiaokao.aphone.person.account.PersonAccountViewModel;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.BaseActivity;
import zhl.common.utils.DensityUtil;
import zhl.common.utils.Logger;

/**
 * 显示WebView页面的Activity
 */
public class ProgressWebViewActivity extends QKBaseActivity implements AvatarChooser.AvatarListener {

    private static final int REQUEST_CODE = 303;
    @BindView(R.id.tv_RightTitle)
    TextView mTvRightTitle;
    @BindView(R.id.rl_title)
    RelativeLayout mRlTitle;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_back)
    TextView mTvBack;
    @BindView(R.id.iv_close)
    View mIvClose;
    @BindView(R.id.web_view)
    ProgressWebView mWebView;
    @BindView(R.id.video_fullView)
    FrameLayout mVideoFullView;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.view_title_bar)
    View viewTitleBar;
    /**
     * Page address after appendBusinessId. A missing URL extra becomes an empty string first, so
     * it is never null once initWebView has run, and the equals checks in the listener and onClick
     * compare a real string.
     */
    private String currentUrl;
    /**
     * URL the page sent with its right-title button. onClick loads it once and then clears it, so
     * a second tap falls through to the onRightClicked JavaScript call.
     */
    private String pendingRightUrl;
    private AvatarChooser imagePicker;
    /**
     * Single-Uri chooser callback below Lollipop, stored by uploadFile.
     */
    private ValueCallback<Uri> filePathCallback;
    /**
     * Uri-array chooser callback on Lollipop and above, stored by onShowFileChooser. onImageReady
     * and onPickCancelled choose between the two callbacks by SDK level.
     */
    private ValueCallback<Uri[]> filePathCallbackLollipop;
    private ProgressChromeClient chromeClient;
    /**
     * Non-null exactly while a full-screen view from the page sits in mVideoFullView. Back
     * handling and isCustomViewShowing depend on it.
     */
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private KeyboardResizer keyboardResizer;

    private PersonAccountViewModel viewModel;
    private RxPermissions permissions;
    /**
     * True between onResume and onPause. Member-card jump events act only while it is true, so a
     * paused instance that is still registered does not ask for the camera.
     */
    private boolean resumed;

    /**
     * The title extra is left out when empty, so getStringExtra later returns null for it. A
     * caller that is not a BaseActivity, such as an application context, gets
     * FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is started from outside an
     * activity.
     */
    public static void start(final Context context, final String url, final boolean needNavigation, String title) {
        final Intent intent = new Intent(context, ProgressWebViewActivity.class);
        intent.putExtra("URL", url);
        intent.putExtra("NEED_NAVIGATION", needNavigation);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("APP_TITLE", title);
        }
        if (!(context instanceof BaseActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void start(final Context context, final String url, final boolean needNavigation) {
        start(context, url, needNavigation, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both flags are set before super.onCreate so they are already in place when the base
        // onCreate runs.
        setMusicEnabled(true);
        setBindMusicService(true);
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(PersonAccountViewModel.class);
        setContentView(R.layout.progress_webview_activity);
        // Must follow setContentView because binding looks views up in the inflated layout.
        // initViews and initWebView then use the bound fields.
        ButterKnife.bind(this);
        // Unregistered in onDestroy. The @Subscribe handlers below all run on the main thread.
        EventBus.getDefault().register(this);
        initViews();
        initWebView();
    }

    public void initViews() {
        mTvBack.setOnClickListener(this);
        mWebView.setOnErrorExitActivity(this);
        mIvClose.setOnClickListener(this);
        mTvRightTitle.setOnClickListener(this);
        imgRight.setOnClickListener(this);
        mWebView.setProgressWebViewListener(new ProgressWebView.ProgressWebViewListener() {
            @Override
            public void onTitleChanged(WebView webView, String title) {
                updateTitle(title);
                // On the fixed order-course page, every title change shows the right button again
                // as the online customer-service entry.
                if (currentUrl.equals("https://student.example/app/views/order-course/order-course.html")) {
                    mTvRightTitle.setVisibility(View.VISIBLE);
                    mTvRightTitle.setText("在线客服");
                }
            }

            @Override
            public void onAppTaskShown() {

            }

            @Override
            public void onRightTitleAdded(WebView webView, String title, final String url) {
                // Any other page sets the button itself. An empty title hides it, and the url is
                // stored even when empty; onClick only uses it if non-empty.
                if (currentUrl.equals("https://student.example/app/views/order-course/order-course.html")) {
                    mTvRightTitle.setVisibility(View.VISIBLE);
                    mTvRightTitle.setText("在线客服");
                } else {
                    if (!TextUtils.isEmpty(title)) {
                        mTvRightTitle.setText(title);
                        mTvRightTitle.setVisibility(View.VISIBLE);
                    } else {
                        mTvRightTitle.setText("");
                        mTvRightTitle.setVisibility(View.GONE);
                    }
                    pendingRightUrl = url;
                }
            }

            @Override
            public void onPageLoaded(final WebView webView, String url) {
            }
        });
        mWebView.setScrollChangedListener((l, t, oldl, oldt) -> onScrollDirectionChanged(l, t, oldl, oldt));
    }

    private void updateTitle(String title) {
        if (!DensityUtil.isEmpty(title) && !title.startsWith("http://") && !title.startsWith("https://")) {
            mTvTitle.setText(title);
        }
    }

    public void refreshUserInfo() {
        viewModel.loadHomeData();
    }

    public void setRightTitle(String title) {
        if (mTvRightTitle.getVisibility() != View.VISIBLE) {
            mTvRightTitle.setVisibility(View.VISIBLE);
        }
        mTvRightTitle.setText(title);
    }

    /**
     * The Base64 text is decoded with default flags, so line breaks are allowed; malformed padding
     * makes Base64.decode throw. If the bytes are not an image, decodeByteArray returns null and
     * the ImageView is cleared.
     */
    public void setRightImage(String base64ImageString) {
        if (imgRight.getVisibility() != View.VISIBLE) {
            imgRight.setVisibility(View.VISIBLE);
        }
        byte[] imageBytes = Base64.decode(base64ImageString, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        imgRight.setImageBitmap(bitmap);
    }

    /**
     * Controls viewTitleBar only. mRlTitle is set separately from the NEED_NAVIGATION extra.
     * Visibility is written only when it differs.
     */
    public void setTitleBarVisible(boolean isVisible) {
        if (isVisible) {
            if (viewTitleBar.getVisibility() != View.VISIBLE) {
                viewTitleBar.setVisibility(View.VISIBLE);
            }
        } else {
            if (viewTitleBar.getVisibility() != View.GONE) {
                viewTitleBar.setVisibility(View.GONE);
            }
        }
    }

    public void initWebView() {
        // Picked images come back through this activity's AvatarListener methods, which forward
        // them to the WebView chooser callbacks.
        imagePicker = new AvatarChooser(this, 100);
        imagePicker.setListener(this);

        chromeClient = new ProgressChromeClient();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Third-party cookies are switched on from Lollipop, where this CookieManager method
            // exists and such cookies are blocked by default.
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        }
        mWebView.setWebChromeClient(chromeClient);
        // The close button stays hidden until the first back step within the page history shows
        // it.
        mIvClose.setVisibility(View.INVISIBLE);

        currentUrl = getIntent().getStringExtra("URL");
        // A missing extra defaults to true, so the title bar is shown.
        boolean needNavigation = getIntent().getBooleanExtra("NEED_NAVIGATION", true);

        if (currentUrl == null) {
            currentUrl = "";
        }
        // The null check comes first so appendBusinessId always receives a string.
        currentUrl = UrlUtil.appendBusinessId(currentUrl);

        if (needNavigation) {
            mRlTitle.setVisibility(View.VISIBLE);
        } else {
            mRlTitle.setVisibility(View.GONE);
        }

        // The intent title is shown only until the page reports a usable title of its own.
        updateTitle(getIntent().getStringExtra("APP_TITLE"));
        mWebView.loadPage(currentUrl);
    }

    @SuppressLint("NewApi")
    @Override
    public void onPause() {
        resumed = false;
        super.onPause();
        // The WebView is paused only above the Honeycomb level; onResume resumes it under the same
        // check.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            if (mWebView != null) {
                mWebView.onPause();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mWebView != null) {
            mWebView.onReloadDone();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed after super.onDestroy, then EventBus delivery stops.
        super.onDestroy();
        if (mWebView != null) {
            mWebView.destroy();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The right-title button has three outcomes. On the order-course page it opens customer
        // service. If the page sent a URL, that URL is loaded and the button is hidden. Otherwise
        // the page's onRightClicked is called with the button text; for example "Save" becomes
        // javascript:onRightClicked("Save").
        switch (v.getId()) {
            case R.id.tv_RightTitle:
                if (currentUrl.equals("https://student.example/app/views/order-course/order-course.html")) {
                    Unicorn.openServiceActivity(ProgressWebViewActivity.this, CustomerServiceUtils.getServiceName(), CustomerServiceUtils.buildConsultSource(this));
                } else if (!TextUtils.isEmpty(pendingRightUrl)) {
                    mWebView.loadUrl(pendingRightUrl);
                    mTvRightTitle.setVisibility(View.GONE);
                    pendingRightUrl = null;
                } else {
                    String javascript = "javascript:onRightClicked(\"" + mTvRightTitle.getText().toString() + "\")";
                    mWebView.loadUrl(javascript);
                }
                break;
            case R.id.img_right:
                // The image button calls the same page function with no argument, so the page can
                // tell it apart from the text button.
                String javascript2 = "javascript:onRightClicked()";
                mWebView.loadUrl(javascript2);
                break;
            case R.id.tv_back:
                // Stepping back in the web history also reveals the close button, so the user can
                // leave the whole page in one tap.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                    mIvClose.setVisibility(View.VISIBLE);
                } else {
                    finish();
                }
                break;
            case R.id.iv_close:
                finish();
                break;
        }
        // Every click is reported to analytics after the switch, including ids with no case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public boolean isCustomViewShowing() {
        return customView != null;
    }

    /**
     * Forces portrait even when no custom view was showing, because onHideCustomView returns early
     * in that case.
     */
    public void hideCustomView() {
        chromeClient.onHideCustomView();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Back is handled in this order: close full-screen video first, then step back in the web
     * history, then default back behaviour.
     */
    @Override
    public void onBackPressed() {
        if (isCustomViewShowing()) {
            hideCustomView();
        } else if (mWebView.canGoBack()) {
            mWebView.goBack();
            mIvClose.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onResume() {
        resumed = true;
        super.onResume();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            if (mWebView != null) {
                mWebView.onResume();
            }
        }
    }

    /**
     * Every result goes to the picker, the share SDK and the WebView; no request-code filtering
     * happens here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        imagePicker.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (mWebView != null) {
            mWebView.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the picker can continue after a permission request it made itself.
        imagePicker.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onImageReady(Bitmap bitmap, Uri uri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (filePathCallbackLollipop == null) {
                return;
            }
            filePathCallbackLollipop.onReceiveValue(new Uri[]{uri});

        } else {
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(uri);
            }
        }
    }

    @Override
    public void onPickCancelled() {
        // Answering null ends the pending chooser request, which WebView needs before it will open
        // another chooser. On Lollipop and above with no array callback, control falls through to
        // the single-Uri one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (filePathCallbackLollipop != null) {
                filePathCallbackLollipop.onReceiveValue(null);
                return;
            }
        }

        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        // Only a logout event closes the page; all other login events are ignored.
        switch (event.eventType) {
            case LOGIN_OUT:
                finish();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMemberCardJumpEvent(MemberCardJumpEvent eventType) {
        // Only the resumed instance reacts, so just one screen asks for the camera.
        if (resumed) {
            requestCameraPermission();
        }
    }

    /**
     * 请求相机权限，获得后打开会员卡识别页面
     */
    private void requestCameraPermission() {
        // The RxPermissions instance is created on first use and reused afterwards. request emits
        // one Boolean; only true opens the member-card screen, and a denial does nothing.
        if (permissions == null) {
            permissions = new RxPermissions(this);
        }
        permissions.request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                onCameraPermissionResult(granted);
            }
        });
    }

    private void onCameraPermissionResult(Boolean granted) throws Exception {
        if (granted) {
            MemberCardActivity.start(ProgressWebViewActivity.this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMemberCardOcrFinishEvent(MemberCardOcrFinishEvent eventType) {
        if (eventType != null) {
            // String.valueOf turns a null card number or secret into "null". Each value is escaped
            // and wrapped in double quotes, then passed as an argument to the page's finishedOCR
            // function.
            String javascript = "javascript:finishedOCR(\"" + ComPracticeActivity.escapeJsString(String.valueOf(eventType.cardNumber)) + "\",\"" + ComPracticeActivity.escapeJsString(String.valueOf(eventType.cardSecret)) + "\")";
            mWebView.loadUrl(javascript);
        }
    }

    /**
     * Left empty because this screen passes picked images to the page rather than uploading them.
     */
    @Override
    public void onAvatarUploaded(Bitmap bitmap, UploadPhotoEntity entity) {
    }


    /**
     * 监测输入法高度的工具类
     */
    public static class KeyboardResizer {

        private View contentView;

        private FrameLayout.LayoutParams contentParams;

        private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

        /**
         * Starts at 0, so the first layout pass always computes a height.
         */
        private int lastVisibleHeight;

        public static KeyboardResizer attach(Activity activity) {
            return new KeyboardResizer(activity);
        }

        /**
         * The first child of android.R.id.content is the activity's own layout root. Its params
         * are cast to FrameLayout.LayoutParams because that container is a FrameLayout.
         */
        private KeyboardResizer(Activity activity) {
            contentView = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
            layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    adjustLayout();
                }
            };
            addListener();

            contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        }

        private void removeListener() {
            if (layoutListener != null) {
                contentView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
        }

        public void addListener() {
            if (layoutListener != null) {
                contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            }
        }

        /**
         * Runs only when the visible height changes. A keyboard is assumed when more than a
         * quarter of the root height is covered. For example, with a root of 2000 and a visible
         * height of 1200, the difference of 800 exceeds 500, so the height becomes 1200. With a
         * visible height of 1900, the difference of 100 does not, so the height becomes 2000.
         */
        private void adjustLayout() {
            int visibleHeight = getVisibleHeight();
            if (visibleHeight != lastVisibleHeight) {
                int rootViewHeight = contentView.getRootView().getHeight();
                int heightDifference = rootViewHeight - visibleHeight;
                if (heightDifference > (rootViewHeight / 4)) {
                    contentParams.height = rootViewHeight - heightDifference;
                } else {
                    contentParams.height = rootViewHeight;
                }

                contentView.requestLayout();
                lastVisibleHeight = visibleHeight;
            }
        }

        /**
         * The window's visible frame leaves out areas covered by system UI such as the soft
         * keyboard.
         */
        private int getVisibleHeight() {
            Rect rect = new Rect();
            contentView.getWindowVisibleDisplayFrame(rect);
            return rect.bottom - rect.top;
        }
    }

    /**
     * Routes WebView chrome callbacks into the activity's shared fields: the video container, the
     * chooser callbacks and the title.
     */
    public class ProgressChromeClient extends WebChromeClient {

        /**
         * Fetched from the ProgressWebView on the first progress callback, so the view passed in
         * must be a ProgressWebView.
         */
        private ProgressBar progressBar;

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mWebView.setVisibility(View.INVISIBLE);
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            mVideoFullView.addView(view);
            customView = view;
            customViewCallback = callback;
            mVideoFullView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHideCustomView() {
            // Returns early if nothing is shown, which makes hideCustomView a harmless call. The
            // view is removed and the field cleared before WebView is told it has been hidden.
            if (customView == null) {
                return;
            }

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            customView.setVisibility(View.GONE);
            mVideoFullView.removeView(customView);
            customView = null;
            mVideoFullView.setVisibility(View.GONE);
            customViewCallback.onCustomViewHidden();
            mWebView.setVisibility(View.VISIBLE);


        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            filePathCallbackLollipop = filePathCallback;
            imagePicker.show();
            return true;
        }


        /**
         * Stores the single-Uri callback used below Lollipop and opens the same picker. The accept
         * type and capture hints are not read.
         */
        public void uploadFile(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
            Logger.log("uploadFile:" + (filePathCallback == null));
            ProgressWebViewActivity.this.filePathCallback = filePathCallback;
            imagePicker.show();
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (progressBar == null) {
                progressBar = ((ProgressWebView) view).getProgressbar();
            }
            // At 100 the bar is hidden. Any other value shows it if it is gone and sets its
            // progress; for example, 40 makes it visible at 40.
            if (newProgress == 100) {

                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE) {

                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Titles pass through updateTitle, so empty titles and address-like titles are
            // dropped.
            updateTitle(title);
        }
    }
}
