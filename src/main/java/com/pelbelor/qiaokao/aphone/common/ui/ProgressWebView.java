/*
 * A WebView that carries the signed-in user's access token both as an Authorization header and as
 * a "token" cookie, draws a thin progress strip across its top, and swaps itself for an inflated
 * error layout when a load fails. A JsBridge instance is exposed to page script as "zhlWebView";
 * its methods are called off the UI thread, so most of them post their work back through post().
 * Native code talks to the page by loading "javascript:" URLs for resume, recharge success, share
 * success, title and user-info callbacks. The host must call setOnErrorExitActivity before
 * loadPage, which otherwise throws. The same activity is also used for toasts, sharing, recharge
 * and launching screens. The view registers with EventBus in initView and unregisters in destroy,
 * and pageUrl is shared between the UI thread that writes it and the bridge thread that reads it.
 */
package com.pelbelor.qiaokao.aphone.common.ui;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qiyukf.unicorn.api.Unicorn;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.activity.DigitalTeachingActivity;
import com.pelbelor.qiaokao.aphone.assistant.activity.VideoPlayActivity;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqVideoPlay;
import com.pelbelor.qiaokao.aphone.assistant.event.EmptyEvent;
import com.pelbelor.qiaokao.aphone.common.activity.ComPracticeActivity;
import com.pelbelor.qiaokao.aphone.common.activity.ProgressWebViewActivity;
import com.pelbelor.qiaokao.aphone.common.api.ReportPresetDataRequest;
import com.pelbelor.qiaokao.aphone.common.entity.DigitalBookEntity;
import com.pelbelor.qiaokao.aphone.common.entity.JumpOpEntity;
import com.pelbelor.qiaokao.aphone.common.entity.RefreshNativeEntity;
import com.pelbelor.qiaokao.aphone.common.entity.WindowWebEntity;
import com.pelbelor.qiaokao.aphone.common.eventbus.RechargeEvent;
import com.pelbelor.qiaokao.aphone.common.recharge.RechargePayHelper;
import com.pelbelor.qiaokao.aphone.common.ui.webview.WebEntity;
import com.pelbelor.qiaokao.aphone.common.util.CustomerServiceUtils;
import com.pelbelor.qiaokao.aphone.common.util.MessageJumpHelper;
import com.pelbelor.qiaokao.aphone.common.util.ReflectInvoker;
import com.pelbelor.qiaokao.aphone.common.util.SensorsTrackHelper;
import com.pelbelor.qiaokao.aphone.common.util.ShareResultListener;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.common.util.UrlUtil;
import com.pelbelor.qiaokao.aphone.common.util.JsonUtils;
import com.pelbelor.qiaokao.aphone.common.util.tracking.BookType;
import com.pelbelor.qiaokao.aphone.learn.activity.VideoActivity;
import com.pelbelor.qiaokao.aphone.learn.entity.BookVideoEntity;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.BaseActivity;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;
import zhl.common.request.UserAgentUtil;
import zhl.common.share.ShareHelper;
import zhl.common.share.SocializeShareEntity;
import zhl.common.utils.DensityUtil;
import zhl.common.utils.JsonHp;
import zhl.common.utils.Logger;

@SuppressLint("SetJavaScriptEnabled")
public class ProgressWebView extends WebView implements RequestCallback {

    /**
     * Created and added as a child in configureWebView and driven only by ProgressChromeClient. It
     * stays null when the view is built in edit mode.
     */
    private ProgressBar progressBar;
    /**
     * loadPage refuses to run while this is null. destroy clears it, so bridge calls that check
     * for null do nothing after teardown.
     */
    private BaseActivity errorExitActivity; //需要被WebView绑定的Activity
    /**
     * Inflated lazily on the first load error and kept afterwards. Later errors only toggle its
     * visibility.
     */
    private View errorView;
    /**
     * Filled once, at construction, with the token that exists at that moment. Only loadPage sends
     * these headers; reload, loadPageUrl and in-page navigation through shouldOverrideUrlLoading
     * do not.
     */
    private Map<String, String> headers = new HashMap<>();      //WebView 请求头部
    private ProgressWebViewListener listener;
    /**
     * Read only when the error view is first built, so changing it after the first error does not
     * affect the back button that already exists.
     */
    private boolean needOnErrorExit = true; //在错误页面，是否要显示"返回"按钮 true为显示
    private ScrollChangedListener scrollListener;
    /**
     * loadPage sets this only while it is still empty, so it keeps the first URL loaded, not the
     * appended form. The reload button on the error page loads it again.
     */
    private String currentUrl = "";
    /**
     * Only this one bridge instance is registered per view. It owns the recharge helper that
     * handleActivityResult forwards results to.
     */
    private JsBridge jsBridge = new JsBridge();
    /**
     * Written in onPageStarted and read by openAnyActivity and getUserPhone to limit them to app
     * pages. Because the field is volatile, the bridge thread sees the latest URL.
     */
    private volatile String pageUrl; //当前页面地址（页面调用原生接口时不在WebView线程，不能用getUrl）

    /**
     * Each of the three constructors passes a possibly wrapped context to the superclass but hands
     * the original context to initView.
     */
    public ProgressWebView(Context context) {
        super(wrapContext(context));
        initView(context);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(wrapContext(context), attrs);
        initView(context);
    }

    public ProgressWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(wrapContext(context), attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Returns null in edit mode, because initView stops before the bar is created.
     */
    public ProgressBar getProgressbar() {
        return progressBar;
    }

    /**
     * Only on API 21 and 22 does this return a context built from an empty Configuration. For
     * example, API 22 gets the wrapped context and API 23 gets the one passed in.
     */
    private static Context wrapContext(Context context) {
        // Android 5.0 - 5.1 上使用新的 Configuration 创建 Context
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                ? context.createConfigurationContext(new Configuration()) : context;
    }

    private void initView(Context context) {
        // In layout preview nothing is configured or registered, which leaves progressBar and the
        // clients unset.
        if (isInEditMode()) {
            return;
        }
        // configureWebView installs the chrome client and the bridge, and bindWebClients then
        // installs the WebViewClient. The two steps touch separate settings, but both must run
        // before the first load.
        configureWebView(context);
        bindWebClients(context);
        // EventBus throws if the same object is registered twice. Any such failure is printed and
        // does not abort construction.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void configureWebView(Context context) {
        // This requires App.getToken() to be non-null at construction time. A token refreshed
        // later is picked up by the cookie in syncCookies but not by this header.
        headers.put("Authorization", "bearer " + App.getToken().access_token);  //配置webview 请求头部 将用户身份认证信息告诉web页面

        getSettings().setUserAgentString(UserAgentUtil.getUserAgent(context));

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // The width fills the parent and the height is a raw 7 pixels at position (0, 0), so the
        // bar lies over the top edge of the page content.
        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 7, 0, 0);
        progressBar.setLayoutParams(params);
        Drawable drawable = getResources().getDrawable(R.drawable.webview_progress);
        progressBar.setProgressDrawable(drawable);
        addView(progressBar);
        // With no cache, every load, including reload and the error-page retry, goes to the
        // network.
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setDatabaseEnabled(true);
        getSettings().setAllowFileAccess(true);
        // setMixedContentMode exists only from API 21, so older devices keep their default
        // mixed-content handling.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        getSettings().setUseWideViewPort(true);
        setWebChromeClient(new ProgressChromeClient());
        // Pages reach the bridge as window.zhlWebView. Only methods marked @JavascriptInterface on
        // JsBridge are callable from script.
        addJavascriptInterface(jsBridge, "zhlWebView");
    }

    /**
     * The listener sees every scroll offset change after the superclass has handled it. Nothing
     * happens when no listener is set.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public void setScrollChangedListener(ScrollChangedListener listener) {
        this.scrollListener = listener;
    }

    private void bindWebClients(final Context context) {
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // mailto, geo and tel links are handed to the system through ACTION_VIEW using the
                // context given to initView.
                if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    context.startActivity(intent);
                } else if (UrlUtil.isAppPage(url)) {
                    view.loadUrl(url);
                } else {
                    jsBridge.openBrowser(url);
                }
                // Returning true in every branch means the WebView never follows a link by itself;
                // each navigation goes through one of the three branches above.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Recording the URL at start rather than at finish lets bridge checks made during
                // loading already apply to the new page.
                pageUrl = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (listener != null) {
                    listener.onPageLoaded(view, url);
                }
                // This asks the page to run its own setTitle with document.title. Nothing native
                // waits for the result.
                view.loadUrl("javascript:setTitle(document.title)");
                // User info is pushed only when a user is signed in and the page is an app page.
                // The JSON is encoded twice: for example, {"phone":"1"} becomes the string literal
                // "{\"phone\":\"1\"}", so getAppUserInfo receives a JSON string that is escaped
                // for script.
                if (App.getUserInfo() != null && UrlUtil.isAppPage(url)) {
                    String str = JsonHp.getGson().toJson(App.getUserInfo());
                    view.evaluateJavascript("getAppUserInfo(" + JsonHp.getGson().toJson(str) + ")", null);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Logger.e("k_u", "failingUrl = " + failingUrl);
                showErrorPage();
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

        // Returning true consumes the long press, which suppresses the WebView's default
        // long-press handling.
        this.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    @Override
    @SuppressLint("NewApi")
    public void onResume() {
        // super.onResume runs only above SDK 11. The page's onWebViewResume script is requested on
        // every call, whatever the SDK.
        if (android.os.Build.VERSION.SDK_INT > 11) {
            super.onResume();
        }
        loadUrl("javascript:onWebViewResume()");  //调用js页面 页面重新回到前台
    }

    @Override
    @SuppressLint("NewApi")
    public void onPause() {
        // This uses the same SDK gate as onResume, and no script is sent on pause.
        if (android.os.Build.VERSION.SDK_INT > 11) {
            super.onPause();
        }
    }

    @Override
    public void destroy() {
        // The native WebView is torn down first; clearing the activity and unregistering follow
        // inside a try, so an unregister failure is only printed.
        super.destroy();
        try {
            errorExitActivity = null;
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The host activity must forward onActivityResult here. It does nothing until a recharge call
     * has created the helper.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (jsBridge != null && jsBridge.rechargeHelper != null) {
            jsBridge.rechargeHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The first call inflates the error layout and inserts it into the parent at this view's index
     * with the same layout params, so it takes the same slot. For example, with parent children
     * [toolbar, web view], the error view goes in at index 1 and the web view moves to 2. This
     * requires the parent to be a ViewGroup.
     */
    private void showErrorPage() {
        if (errorView == null) {
            errorView = View.inflate(getContext(), R.layout.common_webview_error, null);
            ViewGroup viewGroup = (ViewGroup) getParent();
            int index = 0;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {    //循环搜索WebView在其父布局的位置
                if (viewGroup.getChildAt(i) == this) {
                    index = i;
                    break;
                }
            }
            viewGroup.addView(errorView, index, getLayoutParams());
            final Button backButton = (Button) errorView.findViewById(R.id.btn_back);
            Button reloadButton = (Button) errorView.findViewById(R.id.btn_reload);
            // The back button is shown only when an activity is bound and needOnErrorExit is true.
            // This is decided once, at inflation.
            if (errorExitActivity != null && needOnErrorExit) {
                backButton.setVisibility(View.VISIBLE);
            } else {
                backButton.setVisibility(View.INVISIBLE);
            }
            // The view starts hidden here and is made visible at the end of the method, so the
            // first error and every later one finish in the same state.
            errorView.setVisibility(View.GONE);
            backButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a bound activity, back closes it; otherwise it steps back in page
                    // history when there is any, and does nothing when there is none.
                    if (errorExitActivity != null) {
                        errorExitActivity.finish();
                    } else {
                        if (canGoBack()) {
                            goBack();
                        }
                    }
                }
            });

            reloadButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry restores this view, hides the error layout and goes through loadPage,
                    // so the cookie and headers are applied again to the first URL.
                    setVisibility(View.VISIBLE);
                    errorView.setVisibility(View.GONE);
                    loadPage(currentUrl);
                }
            });
        }
        errorView.setVisibility(View.VISIBLE);
        this.setVisibility(View.GONE);
    }

    /**
     * The bound activity is a precondition: without it this throws before any cookie or load work
     * starts.
     */
    public void loadPage(String url) {

        if (errorExitActivity == null) {
            throw new RuntimeException("请配置webview相关联的activity");
        }

        // The cookie is synced before loadUrl so that the first request already carries the
        // current token.
        syncCookies(getContext(), url);   //同步Cookie  WebView与Cookie的同步

        // appendBusinessId changes only the URL that is loaded. currentUrl keeps the raw URL.
        loadUrl(UrlUtil.appendBusinessId(url), headers);


        if (DensityUtil.isEmpty((Object) currentUrl)) {
            this.currentUrl = url;
        }
    }

    /**
     * This extracts the token pair from the existing cookie string and compares it with the
     * current one. For example, "a=1; token=abc; b=2" is cut from "token=" to "token=abc; b=2" and
     * then at ";" to "token=abc". If that equals "token=" plus the access token, it returns
     * without changes. When the cookie has no "token=", the whole cookie string is compared as it
     * is.
     */
    private void syncCookies(Context context, String url) {

        CookieManager cookieManager = CookieManager.getInstance();
        String newCookie = "token=" + App.getToken().access_token;

        try {
            CookieSyncManager.createInstance(context).startSync();
            cookieManager.setAcceptCookie(true);                   //允许接受 cookie
            String oldCookie = cookieManager.getCookie(url);     //获取 cookie
            if (oldCookie != null && oldCookie.indexOf("token=") > -1) {
                oldCookie = oldCookie.substring(oldCookie.indexOf("token="));
                if (oldCookie.indexOf(";") > -1) {
                    oldCookie = oldCookie.substring(0, oldCookie.indexOf(";"));
                }
            }

            // The URL-decoded form is compared as well, so a token stored percent-encoded still
            // counts as unchanged.
            if (oldCookie != null && (oldCookie.equals(newCookie) || URLDecoder.decode(oldCookie, "utf-8").equals(newCookie))) {
                Logger.print("Nat: webView.syncCookieOutter.oldCookie", "token cookie unchanged");
                return;
            }

            // On a mismatch, every cookie of every domain is cleared, not just those for this URL,
            // before the token cookie is set again.
            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();
            // For URLs containing this one host, the token is set on the domain of a fixed page
            // instead of the requested domain.
            if (url.contains("wap.cmread.com")) {
                cookieManager.setCookie(DensityUtil.getDomain("https://wechat.app.example/migu/migu-index.html"), newCookie);
            } else {
                cookieManager.setCookie(DensityUtil.getDomain(url), newCookie);
            }

            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            Logger.log("Nat: webView.syncCookie failed", e.toString());
            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();
            cookieManager.setCookie(DensityUtil.getDomain(url), newCookie);
            CookieSyncManager.getInstance().sync();
        }
    }

    /**
     * HTML loaded this way gets no cookie sync and no headers, and does not update currentUrl.
     */
    public void loadHtml(String htmlStr) {
        loadData(htmlStr, "text/html;charset=UTF-8", "UTF-8");
    }

    /**
     * This must be called before loadPage. The same activity also hosts sharing, recharge, toasts
     * and every screen the bridge launches.
     */
    public void setOnErrorExitActivity(BaseActivity activity) {
        this.errorExitActivity = activity;
    }

    /**
     * This is delivered on the main thread to every live view that is still registered, so each
     * open page is told about a successful charge. Other event types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RechargeEvent event) {
        switch (event.eventType) {
            case CHARGE_SUCCESS:
                this.loadUrl("javascript:rechargeMoneySuccess()");
                Logger.log("loadUrl(\"javascript:rechargeMoneySuccess()\")");
                break;
        }
    }

    /**
     * This receives results of requests run with this view as callback; toShareByType is the only
     * sender shown. For type 109, one entity opens a single share and several open a multi-item
     * share. A null or empty list shows a toast. A failed response toasts the server message, and
     * hideLoading runs on every path.
     */
    @Override
    public void onSuccess(Request request, Response response) {
        if (response.isSuccess()) {
            switch (request.getType()) {
                case 109:
                    List<SocializeShareEntity> socializeShareEntities = (List<SocializeShareEntity>) response.getData();
                    if (socializeShareEntities != null && socializeShareEntities.size() > 0) {
                        if (socializeShareEntities.size() == 1) {
                            ShareHelper.share(socializeShareEntities.get(0), errorExitActivity, new ShareResultListener() {
                                @Override
                                public void onStart(SHARE_MEDIA shareResult) {

                                }

                                @Override
                                public void onResult(SHARE_MEDIA shareResult) {
                                    // Script is told of success whenever the share helper reports
                                    // a result.
                                    loadUrl("javascript:shareSuccess()");
                                }
                            });
                        } else {
                            ShareHelper.share(socializeShareEntities, errorExitActivity, new ShareResultListener() {
                                @Override
                                public void onStart(SHARE_MEDIA shareResult) {

                                }

                                @Override
                                public void onResult(SHARE_MEDIA shareResult) {
                                    loadUrl("javascript:shareSuccess()");
                                }
                            });
                        }
                    } else {
                        errorExitActivity.showToast("分享内容获取失败，请重试！");
                    }
                    break;
            }
        } else {
            errorExitActivity.showToast(response.getMsg());
        }
        errorExitActivity.hideLoading();
    }

    /**
     * On a request failure the loading indicator is hidden and the failure message is shown.
     */
    @Override
    public void onFailure(Request request, String msg) {
        errorExitActivity.hideLoading();
        errorExitActivity.showToast(msg);
    }

    class JsBridge {
        /**
         * The helper is created lazily by the first recharge call and reused after that, so
         * activity results reach the same instance.
         */
        private RechargePayHelper rechargeHelper;

        @JavascriptInterface
        public void getReturn() {
            Logger.e("k_u", "getReturn");
            if (errorExitActivity != null) {
                errorExitActivity.finish();
            }
        }

        @JavascriptInterface
        public void goBack() {
            // Navigation must run on the UI thread. The ProgressWebView.this qualifier is needed
            // because an unqualified goBack() here would call this bridge method again.
            post(new Runnable() {
                @Override
                public void run() {
                    Logger.e("k_u", "goBack");
                    if (ProgressWebView.this.canGoBack()) {
                        ProgressWebView.this.goBack();
                    }
                }
            });
        }

        /**
         * 根据类型请求分享内容
         */
        @JavascriptInterface
        public void toShareByType(int type) {
            // The share type becomes the request parameter. The reply comes back through onSuccess
            // or onFailure on this view.
            Logger.e("k_u", "toShare");
            if (errorExitActivity != null) {
                errorExitActivity.execute(RequestFactory.create(109, type), ProgressWebView.this);
            }
        }

        @JavascriptInterface
        public void toShare(String url, String image_url, String title, String content) {
            // A share goes ahead when an image is given, or when url, title and content are all
            // non-empty. For example, an empty image with all three texts set shares, and so does
            // an image with empty texts.
            if (!TextUtils.isEmpty(image_url) || (!DensityUtil.isEmpty((Object) url) && !DensityUtil.isEmpty((Object) title) && !DensityUtil.isEmpty((Object) content))) {
                final SocializeShareEntity entity = new SocializeShareEntity();
                entity.share_url = url;
                entity.image_url = image_url;
                entity.title = title;
                entity.content = content;
                ProgressWebView.this.post(new Runnable() {
                    @Override
                    public void run() {
                        if (errorExitActivity != null) {
                            ShareHelper.share(entity, errorExitActivity, new ShareResultListener() {
                                @Override
                                public void onStart(SHARE_MEDIA shareResult) {

                                }

                                @Override
                                public void onResult(SHARE_MEDIA shareResult) {
                                    loadUrl("javascript:shareSuccess()");
                                }
                            });
                        }
                    }
                });
            }
        }

        /**
         * This is stricter than toShare: all four strings must be non-empty and typeArray must be
         * non-null. The array is handed to ShareHelper to pick the share targets.
         */
        @JavascriptInterface
        public void toShareByPlatform(String url, String image_url, String title, String content, int[] typeArray) {
            if (!DensityUtil.isEmpty((Object) url) && !DensityUtil.isEmpty((Object) image_url) && !DensityUtil.isEmpty((Object) title) && !DensityUtil.isEmpty((Object) content) && typeArray != null) {
                final SocializeShareEntity entity = new SocializeShareEntity();
                entity.share_url = url;
                entity.image_url = image_url;
                entity.title = title;
                entity.content = content;
                ProgressWebView.this.post(new Runnable() {
                    @Override
                    public void run() {
                        ShareHelper.share(entity, typeArray, errorExitActivity, new ShareResultListener() {
                            @Override
                            public void onStart(SHARE_MEDIA shareResult) {

                            }

                            @Override
                            public void onResult(SHARE_MEDIA shareResult) {
                                loadUrl("javascript:shareSuccess()");
                            }
                        });
                    }
                });
            }
        }

        /**
         * 刷新页面
         */
        @JavascriptInterface
        public void refresh() {
            // Reload is posted because the bridge thread cannot drive navigation.
            ProgressWebView.this.post(new Runnable() {
                @Override
                public void run() {
                    Logger.e("k_u", "refresh");
                    reload();
                }
            });
        }

        /**
         * 设置标题栏
         */
        @JavascriptInterface
        public void setTitle(final String title) {
            // This reaches the same listener callback as onReceivedTitle, so whichever arrives
            // last sets the title.
            ProgressWebView.this.post(new Runnable() {
                @Override
                public void run() {
                    Logger.e("k_u", "setTitle");
                    if (listener != null) {
                        listener.onTitleChanged(ProgressWebView.this, title);
                    }
                }
            });
        }

        //刷新用户信息
        @JavascriptInterface
        public void updateUserInfo() {
            // The instanceof check runs on the bridge thread and the cast runs later on the UI
            // thread. Other host types ignore the call.
            if (errorExitActivity instanceof ProgressWebViewActivity) {
                JsBridge jsBridge = this;
                post(() -> jsBridge.refreshUserInfo());
            }
        }

        private void refreshUserInfo() {
            ((ProgressWebViewActivity) errorExitActivity).refreshUserInfo();
        }

        /**
         * 打开系统浏览器
         */
        @JavascriptInterface
        public void openSystemBrowser(String url) {
            JsBridge jsBridge = this;
            // The browser launch is posted to the UI thread, and openBrowser handles a missing
            // handler.
            post(() -> jsBridge.openBrowser(url));
        }

        /**
         * The BROWSABLE category limits the targets to apps that accept web links. When no app
         * matches, the exception is printed and the user sees nothing.
         */
        private void openBrowser(String url) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            try {
                getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }

        //打开新的WebView
        private void openWebPage(String url, boolean needNavigation) {
            // Starts a new ProgressWebViewActivity from this view's context, with needNavigation
            // passed through unchanged.
            ProgressWebViewActivity.start(getContext(), url, needNavigation);
        }

        /**
         * 在新的页面中打开H5
         */
        @JavascriptInterface
        public void openNewWebView(String url, boolean needNavigation) {
            JsBridge jsBridge = this;
            post(() -> jsBridge.openWebPage(url, needNavigation));
        }

        /**
         * 充值
         */
        @JavascriptInterface
        public void recharge(final int business_id, final int amount, final int level, final int gold, final int count, final int user_id, final int student_id, final int is_head) {
            // The eight values go by position, followed by an empty string and 0, into the same
            // ten-argument startPay that the other overload uses.
            ProgressWebView.this.post(new Runnable() {
                @Override
                public void run() {
                    if (rechargeHelper == null) {
                        rechargeHelper = new RechargePayHelper(errorExitActivity);
                    }
                    rechargeHelper.startPay(business_id, amount, level, gold, count, user_id, student_id, is_head, "", 0);
                    // Statistics are reported right after payment starts, whatever the payment
                    // outcome.
                    reportAppStatus();

                }
            });

        }

        //充值，带优惠码
        @JavascriptInterface
        public void recharge(final int business_id, final int discount_id, final int pay_num, final int pay_type, final int level,
                             final int order_pattern, final int quantity, final int student_id, final String discount_code, final int is_head
        ) {

            // This overload is told apart from the other one by its argument count. The work runs
            // in doRecharge on the UI thread.
            JsBridge jsBridge = this;
            post(() -> jsBridge.doRecharge(business_id, discount_id, pay_num, pay_type, level,
                    order_pattern, quantity, student_id, discount_code, is_head));
        }

        private void doRecharge(final int business_id, final int discount_id, final int pay_num, final int pay_type, final int level,
                                final int order_pattern, final int quantity, final int student_id, final String discount_code, final int is_head) {

            if (rechargeHelper == null) {
                rechargeHelper = new RechargePayHelper(errorExitActivity);
            }
            rechargeHelper.startPay(business_id, discount_id, pay_num, pay_type, level, order_pattern, quantity, student_id, discount_code, is_head);
            reportAppStatus();
        }

        //上报统计数据
        private void reportAppStatus() {
            try {
                errorExitActivity.execute(new ReportPresetDataRequest().build(
                        SensorsTrackHelper.buildProductProperties(), SensorsTrackHelper.getPresetProperties(), SensorsTrackHelper.buildUserProfileWithId()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 跳转QQ聊天窗口
         */
        @JavascriptInterface
        public void openQQChart(String qqNum) {

            // The number from the page goes straight into a chat deep link, which is opened on the
            // UI thread.
            post(() -> openQQChat(qqNum));
        }

        private void openQQChat(String qqNum) {
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNum + "&version=1";
            Uri uri = Uri.parse(url);
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }

        private void openMemberCenter() {
            // Opens a fixed member-centre page in a new ProgressWebViewActivity with navigation
            // shown.
            ProgressWebViewActivity.start(errorExitActivity, "https://course.app.example/app/views/order-course/order-course.html", true);
        }

        /**
         * 打开会员中心
         */
        @JavascriptInterface
        public void enterMemberCenter() {
            post(() -> {
                openMemberCenter();
            });
        }

        /**
         * 打开指定的Activity
         */
        @JavascriptInterface
        public void openActivity(final int codeType, final String activities) {
            // codeType is not read. A JSON parse error and a dispatch error both end in the same
            // format-error toast.
            ProgressWebView.this.post(new Runnable() {
                @Override
                public void run() {
                    if (errorExitActivity != null && !TextUtils.isEmpty(activities)) {
                        try {
                            JumpOpEntity jumpOpEntity = Response.getGson().fromJson(activities, JumpOpEntity.class);
                            MessageJumpHelper.dispatchJump(getContext(), jumpOpEntity, false);
                        } catch (Exception e) {
                            Toast.makeText(getContext(), "gson 格式有误！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }

        @JavascriptInterface
        public void addRightTitle(final String text, final String link) {
            // The link text and link are handed to the listener, which decides what the right-hand
            // title does.
            ProgressWebView.this.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onRightTitleAdded(ProgressWebView.this, text, link);
                    }
                }
            });
        }

        /**
         * 打开手机端应用设置页面
         */
        @JavascriptInterface
        public void openPhoneSettingPageNotifyCationPage() {
            ProgressWebView.this.post(new Runnable() {
                @Override
                public void run() {
                    // Opens the system details-settings screen for this app's own package.
                    Uri packageURI = Uri.parse("package:" + getContext().getPackageName());
                    Intent intent = new Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                    getContext().startActivity(intent);
                }
            });
        }

        @JavascriptInterface
        public void showAppTask() {
            // Posted so that the listener callback runs on the UI thread.
            ProgressWebView.this.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAppTaskShown();
                    }
                }
            });
        }

        /**
         * 打开应用商店
         */
        @JavascriptInterface
        public void openToAppStore() {
            ProgressWebView.this.post(new Runnable() {
                @Override
                public void run() {
                    if (errorExitActivity != null) {
                        try {
                            // This targets this app's package. When no store app exists, the
                            // exception is caught and turned into a toast.
                            String str = "market://details?id=" + errorExitActivity.getPackageName();
                            Intent localIntent = new Intent(Intent.ACTION_VIEW);
                            localIntent.setData(Uri.parse(str));
                            errorExitActivity.startActivity(localIntent);
                        } catch (Exception e) {
                            errorExitActivity.showToast("抱歉！您的手机暂不支持打开应用商店！");
                        }
                    }
                }
            });
        }

        /**
         * 启动客服服务
         */
        @JavascriptInterface
        public void openNativeCustomerServices() {
            ProgressWebView.this.post(new Runnable() {
                @Override
                public void run() {
                    if (errorExitActivity != null) {
                        // The customer-service screen opens only while an activity is bound, with
                        // name and source taken from CustomerServiceUtils.
                        Unicorn.openServiceActivity(errorExitActivity, CustomerServiceUtils.getServiceName(), CustomerServiceUtils.buildConsultSource(errorExitActivity));
                    }
                }
            });
        }

        /**
         * 按类名启动对应的页面（仅限应用自己的页面调用）
         */
        @JavascriptInterface
        public void openAnyActivity(final String[] names) {
            ProgressWebView.this.post(new Runnable() {
                @Override
                public void run() {
                    // pageUrl is read when the posted task runs, so the app-page check uses the
                    // page current at that moment, not at the time of the call.
                    if (errorExitActivity != null && names != null && names.length > 0 && UrlUtil.isAppPage(pageUrl)) {
                        ReflectInvoker.invokeStartMethod(names, errorExitActivity);
                    }
                }
            });
        }

        /**
         * 设置标题栏右侧文字
         */
        @JavascriptInterface
        public void setRightText(String text) {
            // Only a ProgressWebViewActivity host has a right title. Calls on other hosts are
            // dropped.
            if (errorExitActivity instanceof ProgressWebViewActivity) {
                JsBridge jsBridge = this;
                post(() -> jsBridge.setRightTitleText(text));
            }
        }

        private void setRightTitleText(String text) {
            ((ProgressWebViewActivity) errorExitActivity).setRightTitle(text);
        }


        /**
         * type 为 1 时发送刷新事件
         */
        @JavascriptInterface
        public void refreshNativeWindow(String data) {
            // Parsing happens inside the posted task. Only type 1 is acted on; it posts an
            // EmptyEvent to EventBus, and other types do nothing.
            post(() -> refreshNativeWindowNow(data));
        }

        private void refreshNativeWindowNow(String data) {
            Gson gson = new Gson();
            RefreshNativeEntity entity = gson.fromJson(data, RefreshNativeEntity.class);
            if (entity.type == 1) {
                EventBus.getDefault().post(new EmptyEvent());
            }
        }


        //获取用户手机号
        @JavascriptInterface
        public String getUserPhone() {
            // This is the only bridge method that returns a value to script, synchronously on the
            // bridge thread. Pages outside the app get null.
            return UrlUtil.isAppPage(pageUrl) ? App.getUserInfo().phone : null;
        }

        //设置标题栏右侧图片
        @JavascriptInterface
        public void setRightImage(String url) {
            // This has the same host restriction as setRightText.
            if (errorExitActivity instanceof ProgressWebViewActivity) {
                JsBridge jsBridge = this;
                post(() -> jsBridge.setRightTitleImage(url));
            }
        }

        private void setRightTitleImage(String url) {
            ((ProgressWebViewActivity) errorExitActivity).setRightImage(url);
        }

        /**
         * 设置titleBar的状态
         */
        @JavascriptInterface
        public void setTitleBarStatus(boolean isVisible) {
            // The title bar can be shown or hidden only when the host is a
            // ProgressWebViewActivity.
            if (errorExitActivity instanceof ProgressWebViewActivity) {
                JsBridge jsBridge = this;
                post(() -> jsBridge.setTitleBarVisible(isVisible));
            }
        }

        private void setTitleBarVisible(boolean isVisible) {
            ((ProgressWebViewActivity) errorExitActivity).setTitleBarVisible(isVisible);
        }

        //打开视频课
        @JavascriptInterface
        public void playStudyVideo(String data) {
            BookVideoEntity bookVideoEntity;
            try {
                // The TypeToken resolves to plain BookVideoEntity, the same as passing the class.
                // The data is logged only when parsing succeeds, and a parse error is swallowed
                // silently.
                TypeToken<BookVideoEntity> listType = new TypeToken<BookVideoEntity>() {
                };
                bookVideoEntity = JsonHp.getGson().fromJson(data, listType.getType());
                Logger.log(data);
                post(() -> playVideoEntity(bookVideoEntity));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void playVideoEntity(BookVideoEntity bookVideoEntity) {
            // Type 1 passes the whole entity to VideoActivity. Type 2 needs video_info. Type 3
            // plays video_url directly. Type 4 builds a ReqVideoPlay from video_info's id and
            // template. Any other type does nothing.
            switch (bookVideoEntity.type) {
                case 1:
                    VideoActivity.startWithBookVideo(errorExitActivity, bookVideoEntity);
                    break;

                case 2:
                    BookVideoEntity.VideoInfo video_info = bookVideoEntity.video_info;
                    // A missing video_info shows a toast and starts nothing.
                    if (video_info == null) {
                        ToastUtil.showToast("视频数据异常");
                        return;
                    }
                    VideoPlayActivity.startWithBookVideo(errorExitActivity, bookVideoEntity);
                    break;
                case 3:
                    String url = bookVideoEntity.video_url;
                    VideoActivity.startWithUrl(errorExitActivity, url);
                    break;
                case 4:
                    BookVideoEntity.VideoInfo video_info1 = bookVideoEntity.video_info;
                    if (video_info1 == null) {
                        ToastUtil.showToast("视频数据异常");
                        return;
                    }
                    ReqVideoPlay reqVideoPlay = new ReqVideoPlay();
                    reqVideoPlay.task_video_id = video_info1.task_video_id;
                    reqVideoPlay.template = video_info1.template;
                    // The type-4 path always uses this fixed biz type.
                    int bizType = 7;
                    VideoPlayActivity.startAtIndex(errorExitActivity, reqVideoPlay, bizType);
                    break;
            }
        }

        /**
         * 打开数字书
         */
        @JavascriptInterface
        public void openDigitalBook(String bookVideoEntity) {
            DigitalBookEntity digitalBookEntity;
            try {
                // Unparseable input returns silently without notifying the page.
                digitalBookEntity = JsonUtils.getGson().fromJson(bookVideoEntity, DigitalBookEntity.class);
            } catch (Exception e) {
                return;
            }
            post(() -> openDigitalBookPage(digitalBookEntity));
        }

        private void openDigitalBookPage(DigitalBookEntity digitalBookEntity) {
            // Only book_id is taken from the entity; the other two arguments are fixed.
            DigitalTeachingActivity.start(errorExitActivity, digitalBookEntity.book_id, 11, BookType.BOOK_MEMBER_PAGE.bookId);
        }

        @JavascriptInterface
        public void openWindowWebView(String webWindowEntity) {
            WindowWebEntity windowWebEntity;
            try {
                // A parse failure returns quietly; a null result, as Gson gives for empty input,
                // is caught in openWindowWebEntity.
                windowWebEntity = JsonUtils.getGson().fromJson(webWindowEntity, WindowWebEntity.class);
            } catch (Exception e) {
                return;
            }
            post(() -> openWindowWebEntity(windowWebEntity));
        }

        private void openWindowWebEntity(WindowWebEntity windowWebEntity) {
            if (windowWebEntity == null) {
                return;
            }
            if (errorExitActivity != null) {
                // A ProgressWebViewActivity host opens another ProgressWebViewActivity. Every
                // other host, ComPracticeActivity included, opens ComPracticeActivity with a
                // WebEntity.
                if (errorExitActivity instanceof ComPracticeActivity){
                    WebEntity entity = new WebEntity(windowWebEntity.url, windowWebEntity.needNavigation);
                    ComPracticeActivity.start(errorExitActivity, entity);
                }else if (errorExitActivity instanceof ProgressWebViewActivity) {
                    ProgressWebViewActivity.start(errorExitActivity, windowWebEntity.url, windowWebEntity.needNavigation);
                } else {
                    WebEntity entity = new WebEntity(windowWebEntity.url, windowWebEntity.needNavigation);
                    ComPracticeActivity.start(errorExitActivity, entity);
                }
                // When needFinish is set, the host is closed after the new screen has been
                // started.
                if (windowWebEntity.needFinish) {
                    errorExitActivity.finish();
                }
            }
        }
    }

    public class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // 100 hides the strip, and any other value shows it and sets the progress. For
            // example, 40 makes the bar visible at 40.
            if (newProgress == 100) {
                progressBar.setVisibility(GONE);
            } else {
                if (progressBar.getVisibility() == GONE)
                    progressBar.setVisibility(VISIBLE);
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Each received title is forwarded, so a page without its own setTitle call still
            // updates the host's title.
            super.onReceivedTitle(view, title);
            if (listener != null) {
                listener.onTitleChanged(view, title);
            }
        }
    }

    /**
     * Every call to this listener in this class comes on the UI thread, either from a client
     * callback or from a posted bridge task.
     */
    public interface ProgressWebViewListener {
        void onTitleChanged(WebView webView, String title);

        void onPageLoaded(WebView webView, String url);

        void onRightTitleAdded(WebView webview, String title, String url);

        void onAppTaskShown();
    }

    public interface ScrollChangedListener {
        /**
         * The arguments are the new and old horizontal and vertical scroll offsets, in the same
         * order as View.onScrollChanged.
         */
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public void setProgressWebViewListener(ProgressWebViewListener listener) {
        this.listener = listener;
    }

    public void setNeedOnErrorExit(boolean needOnErrorExit) {
        this.needOnErrorExit = needOnErrorExit;
    }

    /**
     * Unlike loadPage, this skips the activity check, the cookie sync, the headers, the
     * business-id append and the currentUrl update.
     */
    public void loadPageUrl(String url) {
        loadUrl(url);
    }

    public void onReloadDone() {

    }

    /**
     * 得到业务id
     */
    @JavascriptInterface
    public int getBusinessId() {
        // Returns a fixed value that does not depend on any state of the view.
        return 100007;
    }
}
