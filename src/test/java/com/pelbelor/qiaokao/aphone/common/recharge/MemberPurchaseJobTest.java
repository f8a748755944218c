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
 * the app still asks the server for the order's status: an unpaid order grants nothing, a paid one
 * succeeds. With no WeChat installed, no WeChat order is placed.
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
    public void onlyAnOrderTheServerMarksPaidCountsAsBought() {
        // the plugin reports success, but the server has the order unpaid: the screen keeps waiting
        UPPayAssistEx.setNextResult("success", null);
        Intent unpaid = paidOnMemberCentre();
        RechargeCallbackActivity screen = Robolectric.buildActivity(RechargeCallbackActivity.class, unpaid).setup().get();
        waitUntil(() -> server.lastRequest("pay.order.getorderstatus") != null);
        assertEquals(unpaid.getStringExtra("outTradeNo"), server.lastRequest("pay.order.getorderstatus").get("internal_order_no"));
        waitUntil(() -> ((TextView) screen.findViewById(R.id.btn_search)).getText().toString().contains("3"));
        assertEquals(screen.getString(R.string.me_validating), ((TextView) screen.findViewById(R.id.txt_recharge)).getText().toString());
        assertEquals(screen.getString(R.string.me_recharge_tips), ((TextView) screen.findViewById(R.id.txt_tips)).getText().toString());
        assertNull(server.lastRequest("pay.member.getusermemberinfov3"));
        assertFalse(MemberUtil.hasActiveVipMember());

        // an order the server marks paid: success, and the membership it bought, fetched again, is the user's
        UPPayAssistEx.setNextResult("success", null);
        Intent paid = paidOnMemberCentre();
        server.setOrderPaid(paid.getStringExtra("outTradeNo"));
        RechargeCallbackActivity done = Robolectric.buildActivity(RechargeCallbackActivity.class, paid).setup().get();
        waitUntil(() -> "开通会员成功".equals(((TextView) done.findViewById(R.id.txt_recharge)).getText().toString()));
        waitUntil(() -> server.lastRequest("pay.member.getusermemberinfov3") != null);
        waitUntil(MemberUtil::hasActiveVipMember);
    }

    @Test
    public void withoutWeChatNoWeChatOrderIsPlaced() {
        ComPracticeActivity page = openMemberCentre();
        javascriptBridge(page).recharge(5, 10, 1990, 61, 12, 0, 0, 0);
        waitUntil(() -> "您还没有安装微信，请先安装微信".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.lastRequest("pay.purchase.getwxpayorder"));
    }

    /** Pays on the member centre with the plugin answering success; the result screen it starts. */
    private Intent paidOnMemberCentre() {
        ComPracticeActivity page = payOnMemberCentre();
        waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent result = shadowOf(page).getNextStartedActivity();
        assertEquals(RechargeCallbackActivity.class.getName(), result.getComponent().getClassName());
        return result;
    }

    /**
     * Opens the member centre as the app does and calls the page's recharge(...) through the bridge it registered:
     * a VIP membership (type 5 opens a membership, its fifth value the member type, 2 VIP), paid through UnionPay.
     */
    private ComPracticeActivity payOnMemberCentre() {
        ComPracticeActivity page = openMemberCentre();
        javascriptBridge(page).recharge(5, 3, 1990, 61, 2, 0, 0, 0);
        return page;
    }

    private ComPracticeActivity openMemberCentre() {
        WebRouter.openMemberCenter(context);
        return Robolectric.buildActivity(ComPracticeActivity.class, shadowOf(context).getNextStartedActivity()).setup().get();
    }

    /** What the page's JS reaches as window.zhlWebView. */
    private static ZhlWebViewBridge javascriptBridge(ComPracticeActivity page) {
        return (ZhlWebViewBridge) shadowOf((android.webkit.WebView) ((ComWebView) page.findViewById(R.id.web_view)).getView())
                .getJavascriptInterface("zhlWebView");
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
