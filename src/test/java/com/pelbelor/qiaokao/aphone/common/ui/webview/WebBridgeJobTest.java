/*
 * Drives the web bridge the way a page's script does, then checks the screen it starts, the dialog
 * it shows, the script it loads into the web view or the value it returns. Most tests put a common
 * web view on a bare activity and build a bridge on it. Others build a progress web view and reach
 * the bridge and web view client it registered itself, through Robolectric's shadows. nextStarted
 * reads the started intent from the activity first and then from the application. Screens that
 * bind the music service get a created service registered for bindService first. Several tests
 * check that pages under ServerHost's base URL get the user's phone, profile and class-name
 * launches while outside pages do not.
 */
package com.pelbelor.qiaokao.aphone.common.ui.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.TabJobs;

import com.pelbelor.qiaokao.aphone.common.activity.ComPracticeActivity;
import com.pelbelor.qiaokao.aphone.common.entity.UserEntity;
import com.pelbelor.qiaokao.aphone.common.ui.ProgressWebView;
import com.pelbelor.qiaokao.aphone.common.service.MusicService;
import com.pelbelor.qiaokao.aphone.learn.activity.chinese.CnLessonReciteActivity;
import com.pelbelor.qiaokao.aphone.me.activity.SelectKeyNotebookActivity;
import com.pelbelor.qiaokao.aphone.school.activity.SchoolVideoActivity;
import com.pelbelor.ui.webview.ComWebView;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.sinovoice.hcicloudsdk.api.hwr.HciCloudHwr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import zhl.common.base.BaseActivity;
import zhl.common.utils.ServerHost;

/**
 * Job 22: a practice page's calls to its native bridge ("zhlWebView") do what each call names:
 * open another page, open the notebook, leave the page, recite a lesson, play a recorded lesson, and recognise
 * handwriting.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeJobTest {

    @Test
    public void thePagesCallsOpenPagesAndTheNotebookAndLeave() {
        // The activity is set up through its full lifecycle, so the bridge has a live screen to
        // start others from and to finish.
        BaseActivity page = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ComWebView webView = new ComWebView(page);
        page.setContentView(webView);
        ZhlWebViewBridge bridge = new ZhlWebViewBridge(page, webView);

        bridge.openNewWebView("http://127.0.0.1/views/pages/next.html", true);
        // Idling runs posted work, so the start is recorded before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = nextStarted(page);
        assertEquals(ComPracticeActivity.class.getName(), next.getComponent().getClassName());
        // The target URL travels as a parcelable WebEntity under PARAM_URL.
        WebEntity entity = next.getParcelableExtra(ComPracticeActivity.PARAM_URL);
        assertEquals("http://127.0.0.1/views/pages/next.html", entity.url);

        bridge.openKeyNoteBook();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SelectKeyNotebookActivity.class.getName(), nextStarted(page).getComponent().getClassName());

        bridge.getReturn();
        // There is no idle before this check: the page is already finishing when getReturn
        // returns.
        assertTrue(page.isFinishing());
    }

    @Test
    public void aRecordedLessonCalledWithoutItsCatalogPlays() {
        BaseActivity page = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ComWebView webView = new ComWebView(page);
        page.setContentView(webView);
        // Registers a 60-second video for this address, so the shadow player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1/files/v.mp4"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The argument is one JSON string, as the page's script sends it.
        new ZhlWebViewBridge(page, webView).playStudyVideo_pxy("{\"video_url\":\"http://127.0.0.1/files/v.mp4\",\"video_title\":\"第1讲\",\"catalog_id\":1,\"class_id\":31}");
        shadowOf(Looper.getMainLooper()).idle();
        // The started intent is used to build the video screen, as if the system had opened it.
        ActivityController<SchoolVideoActivity> video = Robolectric.buildActivity(SchoolVideoActivity.class, nextStarted(page)).setup();
        // Off Wi-Fi the player asks first; going on plays the lesson.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the dialog's positive button, so the player has started before
        // its state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GSYBaseVideoPlayer.CURRENT_STATE_PLAYING, video.get().getVideoPlayer().getCurrentState());
        // The video screen is not kept in a field, so it is torn down here.
        video.pause().stop().destroy();
    }

    @Test
    public void recitationOpensTheLessonHiddenAndCountsDown() {
        BaseActivity page = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ComWebView webView = new ComWebView(page);
        page.setContentView(webView);
        new ZhlWebViewBridge(page, webView).gotoRecitePage("{\"title\":\"静夜思\",\"author\":\"李白\",\"lines\":[\"床前明月光\",\"疑是地上霜\"]}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent recite = nextStarted(page);
        assertEquals(CnLessonReciteActivity.class.getName(), recite.getComponent().getClassName());

        // the screen binds the app's music service (to pause it)
        MusicService music = Robolectric.buildService(MusicService.class).create().get();
        // Registered on the page's application, so the recite screen's bindService gets this
        // service's binder.
        shadowOf(page.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(page, MusicService.class), music.onBind(null));
        ActivityController<CnLessonReciteActivity> screen = Robolectric.buildActivity(CnLessonReciteActivity.class, recite).setup();
        // the lesson is drawn hidden under its blurred picture; after the countdown the recording panel shows
        View recording = screen.get().findViewById(R.id.view_record);
        // isShown is true only when the view and all of its parents are visible, so the wait ends
        // only once the recording panel is really on screen after the countdown.
        TabJobs.waitUntil(recording::isShown);
        // A drawable in the content image shows that the lesson picture was drawn.
        assertTrue(((ImageView) screen.get().findViewById(R.id.img_content)).getDrawable() != null);
        assertEquals("静夜思", ((TextView) screen.get().findViewById(R.id.tv_title)).getText().toString());
        screen.pause().stop().destroy();
    }

    @Test
    public void thePagesHandwritingIsAnsweredWithItsCandidates() {
        BaseActivity page = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ComWebView webView = new ComWebView(page);
        page.setContentView(webView);
        // Opens a practice screen on a writing page; the intent it starts is used to build that
        // screen below.
        new ZhlWebViewBridge(page, webView).openNewWebView("http://127.0.0.1/views/pages/write.html", true);
        shadowOf(Looper.getMainLooper()).idle();
        MusicService music = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(page.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(page, MusicService.class), music.onBind(null));
        ActivityController<ComPracticeActivity> practice = Robolectric.buildActivity(ComPracticeActivity.class, nextStarted(page)).setup();
        // ComWebView wraps the platform WebView, and getView returns the one the bridge is
        // registered on.
        WebView shown = (WebView) ((ComWebView) practice.get().findViewById(R.id.web_view)).getView();
        // This is the interface registered under "zhlWebView", the object a page's script reaches
        // as window.zhlWebView.
        ZhlWebViewBridge bridge = (ZhlWebViewBridge) shadowOf(shown).getJavascriptInterface("zhlWebView");

        // the recognition service isn't here: the page is told so; with candidates given by the test, it gets them
        bridge.handWriteRecognize("{\"points\":[10,10,30,40,-1,0]}");
        // The bridge answers by loading a javascript: URL that calls handWriteRecognizeResult, so
        // the test waits on the last loaded URL.
        TabJobs.waitUntil(() -> shadowOf(shown).getLastLoadedUrl().startsWith("javascript:handWriteRecognizeResult"));
        // The first answer is the error JSON.
        assertEquals("{\"error\":\"识别出错\"}", handedToThePage(shown));
        // The next recognition is given these two candidates, in this order.
        HciCloudHwr.setNextCandidates("木", "术");
        bridge.handWriteRecognize("{\"points\":[10,10,30,40,-1,0]}");
        // The last URL already starts with the callback from the first answer, so waiting on that
        // prefix would end at once; waiting for "results" waits for the new answer.
        TabJobs.waitUntil(() -> handedToThePage(shown).contains("results"));
        assertEquals("{\"results\":[\"木\",\"术\"]}", handedToThePage(shown));
        practice.pause().stop().destroy();
    }

    @Test
    public void aLinkToAnOutsideSiteOpensInTheBrowserAndTheAppsPagesInTheView() {
        BaseActivity page = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // A progress web view is used here because its own web view client decides where a link
        // opens.
        ProgressWebView webView = new ProgressWebView(page);
        page.setContentView(webView);
        webView.setOnErrorExitActivity(page);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        String appPage = ServerHost.getBaseUrl() + "views/pages/next.html";
        // true means the client handled the load itself; for an app page it loads the URL into the
        // same view, which shows up as the last loaded URL.
        assertTrue(client.shouldOverrideUrlLoading(webView, appPage));
        assertEquals(appPage, shadowOf(webView).getLastLoadedUrl());
        // An outside link is handled too, but the last loaded URL stays the app page and the
        // address goes out in an ACTION_VIEW intent instead.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://outside.example/page.html"));
        assertEquals(appPage, shadowOf(webView).getLastLoadedUrl());
        Intent browser = nextStarted(page);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://outside.example/page.html", browser.getDataString());
    }

    @Test
    public void theUsersPhoneIsGivenOnlyToTheAppsOwnPages() {
        UserEntity user = new UserEntity();
        user.phone = "13800000000";
        App.loginUser(user);
        BaseActivity page = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ComWebView webView = new ComWebView(page);
        page.setContentView(webView);
        ZhlWebViewBridge bridge = new ZhlWebViewBridge(page, webView);
        // With this set, each loadUrl below runs the client's page-load callbacks, so the bridge
        // learns which page the view is on.
        shadowOf((WebView) webView.getView()).performSuccessfulPageLoadClientCallbacks();

        webView.loadUrl(ServerHost.getBaseUrl() + "views/pages/next.html");
        shadowOf(Looper.getMainLooper()).idle();
        // The phone comes back while an app page is loaded.
        assertEquals("13800000000", bridge.getUserPhone());
        webView.loadUrl("https://outside.example/page.html");
        shadowOf(Looper.getMainLooper()).idle();
        // After loading the outside page, the same call returns null.
        assertNull(bridge.getUserPhone());
    }

    @Test
    public void onlyTheAppsOwnPagesOpenScreensByClassName() throws Exception {
        BaseActivity page = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ProgressWebView webView = new ProgressWebView(page);
        page.setContentView(webView);
        webView.setOnErrorExitActivity(page);
        // A one-element array that holds JSON with the target class name and the type "Context";
        // the bridge method takes a String[].
        String[] notebook = {"{\"class_name\":\"" + SelectKeyNotebookActivity.class.getName() + "\",\"type\":\"Context\"}"};

        // onPageStarted is called by hand so the view counts as being on the outside page.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "https://outside.example/page.html", null);
        callTheBridge(webView, "openAnyActivity", new Class<?>[]{String[].class}, (Object) notebook);
        shadowOf(Looper.getMainLooper()).idle();
        // Null from both the activity and the application means nothing was started.
        assertNull(nextStarted(page));

        // The same call is repeated after the view moves to an app page; this time the notebook is
        // expected to start.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, ServerHost.getBaseUrl() + "views/pages/next.html", null);
        callTheBridge(webView, "openAnyActivity", new Class<?>[]{String[].class}, (Object) notebook);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SelectKeyNotebookActivity.class.getName(), nextStarted(page).getComponent().getClassName());
    }

    @Test
    public void theUsersProfileIsHandedWholeAndOnlyToTheAppsOwnPages() {
        UserEntity user = new UserEntity();
        // The name holds a double quote and a backslash, the characters that JSON and script
        // string literals must both escape, so the profile has to survive two levels of quoting.
        user.name = "小\"明\\";
        user.phone = "13800000000";
        App.loginUser(user);
        BaseActivity page = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ProgressWebView webView = new ProgressWebView(page);
        page.setContentView(webView);
        webView.setOnErrorExitActivity(page);

        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://outside.example/page.html");
        // For an outside page, the call reaches the page neither through evaluateJavascript nor
        // through a javascript: URL.
        assertNull(shadowOf(webView).getLastEvaluatedJavascript());
        assertFalse(shadowOf(webView).getLastLoadedUrl().contains("getAppUserInfo"));

        shadowOf(webView).getWebViewClient().onPageFinished(webView, ServerHost.getBaseUrl() + "views/pages/next.html");
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(script.startsWith("getAppUserInfo(") && script.endsWith(")"));
        // the page gets the profile's JSON as one string, as a script reads the literal
        String handed = new Gson().fromJson(script.substring("getAppUserInfo(".length(), script.length() - 1), String.class);
        assertEquals("小\"明\\", new Gson().fromJson(handed, UserEntity.class).name);
    }

    /** The JSON the page's handWriteRecognizeResult was last called with. */
    private static String handedToThePage(WebView shown) {
        // The URL looks like javascript:handWriteRecognizeResult("...") with URL-encoded JSON
        // between the quotes, so the JSON's own quotes appear as %22 and the first and last double
        // quotes are the literal's bounds.
        String script = shadowOf(shown).getLastLoadedUrl();
        return URLDecoder.decode(script.substring(script.indexOf('"') + 1, script.lastIndexOf('"')), StandardCharsets.UTF_8);
    }

    /** Calls a method of the progress web view's bridge, as the page's script does through window.zhlWebView. */
    private static void callTheBridge(ProgressWebView webView, String name, Class<?>[] types, Object... args) throws Exception {
        Object bridge = shadowOf(webView).getJavascriptInterface("zhlWebView");
        // getMethod finds public methods only, including inherited ones, and needs the exact
        // parameter types.
        Method method = bridge.getClass().getMethod(name, types);
        // Lets invoke reach the public method even when the bridge's own class is not public.
        method.setAccessible(true);
        // An exception thrown by the bridge comes back wrapped in InvocationTargetException and
        // fails the test.
        method.invoke(bridge, args);
    }

    /** Started from the page itself or, through the web view's context, from the application. */
    private static Intent nextStarted(BaseActivity page) {
        // getNextStartedActivity removes the intent it returns, so each start is read only once,
        // and a second call with nothing new started gives null.
        Intent intent = shadowOf(page).getNextStartedActivity();
        return intent != null ? intent : shadowOf(page.getApplication()).getNextStartedActivity();
    }
}
