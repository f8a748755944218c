package com.pelbelor.qiaokao.aphone.common.ui.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.pelbelor.ui.webview.ComWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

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
        ZhlWebViewBridge bridge = new ZhlWebViewBridge(page, new ComWebView(page));

        bridge.toShare("http://127.0.0.1/share.html", "http://127.0.0.1/p.png", "", "去看看");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        bridge.toShare("http://127.0.0.1/share.html", "http://127.0.0.1/p.png", "好书推荐", "去看看");
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(picker);
        assertTrue(picker.isShowing());
        assertEquals(4, picker.getListView().getAdapter().getCount());
    }
}
