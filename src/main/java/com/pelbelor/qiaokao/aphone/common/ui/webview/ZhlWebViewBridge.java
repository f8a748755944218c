/*
 * Connects a page running in a ComWebView to native screens and services. Most
 * @JavascriptInterface methods are called by page script, parse a JSON string argument with Gson
 * or JSONObject, and post the real work to the web view's UI thread with webView.post. From there
 * the work goes to activity launches, EventBus events, ProgressWebViewListener callbacks, methods
 * on the host activity, and the share, payment, speech and permission helpers. Results return to
 * the page by loading javascript: URLs such as shareSuccess() and oralEvalCallback(...), or as the
 * return values of getUserPhone and getBusinessId. State shared between calls is the single
 * overlay in oralEvalView plus the lazily created payment and permission helpers, and many
 * handlers assume the host is a ComPracticeActivity.
 */
package com.pelbelor.qiaokao.aphone.common.ui.webview;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.gallelio.util.SharedPreferenceUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qiyukf.unicorn.api.Unicorn;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.event.EmptyEvent;
import com.pelbelor.qiaokao.aphone.assistant.event.PointEvent;
import com.pelbelor.qiaokao.aphone.assistant.activity.ChannelActivity;
import com.pelbelor.qiaokao.aphone.assistant.activity.DigitalTeachingActivity;
import com.pelbelor.qiaokao.aphone.assistant.activity.VideoPlayActivity;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqChannel;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqStudyRecord;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqVideoPlay;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspExamContent;
import com.pelbelor.qiaokao.aphone.common.activity.ComPracticeActivity;
import com.pelbelor.qiaokao.aphone.common.api.ReportPresetDataRequest;
import com.pelbelor.qiaokao.aphone.common.config.UserInfoSync;
import com.pelbelor.qiaokao.aphone.common.dialog.DownloadDialog;
import com.pelbelor.qiaokao.aphone.common.dialog.VoiceLinePopup;
import com.pelbelor.qiaokao.aphone.common.entity.DigitalBookEntity;
import com.pelbelor.qiaokao.aphone.common.entity.JumpOpEntity;
import com.pelbelor.qiaokao.aphone.common.entity.LessonSentenceEntity;
import com.pelbelor.qiaokao.aphone.common.entity.MusicEntity;
import com.pelbelor.qiaokao.aphone.common.entity.MusicViewFunction;
import com.pelbelor.qiaokao.aphone.common.entity.OralEvalResult;
import com.pelbelor.qiaokao.aphone.common.entity.RefreshNativeEntity;
import com.pelbelor.qiaokao.aphone.common.entity.WindowWebEntity;
import com.pelbelor.qiaokao.aphone.common.eventbus.ArticleCollectionEvent;
import com.pelbelor.qiaokao.aphone.common.recharge.RechargePayHelper;
import com.pelbelor.qiaokao.aphone.common.ui.OralEvalRecordView;
import com.pelbelor.qiaokao.aphone.common.ui.music.MusicType;
import com.pelbelor.qiaokao.aphone.common.util.MessageJumpHelper;
import com.pelbelor.qiaokao.aphone.common.util.LogHelper;
import com.pelbelor.qiaokao.aphone.common.util.MusicServiceUtils;
import com.pelbelor.qiaokao.aphone.common.util.PermissionHelper;
import com.pelbelor.qiaokao.aphone.common.util.SensorsTrackHelper;
import com.pelbelor.qiaokao.aphone.common.util.ShareResultListener;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.common.util.UrlUtil;
import com.pelbelor.qiaokao.aphone.common.util.WysReaderHelper;
import com.pelbelor.qiaokao.aphone.common.util.CustomerServiceUtils;
import com.pelbelor.qiaokao.aphone.common.util.tracking.BookType;
import com.pelbelor.qiaokao.aphone.common.util.evaluation.CoreType;
import com.pelbelor.qiaokao.aphone.common.util.evaluation.SentenceEvalRequest;
import com.pelbelor.qiaokao.aphone.common.util.evaluation.SpeechEvaluator;
import com.pelbelor.qiaokao.aphone.common.util.evaluation.WordEvalRequest;
import com.pelbelor.qiaokao.aphone.common.util.evaluation.EvalCallback;
import com.pelbelor.qiaokao.aphone.common.util.evaluation.WebEvalBridge;
import com.pelbelor.qiaokao.aphone.common.util.JsonUtils;
import com.pelbelor.qiaokao.aphone.learn.data.JumpKnowledgeEvent;
import com.pelbelor.qiaokao.aphone.learn.data.Shell;
import com.pelbelor.qiaokao.aphone.learn.activity.VideoActivity;
import com.pelbelor.qiaokao.aphone.learn.activity.chinese.ChineseWordDetailActivity;
import com.pelbelor.qiaokao.aphone.learn.activity.chinese.CnLessonReciteActivity;
import com.pelbelor.qiaokao.aphone.learn.activity.english.EngWordDetailActivity;
import com.pelbelor.qiaokao.aphone.learn.activity.english.UnitWordsDictationSelectActivity;
import com.pelbelor.qiaokao.aphone.learn.entity.BookVideoEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.CnReciteSkipEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.EpubEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.PracticeFunction;
import com.pelbelor.qiaokao.aphone.learn.entity.SkipLeranVideoEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.SkipWordSelectEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqWordSearch;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.EngWordInfo;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.QuestionInfo;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.WordInfo;
import com.pelbelor.qiaokao.aphone.me.activity.BookLabelManageActivity;
import com.pelbelor.qiaokao.aphone.me.activity.QuesLabelManageActivity;
import com.pelbelor.qiaokao.aphone.me.activity.ReviewPaperListActivity;
import com.pelbelor.qiaokao.aphone.me.activity.SelectKeyNotebookActivity;
import com.pelbelor.qiaokao.aphone.me.dialog.AddToNotebookDialog;
import com.pelbelor.qiaokao.aphone.me.entity.SkipLabel;
import com.pelbelor.qiaokao.aphone.me.entity.req.ReqAddToNotebook;
import com.pelbelor.qiaokao.aphone.me.entity.rsp.RspWrongBookEntity;
import com.pelbelor.qiaokao.aphone.school.activity.SchoolLiveActivity;
import com.pelbelor.qiaokao.aphone.school.activity.SchoolVideoActivity;
import com.pelbelor.qiaokao.aphone.school.entity.MyLessonEntity;
import com.pelbelor.qiaokao.aphone.school.entity.SchoolVideoEntity;
import com.pelbelor.ui.webview.ComWebView;
import com.pelbelor.ui.webview.util.UrlCodec;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import zhl.common.base.BaseActivity;
import zhl.common.oauth.OauthErrorEvent;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;
import zhl.common.share.ShareHelper;
import zhl.common.share.SocializeShareEntity;
import zhl.common.utils.DensityUtil;
import zhl.common.utils.JsonHp;
import zhl.common.utils.Logger;

/**
 * Implements RequestCallback so that the share-by-id request started in toShareByType reports back
 * to onSuccess and onFailure on this same object.
 */
public class ZhlWebViewBridge implements RequestCallback {
    public static final String NAME = "zhlWebView";
    /**
     * The web view whose page calls this bridge. It is used both to post work to the UI thread and
     * to call back into the page through javascript: URLs.
     */
    private ComWebView webView;
    /**
     * The host screen. Some uses are guarded by null checks, and many handlers cast it to
     * ComPracticeActivity, which throws ClassCastException if the host is any other activity.
     */
    private BaseActivity activity;
    /**
     * Optional receiver for title, right-title-bar, title-bar visibility and notify-tag changes.
     * Each of those calls is skipped while this is null.
     */
    private ProgressWebViewListener progressListener;
    /**
     * The single oral-evaluation overlay attached to the web view, or null when none is shown.
     * addOralEvalView refuses to add another one until removeOralEvalViewNow clears this field.
     */
    private OralEvalRecordView oralEvalView;
    /**
     * Created on the first recharge call of any overload and reused for every later payment.
     */
    public RechargePayHelper mRechargeUtil;
    /**
     * Created lazily by oralEvaluation, oralRec or openWysBook, whichever runs first, and then
     * shared by all three.
     */
    public PermissionHelper permissionUtil;

    public ZhlWebViewBridge(BaseActivity activity, ComWebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    public void setProgressWebViewListener(ProgressWebViewListener listener) {
        progressListener = listener;
    }

    /**
     * Closes the host screen straight from the calling bridge thread, without posting to the UI
     * thread as most other handlers do.
     */
    @JavascriptInterface
    public void getReturn() {
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * JavaScript-interface methods run on a background thread, while WebView methods must run on
     * the UI thread. The canGoBack check and the navigation are therefore posted together, and
     * nothing happens when the history is empty.
     */
    @JavascriptInterface
    public void goBack() {
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }
        });
    }

    /**
     * Request type 109 carries the share id. onSuccess matches the same type to pick up the
     * fetched share entities.
     */
    @JavascriptInterface
    public void toShareByType(int shareId) {
        if (activity != null) {
            activity.execute(RequestFactory.create(109, shareId), ZhlWebViewBridge.this);
        }
    }

    /**
     * All four strings must be non-empty or the call is ignored. The entity is built on the
     * calling thread and only the share itself is posted.
     */
    @JavascriptInterface
    public void toShare(final String shareUrl, final String imageUrl, final String title, final String description) {
        if (DensityUtil.isEmpty(shareUrl) ||
                DensityUtil.isEmpty(imageUrl) ||
                DensityUtil.isEmpty(title) ||
                DensityUtil.isEmpty(description)) {
            return;
        }
        if (activity != null) {
            final SocializeShareEntity entity = new SocializeShareEntity();
            entity.share_url = shareUrl;
            // Overwrites the raw URL with the result of UrlUtil.appendBusinessId, so the
            // assignment just above only feeds this call.
            entity.share_url = UrlUtil.appendBusinessId(entity.share_url);
            entity.image_url = imageUrl;
            entity.drawable = R.mipmap.share_img;
            entity.title = title;
            entity.content = description;
            webView.post(() -> shareWithResult(entity));
        }
    }

    /**
     * Opens the share sheet. Once any platform reports a result, the page's shareSuccess()
     * function is called; the start callback does nothing.
     */
    private void shareWithResult(SocializeShareEntity entity) {
        if (activity != null) {
            ShareHelper.share(entity, activity, new ShareResultListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    webView.loadUrl("javascript:shareSuccess()");
                }
            });
        }
    }

    /**
     * Uses the same empty-string checks as toShare, and also returns when platformIds is null.
     * Unlike toShare, it sets no local drawable on the entity.
     */
    @JavascriptInterface
    public void toShareByPlatform(final String shareUrl, final String imageUrl, final String title, final String description, int[] platformIds) {
        if (DensityUtil.isEmpty(shareUrl) ||
                DensityUtil.isEmpty(imageUrl) ||
                DensityUtil.isEmpty(title) ||
                DensityUtil.isEmpty(description)) {
            return;
        }
        if (platformIds == null) {
            return;
        }
        if (activity != null) {
            final SocializeShareEntity entity = new SocializeShareEntity();
            entity.share_url = shareUrl;
            entity.share_url = UrlUtil.appendBusinessId(entity.share_url);
            entity.image_url = imageUrl;
            entity.title = title;
            entity.content = description;
            webView.post(() -> shareContent(entity));
        }
    }

    /**
     * Shares the prepared entity and reports back through the page's shareSuccess() the same way
     * shareWithResult does.
     */
    private void shareContent(SocializeShareEntity entity) {
        if (activity != null) {
            ShareHelper.share(entity, activity, new ShareResultListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    webView.loadUrl("javascript:shareSuccess()");
                }
            });
        }
    }

    /**
     * Reloads the current page. The call is posted because reload must run on the UI thread.
     */
    @JavascriptInterface
    public void refresh() {
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.reload();
            }
        });
    }

    @JavascriptInterface
    public void setTitle(String title) {
        webView.post(() -> setTitleText(title));
    }

    /**
     * Hands the page-supplied title to the listener as if the web view had received it. The title
     * is dropped when no listener is set.
     */
    private void setTitleText(String title) {
        if (progressListener != null) {
            progressListener.onReceivedTitle(webView, title);
        }
    }

    /**
     * Asks UserInfoSync to fetch the user profile again. The bridge neither waits for nor returns
     * the result.
     */
    @JavascriptInterface
    public void updateUserInfo() {
        webView.post(new Runnable() {
            @Override
            public void run() {
                UserInfoSync.fetchUserInfo();
            }
        });
    }

    /**
     * Opens the URL in whatever app handles a browsable VIEW intent. If no app can, the
     * ActivityNotFoundException is printed and the page gets no signal back.
     */
    @JavascriptInterface
    public void openSystemBrowser(final String url) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(url));
                try {
                    webView.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens the URL in a new ComPracticeActivity, passing needNavigation through in a WebEntity.
     */
    @JavascriptInterface
    public void openNewWebView(final String url, final boolean needNavigation) {
        webView.post(() -> openWebPage(url, needNavigation));
    }

    /**
     * Any exception from building the entity or starting the screen is printed and swallowed.
     */
    private void openWebPage(String url, boolean needNavigation) {
        if (activity != null) {
            try {
                WebEntity web = new WebEntity(url, needNavigation);
                ComPracticeActivity.start(webView.getContext(), web);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The JSON is parsed on the calling thread, and a parse error is swallowed silently, so
     * malformed input simply does nothing.
     */
    @JavascriptInterface
    public void openWindowWebView(final String params) {
        try {
            WindowWebEntity windWeb = JsonUtils.getGson().fromJson(params, WindowWebEntity.class);
            webView.post(() -> openWindowWebPage(windWeb));
        } catch (Exception e) {
        }
    }

    /**
     * A null entity is ignored. When needFinish is true, the current screen is closed right after
     * the new one starts, so the new page takes its place in the back stack.
     */
    private void openWindowWebPage(WindowWebEntity windWeb) {
        if (windWeb == null) {
            return;
        }
        if (activity != null) {
            WebEntity web = new WebEntity(windWeb.url, windWeb.needNavigation);
            ComPracticeActivity.start(webView.getContext(), web);
            if (windWeb.needFinish) {
                activity.finish();
            }
        }
    }

    /**
     * Builds a chat URI with the given id placed verbatim between fixed query parameters, then
     * opens it with a VIEW intent.
     */
    @JavascriptInterface
    public void openQQChart(final String qq) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq + "&version=1";
                Uri uri = Uri.parse(url);
                webView.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        });
    }

    /**
     * Parses a JumpOpEntity; an empty string is ignored. op_type 10020, 114, 115 and 116 go to the
     * host's handleJump, and every other type goes to MessageJumpHelper.dispatchJump with false.
     */
    @JavascriptInterface
    public void openActivity(final String params) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (activity != null) {
                    if (TextUtils.isEmpty(params)) {
                        return;
                    }
                    try {
                        JumpOpEntity jumpOpEntity = Response.getGson().fromJson(params, JumpOpEntity.class);
                        if (jumpOpEntity.op_type == 10020 ||
                                jumpOpEntity.op_type == 114 ||
                                jumpOpEntity.op_type == 115 ||
                                jumpOpEntity.op_type == 116) {
                            ((ComPracticeActivity) activity).handleJump(jumpOpEntity);
                        } else {
                            MessageJumpHelper.dispatchJump(webView.getContext(), jumpOpEntity, false);
                        }
                    } catch (Exception e) {
                        // Reached for any exception in the try block: a JSON parse error, a null
                        // entity from a literal "null" payload, or a failed cast of the host. All
                        // of these show the same toast.
                        Toast.makeText(webView.getContext(), "gson 格式有误！", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Follows the same flow as the one-argument overload except for the set routed to handleJump,
     * which is 10020, 114, 115 and 117. Here op_type 116 goes to dispatchJump and 117 goes to the
     * host.
     */
    @JavascriptInterface
    public void openActivity(int animId, final String params) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (activity != null) {
                    if (TextUtils.isEmpty(params)) {
                        return;
                    }
                    try {
                        JumpOpEntity jumpOpEntity = Response.getGson().fromJson(params, JumpOpEntity.class);
                        if (jumpOpEntity.op_type == 10020 ||
                                jumpOpEntity.op_type == 114 ||
                                jumpOpEntity.op_type == 115 ||
                                jumpOpEntity.op_type == 117) {
                            ((ComPracticeActivity) activity).handleJump(jumpOpEntity);
                        } else {
                            MessageJumpHelper.dispatchJump(webView.getContext(), jumpOpEntity, false);
                        }
                    } catch (Exception e) {
                        Toast.makeText(webView.getContext(), "gson 格式有误！", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Passes the icon URL and link to the listener as the right title-bar content. Nothing happens
     * without a listener.
     */
    @JavascriptInterface
    public void addRightTitle(final String icUrl, final String shareUrl) {
        webView.post(() -> setRightTitleBar(icUrl, shareUrl));
    }

    private void setRightTitleBar(String addRightTitle, String addRightTitleLink) {
        if (progressListener != null) {
            progressListener.onAddRightTitle(webView, addRightTitle, addRightTitleLink);
        }
    }

    @JavascriptInterface
    public void openPhoneSettingPageNotifyCationPage() {
        webView.post(this::openAppSettings);
    }

    /**
     * Opens the system's application-details screen for this app's own package name.
     */
    private void openAppSettings() {
        Uri uri = Uri.parse("package:" + webView.getContext().getPackageName());
        Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
        webView.getContext().startActivity(localIntent);
    }

    @JavascriptInterface
    public void openToAppStore() {
        webView.post(this::openAppStore);
    }

    /**
     * Builds a market: URI from this app's package name. If no installed app can handle it, the
     * exception is caught and a toast is shown instead.
     */
    private void openAppStore() {
        if (activity != null) {
            try {
                String strUrl = "market://details?id=" + activity.getPackageName();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(strUrl));
                activity.startActivity(intent);
            } catch (Exception e) {
                activity.showToast("抱歉！您的手机暂不支持打开应用商店！");
            }
        }
    }

    @JavascriptInterface
    public void openNativeCustomerServices() {
        webView.post(this::openCustomerService);
    }

    /**
     * Opens the customer-service screen with a consult source built by
     * CustomerServiceUtils.buildConsultSourceWithVip, called with the value 3.
     */
    private void openCustomerService() {
        if (activity != null) {
            Unicorn.openServiceActivity(activity, CustomerServiceUtils.getServiceName(), CustomerServiceUtils.buildConsultSourceWithVip(activity, 3));
        }
    }


    /**
     * The eight-argument form. It forwards an empty cyc_product_id and 0 for is_xiaomi, so it
     * behaves like the ten-argument form with those defaults.
     */
    @JavascriptInterface
    public void recharge(int channel, int good_id, int good_price, int sku_id, int good_duration, int videoId, int videoIdChoose, int bookId) {
        webView.post(() -> submitRecharge(channel, good_id, good_price, sku_id, good_duration, videoId, videoIdChoose, bookId));
    }

    /**
     * Needs a ComPracticeActivity host for setPayPending. The pending flag is set before payment
     * starts, and the preset tracking data is reported right after startPay is called.
     */
    private void submitRecharge(int channel, int good_id, int good_price, int sku_id, int good_duration, int videoId, int videoIdChoose, int bookId) {
        if (mRechargeUtil == null) {
            mRechargeUtil = new RechargePayHelper(activity);
        }
        ((ComPracticeActivity) activity).setPayPending(true);
        mRechargeUtil.startPay(channel, good_id, good_price, sku_id, good_duration, videoId, videoIdChoose, bookId, "", 0);
        submitRequest();
    }

    /**
     * The ten-argument form, which passes cyc_product_id and is_xiaomi through unchanged.
     */
    @JavascriptInterface
    public void recharge(int channel, int good_id, int good_price, int sku_id, int good_duration, int videoId, int videoIdChoose, int bookId, String cyc_product_id, int is_xiaomi) {
        webView.post(() -> submitRechargeWithTag(channel, good_id, good_price, sku_id, good_duration, videoId, videoIdChoose, bookId, cyc_product_id, is_xiaomi));
    }

    private void submitRechargeWithTag(int channel, int good_id, int good_price, int sku_id, int good_duration, int videoId, int videoIdChoose, int bookId, String cyc_product_id, int is_xiaomi) {
        if (mRechargeUtil == null) {
            mRechargeUtil = new RechargePayHelper(activity);
        }
        ((ComPracticeActivity) activity).setPayPending(true);
        mRechargeUtil.startPay(channel, good_id, good_price, sku_id, good_duration, videoId, videoIdChoose, bookId, cyc_product_id, is_xiaomi);
        submitRequest();
    }

    @JavascriptInterface
    public void recharge(int channel, int good_id, int good_price, int sku_id, int good_duration, int videoId, int videoIdChoose, int bookId, String cyc_product_id, int is_xiaomi, int couponId) {
        webView.post(() -> submitRechargeWithExtra(channel, good_id, good_price, sku_id, good_duration, videoId, videoIdChoose, bookId, cyc_product_id, is_xiaomi, couponId));
    }

    /**
     * The eleven-argument form, and the only path that goes through startPayWithCoupon with a
     * coupon id.
     */
    private void submitRechargeWithExtra(int channel, int good_id, int good_price, int sku_id, int good_duration, int videoId, int videoIdChoose, int bookId, String cyc_product_id, int is_xiaomi, int couponId) {
        if (mRechargeUtil == null) {
            mRechargeUtil = new RechargePayHelper(activity);
        }
        ((ComPracticeActivity) activity).setPayPending(true);
        mRechargeUtil.startPayWithCoupon(channel, good_id, good_price, sku_id, good_duration, videoId, videoIdChoose, bookId, cyc_product_id, is_xiaomi, couponId);
        submitRequest();
    }

    /**
     * Lets the page show or hide the native title bar through the listener, on the UI thread.
     */
    @JavascriptInterface
    public void setTitleBarStatus(final boolean isShow) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (progressListener != null) {
                    progressListener.onTitleBarStatus(webView, isShow);
                }
            }
        });
    }

    @JavascriptInterface
    public void showGesLock() {
        webView.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @JavascriptInterface
    public void registNotifyWithNotifyTag(String notifyTag) {
        webView.post(() -> registerNotifyTag(notifyTag));
    }

    /**
     * Hands the tag to the listener only when both the activity and the listener are present.
     */
    private void registerNotifyTag(String notifyTag) {
        if (activity != null) {
            if (progressListener != null) {
                progressListener.onRegisterNotify(webView, notifyTag);
            }
        }
    }

    @JavascriptInterface
    public void postNotiyNameTagAndJsFunction(final String notifyTag, final String jsFunction) {
        webView.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * For a successful type-109 response, every entity's share_url gets the business id appended,
     * but only the first entity is shared. An empty or null list shows a toast, and an
     * unsuccessful response shows its own message. The loading indicator is hidden on every path.
     */
    @Override
    public void onSuccess(Request request, Response response) {
        if (response.isSuccess()) {
            if (request.getType() == 109) {
                List<SocializeShareEntity> shareEntitys = (List<SocializeShareEntity>) response.getData();
                if (shareEntitys != null && shareEntitys.size() > 0) {
                    for (SocializeShareEntity entity : shareEntitys) {
                        entity.share_url = UrlUtil.appendBusinessId(entity.share_url);
                    }
                    if (activity != null) {
                        ShareHelper.share(shareEntitys.get(0), activity, new ShareResultListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {

                            }

                            @Override
                            public void onResult(SHARE_MEDIA share_media) {
                                webView.loadUrl("javascript:shareSuccess()");
                            }
                        });
                    }
                } else {
                    activity.showToast("分享内容获取失败，请稍候再试！");
                }
            }
        } else {
            activity.showToast(response.getMessage());
        }
        activity.hideLoading();
    }

    /**
     * Hides the loading indicator and then shows the error text, mirroring the end of onSuccess.
     */
    @Override
    public void onFailure(Request request, String errorMsg) {
        activity.hideLoading();
        activity.showToast(errorMsg);
    }

    /**
     * Parsed on the calling thread with a new Gson. The player opens at the given chapter or
     * resource value, with a final position argument of 0.
     */
    @JavascriptInterface
    public void openVideoPlay(String message, int chapterIdOrResource) {
        ReqVideoPlay video = new Gson().fromJson(message, ReqVideoPlay.class);
        webView.post(() -> openVideoPlayWithType(video, chapterIdOrResource));
    }

    private void openVideoPlayWithType(ReqVideoPlay video, int chapterIdOrResource) {
        VideoPlayActivity.startWithPosition(webView.getContext(), video, chapterIdOrResource, 0);
    }

    /**
     * Only ques_guid from the parsed question is used, and the player starts in mode 6.
     */
    @JavascriptInterface
    public void openVideoList(String message) {
        RspExamContent.ResourceModuleQues question = new Gson().fromJson(message, RspExamContent.ResourceModuleQues.class);
        webView.post(() -> openQuesVideoList(question));
    }

    private void openQuesVideoList(RspExamContent.ResourceModuleQues question) {
        VideoPlayActivity.startWithGuidAndMode(webView.getContext(), question.ques_guid, 6);
    }

    @JavascriptInterface
    public void onOauthError(int code) {
        webView.post(() -> postOauthError(code));
    }

    /**
     * OauthErrorEvent.fromCode turns the code into an event; codes that map to null post nothing.
     */
    private static void postOauthError(int code) {
        OauthErrorEvent evt = OauthErrorEvent.fromCode(code);
        if (evt != null) {
            EventBus.getDefault().post(evt);
        }
    }

    @JavascriptInterface
    public void attentionTeacher(String teacherId, int follow) {
        webView.post(() -> postAttention(teacherId, follow));
    }

    /**
     * teacherId arrives as a string and is parsed with Integer.valueOf, so a non-numeric value
     * throws NumberFormatException inside the posted task. follow is passed as given.
     */
    private static void postAttention(String teacherId, int follow) {
        PointEvent evt = new PointEvent(Integer.valueOf(teacherId), follow);
        EventBus.getDefault().post(evt);
    }

    @JavascriptInterface
    public void openFavoriteVideo(String message) {
        ReqVideoPlay video = new Gson().fromJson(message, ReqVideoPlay.class);
        webView.post(() -> openFavoriteVideoPlay(video));
    }

    /**
     * Starts the player with only the parsed request, while openVideoPlay also supplies a
     * position.
     */
    private void openFavoriteVideoPlay(ReqVideoPlay video) {
        VideoPlayActivity.start(webView.getContext(), video);
    }

    @JavascriptInterface
    public void setRightText(String text) {
        // Skipped entirely when the host is not a ComPracticeActivity, which keeps the cast in
        // setRightTextAction valid.
        if (activity instanceof ComPracticeActivity) {
            webView.post(() -> setRightTextAction(text));
        }
    }

    private void setRightTextAction(String text) {
        ((ComPracticeActivity) activity).showRightText(text);
    }

    @JavascriptInterface
    public void openChannelView(String message) {
        webView.post(() -> openChannel(message));
    }

    /**
     * Parsing happens inside the posted task, so a malformed message fails on the UI thread rather
     * than on the bridge thread.
     */
    private void openChannel(String message) {
        ReqChannel req = new Gson().fromJson(message, ReqChannel.class);
        ChannelActivity.start(webView.getContext(), req);
    }

    @JavascriptInterface
    public void refreshNativeWindow(String message) {
        webView.post(() -> postRefreshNative(message));
    }

    /**
     * Only type 1 posts an EmptyEvent; every other type is ignored.
     */
    private static void postRefreshNative(String message) {
        RefreshNativeEntity req = new Gson().fromJson(message, RefreshNativeEntity.class);
        if (req.type == 1) {
            EventBus.getDefault().post(new EmptyEvent());
        }
    }

    private void openKeyNotebook() {
        SelectKeyNotebookActivity.start(webView.getContext());
    }

    @JavascriptInterface
    public void openKeyNoteBook() {
        webView.post(this::openKeyNotebook);
    }

    /**
     * Posts a JumpKnowledgeEvent carrying the three ids for EventBus subscribers. The bridge
     * itself does not navigate.
     */
    @JavascriptInterface
    public void jumpToNextKnowledge(int bookId, int knowledgeId, int videoId) {
        webView.post(() -> postKnowledgeJump(bookId, knowledgeId, videoId));
    }

    private static void postKnowledgeJump(int bookId, int knowledgeId, int videoId) {
        EventBus.getDefault().post(new JumpKnowledgeEvent(bookId, knowledgeId, videoId));
    }

    @JavascriptInterface
    public void openEpub(String jsonParam) {
        if (activity instanceof ComPracticeActivity) {
            EpubEntity epubEntity;
            // An empty string yields a default EpubEntity instead of being rejected, so the host
            // still gets an entity when no parameters are sent.
            if (!TextUtils.isEmpty(jsonParam)) {
                Gson gson = new Gson();
                epubEntity = gson.fromJson(jsonParam, EpubEntity.class);
            } else {
                epubEntity = new EpubEntity();
            }
            webView.post(() -> openEpubPage(epubEntity));
        }
    }

    private void openEpubPage(EpubEntity epubEntity) {
        ((ComPracticeActivity) activity).openEpub(epubEntity);
    }

    @JavascriptInterface
    public void addOralEvalView(String commentData) {
        if (activity instanceof ComPracticeActivity && !TextUtils.isEmpty(commentData)) {
            // oralEvalView is assigned only inside the posted task, so this check sees a new
            // overlay only after that task has run.
            if (oralEvalView != null) {
                return;
            }
            Gson gson = new Gson();
            LessonSentenceEntity lesson = gson.fromJson(commentData, LessonSentenceEntity.class);
            // marginTop from the payload is converted from dp to pixels here. It later becomes the
            // overlay's vertical offset.
            int dpx = DensityUtil.dip2px(activity.getApplicationContext(), lesson.marginTop);

            webView.post(() -> addOralEvalLayer(lesson, gson, dpx));
        }
    }

    /**
     * The overlay starts GONE and is added to the web view. showOralEvalView moves it down by dpx
     * and makes it visible 200 ms later. Every evaluation result from the sentence callback is
     * sent back to the page.
     */
    private void addOralEvalLayer(LessonSentenceEntity lesson, Gson gson, int dpx) {
        oralEvalView = new OralEvalRecordView(activity);
        oralEvalView.setVisibility(View.GONE);
        oralEvalView.setSentence(lesson, evaluateResult -> sendOralEvalResult(gson, evaluateResult));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        oralEvalView.setLayoutParams(params);
        webView.addView(oralEvalView);
        webView.postDelayed(() -> showOralEvalView(dpx), 200);
    }

    /**
     * The result is serialized with the same Gson instance and encoded with UrlCodec. It is then
     * placed inside the double-quoted argument of oralEvalCallback, so the page receives the
     * encoded text rather than raw JSON.
     */
    private void sendOralEvalResult(Gson gson, OralEvalResult evaluateResult) {
        String resultJson = gson.toJson(evaluateResult);
        resultJson = UrlCodec.encode(resultJson);
        String jsMethod = "javascript:oralEvalCallback(\"" + resultJson + "\")";
        webView.loadUrl(jsMethod);
    }

    private void showOralEvalView(int dpx) {
        oralEvalView.setTranslationY(dpx);
        oralEvalView.setVisibility(View.VISIBLE);
    }

    /**
     * The null check runs on the calling thread. Removal and clearing of the field happen on the
     * UI thread, after which addOralEvalView can create a new overlay.
     */
    @JavascriptInterface
    public void removeOralEvalView() {
        if (oralEvalView != null) {
            webView.post(this::removeOralEvalViewNow);
        }
    }

    private void removeOralEvalViewNow() {
        webView.removeView(oralEvalView);
        oralEvalView = null;
    }

    @JavascriptInterface
    public void startOral(String commentData) {
        // Logs the raw payload. The parsed sentence then goes to the host's evaluateOral; the
        // overlay view is not involved.
        Log.d("startOral", commentData);
        if (activity instanceof ComPracticeActivity && !TextUtils.isEmpty(commentData)) {
            Gson gson = new Gson();
            LessonSentenceEntity lesson = gson.fromJson(commentData, LessonSentenceEntity.class);
            webView.post(() -> startOralRecording(lesson));
        }
    }

    private void startOralRecording(LessonSentenceEntity lesson) {
        ((ComPracticeActivity) activity).evaluateOral(lesson);
    }


    @JavascriptInterface
    public void stopOral() {
        Log.d("stopOral", "---");
        if (activity instanceof ComPracticeActivity) {
            webView.post(this::stopOralNow);
        }
    }

    /**
     * Posts the stop a second time, so stopOralEvaluation runs only after tasks queued behind the
     * first post have also run.
     */
    private void stopOralNow() {
        webView.post(this::stopOralRecordingNow);
    }

    private void stopOralRecordingNow() {
        ((ComPracticeActivity) activity).stopOralEvaluation();
    }

    @JavascriptInterface
    public void goBackToWordHomePage() {
        // Posted so that finish runs on the UI thread, unlike getReturn.
        webView.post(this::finishActivity);
    }

    private void finishActivity() {
        activity.finish();
    }

    @JavascriptInterface
    public void gotoLearnVideo(String params) {
        if (!TextUtils.isEmpty(params)) {
            webView.post(() -> openLearnVideo(params));
        }
    }

    /**
     * Only videoUrl from the payload is passed to VideoActivity.
     */
    private void openLearnVideo(String params) {
        Gson gson = new Gson();
        SkipLeranVideoEntity video = gson.fromJson(params, SkipLeranVideoEntity.class);
        VideoActivity.startWithUrl(activity, video.videoUrl);
    }

    @JavascriptInterface
    public void globalPlayAudio(String audioData) {
        if(!TextUtils.isEmpty(audioData)) {
            webView.post(() -> playMusic(audioData));
        }
    }

    /**
     * Wraps the single track in a one-item list typed CN_TEXT_LISTEN and starts the playback
     * service with it.
     */
    private void playMusic(String data) {
        MusicEntity.MusicData musicData = new Gson().fromJson(data,
                MusicEntity.MusicData.class);
        MusicEntity musicEntity = new MusicEntity();
        musicEntity.setMusicType(MusicType.CN_TEXT_LISTEN);
        ArrayList<MusicEntity.MusicData> musicDatas = new ArrayList<>();
        musicDatas.add(musicData);
        musicEntity.list = musicDatas;
        MusicServiceUtils.startPlaybackService(activity, musicEntity);
    }

    @JavascriptInterface
    public void globalPlayAudioShow(String audioShowFunction) {
        if(!TextUtils.isEmpty(audioShowFunction)) {
            webView.post(() -> showMusicView(audioShowFunction));
        }
    }

    private void showMusicView(String data) {
        MusicViewFunction viewFunction = new Gson().fromJson(data,MusicViewFunction.class);
        // A show value of 1 shows the host's small player view; any other value hides it.
        if(viewFunction.show == 1){
            ((ComPracticeActivity) activity).showSmallView();
        }else {
            ((ComPracticeActivity) activity).hideSmallView();
        }
    }

    @JavascriptInterface
    public void gotoRecitePage(String params) {
        if(!TextUtils.isEmpty(params)) {
            webView.post(() -> openRecite(params));
        }
    }

    private void openRecite(String params) {
        Gson gson = new Gson();
        CnReciteSkipEntity reciteSkipEntity = gson.fromJson(params, CnReciteSkipEntity.class);
        CnLessonReciteActivity.launch(activity, reciteSkipEntity);
    }

    /**
     * The permission helper is created on the calling thread and reused. Scoring starts only after
     * the microphone permission is granted.
     */
    @JavascriptInterface
    public void oralEvaluation(String data) {
        if (permissionUtil == null) {
            permissionUtil = new PermissionHelper(activity);
        }
        webView.post(() -> checkOralPermission(data));
    }

    private void checkOralPermission(String data) {
        permissionUtil.requestPermission("麦克风", Manifest.permission.RECORD_AUDIO,
                () -> scoreOral(data));
    }

    /**
     * The JSON must contain an "oralText" key; without one, JSONException is printed and no
     * evaluation starts. Tapping the popup dismisses it and stops the evaluator. The evaluation
     * itself is posted once more to the UI queue.
     */
    private void scoreOral(String data) {
        try {
            VoiceLinePopup voiceLinePopup = new VoiceLinePopup(webView);
            voiceLinePopup.setOnClickListener(v -> {
                voiceLinePopup.dismiss();
                SpeechEvaluator.stop();
            });
            JSONObject jsonObject = new JSONObject(data);
            SentenceEvalRequest sentenceEvalRequest = new SentenceEvalRequest(CoreType.SCORE_EN_PRED, jsonObject.getString("oralText"));
            sentenceEvalRequest.setSymbol(1);
            EvalCallback evalCallback = WebEvalBridge.createWebCallback(voiceLinePopup, CoreType.SCORE_EN_PRED, webView);
            webView.post(() -> startOralScoring(evalCallback, sentenceEvalRequest));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void startOralScoring(EvalCallback evalCallback, SentenceEvalRequest sentenceEvalRequest) {
        SpeechEvaluator.evaluate(evalCallback, sentenceEvalRequest);
    }

    /**
     * Follows the same permission flow as oralEvaluation but starts recognition, which takes no
     * reference text from the page.
     */
    @JavascriptInterface
    public void oralRec() {
        if (permissionUtil == null) {
            permissionUtil = new PermissionHelper(activity);
        }
        webView.post(() -> checkRecordPermission());
    }

    private void checkRecordPermission() {
        permissionUtil.requestPermission("麦克风", Manifest.permission.RECORD_AUDIO,
                () -> startRecognition());
    }

    private void startRecognition() {
        try {
            VoiceLinePopup voiceLinePopup = new VoiceLinePopup(webView);
            voiceLinePopup.setOnClickListener(v -> {
                voiceLinePopup.dismiss();
                SpeechEvaluator.stop();
            });
            // The recognition request sets symbol 1 and feedback 0. Results reach the page through
            // the callback that WebEvalBridge builds for the REC_EN_SENT core type.
            WordEvalRequest wordEvalRequest = new WordEvalRequest(CoreType.REC_EN_SENT);
            wordEvalRequest.setSymbol(1);
            wordEvalRequest.setFeedback(0);
            EvalCallback evalCallback = WebEvalBridge.createWebCallback(voiceLinePopup, CoreType.REC_EN_SENT, webView);
            webView.post(() -> startRecognitionTask(evalCallback, wordEvalRequest));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void startRecognitionTask(EvalCallback evalCallback, WordEvalRequest wordEvalRequest) {
        SpeechEvaluator.evaluate(evalCallback, wordEvalRequest);
    }

    @JavascriptInterface
    public void zhlEnglishPractice(String data) {
        // Requires a ComPracticeActivity host and a non-empty payload. The parsed question is
        // handed to the host's loadQuestion.
        if (activity instanceof ComPracticeActivity && !TextUtils.isEmpty(data)) {
            Gson gson = new Gson();
            QuestionInfo question = gson.fromJson(data, QuestionInfo.class);
            webView.post(() -> startEnglishPractice(question));
        }
    }

    private void startEnglishPractice(QuestionInfo question) {
        ((ComPracticeActivity) activity).loadQuestion(question);
    }

    @JavascriptInterface
    public void openBookTagManage(String data) {
        // The book-tag and question-tag screens share this pattern. Both need a
        // ComPracticeActivity host and a non-empty payload parsed into a SkipLabel.
        if (activity instanceof ComPracticeActivity && !TextUtils.isEmpty(data)) {
            Gson gson = new Gson();
            SkipLabel skipLabel = gson.fromJson(data, SkipLabel.class);
            webView.post(() -> openBookTagManageAction(skipLabel));
        }
    }

    private void openBookTagManageAction(SkipLabel skipLabel) {
        BookLabelManageActivity.start(activity, skipLabel);
    }

    @JavascriptInterface
    public void openQuesTagManage(String data) {
        if (activity instanceof ComPracticeActivity && !TextUtils.isEmpty(data)) {
            Gson gson = new Gson();
            SkipLabel skipLabel = gson.fromJson(data, SkipLabel.class);
            webView.post(() -> openQuesTagManageAction(skipLabel));
        }
    }

    private void openQuesTagManageAction(SkipLabel skipLabel) {
        QuesLabelManageActivity.start(activity, skipLabel);
    }

    @JavascriptInterface
    public void moveNoteErrRecord(String data) {
        if (activity instanceof ComPracticeActivity && !TextUtils.isEmpty(data)) {
            ReqAddToNotebook addToNotebook = new Gson().fromJson(data, ReqAddToNotebook.class);
            webView.post(() -> showAddToNotebookDialog(addToNotebook));
        }
    }

    /**
     * Sets the dialog title and both button captions on the request, then shows the dialog through
     * the host's fragment manager.
     */
    private void showAddToNotebookDialog(ReqAddToNotebook addToNotebook) {
        addToNotebook.setTitle("加入笔记本")
                .setLeft("取消")
                .setRight("确定");
        AddToNotebookDialog.newInstance(addToNotebook).show(activity.getSupportFragmentManager());
    }

    @JavascriptInterface
    public void openCnNoteDetail(String data) {
        if (activity instanceof ComPracticeActivity && !TextUtils.isEmpty(data)) {
            ReqWordSearch req = new Gson().fromJson(data, ReqWordSearch.class);
            // Type 4 is forced onto the search request regardless of what the page sent.
            req.setType(4);
            webView.post(() -> openChineseNoteDetail(req));
        }
    }

    private void openChineseNoteDetail(ReqWordSearch req) {
        ChineseWordDetailActivity.startWithSearch(activity, req);
    }

    @JavascriptInterface
    public void openEngNoteDetail(String data) {
        if (activity instanceof ComPracticeActivity && !TextUtils.isEmpty(data)) {
            ReqWordSearch wordSearch = new Gson().fromJson(data, ReqWordSearch.class);
            // Converts the page's word_ids list into the int[] field wordIds; for example, [12,
            // 34] becomes {12, 34}. The word position is copied from position at the same time.
            if (wordSearch != null && wordSearch.word_ids != null && wordSearch.word_ids.size() > 0) {
                wordSearch.setWordPosition(wordSearch.position);
                int[] ids = new int[wordSearch.word_ids.size()];
                for (int i = 0; i < ids.length; i++) {
                    ids[i] = wordSearch.word_ids.get(i).intValue();
                }
                wordSearch.wordIds = ids;
            }
            // A positive record_id selects type 5, for example record_id 8 gives 5; zero or less
            // gives 2. from is then set to 2 in both cases.
            if (wordSearch.record_id > 0) {
                wordSearch.setType(5);
            } else {
                wordSearch.setType(2);
            }
            wordSearch.from = 2;
            ((ComPracticeActivity) activity).setCollectPending(true);
            webView.post(() -> openEnglishNoteDetail(wordSearch));
        }
    }

    private void openEnglishNoteDetail(ReqWordSearch req) {
        EngWordDetailActivity.start(activity, req);
    }

    @JavascriptInterface
    public void noteWordsPractice(String data) {
        if (activity instanceof ComPracticeActivity && !TextUtils.isEmpty(data)) {
            SkipWordSelectEntity skipWords = new Gson().fromJson(data, SkipWordSelectEntity.class);
            if (skipWords != null) {
                // Copies the snake_case ids into the camelCase fields, and subjectId defaults to 2
                // when the page sends 0.
                skipWords.subjectId = skipWords.subject_id;
                skipWords.bookId = skipWords.book_id;
                if (skipWords.subjectId == 0) {
                    skipWords.subjectId = 2;
                }
            }
            if (skipWords != null && skipWords.words != null && skipWords.words.size() > 0) {
                for (WordInfo wordInfo : skipWords.words) {
                    // Builds a flat meaning string for each word: each part of speech followed by
                    // its meanings, each meaning ending in ";". For pos "n." with "cat" and "pet",
                    // then pos "v." with "purr", the result is "n.cat;pet;v.purr;".
                    StringBuilder sb = new StringBuilder();
                    for (EngWordInfo.Meaning posModule : wordInfo.meanings) {
                        sb.append(posModule.pos);
                        for (String meaningModule : posModule.meaning) {
                            sb.append(meaningModule);
                            sb.append(";");
                        }
                    }
                    // favorSource is copied from the request onto every word.
                    wordInfo.favorSource = skipWords.favorSource;
                    wordInfo.changedMeaning = sb.toString();
                }
            }
            ((ComPracticeActivity) activity).setCollectPending(true);
            webView.post(() -> openWordDictation(skipWords));
        }
    }

    private void openWordDictation(SkipWordSelectEntity skipWords) {
        UnitWordsDictationSelectActivity.start(activity, skipWords);
    }

    @JavascriptInterface
    public void handWriteRecognize(String data) {
        if(activity instanceof ComPracticeActivity) {
            webView.post(() -> handWriteRecognizeAction(data));
        }
    }

    private void handWriteRecognizeAction(String data) {
        ((ComPracticeActivity) activity).handleHandWrite(data);
    }

    @JavascriptInterface
    public void setRequestedOrientation(int orientation) {
        // activity is typed BaseActivity, so this check fails only when activity is null.
        if (activity instanceof BaseActivity) {
            webView.post(()-> applyOrientation(orientation));
        }
    }

    /**
     * 1 selects portrait and 2 selects landscape; any other value leaves the orientation
     * unchanged.
     */
    private void applyOrientation(int orientation) {
        if (orientation == 1) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (orientation == 2) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @JavascriptInterface
    public void playStudyVideo(String jsonParam) {
        // Parsing and logging run on the calling thread; on a parse error the exception is printed
        // and nothing is posted.
        try {
            TypeToken<BookVideoEntity> typeToken = new TypeToken<BookVideoEntity>() {
            };
            final BookVideoEntity video = JsonHp.getGson().fromJson(jsonParam, typeToken.getType());
            Logger.log(jsonParam);
            webView.post(() -> playBookVideo(video));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Types 1 and 3 go to VideoActivity, and types 2 and 4 go to VideoPlayActivity. Types 2 and 4
     * need video_info and show a toast without it, and any other type does nothing.
     */
    private void playBookVideo(BookVideoEntity video) {
        switch (video.type) {
            case 1:
                VideoActivity.startWithBookVideo(activity, video);
                break;
            case 2:
                if (video.video_info == null) {
                    ToastUtil.showToast("视频数据异常");
                    return;
                }
                VideoPlayActivity.startWithBookVideo(activity, video);
                break;
            case 3:
                VideoActivity.startWithUrl(activity, video.video_url);
                break;
            case 4:
                if (video.video_info == null) {
                    ToastUtil.showToast("视频数据异常");
                    return;
                }
                // Type 4 builds a fresh play request from the task video id, template and
                // collection, and opens the player at index 7.
                ReqVideoPlay reqVideoPlay = new ReqVideoPlay();
                reqVideoPlay.task_video_id = video.video_info.task_video_id;
                reqVideoPlay.template = video.video_info.template;
                reqVideoPlay.reqCollection = video.collection;
                VideoPlayActivity.startAtIndex(activity, reqVideoPlay, 7);
                break;
        }
    }

    @JavascriptInterface
    public void refreshPracticeRecord(final String params) {
        try {
            final PracticeFunction function = JsonUtils.getGson().fromJson(params, PracticeFunction.class);
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // Source 5 posts the parsed PracticeFunction itself as the event, while every
                    // other source posts a new Shell. Parse errors are swallowed.
                    if (function.source == 5) {
                        EventBus.getDefault().post(function);
                    } else {
                        EventBus.getDefault().post(new Shell());
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    @JavascriptInterface
    public void openDigitalBook(String message) {
        try {
            final DigitalBookEntity entity = JsonUtils.getGson().fromJson(message, DigitalBookEntity.class);
            webView.post(() -> openDigitalTeaching(entity));
        } catch (Exception e) {
        }
    }

    /**
     * Opens the teaching screen for entity.book_id with the fixed value 11 and the member-page
     * book id from BookType.
     */
    private void openDigitalTeaching(DigitalBookEntity entity) {
        DigitalTeachingActivity.start(activity, entity.book_id, 11, BookType.BOOK_MEMBER_PAGE.bookId);
    }


    /**
     * Returns synchronously on the bridge thread. The phone number is given only when
     * UrlUtil.isAppPage accepts the current page URL, and the page receives null otherwise.
     */
    @JavascriptInterface
    public String getUserPhone() {
        return UrlUtil.isAppPage(webView.getPageUrl()) ? App.getUserInfo().phone : null;
    }


    /**
     * Needs a ComPracticeActivity host and passes the raw params string to showOcrImage.
     */
    private void applyRightImage(String params) {
        ((ComPracticeActivity) activity).showOcrImage(params);
    }

    @JavascriptInterface
    public void setRightImage(final String params) {
        webView.post(() -> applyRightImage(params));
    }

    /**
     * Builds and submits a report of product, preset and user-profile properties after a payment
     * starts. Any exception is printed and does not reach the recharge caller.
     */
    private void submitRequest() {
        try {
            activity.submit(
                    new ReportPresetDataRequest().build(
                            SensorsTrackHelper.buildProductProperties(),
                            SensorsTrackHelper.getPresetProperties(),
                            SensorsTrackHelper.buildUserProfileWithId()
                    )
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // 跳转到课程录播视频
    @JavascriptInterface
    public void playStudyVideo_pxy(final String params) {
        webView.post(() -> playSchoolVideo(params));
    }

    /**
     * Parsing runs inside the posted task with a TypeToken, and the parsed entity goes straight to
     * SchoolVideoActivity.
     */
    private void playSchoolVideo(String params) {
        TypeToken<SchoolVideoEntity> typeToken = new TypeToken<SchoolVideoEntity>() {
        };
        SchoolVideoEntity entity = JsonHp.getGson().fromJson(params, typeToken.getType());
        SchoolVideoActivity.start(activity, entity);
    }
    // 跳转到直播
    @JavascriptInterface
    public void playStudyLive_pxy(final String params) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                // Parses the lesson on the UI thread and then starts the live screen with it.
                TypeToken<MyLessonEntity> typeToken = new TypeToken<MyLessonEntity>() {
                };
                MyLessonEntity entity = JsonHp.getGson().fromJson(params, typeToken.getType());
                SchoolLiveActivity.start(activity, entity);
            }
        });
    }

    @JavascriptInterface
    public void notifyNativeToSaveStudyRecord(String params) {
        // Catches Throwable, so any parse failure is only printed. A null result, as Gson returns
        // for empty input, posts nothing.
        try {
            ReqStudyRecord recordRsp = JsonHp.getGson().fromJson(params, ReqStudyRecord.class);
            if (recordRsp != null) {
                webView.post(() -> postStudyRecord(recordRsp));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static void postStudyRecord(ReqStudyRecord recordRsp) {
        EventBus.getDefault().post(recordRsp);
    }

    @JavascriptInterface
    public void purchasesenddatatoapp(String params) {

    }

    /**
     * Asks the host to send its error-note result; the bridge itself returns nothing to the page.
     */
    private void requestErrorNote() {
        ((ComPracticeActivity) activity).sendErrorNoteResult();
    }

    @JavascriptInterface
    public void requestErrorNoteInfo() {
        webView.post(() -> requestErrorNote());
    }

    @JavascriptInterface
    public void releaseOralEval() {

    }

    @JavascriptInterface
    public void chooseCropImage() {
        webView.post(() -> showLoadingForCrop());
    }

    /**
     * Sets the upload-pending flag on the host and then posts a second task calling
     * requestCameraFor(2), so the flag is already set when the camera request runs.
     */
    private void showLoadingForCrop() {
        ((ComPracticeActivity) activity).setUploadPending(true);
        webView.post(() -> showLoadingForScore());
    }
    private void showLoadingForScore() {
        ((ComPracticeActivity) activity).requestCameraFor(2);
    }

    /**
     * uploadErrorNoteInfo uses requestCameraFor(3) and takePhotosAndSearch uses 4; neither sets
     * the upload-pending flag.
     */
    private void showCropCamera() {
        ((ComPracticeActivity) activity).requestCameraFor(3);
    }

    @JavascriptInterface
    public void uploadErrorNoteInfo() {
        webView.post(() -> showCropCamera());
    }

    private void showCameraSearch() {
        ((ComPracticeActivity) activity).requestCameraFor(4);
    }

    @JavascriptInterface
    public void takePhotosAndSearch() {
        webView.post(() -> showCameraSearch());
    }

    @JavascriptInterface
    public void uploadCollectStatus(String response) {
        // Parsed on the calling thread; the event is then posted unchanged on the UI thread.
        ArticleCollectionEvent event = JsonUtils.getGson().fromJson(response, ArticleCollectionEvent.class);
        webView.post(() -> postArticleCollection(event));
    }

    private static void postArticleCollection(ArticleCollectionEvent event) {
        EventBus.getDefault().post(event);
    }

    @JavascriptInterface
    public void openWysBook(String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            // The raw params are stored under WYS_BUY_INFO_KEY before any check, so even a
            // rejected book replaces the stored value.
            SharedPreferenceUtil.putSharedPreferencesString(activity, "WYS_BUY_INFO_KEY", params);
            final String bookId = jsonObject.getString("bookId");
            // A bookId containing ";" stops here with a toast. Bad JSON or a missing bookId
            // instead falls to the JSONException branch and its different toast.
            if (bookId.contains(";")) {
                activity.showToast("本书不支持试读, 请先购买!");
                return;
            }
            if(permissionUtil == null){
                permissionUtil = new PermissionHelper(activity);
            }
            webView.post(() -> requestWysPermission(bookId));
        } catch (JSONException e) {
            e.printStackTrace();
            activity.showToast("书本信息有误, 换其他书试试!");
        }
    }

    /**
     * All four permissions must be granted before the callback runs. The SDK state for the book
     * then decides between logging in with the "POINT" source and showing a download dialog.
     */
    private void requestWysPermission(String bookId) {
        String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE};
        permissionUtil.requestPermissions("状态、存储、录音", permissions, new Runnable() {
            @Override
            public void run() {
                boolean isBookAvailable = WysReaderHelper.isSdkAvailable(bookId);
                LogHelper.error("wys log", "书本:bookId状态:" + isBookAvailable);
                if (isBookAvailable) {
                    WysReaderHelper.requestLogin(activity, bookId, "POINT", new WysReaderHelper.LoginListener() {
                        @Override
                        public void onLoginSuccess() {

                        }

                        @Override
                        public void onLoginFailed(int retCode, String errMsg) {
                            // The error code and message are joined with no separator; for
                            // example, 3 and "fail" give "3fail".
                            activity.showToast(retCode + errMsg);
                        }
                    });
                } else {
                    DownloadDialog dialog = DownloadDialog.newInstance(bookId);
                    dialog.showDialog(activity);
                }
            }
        });
    }

    /**
     * Runs the host's initViews again; the host must be a ComPracticeActivity.
     */
    private void exchangeKeyboard() {
        ((ComPracticeActivity) activity).initViews();
    }

    @JavascriptInterface
    public void keyboardNeedExchange() {
        webView.post(() -> exchangeKeyboard());
    }

    @JavascriptInterface
    public void goErrorReviewPaper(String params) {
        RspWrongBookEntity.ReviewPaper reviewPaper = JsonUtils.getGson().fromJson(params, RspWrongBookEntity.ReviewPaper.class);
        webView.post(() -> openReviewPaper(reviewPaper));
    }

    /**
     * Starts the review-paper list and then closes this screen, so back navigation from the list
     * skips this page.
     */
    private void openReviewPaper(RspWrongBookEntity.ReviewPaper reviewPaper) {
        ReviewPaperListActivity.start(activity, reviewPaper);
        activity.finish();
    }

    /**
     * Returns a fixed constant that the page reads synchronously on the bridge thread.
     */
    @JavascriptInterface
    public int getBusinessId() {
        return 100007;
    }
}
