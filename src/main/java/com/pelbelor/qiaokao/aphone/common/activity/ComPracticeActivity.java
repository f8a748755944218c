/*
 * Hosts a web page in a ComWebView and links it to native features: the page calls this activity's
 * public methods through the ZhlWebViewBridge registered as "zhlWebView", and the activity answers
 * by running javascript: URLs through runScript. A long press in the X5 view enters text
 * selection. A bubble over the selection sends the selected text to the Chinese or English word
 * view model, and the result opens a definition popup placed below the last selection handle.
 * Other flows are handwriting recognition on an AsyncTask, a download queue that fetches an epub
 * and opens it in GalleLio, oral evaluation, chained question loading, camera permission routing,
 * and EventBus events passed on to the page, most of them gated by pending flags that the page
 * sets first. onCreate must read the WebEntity before initWebView and initViewModels run, because
 * later callbacks use the views, view models and entity set up there.
 */
package com.pelbelor.qiaokao.aphone.common.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;

import com.android.volley.ProgressListener;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.DownloadRequest;
import com.gallelio.Config;
import com.gallelio.GalleLio;
import com.gallelio.model.ReadPosition;
import com.gallelio.model.ReadPositionImpl;
import com.gallelio.util.AppUtil;
import com.gallelio.util.ReadPositionListener;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sinovoice.hcicloudsdk.api.HciCloudSys;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.activity.TakePhotoActivity;
import com.pelbelor.qiaokao.aphone.assistant.dialog.CommonCenterDialog;
import com.pelbelor.qiaokao.aphone.assistant.entity.ComDialog;
import com.pelbelor.qiaokao.aphone.assistant.entity.DownLoadEntity;
import com.pelbelor.qiaokao.aphone.common.adapter.EmptySelectionInterface;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.base2.JumpOpViewModel;
import com.pelbelor.qiaokao.aphone.common.broadcastreciever.NoPayReceiver;
import com.pelbelor.qiaokao.aphone.common.entity.HandWriteResultEntity;
import com.pelbelor.qiaokao.aphone.common.entity.HandWriteWebEntity;
import com.pelbelor.qiaokao.aphone.common.entity.JumpOpEntity;
import com.pelbelor.qiaokao.aphone.common.entity.LessonSentenceEntity;
import com.pelbelor.qiaokao.aphone.common.entity.LoginEvent;
import com.pelbelor.qiaokao.aphone.common.entity.OralEvalResult;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.entity.UploadPhotoEntity;
import com.pelbelor.qiaokao.aphone.common.entity.UploadRespEntity;
import com.pelbelor.qiaokao.aphone.common.eventbus.CloseWebViewEvent;
import com.pelbelor.qiaokao.aphone.common.eventbus.ComPracticeCloseEevent;
import com.pelbelor.qiaokao.aphone.common.eventbus.PaySuccessEvent;
import com.pelbelor.qiaokao.aphone.common.eventbus.WordWebCollectionEvent;
import com.pelbelor.qiaokao.aphone.common.jump.JumpFragment;
import com.pelbelor.qiaokao.aphone.common.ui.KeyboardHelper;
import com.pelbelor.qiaokao.aphone.common.ui.webview.ProgressWebViewListener;
import com.pelbelor.qiaokao.aphone.common.ui.webview.WebEntity;
import com.pelbelor.qiaokao.aphone.common.ui.webview.ZhlWebViewBridge;
import com.pelbelor.qiaokao.aphone.common.util.AudioEvaluator;
import com.pelbelor.qiaokao.aphone.common.util.AvatarChooser;
import com.pelbelor.qiaokao.aphone.common.util.HandWriteEngine;
import com.pelbelor.qiaokao.aphone.common.util.JsonUtils;
import com.pelbelor.qiaokao.aphone.common.util.KeyboardUtil;
import com.pelbelor.qiaokao.aphone.common.util.MediaPlayerController;
import com.pelbelor.qiaokao.aphone.common.util.PrefsUtil;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.common.util.UrlUtil;
import com.pelbelor.qiaokao.aphone.common.util.VolleyManager;
import com.pelbelor.qiaokao.aphone.learn.activity.chinese.ChineseWordDetailActivity;
import com.pelbelor.qiaokao.aphone.learn.activity.english.EngWordDetailActivity;
import com.pelbelor.qiaokao.aphone.learn.helper.QuestionRouter;
import com.pelbelor.qiaokao.aphone.learn.viewmodel.CnWordViewModel;
import com.pelbelor.qiaokao.aphone.learn.viewmodel.EngWordViewModel;
import com.pelbelor.qiaokao.aphone.learn.viewmodel.QrScanViewModel;
import com.pelbelor.qiaokao.aphone.learn.entity.EpubEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqQuestionInfo;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqWordSearch;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.CnWordInfo;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.EngWordInfo;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.QuestionInfo;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.RspCnWordInfo;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.RspEngWordInfo;
import com.pelbelor.qiaokao.aphone.me.activity.MemberCardActivity;
import com.pelbelor.qiaokao.aphone.me.dialog.AddToNotebookDialog;
import com.pelbelor.qiaokao.aphone.me.entity.SelectKeyNoteBookEntity;
import com.pelbelor.qiaokao.aphone.me.entity.req.ReqAddToNotebook;
import com.pelbelor.qiaokao.aphone.me.eventbus.MemberCardJumpEvent;
import com.pelbelor.qiaokao.aphone.me.eventbus.MemberCardOcrFinishEvent;
import com.pelbelor.qiaokao.aphone.me.eventbus.NoteBookSelectEvent;
import com.pelbelor.qiaokao.aphone.me.eventbus.NotebookItemChangeEvent;
import com.pelbelor.qiaokao.aphone.me.eventbus.QuesLabelChangeEvent;
import com.pelbelor.qiaokao.aphone.person.account.PersonAccountViewModel;
import com.pelbelor.ui.webview.ComWebView;
import com.pelbelor.ui.webview.WebViewListener;
import com.pelbelor.ui.webview.support.ComWebViewListener;
import com.pelbelor.ui.webview.util.UrlCodec;
import com.pelbelor.ui.webview.sonic.SonicEntity;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.BaseActivity;
import zhl.common.utils.DensityUtil;
import zhl.common.utils.FileKeyUtils;
import zhl.common.utils.Logger;
import zhl.common.utils.ServerHost;

/**
 * Implements AvatarChooser.AvatarListener so that images picked through photoChooser come back to
 * onImageReady or onPickCancelled, which hand them to the web page's file callbacks.
 */
public class ComPracticeActivity extends QKBaseActivity implements AvatarChooser.AvatarListener {
    /**
     * Downloads are written to the cache path plus this suffix and renamed when done. onDownloaded
     * removes exactly five characters, the length of ".temp", so changing this value means
     * changing that substring too.
     */
    private static final String TEMP_SUFFIX = ".temp";
    private ComWebView webView;
    /**
     * Filled with the Authorization bearer token in initWebView before the first loadPageUrl. It
     * is sent with every page load that goes through loadPageUrl, but not with runScript calls.
     */
    private Map<String, String> requestHeaders = new HashMap<>();
    private WebEntity webEntity;

    /**
     * The WebEntity travels under PARAM_URL. NEW_TASK is added when the caller is not a
     * BaseActivity, for example the application context, because Android refuses startActivity
     * from a non-activity context without it.
     */
    public static void start(Context context, WebEntity entity) {
        Intent intent = new Intent(context, ComPracticeActivity.class);
        intent.putExtra(PARAM_URL, entity);
        if (!(context instanceof BaseActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        memberCardJumpPending = true;
        webView.onResume();
        // Calls the page's onWebViewResume hook every time the activity comes to the foreground,
        // including the first resume right after onCreate, when the page may still be loading.
        runScript("javascript:onWebViewResume()");
    }

    @Override
    protected void onPause() {
        super.onPause();
        memberCardJumpPending = false;
        webView.onPause();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Both music flags are set before super.onCreate, ahead of the base class's own setup.
        setMusicEnabled(true);
        setBindMusicService(true);
        super.onCreate(bundle);
        EventBus.getDefault().register(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // Requires a WebEntity under PARAM_URL in either the saved state or the intent extras,
        // because the next steps read webEntity.url and webEntity fields directly.
        readArguments(bundle);
        // The TBS settings are applied before setContentView inflates the web view, so the X5 core
        // picks them up when the view is created.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);

        // The SonicEntity is built from the URL after readArguments has appended the business id.
        SonicEntity sonicEntity = new SonicEntity(webEntity.url);
        setContentView(R.layout.com_priatice_webview_activity);
        initWebView(sonicEntity);
        initViewModels();
        // JumpFragment is attached after the view models exist; handleJump later posts jump
        // operations through jumpViewModel.
        JumpFragment.addTo(this);
    }

    private PopupWindow wordBubble;
    private PopupWindow wordPopup;
    private Rect anchorRect;

    /**
     * Consumes the long press only when the X5 extension exists, putting it into selection mode so
     * that the selection listener registered in observeSelection starts receiving bounds. If the
     * extension is null, it returns false and the default long-click behaviour runs.
     */
    private static boolean onWordLongPress(IX5WebViewExtension webViewExtension, View v) {
        if (webViewExtension != null) {
            webViewExtension.enterSelectionMode(false);
            Logger.log("长按");
            return true;
        }
        return false;
    }

    private CnWordViewModel wordViewModel;
    private EngWordViewModel englishViewModel;

    /**
     * Wires the whole word-lookup path. The selection listener shows the search bubble, the bubble
     * starts a lookup, and these observers show either a toast or a definition popup. Every error
     * path leaves selection mode so the highlighted text is released.
     */
    private void observeSelection(WebView webView) {
        IX5WebViewExtension webViewExtension = webView.getX5WebViewExtension();

        wordViewModel = ViewModelProviders.of(this).get(CnWordViewModel.class);
        englishViewModel = ViewModelProviders.of(this).get(EngWordViewModel.class);

        // getResultLiveData carries failure resources. The message is shown and the loading
        // indicator started elsewhere is hidden.
        wordViewModel.getResultLiveData().observe(this, resource -> {
            ToastUtil.showCenteredToast(resource.message);
            hideLoading();
            if (webViewExtension != null) {
                webViewExtension.leaveSelectionMode();
            }
        });

        englishViewModel.getResultLiveData().observe(this, resource -> {
            ToastUtil.showCenteredToast(resource.message);
            hideLoading();
            if (webViewExtension != null) {
                webViewExtension.leaveSelectionMode();
            }
        });


        // A word counts as having no definition when the response, its word_info, or its details
        // list is missing or empty. fillChinesePopup reads details.get(0), so this check must stay
        // in front of showChinesePopup.
        wordViewModel.wordInfo.observe(this, info -> {
            //判断有没有解析
            if (info == null || info.word_info == null
                    || info.word_info.details == null
                    || info.word_info.details.size() <= 0) {
                if (webViewExtension != null) {
                    webViewExtension.leaveSelectionMode();
                }

                showInfoToast("暂无释义");
            } else {
                showChinesePopup(info);
            }
        });

        // The English result needs only a non-null word_info to open the popup; fillEnglishPopup
        // handles empty phonetics itself.
        englishViewModel.engWordInfo.observe(this, info -> {
            if (info == null || info.word_info == null) {
                showInfoToast("暂无释义");
            } else showEnglishPopup(info);
        });

        // Set even when the extension is null; in that case onWordLongPress returns false and the
        // long press falls through.
        webView.setOnLongClickListener(v -> onWordLongPress(webViewExtension, v));


        // Without the X5 extension there is no selection callback, so no bubble appears and no
        // word lookup can start.
        if (webViewExtension == null) {
            return;
        }

        webViewExtension.setSelectListener(new EmptySelectionInterface() {
            @Override
            public void hideSelectionView() {
                if (wordBubble != null) {
                    wordBubble.dismiss();
                }
            }

            @Override
            public void onSelectCancel() {
                if (wordBubble != null) {
                    wordBubble.dismiss();
                }
            }

            // Stores the handle bounds in anchorRect before showing the bubble. showEnglishPopup
            // and showChinesePopup read anchorRect.bottom, so a popup can only be placed correctly
            // after at least one selection update.
            @Override
            public void updateHelperWidget(Rect selectBounds, Rect editHandleBounds) {
                anchorRect = editHandleBounds;
                showSelectionBubble(selectBounds, editHandleBounds, webView, webViewExtension);
            }
        });

    }

    /**
     * The bubble is created once and reused. Its click handler reads getSelectionText at click
     * time, so it always searches the current selection, not the one present when the bubble was
     * built. Text containing any CJK ideograph goes to the Chinese view model; all other text goes
     * to the English one.
     */
    private void showSelectionBubble(Rect selectionBounds, Rect editHandleBounds, WebView webView, IX5WebViewExtension webViewExtension) {
        if (wordBubble == null) {
            wordBubble = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            View popupROView = View.inflate(webView.getContext().getApplicationContext(),
                    R.layout.pop_search_bubble, null);
            popupROView.setOnClickListener(v -> {
                wordBubble.dismiss();
                String clickText = webViewExtension.getSelectionText();
                ReqWordSearch search = new ReqWordSearch();
                search.query = clickText;
                if (containsChinese(clickText) && wordViewModel != null) {
                    wordViewModel.loadWord(search);
                } else {
                    englishViewModel.loadWordDetail(search);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            wordBubble.setContentView(popupROView);
        }

        // The bubble is dismissed before being shown again so that it moves to the new selection
        // position instead of staying at the old one.
        if (wordBubble.isShowing()) {
            wordBubble.dismiss();
        }


        // The web view's measured height is the bottom limit. The bubble is skipped when the
        // selection top lies below the web view or the handle bottom is above its top, meaning the
        // selection has scrolled out of view.
        int titleHeight = webView.getMeasuredHeight();
        ViewGroup frameLayout = (FrameLayout) getWindow().getDecorView();
        int widthSpec = View.MeasureSpec.makeMeasureSpec(frameLayout.getMeasuredWidth(), View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(frameLayout.getMeasuredHeight(), View.MeasureSpec.AT_MOST);
        wordBubble.getContentView().measure(widthSpec, heightSpec);
        int menuHeight = wordBubble.getContentView().getMeasuredHeight();
        int popWidth = wordBubble.getContentView().getMeasuredWidth();

        if (selectionBounds.top > titleHeight || editHandleBounds.bottom < 0) {
            return;
        }

        int[] location = new int[2];
        webView.getLocationInWindow(location);
        Log.e("ah", "getLocationInWindow:" + location[0] + ":" + location[1]);

        // Centres the bubble over the selection and lifts it by its own height. For example, with
        // selection left 100, handle right 300 and bubble width 80, x = 200 - 40 = 160. With
        // selection top 500, bubble height 60 and web view window y 120, y = 440 + 120 = 560.
        int x = (selectionBounds.left + editHandleBounds.right) / 2 - popWidth / 2;
        int y = selectionBounds.top - menuHeight + location[1];
        wordBubble.showAtLocation(webView, Gravity.TOP | Gravity.START, x, y);
    }

    /**
     * Shares wordPopup with the Chinese path, so only one definition popup exists. A background
     * drawable is set together with outside-touchable so that a tap outside dismisses it, and the
     * dismiss listener then leaves selection mode.
     */
    private void showEnglishPopup(RspEngWordInfo info) {
        final EngWordInfo word_info = info.word_info;
        if (word_info == null) {
            return;
        }
        if (wordPopup == null) {
            View view = getLayoutInflater().inflate(R.layout.pop_words_info, null);
            wordPopup = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            wordPopup.setBackgroundDrawable(new BitmapDrawable());
            wordPopup.setOutsideTouchable(true);
        }

        fillEnglishPopup(word_info);
        int[] location = new int[2];
        webView.getLocationInWindow(location);
        // Places the popup top just below the selection handle in window coordinates, centred
        // horizontally. For example, handle bottom 400 plus web view window y 120 gives 520.
        int startY = anchorRect.bottom;
        int y = startY + location[1];
        wordPopup.showAtLocation(webView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, y);
        wordPopup.setOnDismissListener(() -> {
            IX5WebViewExtension webViewExtension = webView.getX5WebViewExtension();
            if (webViewExtension != null) {
                webViewExtension.leaveSelectionMode();
            }

        });
    }

    /**
     * Refills the shared popup views in place. The explanation layout is cleared first so meanings
     * from the previous word do not pile up under the new one.
     */
    private void fillEnglishPopup(EngWordInfo word_info) {
        View view = wordPopup.getContentView();
        TextView wordText = (TextView) view.findViewById(R.id.word_text);
        TextView wordVoice = (TextView) view.findViewById(R.id.word_voice);
        LinearLayout explainLayoutRoot = (LinearLayout) view.findViewById(R.id.word_explain_layout);
        explainLayoutRoot.removeAllViews();
        TextView tvFull = (TextView) view.findViewById(R.id.tv_see_full);
        TextView tvAdd = (TextView) view.findViewById(R.id.tv_add);
        tvAdd.setText("单词笔记本");
        wordText.setText(word_info.word);
        List<EngWordInfo.Phonetic> phonetics = word_info.phonetics;
        if (phonetics != null) {
            // Uses the first non-null phonetic that has either a phone or a us_phone value. phone
            // is checked before us_phone within each entry, and the click plays the matching voice
            // URL only when it is non-empty.
            for (EngWordInfo.Phonetic phonetic : phonetics) {
                if (phonetic == null) {
                } else if (!TextUtils.isEmpty(phonetic.phone)) {
                    wordVoice.setText("[" + phonetic.phone + "]");
                    wordVoice.setOnClickListener(v -> {
                        if (!TextUtils.isEmpty(phonetic.voice))
                            playVoice(phonetic.voice);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                    break;
                } else if (!TextUtils.isEmpty(phonetic.us_phone)) {
                    wordVoice.setText("[" + phonetic.us_phone + "]");
                    wordVoice.setOnClickListener(v -> {
                        if (!TextUtils.isEmpty(phonetic.us_voice))
                            playVoice(phonetic.us_voice);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                    break;
                }
            }
        }

        // Shows at most two meaning rows: the loop breaks once i reaches max = 1, after rows 0 and
        // 1. Each row is the part of speech, a space, then the meaning strings joined with no
        // separator. For example, pos "n." with ["apple", "fruit"] gives "n. applefruit".
        if (word_info.meanings.size() > 0) {
            int max = 1;
            for (int i = 0; i < word_info.meanings.size(); i++) {
                EngWordInfo.Meaning meaning = word_info.meanings.get(i);
                View view2 = LayoutInflater.from(context).inflate(R.layout.get_word_explain_item, null);
                TextView rightText = (TextView) view2.findViewById(R.id.word_explain);
                rightText.setTextColor(Color.WHITE);
                rightText.setMaxLines(2);
                rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                String format = " ";
                StringBuilder builder = new StringBuilder();
                builder.append(format);
                for (int i1 = 0; i1 < meaning.meaning.size(); i1++) {
                    builder.append(meaning.meaning.get(i1));
                }
                rightText.setText(meaning.pos + builder.toString());
                explainLayoutRoot.addView(view2);
                if (i >= max) break;
            }
        }

        // Opens the full English detail page for the same word with type 1 and closes the popup.
        tvFull.setOnClickListener(v -> {
            EngWordDetailActivity.start(this, new ReqWordSearch(word_info.word).setType(1));
            if (wordPopup != null) {
                wordPopup.dismiss();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        tvAdd.setOnClickListener(v ->
        {
            if (wordPopup != null) {
                wordPopup.dismiss();
            }
            // The English word goes to the notebook dialog with subject id 2 and type 2; the
            // Chinese path uses 3 and 3.
            addToNotebook(word_info.word, 2, 2);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Mirrors showEnglishPopup but fills the popup from the Chinese result. It relies on
     * anchorRect from the last selection update.
     */
    private void showChinesePopup(RspCnWordInfo wordInfo) {
        // 弹框
        final CnWordInfo word_info = wordInfo.word_info;
        if (word_info == null) {
            return;
        }
        if (wordPopup == null) {
            View view = getLayoutInflater().inflate(R.layout.pop_words_info, null);
            wordPopup = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            wordPopup.setBackgroundDrawable(new BitmapDrawable());
            wordPopup.setOutsideTouchable(true);
        }

        fillChinesePopup(word_info);
        int[] location = new int[2];
        webView.getLocationInWindow(location);
        int startY = anchorRect.bottom;
        int y = startY + location[1];
        wordPopup.showAtLocation(webView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, y);
        wordPopup.setOnDismissListener(() -> {
            IX5WebViewExtension webViewExtension = webView.getX5WebViewExtension();
            if (webViewExtension != null) {
                webViewExtension.leaveSelectionMode();
            }

        });
    }

    /**
     * Only the first details entry is shown. The observer in observeSelection has already checked
     * that details is non-empty. Pinyin is joined with spaces and wrapped in brackets, and tapping
     * it plays that entry's voice when present.
     */
    private void fillChinesePopup(CnWordInfo word_info) {
        View view = wordPopup.getContentView();
        TextView wordText = (TextView) view.findViewById(R.id.word_text);
        TextView wordVoice = (TextView) view.findViewById(R.id.word_voice);
        LinearLayout explainLayoutRoot = (LinearLayout) view.findViewById(R.id.word_explain_layout);
        explainLayoutRoot.removeAllViews();
        TextView tvFull = (TextView) view.findViewById(R.id.tv_see_full);
        TextView tvAdd = (TextView) view.findViewById(R.id.tv_add);
        tvAdd.setText("字词笔记本");
        wordText.setText(word_info.character);
        CnWordInfo.CnWordDetailInfo details = word_info.details.get(0);
        wordVoice.setText("[" + joinPinyin(details.pinyin) + "]");
        wordVoice.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(details.voice)) {
                playVoice(details.voice);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        if (details.meanings.size() > 0) {
            int max = 1;
            for (int i = 0; i < details.meanings.size(); i++) {
                CnWordInfo.CnWordDetailInfo.Word meaning = details.meanings.get(i);
                View view2 = LayoutInflater.from(context).inflate(R.layout.get_word_explain_item, null);
                TextView rightText = (TextView) view2.findViewById(R.id.word_explain);
                rightText.setMaxLines(2);
                rightText.setTextColor(Color.WHITE);
                rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                // Numbering is added only when there is more than one meaning, for example "1."
                // and "2." before the first two; a single meaning is shown bare. As on the English
                // side, the break after index 1 limits the list to two rows.
                if (details.meanings.size() > 1) {
                    rightText.setText(String.format("%s.", i + 1) + meaning.value);
                } else {
                    rightText.setText(meaning.value);
                }
                explainLayoutRoot.addView(view2);
                if (i >= max) break;
            }
        }

        tvFull.setOnClickListener(v -> {
            ChineseWordDetailActivity.startWithWord(this, word_info.character);
            if (wordPopup != null) {
                wordPopup.dismiss();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        tvAdd.setOnClickListener(v -> {
            if (wordPopup != null) {
                wordPopup.dismiss();
            }
            addToNotebook(word_info.character, 3, 3);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * 拼音之间以空格连接
     */
    private String joinPinyin(List<String> pinyin) {
        StringBuilder builder = new StringBuilder();
        for (String item : pinyin) {
            builder.append(item);
            builder.append(" ");
        }
        if (builder.length() > 0) {
            builder.delete(builder.length() - 1, builder.length());
        }
        return builder.toString();
    }

    /**
     * Any current playback is stopped first, so repeated taps restart the sound instead of
     * overlapping it. An empty URL only stops playback.
     */
    private void playVoice(String url) {
        MediaPlayerController controller = MediaPlayerController.getInstance();
        controller.stop();
        if (!TextUtils.isEmpty(url))
            controller.playUrl(url, ComPracticeActivity::onVoiceComplete, 0);
    }

    /**
     * True if any character falls in U+4E00 to U+9FA5, the basic CJK ideograph block, so mixed
     * text such as "abc中" counts as Chinese and takes the Chinese lookup.
     */
    public static boolean containsChinese(String text) {
        String regex = "[\\u4e00-\\u9fa5]";
        return Pattern.compile(regex).matcher(text).find();
    }

    /**
     * Builds the confirmation dialog request with the caller's subject id and type; the dialog
     * handles the add itself.
     */
    private void addToNotebook(String content, int subject_id, int type) {
        ReqAddToNotebook entity = new ReqAddToNotebook();
        entity.setTitle("加入笔记本").setLeft("取消").setRight("确定");
        entity.setSubject_id(subject_id).setType(type).setContent(content);

        AddToNotebookDialog.newInstance(entity).showDialog(getSupportFragmentManager());
    }

    /**
     * Two handlers share this name. EventBus picks one by parameter type, and both forward only
     * when the page was opened with type 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void noteBookTagChange(NotebookItemChangeEvent eventBus) {
        if (webEntity.type == 1) {
            runScript("javascript:notePrivateTagsChange()");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void noteBookTagChange(QuesLabelChangeEvent qk) {
        if (webEntity.type == 1) {
            // The event is turned into JSON and URL-encoded before going inside the double-quoted
            // JS string, so quotes in the JSON cannot end the string early; the page must decode
            // it.
            runScript("javascript:noteDetailStatusChange(\"" + UrlCodec.encode(JsonUtils.toJson(qk)) + "\")");
        }
    }

    private boolean permissionChecked;

    /**
     * Called by the page with JSON stroke points. The engine is set up on the first call only.
     * permissionChecked also tells onDestroy to release the HCI system. Empty JSON, a null result,
     * or an empty point list does nothing.
     */
    public void handleHandWrite(String jsonParam) {
        if (!permissionChecked) {
            HandWriteEngine.initHwr(this);
            permissionChecked = true;
        }

        if (!TextUtils.isEmpty(jsonParam)) {
            HandWriteWebEntity handWriteWebEntity = new Gson().fromJson(jsonParam, HandWriteWebEntity.class);
            if (handWriteWebEntity != null) {
                if (handWriteWebEntity.points != null && handWriteWebEntity.points.size() > 0) {
                    List<Short> shorts = handWriteWebEntity.points;
                    // Adds two -1 values as an end-of-input marker unless the list already ends
                    // with -1. For example, [10, 20, 30, 40] becomes [10, 20, 30, 40, -1, -1].
                    if (-1 != shorts.get(shorts.size() - 1)) {
                        shorts.add((short) -1);
                        shorts.add((short) -1);
                    }
                    short[] handBody = new short[shorts.size()];
                    for (int i = 0; i < shorts.size(); i++) {
                        handBody[i] = shorts.get(i);
                    }
                    handWriteWebEntity.myPoints = handBody;
                    // The same handWriteResult list is created once and passed to every
                    // recognition, so results carry over between calls.
                    if (handWriteResult == null) handWriteResult = new ArrayList<>();
                    handWriteWebEntity.handlResult = handWriteResult;
                    new HandWriteTask().execute(handWriteWebEntity);
                }
            }
        }
    }


    /**
     * Recognition runs in doInBackground, away from the UI thread. onPostExecute runs on the UI
     * thread, where it is safe to call runScript. AsyncTask.execute uses the serial executor on
     * modern Android, so several calls are recognized in order.
     */
    private class HandWriteTask extends AsyncTask<HandWriteWebEntity, Integer, HandWriteResultEntity> {
        @Override
        protected HandWriteResultEntity doInBackground(HandWriteWebEntity... params) {
            HandWriteWebEntity handWriteWebEntity = params[0];
            HandWriteResultEntity recognize = HandWriteEngine.recognize(handWriteWebEntity.myPoints, handWriteWebEntity.handlResult);
            return recognize;
        }

        @Override
        protected void onPostExecute(HandWriteResultEntity handWriteResultEntity) {
            // The result is sent as URL-encoded JSON to the page's handWriteRecognizeResult
            // function.
            String webUrl = "javascript:handWriteRecognizeResult(\""
                    + UrlCodec.encode(JsonUtils.toJson(handWriteResultEntity))
                    + "\")";
            runScript(webUrl);
        }
    }

    /**
     * Used as the key both for the intent extra and for the saved instance state, so start and
     * onSaveInstanceState must stay in step with readArguments.
     */
    public static final String PARAM_URL = "param_url";
    /**
     * Becomes true on the first onPageFinished. Until then onKeyDown lets the back key close the
     * activity normally instead of sending it to the page.
     */
    private boolean pageLoaded;

    private void initWebView(SonicEntity sonicEntity) {
        photoChooser = new AvatarChooser(this, 100);
        photoChooser.setListener(this);

        // The token header must be in place before loadPageUrl below, because the header map is
        // read at load time.
        requestHeaders.put("Authorization", "bearer " + App.getToken().access_token);
        webView = (ComWebView) findViewById(R.id.web_view);
        titleBar = findViewById(R.id.view_title);
        rightImage = (ImageView) findViewById(R.id.img_right);
        bottomView = findViewById(R.id.view_bottom);
        switchView = findViewById(R.id.view_switch);
        switchView.setOnClickListener(this::onKeyboardClick);

        // showTitle sets the initial visibility only; the bridge's onLoadingChanged later shows or
        // hides the bar as loading starts and stops.
        if (webEntity.showTitle) {
            titleBar.setVisibility(View.VISIBLE);
        } else {
            titleBar.setVisibility(View.GONE);
        }

        // Remote debugging of web contents is turned on only on KitKat and later, and only when
        // the server host is in debug mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && ServerHost.isDebug) {
            ComWebView.setWebContentsDebuggingEnabled(true);
        }

        rightImage.setOnClickListener(this::onRightImageClicked);
        rightTextView.setOnClickListener(this::onRightTextClicked);
        // An icon passed as base64 in the WebEntity is shown on the title bar's right image at
        // startup.
        if (webEntity.rightIconBase64 != null) showOcrImage(webEntity.rightIconBase64);

        // The bridge is exposed to the page as window.zhlWebView; that is how the page reaches
        // handleHandWrite, openEpub, evaluateOral and the other public methods.
        jsBridge = new ZhlWebViewBridge(this, webView);
        jsBridge.setProgressWebViewListener(new ProgressWebViewListener() {
            @Override
            public void onPageStarted(WebView view, String url) {

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleView.setText(title);
            }

            // The title bar is shown while the bridge reports loading and hidden once loading
            // ends.
            @Override
            public void onLoadingChanged(WebView view, boolean isLoading) {
                if (isLoading) {
                    if (titleBar.getVisibility() != View.VISIBLE) {
                        titleBar.setVisibility(View.VISIBLE);
                    }

                } else {
                    if (titleBar.getVisibility() != View.GONE) {
                        titleBar.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onSonicResult(WebView view, String resultCode, String message) {

            }

            @Override
            public void onSonicError(WebView view, String errorCode, String message) {

            }

            @Override
            public void onUrlChanged(WebView webView, String url) {

            }
        });
        webView.addJavascriptInterface(jsBridge, "zhlWebView");
        webView.addProgressBar();
        webView.setSonicEntity(sonicEntity);
        webView.observeLifecycle(this);
        // Records that the page has finished loading, which allows back-key interception.
        webView.setComWebViewListener(new ComWebViewListener() {
            @Override
            public void onPageFinished(WebView view, String url) {
                pageLoaded = true;
            }
        });
        if (webEntity != null) {
            if (!TextUtils.isEmpty(webEntity.title))
                titleView.setText(webEntity.title);
        }
        // The page load starts only after the bridge and listeners are attached, so no early
        // callback is lost.
        loadPageUrl(webEntity.url);
        // Scroll offsets go to the inherited onScrollDirectionChanged.
        webView.setScrollChangedListener((l, t, oldl, oldt) -> {
            onScrollDirectionChanged(l, t, oldl, oldt);
        });
        observeSelection(webView);

        // When the keyboard appears, the bottom switch bar is shown only if initViews has set
        // bubbleRestorePending. Hiding the keyboard clears the flag, so each later show needs a
        // new initViews call from the page.
        KeyboardHelper helper = new KeyboardHelper(this);
        helper.setKeyboardListener(new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                if (bubbleRestorePending) {
                    bottomView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                bottomView.setVisibility(View.GONE);
                bubbleRestorePending = false;
            }
        });

        webView.setWebViewListener(new WebViewListener() {
            @Override
            public void onLoadingChanged(WebView tbsWebView, boolean isLoading) {

            }

            @Override
            public void onReceivedTitle(WebView tbsWebView, String s) {
                // Titles that start with "http" are ignored so that a raw URL does not replace a
                // real title while the page loads.
                if (!s.startsWith("http")) {
                    titleView.setText(s);
                }
            }

            @Override
            public void onSonicResult(WebView tbsWebView, String resultCode, String message) {

            }

            @Override
            public void onUrlChanged(WebView tbsWebView, String url) {

            }
        });

    }

    private View titleBar;
    private ImageView rightImage;
    private View bottomView;
    private View switchView;

    /**
     * Despite its name, this only sets bubbleRestorePending, so the next keyboard show reveals the
     * bottom bar.
     */
    public void initViews() {
        bubbleRestorePending = true;
    }

    private boolean bubbleRestorePending = false;

    /**
     * The token goes out twice: as a cookie set by syncCookies and as the Authorization header.
     * The business id is appended to the URL before loading.
     */
    public void loadPageUrl(String url) {
        syncCookies(getApplicationContext(), url);
        webView.loadUrl(UrlUtil.appendBusinessId(url), requestHeaders);
    }


    @SensorsDataInstrumented
    private void onKeyboardClick(View v) {
        hideKeyboard();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onRightImageClicked(View v) {
        webView.loadUrl("javascript:onRightClicked()");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onRightTextClicked(View v) {
        String url = "javascript:onRightClicked(\"" + rightTextView.getText().toString() + "\")";
        webView.loadUrl(url);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    private void hideKeyboard() {
        KeyboardUtil.hideKeyboard(this);
        runScript("javascript:getKeyboard()");
    }

    /**
     * The cookie value is "token=" plus the current access token. It is rewritten only when no
     * cookie is stored for the URL or the stored one differs both as written and URL-decoded. For
     * example, stored "token=abc" with token abc leaves everything alone. A rewrite clears all
     * session and persistent cookies for every domain before setting this one on the URL's domain.
     */
    private void syncCookies(Context context, String url) {
        CookieManager manager = CookieManager.getInstance();
        String cookies = "token=" + App.getToken().access_token;
        try {
            CookieSyncManager.createInstance(context).startSync();
            manager.setAcceptCookie(true);
            String oldCookies = manager.getCookie(url);
            // 如果没存cookies或者存的cookies与当前值不同，则重新同步cookies
            if (TextUtils.isEmpty(oldCookies) || !(oldCookies.equals(cookies) || URLDecoder.decode(oldCookies, "utf-8").equals(cookies))) {
                manager.removeSessionCookie();
                manager.removeAllCookie();
                manager.setCookie(DensityUtil.getDomain(url), cookies);
                CookieSyncManager.getInstance().sync();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 出现异常也同步一次
            manager.removeSessionCookie();
            manager.removeAllCookie();
            manager.setCookie(DensityUtil.getDomain(url), cookies);
            CookieSyncManager.getInstance().sync();
        }
    }

    /**
     * A saved state wins over the intent extras, so a recreated activity uses the WebEntity stored
     * in onSaveInstanceState. The business id is appended to the URL here on each read.
     */
    private void readArguments(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        if (savedInstanceState != null) {
            webEntity = savedInstanceState.getParcelable(PARAM_URL);
            webEntity.url = UrlUtil.appendBusinessId(webEntity.url);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(PARAM_URL, webEntity);

    }

    @Override
    protected void onDestroy() {
        if (downloadRequest != null) {
            downloadRequest.cancel();
        }
        if (oralEvalHelper != null) {
            oralEvalHelper.release();
        }
        if (permissionChecked) {
            HciCloudSys.hciRelease();
        }

        GalleLio.clear();
        EventBus.getDefault().unregister(this);
        try {
            if (webView != null) {
                webView.stopLoading();
                webView.removeAllViewsInLayout();
                webView.removeAllViews();
                // The client is cleared before destroy so that no page callback reaches the
                // activity while the view is torn down.
                webView.setWebViewClient(null);
                CookieSyncManager.getInstance().stopSync();
                webView.destroy();
                webView = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // super.onDestroy sits in finally so the base class cleans up even if web view
            // teardown throws.
            super.onDestroy();
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is sent to the page's keyback only when the entity asks for interception and the
        // page has finished loading; otherwise the default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && webEntity.interceptBack && pageLoaded) {
            sendKeyBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 运行脚本
     */
    public void runScript(String script) {
        // Runs the script by loading a javascript: URL, so it must be called on the UI thread and
        // only while webView is non-null, which stops being true after onDestroy.
        webView.loadUrl(script);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void keyNoteBookSelectEvent(NoteBookSelectEvent event) {
        SelectKeyNoteBookEntity entity = new SelectKeyNoteBookEntity();
        entity.catalog_id = event.entity.id;
        String json = new Gson().toJson(entity);
        runScript("javascript:handleKeySelect(\"" + UrlCodec.encode(json) + "\")");
    }

    private void sendKeyBack() {
        runScript("javascript:keyback()");
    }


    private ZhlWebViewBridge jsBridge;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCloseEvent(ComPracticeCloseEevent event) {
        this.finish();
    }

    private DownloadRequest downloadRequest;
    private EpubEntity epubEntity;
    private AudioEvaluator oralEvalHelper;

    /**
     * The entity is kept so onDownloaded can open it after the download. A cached file opens at
     * once; otherwise the URL is queued with a ".temp" target path, the loading indicator is
     * shown, and the queue starts. A null entity or empty URL only shows an error toast.
     */
    public void openEpub(EpubEntity entity) {
        this.epubEntity = entity;
        if (entity == null || TextUtils.isEmpty(entity.downloadUrl)) {
            showErrorToast("资源出错");

        } else {
            File file = new File(videoCachePath(entity.downloadUrl));
            if (file.exists()) {
                openGalleLio(entity);
            } else {
                pendingDownloads.add(new DownLoadEntity(entity.downloadUrl, file.getPath() + TEMP_SUFFIX));
                showLoading();
                downloadNext();
            }
        }
    }

    private void openGalleLio(EpubEntity entity) {
        // Uses the saved reader config, or a new one, with TTS turned off and both orientations
        // allowed.
        String path = videoCachePath(entity.downloadUrl);
        GalleLio instance = GalleLio.get();
        Config config = AppUtil.getSavedConfig(getApplicationContext());
        if (config == null) {
            config = new Config();
        }

        config.setShowTts(false);
        config.setAllowedDirection(Config.AllowedDirection.VERTICAL_AND_HORIZONTAL);


        // The read-position listener is registered only when the entity has no title, so only
        // those books store their position. The stored position is still restored below for any
        // book that has one.
        if (TextUtils.isEmpty(entity.title)) {
            instance.setReadPositionListener(new ReadPositionListener() {
                @Override
                public void saveReadPosition(ReadPosition position) {
                    PrefsUtil.putString(getApplicationContext(), cacheKeyOf(path), position.toJson());
                    System.out.println(position.toJson());
                }

                @Override
                public void saveReadContentPosition(int position) {

                }
            });
            instance.setTitle(null);
        } else instance.setTitle(entity.title);
        // The position is stored in preferences under a key derived from the file path, so the
        // same file resumes where it left off.
        String position = PrefsUtil.getString(getApplicationContext(), cacheKeyOf(path));
        if (!TextUtils.isEmpty(position)) {
            instance.setReadPosition(ReadPositionImpl.createInstance(position));
        }

        instance.setConfig(config, true);
        instance.openBook(path);
    }

    /**
     * FileKeyUtils.toKey is the normal key; if it throws, the path's hashCode as a string is used
     * instead.
     */
    private String cacheKeyOf(String path) {
        try {
            return FileKeyUtils.toKey(path);
        } catch (Exception e) {
            e.printStackTrace();
            return String.valueOf(path.hashCode());
        }
    }

    private DownloadRequest createDownloadRequest(DownLoadEntity entity) {
        // The single downloadCallback serves as success, error and progress listener, so every
        // queued download ends up in the same onDownloaded.
        DownloadRequest downloadRequest = new DownloadRequest(entity.url, entity.savePath, downloadCallback, downloadCallback);
        downloadRequest.setProgressListener((ProgressListener) downloadCallback);
        return downloadRequest;
    }

    private DownloadCallback downloadCallback = new DownloadCallback();
    /**
     * FIFO queue of downloads not yet started; downloadNext always takes index 0.
     */
    private ArrayList<DownLoadEntity> pendingDownloads = new ArrayList<>();

    /**
     * Starts the head of the queue and removes it. downloadRequest always holds the most recent
     * request, which is the one onDestroy cancels. An empty queue does nothing.
     */
    private void downloadNext() {
        if (pendingDownloads != null && pendingDownloads.size() > 0) {
            downloadRequest = createDownloadRequest(pendingDownloads.get(0));
            VolleyManager.getInstance().addToRequestQueue(downloadRequest);
            pendingDownloads.remove(0);
        }
    }


    /**
     * Builds the cache file path from the storage root, a fixed folder and a key of the URL, with
     * the URL's hashCode as a fallback. openEpub and openGalleLio must use this same function so a
     * finished download is found again.
     */
    private String videoCachePath(String url) {
        try {
            return DensityUtil.getStorageRoot() + "/zhljjqkstu/tsd/video/" + FileKeyUtils.toKey(url);
        } catch (Exception e) {
            e.printStackTrace();
            return DensityUtil.getStorageRoot() + "/zhljjqkstu/tsd/video/" + url.hashCode();
        }
    }

    /**
     * One evaluator is created and reused for later sentences. Its callbacks are posted to the web
     * view so that loadUrl runs on the UI thread whatever thread the evaluator reports on.
     */
    public void evaluateOral(LessonSentenceEntity entity) {
        if (oralEvalHelper == null) {
            oralEvalHelper = new AudioEvaluator(this);
        }
        oralEvalHelper.begin(entity,
                new AudioEvaluator.EvalResultListener() {
                    @Override
                    public void onResult(OralEvalResult result) {
                        webView.post(() -> dispatchResult(result));
                    }

                    private void dispatchResult(OralEvalResult oralEvalResult) {
                        // Each result goes to the page's oralEvalCallback as URL-encoded JSON;
                        // completion calls hideWebTip.
                        String webUrl = "javascript:oralEvalCallback(\""
                                + UrlCodec.encode(new Gson().toJson(oralEvalResult))
                                + "\")";
                        webView.loadUrl(webUrl);
                    }

                    @Override
                    public void onComplete() {
                        webView.post(() -> dispatchStart());
                    }

                    private void dispatchStart() {
                        webView.loadUrl("javascript:hideWebTip()");
                    }
                });
    }

    /**
     * Stops a running evaluation if the evaluator was ever created; otherwise it does nothing.
     */
    public void stopOralEvaluation() {
        if (oralEvalHelper != null) {
            oralEvalHelper.stopEvaluation();
        }
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }


    /**
     * Shown when the question list has no next question. Only the right-hand confirm button
     * finishes the activity.
     */
    private void showCompletionDialog() {

        ComDialog entity = new ComDialog();
        entity.title = "提示";
        entity.content = "恭喜你完成全部模块的学习！";
        entity.right = "确定";

        CommonCenterDialog centerDialog = CommonCenterDialog.newInstance(entity);
        centerDialog.setItemClickListener(this::onCompletionDialogClick);
        centerDialog.showDialog(getSupportFragmentManager());
    }

    private void onCompletionDialogClick(View v, DialogFragment dialogFragment) {
        if (v.getId() == R.id.tv_right) {
            finish();
        }
    }

    private QuestionInfo questionInfo;

    /**
     * The given question is kept as the reference for finding the next one and for its book id,
     * then the book's question list is requested with index 1. A null info is ignored.
     */
    public void loadQuestion(QuestionInfo info) {
        if (info != null) {
            questionInfo = info;
            requestQuestion(info.book_id, 1);
        }
    }

    private void requestQuestion(int bookId, int idx) {
        // The loading indicator shown here is hidden by whichever of the question observers fires.
        showLoading();
        questionViewModel.loadQuestionList(new ReqQuestionInfo(bookId, idx));
    }

    private void requestQuestionByGuid(String guid, int bookId) {
        questionViewModel.loadQuestion(new ReqQuestionInfo(bookId, guid));
    }

    private QrScanViewModel questionViewModel;

    private void initViewModels() {
        jumpViewModel = ViewModelProviders.of(this).get(JumpOpViewModel.class);
        personViewModel = ViewModelProviders.of(this).get(PersonAccountViewModel.class);

        questionViewModel = ViewModelProviders.of(this).get(QrScanViewModel.class);
        // Four streams come from the same view model: the list, which picks the next question; a
        // load error; a single question, which opens it; and the generic result, which reports
        // failures.
        questionViewModel.questionList.observe(this, this::onQuestionListLoaded);
        questionViewModel.errorMessage.observe(this, this::onQuestionLoadError);
        questionViewModel.questionInfo.observe(this, this::onQuestionFinished);
        questionViewModel.getResultLiveData().observe(this, this::onSubmitError);
    }

    private void onQuestionListLoaded(List info) {
        // QuestionRouter finds the guid after the current one. If found, that single question is
        // fetched and the loading stays up until onQuestionFinished; if not, every question is
        // done and the completion dialog appears.
        String nextGuid = QuestionRouter.nextQuestionGuid(info, questionInfo.guid);
        if (!TextUtils.isEmpty(nextGuid)) {
            requestQuestionByGuid(nextGuid, questionInfo.book_id);
        } else {
            hideLoading();
            showCompletionDialog();
        }
    }

    private void onQuestionLoadError(Resource message) {
        hideLoading();
        ToastUtil.showCenteredToast(message.message);
    }

    private void onQuestionFinished(QuestionInfo info) {
        hideLoading();
        // The fetched question is marked needFinish and given the stored book id before
        // QuestionRouter opens it.
        info.needFinish = true;
        info.book_id = questionInfo.book_id;
        QuestionRouter.openSubModel(this, info);
    }

    private void onSubmitError(Resource message) {
        hideLoading();
        ToastUtil.showCenteredToast(message.message);
    }

    /**
     * REQUEST_MEMBER_CARD shares one flag space with REQUEST_PHOTO_CAPTURE (2), REQUEST_PHOTO_PICK
     * (3) and REQUEST_PHOTO_CROP (4) in onCameraPermission, so a new flag needs a distinct value.
     */
    public static final int REQUEST_MEMBER_CARD = 1;
    /** Set while this page is in front, so only the page the user sees answers a member card jump. */
    private boolean memberCardJumpPending;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMemberCardJumpEvent(MemberCardJumpEvent event) {
        if (memberCardJumpPending) {
            requestCameraPermission(REQUEST_MEMBER_CARD);
        }
    }

    private RxPermissions rxPermissions;

    /**
     * The RxPermissions instance is created on first use and reused. The grant result arrives with
     * the original flag so onCameraPermission can choose what to open.
     */
    private void requestCameraPermission(int requestFlag) {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }

        rxPermissions.request(Manifest.permission.CAMERA).subscribe(granted -> onCameraPermission(requestFlag, granted));
    }

    /**
     * When the permission is granted, the flag picks the member card screen or one of the three
     * photo modes, and an unknown flag does nothing. When it is denied, the settings dialog is
     * shown.
     */
    private void onCameraPermission(int requestFlag, Boolean granted) throws Exception {
        if (granted) {
            if (requestFlag == REQUEST_MEMBER_CARD) {
                MemberCardActivity.start(this);
            } else if (requestFlag == REQUEST_PHOTO_PICK) {
                TakePhotoActivity.startWithMode(this, TakePhotoActivity.MODE_UPLOAD);
            } else if (requestFlag == REQUEST_PHOTO_CAPTURE) {
                TakePhotoActivity.startWithMode(this, TakePhotoActivity.MODE_CAMERA);
            } else if (requestFlag == REQUEST_PHOTO_CROP) {
                TakePhotoActivity.startWithMode(this, TakePhotoActivity.MODE_CROP);
            }
        } else {
            showCameraPermissionDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMemberCardOcrFinishEvent(MemberCardOcrFinishEvent event) {
        // Both OCR values go through String.valueOf, so a null becomes the text "null", and are
        // then escaped to sit inside double-quoted JS arguments.
        if (event != null) {
            webView.loadUrl("javascript:finishedOCR(\"" + escapeJsString(String.valueOf(event.cardNumber)) + "\",\"" + escapeJsString(String.valueOf(event.cardSecret)) + "\")");
        }
    }

    /**
     * Backslashes are doubled first so that the escapes added later for quotes and line breaks are
     * not doubled again. For example, say "hi" becomes say \"hi\", and a\b becomes a\\b.
     */
    static String escapeJsString(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    @Subscribe
    public void closeWebViewActivity(CloseWebViewEvent event) {
        // Acts once: only after requestCameraFor set closeOnFinish for a pick or crop, and the
        // flag is cleared before finishing.
        if (closeOnFinish) {
            closeOnFinish = false;
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent loginEvent) {
        // Logging out closes the page; other login events are ignored.
        switch (loginEvent.eventType) {
            case LOGIN_OUT:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAvatarUploaded(Bitmap bitmap, UploadPhotoEntity entity) {

    }


    /**
     * Pick and crop requests also make the next CloseWebViewEvent close this page; capture
     * requests do not.
     */
    public void requestCameraFor(int modeFlag) {
        if (modeFlag == REQUEST_PHOTO_PICK || modeFlag == REQUEST_PHOTO_CROP) {
            closeOnFinish = true;
        }
        requestCameraPermission(modeFlag);
    }

    protected void showCameraPermissionDialog() {
        // Returns early while a permission dialog is already showing, so repeated denials do not
        // stack dialogs. The dialog cannot be cancelled by back or outside taps and uses the
        // current time as its fragment tag.
        if (permissionDialog != null && permissionDialog.getDialog() != null && permissionDialog.getDialog().isShowing())
            return;
        ComDialog entity = new ComDialog();
        entity.title = "提示";
        entity.content = getString(R.string.request_permission_setting, getString(R.string.app_name), "相机");
        entity.left = "取消";
        entity.right = "设置";
        permissionDialog = CommonCenterDialog.newInstance(entity);
        permissionDialog.setItemClickListener(this::onPermissionAction);
        permissionDialog.setCancelable(false);
        permissionDialog.show(getSupportFragmentManager(), String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Cancel only closes the dialog. Settings closes it and opens this app's system details page,
     * where the permission can be granted.
     */
    private void onPermissionAction(View v, DialogFragment dialogFragment) {
        if (v.getId() == R.id.tv_left) {
            dialogFragment.dismiss();
        } else if (v.getId() == R.id.tv_right) {
            dialogFragment.dismiss();
            Uri packageURI = Uri.parse("package:" + getApplicationContext().getPackageName());
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
            startActivity(intent);

        }
    }

    private CommonCenterDialog permissionDialog;

    /**
     * Does nothing without an errorNote. The OCR text and URL are URL-encoded, and the id is
     * passed as a quoted string to receiveErrorNoteResult.
     */
    public void sendErrorNoteResult() {
        if (webEntity == null || webEntity.errorNote == null)
            return;
        String ocr = UrlCodec.encode(webEntity.errorNote.ocrText);
        String url = UrlCodec.encode(webEntity.errorNote.url);
        int errorNoteId = webEntity.errorNote.id;
        String call = "javascript:receiveErrorNoteResult(" + "\"" + ocr + "\",\"" + url + "\",\"" + errorNoteId + "\"" + ")";
        runScript(call);
    }

    private static void onVoiceComplete() {

    }

    /**
     * uploadPending, collectPending and payPending follow one pattern: the page sets the flag
     * through its setter before starting a native action, and the matching EventBus event is
     * handled only while the flag is set, once.
     */
    private boolean uploadPending;
    private PersonAccountViewModel personViewModel;
    private ValueCallback<Uri[]> filePathCallback;
    private ValueCallback<Uri> fileCallback;

    public void setUploadPending(boolean uploadPending) {
        this.uploadPending = uploadPending;
    }

    @Subscribe
    public void uploadRespEntity(UploadRespEntity respEntity) {
        if (uploadPending) {
            // The uploaded file's URL is encoded and sent with its id to the page's
            // getSelectImage, then the flag is cleared so later uploads are ignored until it is
            // set again.
            String url = UrlCodec.encode(respEntity.url);
            int fileId = respEntity.id;
            String webMethod = "javascript:getSelectImage("
                    + "\"" + url + "\",\"" + fileId + "\""
                    + ")";
            runScript(webMethod);
            uploadPending = false;
        }
    }

    private boolean collectPending;

    @Subscribe
    public void wordCollectionEvent(WordWebCollectionEvent wordCollectionEvent) {
        if (collectPending) {
            // The flag is cleared before the script runs, so a second collection event is ignored.
            collectPending = false;
            runScript("javascript:uploadCollectStatus(\"" +
                    UrlCodec.encode(JsonUtils.toJson(wordCollectionEvent)) + "\")");
        }
    }

    public void setCollectPending(boolean collectPending) {
        this.collectPending = collectPending;
    }

    private boolean payPending;
    private JumpOpViewModel jumpViewModel;

    public void setPayPending(boolean payPending) {
        this.payPending = payPending;
    }


    @Subscribe
    public void wxPaySuccess(PaySuccessEvent successEvent) {
        // The page closes on payment success only when the page asked for it first.
        if (payPending) {
            payPending = false;
            finish();
        }
    }

    public void handleJump(JumpOpEntity entity) {
        jumpViewModel.postJumpOp(entity);
    }

    /**
     * Asks the account view model to reload the home data.
     */
    public void refreshPersonInfo() {
        personViewModel.loadHomeData();
    }

    /**
     * Makes the right-hand text button visible and sets its label; onRightTextClicked later passes
     * this label back to the page.
     */
    public void showRightText(String name) {
        if (rightTextView.getVisibility() != View.VISIBLE) {
            rightTextView.setVisibility(View.VISIBLE);
        }
        rightTextView.setText(name);
    }

    @Override
    public void onImageReady(Bitmap bitmap, Uri uri) {
        // On Lollipop and later the page's multi-URI callback receives a one-element array; on
        // older versions the single-URI callback receives the URI. A missing callback means
        // nothing is delivered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (filePathCallback == null) return;
            filePathCallback.onReceiveValue(new Uri[]{uri});
        } else if (fileCallback != null) {
            fileCallback.onReceiveValue(uri);
        }
    }

    /**
     * Passing null releases the page's pending file chooser, so the page can open it again.
     */
    @Override
    public void onPickCancelled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        } else if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
        }
    }

    /**
     * The base64 text is decoded into a bitmap and shown on the right image. If the bytes are not
     * a valid image, decodeByteArray returns null and the image is cleared.
     */
    public void showOcrImage(String base64Img) {
        if (rightImage.getVisibility() != View.VISIBLE) {
            rightImage.setVisibility(View.VISIBLE);
        }
        byte[] decode = Base64.decode(base64Img, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
        rightImage.setImageBitmap(bitmap);
    }

    private boolean closeOnFinish;
    public static final int REQUEST_PHOTO_PICK = 3;
    public static final int REQUEST_PHOTO_CROP = 4;
    public static final int REQUEST_PHOTO_CAPTURE = 2;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to photoChooser for picks and crops, and to the bridge's recharge helper when
        // one exists.
        photoChooser.onActivityResult(requestCode, resultCode, data);
        if (jsBridge.mRechargeUtil != null)
            jsBridge.mRechargeUtil.onActivityResult(requestCode, resultCode, data);
    }

    private AvatarChooser photoChooser;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are passed to photoChooser, which requested its own permissions;
        // camera requests through RxPermissions are handled separately.
        photoChooser.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * One instance handles every queued download. On error it hides the loading indicator and
     * shows a toast.
     */
    private class DownloadCallback implements Response.Listener, Response.ErrorListener, ProgressListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            hideLoading();
            ToastUtil.showToast("资源加载出错");
        }

        @Override
        public void onResponse(Object response) {
            onDownloaded((File) response);
        }

        @Override
        public void onProgress(boolean isComplete, long transfered, long total) {

        }

        /**
         * Runs once per finished file. Only after the last queued file is the ".temp" suffix
         * removed, for example ".../video/KEY.temp" becomes ".../video/KEY", which is the path
         * videoCachePath returns, so a later openEpub finds it cached. The remembered epubEntity
         * is then opened. While items remain, the next download starts instead.
         */
        public void onDownloaded(File file) {
            if (pendingDownloads.size() == 0) {
                hideLoading();
                String path = file.getPath();
                // 去掉 ".temp" 后缀
                File target = new File(path.substring(0, path.length() - 5));
                file.renameTo(target);
                openGalleLio(epubEntity);
            } else {
                downloadNext();
            }
        }
    }

    /**
     * Shared recognition list, created on the first handwriting request and passed to every
     * HandWriteTask.
     */
    private List<String> handWriteResult;

    NoPayReceiver noPayReceiver;

}
