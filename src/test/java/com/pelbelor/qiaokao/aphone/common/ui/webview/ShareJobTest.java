/*
 * Calls the web bridge's share method twice on a bare activity that holds a common web view, first
 * with one argument empty and then with all four given. The test checks that only the complete
 * call shows a picker. After each call the main looper is drained, so work posted to the UI thread
 * has run before the dialog is looked up.
 */
package com.pelbelor.qiaokao.aphone.common.ui.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelbelor.ui.webview.ComWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import androidx.appcompat.app.AlertDialog;

import zhl.common.base.BaseActivity;

/**
 * Job 55: a page's share call offers the share platforms through the share service; a call
 * missing its title, link, picture or text offers nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareJobTest {

    @Test
    public void aCompleteShareCallOffersThePlatformsAndAnIncompleteOneNothing() {
        BaseActivity page = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ComWebView webView = new ComWebView(page);
        page.setContentView(webView);
        ZhlWebViewBridge bridge = new ZhlWebViewBridge(page, webView);

        // Only the third argument differs from the second call, so the assertions tie the empty
        // value in that slot to showing no dialog.
        bridge.toShare("http://127.0.0.1/share.html", "http://127.0.0.1/p.png", "", "去看看");
        shadowOf(Looper.getMainLooper()).idle();
        // Null here means no dialog has been shown during this test.
        assertNull(ShadowDialog.getLatestDialog());

        bridge.toShare("http://127.0.0.1/share.html", "http://127.0.0.1/p.png", "好书推荐", "去看看");
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is expected to be an androidx AlertDialog; a dialog of another type would
        // fail this cast.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(picker);
        assertTrue(picker.isShowing());
        // One list row for each platform offered: four in all.
        assertEquals(4, picker.getListView().getAdapter().getCount());
    }
}
