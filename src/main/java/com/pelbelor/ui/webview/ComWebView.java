/*
 * Wraps the X5 WebView with optional Sonic session support, a thin load progress bar, scroll and
 * title callbacks, and tracking of the last started URL. Every constructor runs initWebView. It
 * strips a JavaScript bridge and installs a chrome client for title, progress and console output.
 * It also installs a view client that records page starts, reports page finishes and lets the
 * Sonic session serve intercepted requests. loadContent only takes the Sonic path if
 * setSonicEntity was called first. release runs on the owner's ON_DESTROY once observeLifecycle
 * has registered this view, and it destroys the session.
 */
package com.pelbelor.ui.webview;

import com.pelbelor.qiaokao.aphone.R;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.pelbelor.ui.webview.support.ComWebViewListener;
import com.pelbelor.ui.webview.common.WebSettingsHelper;
import com.pelbelor.ui.webview.sonic.SonicEntity;

import java.util.Map;

public class ComWebView extends WebView implements LifecycleObserver {
    /**
     * Null unless setSonicEntity is called. Every Sonic path below checks it, and its session or
     * client, for null before use.
     */
    private SonicEntity sonicEntity;
    private ComWebViewListener eventListener;
    /**
     * Stays null until addProgressBar runs, so progress updates are ignored before then.
     */
    private ProgressBar progressBar;
    private ScrollChangedListener scrollListener;
    private WebViewListener webViewListener;
    private volatile String pageUrl;

    public interface ScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public ComWebView(Context context) {
        super(context);
        initWebView();
    }

    public ComWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    public ComWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWebView();
    }

    public ComWebView(Context context, boolean isprivateBrowsing) {
        super(context, isprivateBrowsing);
        initWebView();
    }

    public ComWebView(Context context, AttributeSet attrs, int defStyle, boolean isprivateBrowsing) {
        super(context, attrs, defStyle, isprivateBrowsing);
        initWebView();
    }

    public ComWebView(Context context, AttributeSet attrs, int defStyle, Map<String, Object> jsInterfaces, boolean privateBrowsing) {
        super(context, attrs, defStyle, jsInterfaces, privateBrowsing);
        initWebView();
    }

    public void setComWebViewListener(ComWebViewListener webViewListener) {
        this.eventListener = webViewListener;
    }

    /**
     * With a Sonic client, the url argument is not used. The client is bound to this view, and
     * clientReady lets the session load the page through WebSessionClient's loadUrl or
     * loadDataWithBaseUrl. Without a client, the url loads directly.
     */
    public void loadContent(String url) {
        if (sonicEntity != null && sonicEntity.sessionClient != null) {
            sonicEntity.sessionClient.setWebView(this);
            sonicEntity.sessionClient.clientReady();
        } else {
            loadUrl(url);
        }
    }

    private void initWebView() {
        // Runs before any page can load, so no page can reach an interface registered under that
        // name.
        removeJsBridge(this);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                if (webViewListener != null) {
                    webViewListener.onReceivedTitle(webView, title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (progressBar != null) {
                    // Progress runs from 0 to 100. At 100 the bar is hidden; below it, the bar is
                    // shown and updated, so a new load after a finished one makes it visible
                    // again. For example, 40 shows the bar at 40 of its max of 100.
                    if (newProgress == 100) {
                        hideProgressBar();
                    } else {
                        showProgressBar();
                        progressBar.setProgress(newProgress);
                    }
                }
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Log.d("comWebView", consoleMessage.message() + " -- From line "
                        + consoleMessage.lineNumber() + " of "
                        + consoleMessage.sourceId());
                // Returning true marks the message as handled after its text, line and source are
                // logged.
                return true;
            }
        });
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // Recorded at start rather than at finish, so getPageUrl names a page that is
                // still loading, including one that never finishes.
                pageUrl = s;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // The listener hears of the finish before the Sonic session is told.
                if (eventListener != null){
                    eventListener.onPageFinished(webView,s);
                }
                if (sonicEntity != null && sonicEntity.sonicSession != null && sonicEntity.sonicSession.getSessionClient() != null) {
                    sonicEntity.sonicSession.getSessionClient().pageFinish(s);
                }
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // The request-object overload reduces the request to its URL string and reuses the
                // string overload, so both paths share one interception rule.
                return shouldInterceptRequest(view, request.getUrl().toString());
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
                // Returning null lets the view fetch the resource itself; with a live session
                // client, the session's response is returned instead.
                if (sonicEntity == null || sonicEntity.sonicSession == null || sonicEntity.sonicSession.getSessionClient() == null) {
                    return null;
                }
                return (WebResourceResponse) sonicEntity.sonicSession.getSessionClient().requestResource(url);
            }


        });

        WebSettingsHelper.applySettings(getSettings());
    }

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

    /**
     * 移除searchBoxJavaBridge_的js接口
     */
    private void removeJsBridge(WebView webView) {
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
    }

    private void hideProgressBar() {
        if (progressBar != null && progressBar.getVisibility() != GONE) {
            progressBar.setVisibility(GONE);
        }
    }

    private void showProgressBar() {
        if (progressBar != null && progressBar.getVisibility() != VISIBLE) {
            progressBar.setVisibility(VISIBLE);
        }
    }

    public void addProgressBar() {
        Context context = getContext();
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Rounded to the nearest pixel. At density 2.75, 2 dp gives 5.5 + 0.5 = 6.0, which is 6
        // px.
        int height = dpToPx(context, 2);
        // -1 is MATCH_PARENT, so the bar spans the full width of the view.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, height);
        progressBar.setLayoutParams(layoutParams);
        progressBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.webview_progress));
        // A max of 100 matches the 0 to 100 range that onProgressChanged passes to setProgress.
        progressBar.setMax(100);
        addView(progressBar);
    }

    private int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }


    /**
     * The page last started; unlike getUrl, it may be read off the view's thread (as the page's calls into the app are).
     */
    public String getPageUrl() {
        return pageUrl;
    }

    public void setSonicEntity(SonicEntity sonicEntity) {
        this.sonicEntity = sonicEntity;
    }

    public void observeLifecycle(LifecycleOwner lifecycleOwner) {
        lifecycleOwner.getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void release() {
        if (sonicEntity != null && sonicEntity.sonicSession != null) {
            sonicEntity.sonicSession.destroy();
            // Clearing the session after destroy makes later interception and page-finish hooks
            // skip Sonic, and a second ON_DESTROY does nothing.
            sonicEntity.sonicSession = null;
        }
    }

    public void setWebViewListener(WebViewListener webViewListener) {
        this.webViewListener = webViewListener;
    }
}
