package com.pelbelor.qiaokao.aphone.common.ui.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.common.activity.ComPracticeActivity;
import com.pelbelor.qiaokao.aphone.common.broadcastreciever.NoPayReceiver;
import com.pelbelor.qiaokao.aphone.common.entity.UserEntity;
import com.pelbelor.ui.webview.ComWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zhl.common.base.BaseActivity;

/**
 * Job 14: a WYS e-book is opened from a web page through the bridge, which keeps its purchase
 * details; when the reader reports that the book is not paid ('nopay'), the payment page for that
 * book opens.
 */
@RunWith(RobolectricTestRunner.class)
public class WysNoPayJobTest {

    @Test
    public void anUnpaidBookLeadsToItsPaymentPage() {
        UserEntity user = new UserEntity();
        user.user_id = 1001;
        App.loginUser(user);
        BaseActivity page = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ZhlWebViewBridge bridge = new ZhlWebViewBridge(page, new ComWebView(page));

        bridge.openWysBook("{\"bookId\":\"wys-88\",\"coupon_type\":52,\"product_id\":77,\"price\":1990,\"title\":\"英语读本\"}");
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(page).getNextStartedActivity() != null) {
            // the reader's own screens, if any
        }

        new NoPayReceiver().onReceive(page, new Intent(NoPayReceiver.ACTION_NO_PAY).putExtra("bookID", "wys-88"));

        Intent payment = shadowOf(page).getNextStartedActivity();
        assertEquals(ComPracticeActivity.class.getName(), payment.getComponent().getClassName());
        WebEntity entity = payment.getParcelableExtra(ComPracticeActivity.PARAM_URL);
        assertTrue(entity.url, entity.url.contains("user_id=1001"));
        assertTrue(entity.url, entity.url.contains("product_id=77"));
        assertTrue(entity.url, entity.url.contains("price=1990"));
    }
}
