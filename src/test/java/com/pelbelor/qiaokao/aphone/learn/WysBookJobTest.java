package com.pelbelor.qiaokao.aphone.learn;

import static com.pelbelor.qiaokao.aphone.learn.LearnJobs.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;


import com.fltrp.ns.sdk.ReaderSdk;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.TabJobs;
import com.pelbelor.qiaokao.aphone.common.activity.ComPracticeActivity;
import com.pelbelor.qiaokao.aphone.common.ui.webview.WebEntity;
import com.pelbelor.qiaokao.aphone.common.ui.webview.ZhlWebViewBridge;
import com.pelbelor.qiaokao.aphone.common.util.WebRouter;
import com.pelbelor.qiaokao.aphone.common.util.WysReaderHelper;
import com.pelbelor.ui.webview.ComWebView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/**
 * Job 14: a WYS e-book opened from the point-reading page downloads through the reader SDK. Its
 * service is not available here: the download dialog closes with its message. A textbook the
 * service holds downloads and opens; it is unpaid, so the reader's nopay broadcast reaches the main
 * screen's receiver, which opens the payment page with the purchase details the page gave.
 */
@RunWith(RobolectricTestRunner.class)
public class WysBookJobTest {

    @After
    public void settle() {
        LearnJobs.settle();
    }

    @AfterClass
    public static void stopServers() {
        LearnJobs.stopServers();
    }

    @Test
    public void aBookDownloadsOnlyWhenTheServiceHoldsItAndOpensOnItsPaymentPage() throws Exception {
        LearnJobs.signIn(LearnJobs.startServer());
        Application app = (Application) LearnJobs.context();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE);
        // a fresh process's local broadcasts: none left with an earlier test's application and main screens
        TabJobs.freshLocalBroadcasts();
        LearnJobs.openLearnTab();
        // the point-reading tool's page, opened as the tool opens it
        WebRouter.openClickToRead(app);
        ComPracticeActivity page = Robolectric.buildActivity(ComPracticeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ZhlWebViewBridge bridge = (ZhlWebViewBridge) shadowOf((android.webkit.WebView) ((ComWebView) page.findViewById(R.id.web_view)).getView())
                .getJavascriptInterface("zhlWebView");
        String book = "{\"bookId\":\"wys-88\",\"coupon_type\":52,\"product_id\":77,\"price\":1990,\"title\":\"英语读本\"}";

        bridge.openWysBook(book);
        waitUntil(() -> "e-book service not available".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(page.getSupportFragmentManager().findFragmentByTag("DownloadDialog"));
        assertFalse(WysReaderHelper.isSdkAvailable("wys-88"));

        ReaderSdk.addTextbook("wys-88");
        bridge.openWysBook(book);
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertTrue(WysReaderHelper.isSdkAvailable("wys-88"));
        assertNull(page.getSupportFragmentManager().findFragmentByTag("DownloadDialog"));
        Intent payment = shadowOf(app).getNextStartedActivity();
        assertEquals(ComPracticeActivity.class.getName(), payment.getComponent().getClassName());
        WebEntity entity = payment.getParcelableExtra(ComPracticeActivity.PARAM_URL);
        assertNotNull(entity);
        assertTrue(entity.url, entity.url.contains("/oldpayment.html?type=52&user_id=" + App.getUserId()));
        assertTrue(entity.url, entity.url.contains("&product_id=77&price=1990"));
    }
}
