/*
 * Shows a notebook's question list in a locally cached web page, filtered by two levels of tags
 * picked from native popups above it. The arguments supply the note type, subject, grade and
 * catalog; once the activity exists, the fragment sets up the web view, observes two view models
 * and requests tags. When tags arrive, the first tag and its first child are chosen and the page
 * URL is loaded with an Authorization header and a token cookie. Each finished page load and each
 * tag change turns the filter into JSON and calls the page's refreshList function instead of
 * reloading the URL.
 */
package com.pelbelor.qiaokao.aphone.me.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebView;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.base.BaseRefreshFragment;
import com.pelbelor.qiaokao.aphone.common.config.AppConfig;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.ui.webview.ZhlWebViewBridge;
import com.pelbelor.qiaokao.aphone.common.util.UrlUtil;
import com.pelbelor.qiaokao.aphone.me.entity.BundleNotebookList;
import com.pelbelor.qiaokao.aphone.me.entity.NotebookTag;
import com.pelbelor.qiaokao.aphone.me.entity.req.ReqNotebookList;
import com.pelbelor.qiaokao.aphone.me.entity.req.ReqNotebookTag;
import com.pelbelor.qiaokao.aphone.me.viewmodel.NotebookListViewModel;
import com.pelbelor.qiaokao.aphone.me.viewmodel.NotebookTagViewModel;
import com.pelbelor.ui.webview.ComWebView;
import com.pelbelor.ui.webview.util.UrlCodec;
import com.pelbelor.ui.webview.support.ComWebViewListener;
import com.pelbelor.ui.webview.sonic.SonicEntity;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zhl.common.base.BaseActivity;
import zhl.common.utils.DensityUtil;

/**
 * 笔记类表详情
 */

public class CommonNotebookWebFragment extends BaseRefreshFragment {
  ComWebView webView;
  Unbinder unbinder;
  private NotebookTagViewModel tagViewModel;
  @BindView(R.id.tv_tag_first)
  TextView tvTagFirst;
  @BindView(R.id.tv_tag_second)
  TextView tvTagSecond;
  @BindView(R.id.view_divider)
  View viewDivider;

  private BundleNotebookList notebookBundle;
  private NotebookListViewModel questionViewModel;

  /**
   * Filled once in initWebView with the bearer token and sent with every loadUrl call.
   */
  private Map<String, String> headers = new HashMap<>();
  private String pageUrl;
  private PopupWindow firstTagPopup;
  private PopupWindow secondTagPopup;
  /**
   * firstTag is the selected top-level tag, matched by type; secondTag is the selected child from
   * firstTag.nodes, matched by id, and stays null when the chosen first tag has no children.
   */
  private NotebookTag firstTag;
  private NotebookTag secondTag;
  private SonicEntity sonicEntity;


  /**
   * The bundle is stored under "KEY_FIRST" and read back in onActivityCreated, so the fragment
   * must be created here; otherwise getArguments returns null there.
   */
  public static CommonNotebookWebFragment newInstance(BundleNotebookList notebookBundle) {
    CommonNotebookWebFragment fragment = new CommonNotebookWebFragment();
    Bundle bundle = new Bundle();
    bundle.putParcelable("KEY_FIRST", notebookBundle);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The page comes from the app's cache path with the business id appended, and sonicEntity is
    // built from that final URL.
    pageUrl = AppConfig.getCachePath("views/pages/mistakenQuestionsList.html");
    pageUrl = UrlUtil.appendBusinessId(pageUrl);
    sonicEntity = new SonicEntity(pageUrl);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.me_common_notebook_web_fragment, container, false);
    webView = view.findViewById(R.id.webView);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    notebookBundle = getArguments().getParcelable("KEY_FIRST");
    // Order matters: observeViewModels creates tagViewModel, which requestTags uses. Swapping these two
    // calls would make requestTags hit a null field.
    setUpWebPage();
    observeViewModels();
    requestTags();
  }

  private void observeViewModels() {
    tagViewModel = ViewModelProviders.of(this).get(NotebookTagViewModel.class);
    questionViewModel = ViewModelProviders.of(this).get(NotebookListViewModel.class);
    // Every resource emitted on this LiveData is handled as an error, showing both the error
    // message and the error layout.
    tagViewModel.getResultLiveData().observe(this, resource -> handleResource(resource));
    tagViewModel.tags.observe(this, tags -> showTags(tags));
    questionViewModel.notebookList.observe(this, questions -> handleQuestions(questions));
  }

  private void handleResource(Resource resource) {
    showError(resource);
    showErrorLayout();
  }

  /**
   * The page is loaded only after tags arrive: a non-empty list selects the first tag and its
   * first child, then loads the URL. An empty list shows the empty layout, and a null list is
   * ignored.
   */
  private void showTags(List<NotebookTag> tags) {
    if (null != tags) {
      if (null != tags && tags.size() > 0) {
        //处理第一个TAG
        firstTag = tags.get(0);
        if (null != firstTag.nodes && firstTag.nodes.size() > 0) {
          secondTag = firstTag.nodes.get(0);
        }
        showTagNames();
        loadPage();
      } else {
        hideLoadingLayout();
        showEmptyLayout();
      }

    }
  }

  /**
   * Hides the loading layout and passes the list on to the base class's onDataLoaded.
   */
  private void handleQuestions(List questions) {
    hideLoadingLayout();
    onDataLoaded(questions);
  }

  private void showTagNames() {
    if (null != firstTag) {
      tvTagFirst.setText(firstTag.name);
    }

    if (null != secondTag) {
      tvTagSecond.setText(secondTag.name);
    }

  }

  private void setUpWebPage() {
    showLoadingLayout();
    initLoadingLayout();
    initWebView(sonicEntity);
  }

  @Override
  protected void showLoadingStatus() {
    super.showLoadingStatus();
    // Whenever the base class shows its loading status, a data request follows straight away.
    requestData();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // This clears only the bound views; the cached popups and their content views stay in the
    // fields.
    unbinder.unbind();
  }

  @OnClick({R.id.tv_tag_first, R.id.tv_tag_second})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.tv_tag_first:
        showFirstTagPopup();
        break;
      case R.id.tv_tag_second:
        showSecondTagPopup();
        break;
    }
  }

  //请求标签
  private void requestTags() {
    ReqNotebookTag tagReq = new ReqNotebookTag();
    tagReq.note_type = notebookBundle.note_type;
    tagReq.subject = notebookBundle.subject_id;
    tagViewModel.loadNotebookTags(tagReq);
  }

  //--------------加载H5页面----------------------------
  private void loadPage() {
    loadUrl(pageUrl);
  }

  /**
   * Combines the bundle's fixed filters with the current tags: if_right takes firstTag.type, and
   * tag_ids takes secondTag.id as a string, so id 42 gives "42". A null tag leaves its field
   * unset.
   */
  private ReqNotebookList buildListRequest() {
    ReqNotebookList request = new ReqNotebookList();
    request.note_type = notebookBundle.note_type;
    request.catalog_id = notebookBundle.catalog_id;
    request.grade = notebookBundle.grade;
    request.subject = notebookBundle.subject_id;
    if (null != firstTag) {
      request.if_right = firstTag.type;
    }
    if (null != secondTag) {
      request.tag_ids = String.valueOf(secondTag.id);
    }
    return request;
  }


  private void showFirstTagPopup() {
    if (null == firstTagPopup) {
      View contentView = LayoutInflater.from(getContext()).inflate(R.layout.me_notebook_tag_select, null);
      // The popup is created once and cached, with its height taken from the web view's height at
      // that moment. It is focusable, and its translucent background lets a touch outside dismiss
      // it.
      firstTagPopup = new PopupWindow(contentView, FrameLayout.LayoutParams.MATCH_PARENT, webView.getHeight(), true);
      firstTagPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
      firstTagPopup.setOutsideTouchable(true);
    }

    FlexboxLayout flexboxLayout = firstTagPopup.getContentView().findViewById(R.id.flex_box_layout);
    // The fill area below the chips dismisses the popup; the listener is set again on every show.
    firstTagPopup.getContentView().findViewById(R.id.view_fill).setOnClickListener(v -> {
      firstTagPopup.dismiss();
      SensorsDataAutoTrackHelper.trackViewOnClick(v);
    });
    // The cached popup keeps the chips from its last show, so they are rebuilt each time to
    // reflect the current selection.
    flexboxLayout.removeAllViews();
    // Chips come from the tag list last posted by the view model, which is the same list showTags
    // received.
    for (NotebookTag tag : tagViewModel.tags.getValue()) {
      TextView tagView = createTagView(tag, firstTag, true);
      tagView.setOnClickListener(v -> onFirstTagSelected(v));
      tagView.setTag(tag);
      flexboxLayout.addView(tagView);
    }
    firstTagPopup.showAsDropDown(viewDivider);
  }

  @SensorsDataInstrumented
  private void onFirstTagSelected(View v) {
    NotebookTag selectFirstTag = (NotebookTag) v.getTag();
    // Top-level tags are compared by type. For example, if type 1 is current and a chip of type 2
    // is tapped, firstTag changes, secondTag resets to the new tag's first child or null, and the
    // page is refreshed. Tapping the current type only dismisses the popup.
    if (selectFirstTag.type != firstTag.type) {
      //改变之前的选择
      firstTag = selectFirstTag;
      //重置二级标签
      secondTag = (null != firstTag.nodes && firstTag.nodes.size() > 0) ? firstTag.nodes.get(0) : null;
      tvTagFirst.setText(firstTag.name);
      firstTagPopup.dismiss();
      startRefreshDelayed();
    } else {
      firstTagPopup.dismiss();
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }


  private void showSecondTagPopup() {
    if (null == secondTagPopup) {
      View contentView = LayoutInflater.from(getContext()).inflate(R.layout.me_notebook_tag_select, null);
      secondTagPopup = new PopupWindow(contentView, FrameLayout.LayoutParams.MATCH_PARENT, webView.getHeight(), true);
      secondTagPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
      secondTagPopup.setOutsideTouchable(true);
    }

    FlexboxLayout flexboxLayout = secondTagPopup.getContentView().findViewById(R.id.flex_box_layout);
    secondTagPopup.getContentView().findViewById(R.id.view_fill).setOnClickListener(v -> {
      secondTagPopup.dismiss();
      SensorsDataAutoTrackHelper.trackViewOnClick(v);
    });
    flexboxLayout.removeAllViews();
    // Only the children of the currently selected first tag are offered; when it has no nodes, the
    // popup opens empty.
    if (null != firstTag.nodes) {
      for (NotebookTag tag : firstTag.nodes) {
        TextView tagView = createTagView(tag, secondTag, false);
        tagView.setOnClickListener(v -> onSecondTagSelected(v));
        tagView.setTag(tag);
        flexboxLayout.addView(tagView);
      }
    }
    secondTagPopup.showAsDropDown(viewDivider);
  }

  @SensorsDataInstrumented
  private void onSecondTagSelected(View v) {
    NotebookTag selectSecondTag = (NotebookTag) v.getTag();
    // Second-level tags are compared by id, so tapping the already selected child refreshes
    // nothing.
    if (selectSecondTag.id != secondTag.id) {
      //改变之前的选择
      secondTag = selectSecondTag;
      tvTagSecond.setText(secondTag.name);
      secondTagPopup.dismiss();
      startRefreshDelayed();
    } else {
      secondTagPopup.dismiss();
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }


  /**
   * checkedWithType decides how a chip is marked as selected: by type for first-level tags and by
   * id for children. Sizes are converted from dp: a height of 24, a left margin of 16 and
   * horizontal padding of 8. A tag named "Math" with count 3 shows as "Math(3)".
   */
  private TextView createTagView(NotebookTag tag, NotebookTag checkTag, boolean checkedWithType) {
    int height = DensityUtil.dip2px(context, 24);
    TextView slctTxt = new TextView(context);
    FlexboxLayout.LayoutParams slctParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, height);
    slctParams.leftMargin = DensityUtil.dip2px(context, 16);
    slctTxt.setLayoutParams(slctParams);
    int padH = DensityUtil.dip2px(context, 8);
    slctTxt.setPadding(padH, 0, padH, 0);
    boolean checked = false;
    if (checkedWithType) {
      checked = tag.type == checkTag.type;
    } else {
      checked = tag.id == checkTag.id;
    }
    if (checked) {
      slctTxt.setBackgroundResource(R.drawable.me_notebook_tag_select_checked);
      slctTxt.setTextColor(Color.parseColor("#2f97ff"));
    } else {
      slctTxt.setBackgroundResource(R.drawable.me_notebook_tag_select_nomal);
      slctTxt.setTextColor(Color.parseColor("#999999"));

    }
    slctTxt.setTextSize(12);
    slctTxt.setGravity(Gravity.CENTER);
    slctTxt.setText(tag.name + "(" + tag.count + ")");
    return slctTxt;
  }


  //------------------------WebView---------------------------------

  private void callRefreshList(String json) {
    // The JSON is passed through UrlCodec before it is placed inside the double-quoted JavaScript
    // string, and the call runs on whatever page the web view currently holds.
    webView.loadUrl("javascript:refreshList(\"" + UrlCodec.encode(json) + "\")");
  }

  @Override
  protected void startRefreshDelayed() {
    // This runs at once rather than after a delay: tag changes reach the already loaded page
    // through refreshList, without another URL load.
    String refreshRequest = new Gson().toJson(buildListRequest());
    callRefreshList(refreshRequest);
  }

  private void initWebView(SonicEntity sonicEntity) {
    // The token is read once at setup, so the header keeps that value for every later load.
    headers.put("Authorization", "bearer " + App.getToken().access_token);
    // The bridge is exposed to page scripts as "zhlWebView"; the cast requires the host activity
    // to be a BaseActivity.
    webView.addJavascriptInterface(new ZhlWebViewBridge((BaseActivity) getActivity(), webView), "zhlWebView");
    webView.addProgressBar();
    webView.setSonicEntity(sonicEntity);
    webView.observeLifecycle(this);
    webView.setComWebViewListener(new ComWebViewListener() {
      @Override
      public void onPageFinished(WebView view, String url) {
        //页面加载完成，发送刷新列表请求
        String refreshRequest = new Gson().toJson(buildListRequest());
        callRefreshList(refreshRequest);
        hideLoadingLayout();
      }
    });
  }

  public void loadUrl(String url) {
    // The cookie is written before loading so that the token travels both as a cookie and in the
    // Authorization header.
    syncCookies(getContext().getApplicationContext(), url);
    webView.loadUrl(url, headers);
  }

  //同步Cookie
  private void syncCookies(Context context, String URL) {
    CookieManager instance = CookieManager.getInstance();
    String cookieValue = "token=" + App.getToken().access_token;
    try {
      CookieSyncManager.createInstance(context).startSync();
      instance.setAcceptCookie(true);
      //读取已有的token
      String oldCookie = instance.getCookie(URL);

      // The store is left untouched when the URL's cookie already equals "token=<access_token>",
      // either as stored or after UTF-8 URL decoding.
      if (!TextUtils.isEmpty(oldCookie) &&
              (oldCookie.equals(cookieValue) || (URLDecoder.decode(oldCookie, "utf-8")).equals(cookieValue))) {
        return;
      }
      //移除所有session
      instance.removeSessionCookie();
      instance.removeAllCookie();
      String cookieDomain = DensityUtil.getDomain(URL);
      //设置Cookie
      instance.setCookie(cookieDomain, cookieValue);
      //同步Cookie
      CookieSyncManager.getInstance().sync();
    } catch (Exception e) {
      e.printStackTrace();
      // If any step throws, the catch performs the same clear-and-set, so the token cookie is
      // still written.
      instance.removeSessionCookie();
      instance.removeAllCookie();
      //设置Cookie
      String cookieDomain = DensityUtil.getDomain(URL);
      instance.setCookie(cookieDomain, cookieValue);
      CookieSyncManager.getInstance().sync();
    }
  }

}
