package com.pelbelor.qiaokao.aphone.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.activity.MainActivity;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.common.dialog.AdvertDialog;
import com.pelbelor.qiaokao.aphone.common.entity.AdvertEntity;
import com.pelbelor.qiaokao.aphone.common.entity.UserEntity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import stubs.server.StandInServer;
import zhl.common.base.BaseActivity;

/**
 * Job 60: the home page's dialog advert comes from the server, and a tap on it jumps to the tab
 * its jump operation names (back on the main screen, with the advert handed over).
 */
@RunWith(RobolectricTestRunner.class)
public class AdvertJobTest {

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

    @Test
    public void theHomeDialogAdvertShowsAndItsTapJumpsToTheNamedTab() {
        System.setProperty("zhl.server.url", server.url());
        assertTrue(App.loginOauth(context, server.userName(), server.password(), new AppRequest<>(), false).getData());
        UserEntity user = new UserEntity();
        user.user_id = App.getToken().user_id;
        App.loginUser(user);
        server.put("marketing.productad.getproductadlist", "[{\"id\":21,\"file_type\":1,\"url\":\"" + server.url()
                + "/files/p.png\",\"jump_type\":1,\"jump_op\":\"{\\\"op_type\\\":10003}\",\"can_close\":1}]");

        BaseActivity home = Robolectric.buildActivity(BaseActivity.class).setup().get();
        new AdvertHelper(home).loadSecondaryAdvert();
        AdvertDialog[] shown = new AdvertDialog[1];
        waitUntil(() -> {
            for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof AdvertDialog && fragment.getView() != null) {
                    shown[0] = (AdvertDialog) fragment;
                }
            }
            return shown[0] != null;
        });

        shown[0].getView().findViewById(R.id.ad_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent jump = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), jump.getComponent().getClassName());
        AdvertEntity advert = jump.getParcelableExtra("advert");
        assertEquals(21, advert.id);
    }

    private static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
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
