package com.pelbelor.qiaokao.aphone.common.ui.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.pelbelor.qiaokao.aphone.common.activity.ComPracticeActivity;
import com.pelbelor.qiaokao.aphone.me.activity.SelectKeyNotebookActivity;
import com.pelbelor.ui.webview.ComWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zhl.common.base.BaseActivity;

/**
 * Job 22: a practice page's calls to its native bridge ("zhlWebView") do what each call names:
 * open another page, open the notebook, and leave the page.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeJobTest {

    @Test
    public void thePagesCallsOpenPagesAndTheNotebookAndLeave() {
        BaseActivity page = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ComWebView webView = new ComWebView(page);
        page.setContentView(webView);
        ZhlWebViewBridge bridge = new ZhlWebViewBridge(page, webView);

        bridge.openNewWebView("http://127.0.0.1/views/pages/next.html", true);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = nextStarted(page);
        assertEquals(ComPracticeActivity.class.getName(), next.getComponent().getClassName());
        WebEntity entity = next.getParcelableExtra(ComPracticeActivity.PARAM_URL);
        assertEquals("http://127.0.0.1/views/pages/next.html", entity.url);

        bridge.openKeyNoteBook();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SelectKeyNotebookActivity.class.getName(), nextStarted(page).getComponent().getClassName());

        bridge.getReturn();
        assertTrue(page.isFinishing());
    }

    /** Started from the page itself or, through the web view's context, from the application. */
    private static Intent nextStarted(BaseActivity page) {
        Intent intent = shadowOf(page).getNextStartedActivity();
        return intent != null ? intent : shadowOf(page.getApplication()).getNextStartedActivity();
    }
}
