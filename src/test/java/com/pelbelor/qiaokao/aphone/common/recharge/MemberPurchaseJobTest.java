package com.pelbelor.qiaokao.aphone.common.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.activity.recharge.RechargeCallbackActivity;
import com.pelbelor.qiaokao.aphone.common.activity.ComPracticeActivity;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.common.entity.UserEntity;
import com.pelbelor.qiaokao.aphone.common.service.MusicService;
import com.pelbelor.qiaokao.aphone.common.ui.webview.ZhlWebViewBridge;
import com.pelbelor.qiaokao.aphone.common.util.MemberUtil;
import com.pelbelor.qiaokao.aphone.common.util.WebRouter;
import com.pelbelor.ui.webview.ComWebView;
import com.unionpay.UPPayAssistEx;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.server.StandInServer;

/**
 * Job 10: the member-centre page's JS recharge(...) orders a membership through UnionPay; the
 * payment stand-in answers unpaid and the user stays a non-member. When the plugin reports success,
 * the app still asks the server for the order's status and, the order being unpaid, grants nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberPurchaseJobTest {

    private static StandInServer server;

    private final Application context = ApplicationProvider.getApplicationContext();

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signIn() {
        System.setProperty("zhl.server.url", server.url());
        MusicService music = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(context).setComponentNameAndServiceForBindService(new ComponentName(context, MusicService.class), music.onBind(null));
        assertTrue(App.loginOauth(context, server.userName(), server.password(), new AppRequest<>(), false).getData());
        UserEntity user = new UserEntity();
        user.user_id = App.getToken().user_id;
        App.loginUser(user);
    }

    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aCancelledPaymentLeavesTheUserANonMember() {
        ComPracticeActivity page = payOnMemberCentre();
        waitUntil(() -> "用户取消了支付".equals(ShadowToast.getTextOfLatestToast()));

        Map<String, String> order = server.lastRequest("pay.purchase.getupmporder");
        assertEquals("3", order.get("channel_id"));
        assertEquals("5", order.get("type"));
        assertEquals("1990", order.get("other_monery"));
        assertEquals("61", order.get("product_id"));
        assertEquals(String.valueOf(server.seedUserId()), order.get("benefit_uid"));
        assertNull(shadowOf(page).getNextStartedActivity());
        assertFalse(MemberUtil.hasActiveVipMember());
    }

    @Test
    public void aPaymentTheServerHasNotSeenGrantsNothing() {
        UPPayAssistEx.setNextResult("success", null);
        ComPracticeActivity page = payOnMemberCentre();
        waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent result = shadowOf(page).getNextStartedActivity();
        assertEquals(RechargeCallbackActivity.class.getName(), result.getComponent().getClassName());

        RechargeCallbackActivity screen = Robolectric.buildActivity(RechargeCallbackActivity.class, result).setup().get();
        waitUntil(() -> server.lastRequest("pay.order.getorderstatus") != null);
        assertEquals(result.getStringExtra("outTradeNo"), server.lastRequest("pay.order.getorderstatus").get("internal_order_no"));
        waitUntil(() -> ((TextView) screen.findViewById(R.id.btn_search)).getText().toString().contains("3"));
        assertEquals(screen.getString(R.string.me_validating), ((TextView) screen.findViewById(R.id.txt_recharge)).getText().toString());
        assertEquals(screen.getString(R.string.me_recharge_tips), ((TextView) screen.findViewById(R.id.txt_tips)).getText().toString());
        assertNull(server.lastRequest("pay.member.getusermemberinfov3"));
        assertFalse(MemberUtil.hasActiveVipMember());
    }

    /** Opens the member centre as the app does and calls the page's recharge(...) through the bridge it registered. */
    private ComPracticeActivity payOnMemberCentre() {
        WebRouter.openMemberCenter(context);
        Intent open = shadowOf(context).getNextStartedActivity();
        ComPracticeActivity page = Robolectric.buildActivity(ComPracticeActivity.class, open).setup().get();
        ZhlWebViewBridge js = (ZhlWebViewBridge) shadowOf((android.webkit.WebView) ((ComWebView) page.findViewById(R.id.web_view)).getView())
                .getJavascriptInterface("zhlWebView");
        js.recharge(5, 3, 1990, 61, 12, 0, 0, 0);
        return page;
    }

    private static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 8000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
