/*
 * Drives the login, registration, password and third-party sign-in screens under Robolectric
 * against a StandInServer, working only through their views: typing into fields, clicking buttons
 * and following the intents each screen starts. open() builds the next screen from the intent the
 * previous one started, checks its class, records its controller in screens and idles the main
 * looper. waitForNext() polls for the next started intent while server replies arrive. SMS codes
 * are read back from the server with lastSmsCode, and the carrier and social sign-in classes are
 * primed with setNextResult before the click that uses them. After each test, settle() tears down
 * every recorded screen.
 */
package com.pelbelor.qiaokao.aphone.person.activity;

import java.util.List;
import java.util.ArrayList;
import org.robolectric.android.controller.ActivityController;
import android.Manifest;
import org.junit.After;
import com.pelbelor.qiaokao.aphone.common.service.MusicService;
import android.content.ComponentName;
import android.app.Application;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.view.View;
import android.widget.EditText;
import android.text.method.PasswordTransformationMethod;
import android.content.pm.PackageInfo;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.activity.MainActivity;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.common.util.PrefsUtil;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.server.StandInServer;

/**
 * Jobs 3 and 4 from the login screen the start chain opens: SMS-code, password, one-tap carrier
 * and WeChat/QQ login (the sign-in services' stand-ins hand back what the test gives them), a
 * phone bound after a third-party sign-in, registration with phone and code, recovery of a
 * forgotten password; wrong input is refused with the message the app shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    /**
     * Started once for the class on a free port; every test points the app at it in pointAtServer.
     */
    private static StandInServer server;

    /**
     * The Robolectric application, used for preferences, the service binding, permissions and the
     * package manager.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAtServer() {
        // Set before any screen opens, because the screens' requests read the server address from
        // this property.
        System.setProperty("zhl.server.url", server.url());
        // The first-user prompt setting is turned off before any screen reads it.
        PrefsUtil.setPerPromptFirstUser(context, false);
        // The screens bind the app's music service; Robolectric hands over its binder only when
        // it is registered.
        MusicService music = Robolectric.buildService(MusicService.class).create().get();
        shadowOf((Application) context).setComponentNameAndServiceForBindService(
                new ComponentName(context, MusicService.class), music.onBind(null));
        // Storage is granted, as after the first start, so the login screen asks nothing.
        shadowOf((Application) context).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void settle() {
        // Each recorded screen is paused, stopped and destroyed in lifecycle order before the next
        // test starts.
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        // ButterKnife's click debouncer re-enables clicks from a posted task: let it run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void smsCodeLoginOpensTheMainScreen() {
        LoginActivity login = accountView();
        type(login, R.id.person_login_et_phone, "13800005555");
        click(login, R.id.person_login_tv_get_code);
        // The code request is answered asynchronously, so the test waits until the server has
        // recorded a code for this phone before reading it.
        waitUntil(() -> server.lastSmsCode("13800005555") != null);
        // The code typed is the one the server issued for this phone, read back rather than fixed.
        type(login, R.id.person_login_et_code, server.lastSmsCode("13800005555"));
        click(login, R.id.login_btn_register);
        // waitForNext returns the first intent the login screen starts, which must target
        // MainActivity.
        assertEquals(MainActivity.class.getName(), waitForNext(login).getComponent().getClassName());
        // A positive user id shows that the signed-in user was stored in App.
        assertTrue(App.getUserInfo().user_id > 0);
    }

    @Test
    public void aWrongSmsCodeIsRefused() {
        LoginActivity login = accountView();
        type(login, R.id.person_login_et_phone, "13800006666");
        click(login, R.id.person_login_tv_get_code);
        waitUntil(() -> server.lastSmsCode("13800006666") != null);
        // Picks a code that differs from the issued one: "0000" unless the server sent exactly
        // that, in which case "1111".
        type(login, R.id.person_login_et_code, "0000".equals(server.lastSmsCode("13800006666")) ? "1111" : "0000");
        click(login, R.id.login_btn_register);
        // The refusal appears as a toast; waiting on its text covers a reply that arrives later.
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // No screen was started, so the user stays on the login screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void passwordLoginOpensTheMainScreenAndAWrongPasswordIsRefused() {
        LoginActivity login = accountView();
        click(login, R.id.iv_pwd);
        type(login, R.id.person_login_et_phone, server.userName());
        type(login, R.id.person_login_et_pwd, "not-the-password");
        EditText pwd = login.findViewById(R.id.person_login_et_pwd);
        // The field starts masked; person_cb_show turns the mask off and back on, and the state is
        // checked after each click.
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(login, R.id.person_cb_show);
        assertFalse(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(login, R.id.person_cb_show);
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(login, R.id.login_btn_register);
        // The wrong password is refused first, and the same screen is then used for the retry.
        waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());

        // Only the password is retyped and the phone stays from before, so a refused attempt must
        // leave the screen usable.
        type(login, R.id.person_login_et_pwd, server.password());
        click(login, R.id.login_btn_register);
        assertEquals(MainActivity.class.getName(), waitForNext(login).getComponent().getClassName());
    }

    @Test
    public void registrationWithPhoneAndCodeSetsThePassword() {
        LoginActivity login = accountView();
        click(login, R.id.person_login_btn_register);
        // The intent is read right after the click without waiting, since opening the register
        // screen needs no server reply.
        RegisterActivity register = open(RegisterActivity.class, shadowOf(login).getNextStartedActivity());
        type(register, R.id.person_register_phone, "13700007777");
        click(register, R.id.person_tv_get_code);
        waitUntil(() -> server.lastSmsCode("13700007777") != null);
        type(register, R.id.person_register_code, server.lastSmsCode("13700007777"));
        click(register, R.id.login_btn_register);

        // Once the code is accepted, the register screen starts SettingPwdActivity, which takes a
        // name and a password.
        SettingPwdActivity setPwd = open(SettingPwdActivity.class, waitForNext(register));
        type(setPwd, R.id.person_register_et_name, "小红");
        type(setPwd, R.id.person_et_pwd, "secret7");
        click(setPwd, R.id.person_btn_submit);
        // Submitting the password returns to LoginActivity, not MainActivity, so the new account
        // is checked below by signing in directly.
        assertEquals(LoginActivity.class.getName(), waitForNext(setPwd).getComponent().getClassName());
        // App.loginOauth sends the password login itself, and its result data must be true for
        // these credentials.
        assertTrue(App.loginOauth(context, "13700007777", "secret7", new AppRequest<>(), false).getData());
    }

    @Test
    public void aForgottenPasswordIsRecoveredThroughTheCode() {
        // The seed account, whose user name is its phone, is the one recovered.
        String phone = server.userName();
        LoginActivity login = accountView();
        type(login, R.id.person_login_et_phone, phone);
        click(login, R.id.person_login_btn_forget_pwd);
        RetrievePwdActivity retrieve = open(RetrievePwdActivity.class, shadowOf(login).getNextStartedActivity());
        type(retrieve, R.id.person_register_phone, phone);
        click(retrieve, R.id.login_btn_register);

        VerificationCodeActivity verify = open(VerificationCodeActivity.class, waitForNext(retrieve));
        // The verification screen takes one digit per input, so each character is typed
        // separately; the next screen starts without a submit click.
        for (char digit : server.lastSmsCode(phone).toCharArray()) {
            type(verify, R.id.et_code, String.valueOf(digit));
        }
        // SettingPwdActivity opens straight from the verification screen once the last digit is
        // in.
        SettingPwdActivity setPwd = open(SettingPwdActivity.class, waitForNext(verify));
        type(setPwd, R.id.person_et_pwd, "recover8");
        click(setPwd, R.id.person_btn_submit);
        assertEquals(LoginActivity.class.getName(), waitForNext(setPwd).getComponent().getClassName());
        assertTrue(App.loginOauth(context, phone, "recover8", new AppRequest<>(), false).getData());
    }

    @Test
    public void oneTapCarrierLoginSignsInThePhonesAccount() {
        // Primes the carrier sign-in: the next one-tap attempt reports result 6000 together with a
        // token the server issued for the seed user's phone.
        JVerificationInterface.setNextResult(6000, server.carrierLoginToken(server.userName()));
        LoginActivity login = selectView();
        click(login, R.id.login_btn_select_phone);
        assertEquals(MainActivity.class.getName(), waitForNext(login).getComponent().getClassName());
        // The signed-in id must be the seed user's, so the token decided which account signed in.
        assertEquals(server.seedUserId(), App.getUserId());
    }

    @Test
    public void weChatSignInOfANewAccountBindsAPhoneAndSetsAPassword() {
        // The next social sign-in returns an account whose open id the server has not seen, so a
        // phone must be bound first.
        UMShareAPI.setNextResult(account("wx-new"));
        LoginActivity login = selectView();
        click(login, R.id.login_btn_select_wx);
        PhoneBindActivity bind = bindPhone(login, "13600008888");
        // A new account needs a password as well, so SettingPwd4ThreePartyActivity follows the
        // bind.
        SettingPwd4ThreePartyActivity setPwd = open(SettingPwd4ThreePartyActivity.class, waitForNext(bind));
        type(setPwd, R.id.person_et_pwd, "wechat6");
        click(setPwd, R.id.person_btn_submit);
        assertEquals(MainActivity.class.getName(), backToLogin(login, setPwd).getComponent().getClassName());
        // The bound phone ends up in App's user info.
        assertEquals("13600008888", App.getUserInfo().phone);
        assertTrue(App.loginOauth(context, "13600008888", "wechat6", new AppRequest<>(), false).getData());
    }

    @Test
    public void qqSignInBindsARegisteredPhoneAndNextTimeSignsStraightIn() {
        UMShareAPI.setNextResult(account("qq-known"));
        LoginActivity login = selectView();
        click(login, R.id.login_btn_select_qq);
        // The phone bound here is already registered, so no password screen follows and the user
        // with id 1002 is signed in.
        PhoneBindActivity bind = bindPhone(login, "13800000002");
        assertEquals(MainActivity.class.getName(), backToLogin(login, bind).getComponent().getClassName());
        assertEquals(1002, App.getUserId());

        // After signing out, the same open id is tried again; this time no bind screen appears,
        // and the login screen goes straight to MainActivity.
        App.loginOut();
        UMShareAPI.setNextResult(account("qq-known"));
        LoginActivity again = selectView();
        click(again, R.id.login_btn_select_qq);
        assertEquals(MainActivity.class.getName(), waitForNext(again).getComponent().getClassName());
        assertEquals(1002, App.getUserId());
    }

    @Test
    public void aOneTapLoginThatFailsFallsBackOrIsRefused() {
        // Result 6000 with a token the server does not accept, so the expected toast asks for a
        // code login instead.
        JVerificationInterface.setNextResult(6000, "not-from-the-carrier");
        LoginActivity login = selectView();
        click(login, R.id.login_btn_select_phone);
        waitUntil(() -> "一键登录失败，请使用验证码登录".equals(ShadowToast.getTextOfLatestToast()));
        // Leaving the carrier's page (6002) keeps the select view; any other failure opens the account view.
        JVerificationInterface.setNextResult(6002, "cancelled");
        click(login, R.id.login_btn_select_phone);
        assertEquals(View.VISIBLE, login.findViewById(R.id.view_login_select).getVisibility());
        JVerificationInterface.setNextResult(6001, "failed");
        click(login, R.id.login_btn_select_phone);
        assertEquals(View.VISIBLE, login.findViewById(R.id.view_login_old).getVisibility());
        // None of the three attempts started a screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aThirdPartySignInIsRefusedWithoutAgreementAppAccountOrTheRightBindCode() {
        // Opened without selectView, so the agreement box is unticked and no sign-in apps are
        // installed, which produces the first two refusals.
        LoginActivity login = open(LoginActivity.class, new Intent(context, LoginActivity.class));
        click(login, R.id.login_btn_select_wx);
        assertEquals("请阅读并同意下方的用户服务协议与隐私政策", ShadowToast.getTextOfLatestToast());
        ((CheckBox) login.findViewById(R.id.box_login_nomal)).setChecked(true);
        click(login, R.id.login_btn_select_wx);
        assertEquals("未安装微信客户端", ShadowToast.getTextOfLatestToast());
        installSignInApps();
        click(login, R.id.login_btn_select_wx);
        // With the apps installed and no account primed, the expected toast is the request-error
        // message.
        assertEquals("登录请求错误", ShadowToast.getTextOfLatestToast());
        // A null result is expected to show the cancelled-sign-in message.
        UMShareAPI.setNextResult(null);
        click(login, R.id.login_btn_select_qq);
        assertEquals("登录取消", ShadowToast.getTextOfLatestToast());

        // This sign-in reaches the bind screen, where a wrong code must be refused.
        UMShareAPI.setNextResult(account("wx-wrong-code"));
        click(login, R.id.login_btn_select_wx);
        PhoneBindActivity bind = open(PhoneBindActivity.class, waitForNext(login));
        type(bind, R.id.person_register_phone, "13600009999");
        click(bind, R.id.person_tv_get_code);
        waitUntil(() -> server.lastSmsCode("13600009999") != null);
        type(bind, R.id.person_register_code, "0000".equals(server.lastSmsCode("13600009999")) ? "1111" : "0000");
        click(bind, R.id.login_btn_register);
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(bind).getNextStartedActivity());
    }

    /** A third-party account as the sign-in stand-in hands it back. */
    private static Map<String, String> account(String openId) {
        Map<String, String> info = new HashMap<>();
        // The open id and uid carry the same value, and the display name is fixed.
        info.put("openid", openId);
        info.put("uid", openId);
        info.put("name", "小刚");
        return info;
    }

    /** The bind screen the sign-in opened: a code is sent to the phone and entered. */
    private PhoneBindActivity bindPhone(LoginActivity login, String phone) {
        // Waits for the bind screen the sign-in started, requests a code for the given phone,
        // types the issued one and submits; the caller waits for whatever comes next.
        PhoneBindActivity bind = open(PhoneBindActivity.class, waitForNext(login));
        type(bind, R.id.person_register_phone, phone);
        click(bind, R.id.person_tv_get_code);
        waitUntil(() -> server.lastSmsCode(phone) != null);
        type(bind, R.id.person_register_code, server.lastSmsCode(phone));
        click(bind, R.id.login_btn_register);
        return bind;
    }

    /** The bound account goes back to the login screen below (the task's root), which signs it in. */
    private Intent backToLogin(LoginActivity login, Activity from) {
        // The bind flow ends by starting LoginActivity with the bind entity in its extras.
        Intent back = waitForNext(from);
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        assertNotNull(back.getSerializableExtra(LoginActivity.threeIsBindEntityKey));
        // The intent is delivered as a new intent to the first recorded controller, which is the
        // login screen opened at the start of each test that uses this, instead of opening a
        // second login screen.
        screens.get(0).newIntent(back);
        // The original login screen then signs the bound account in and starts the next screen,
        // which is returned.
        return waitForNext(login);
    }

    /** The login screen as SplashActivity opens it, the agreement ticked; WeChat and QQ are installed. */
    private LoginActivity selectView() {
        // The apps are installed before the screen is built, so it finds them present.
        installSignInApps();
        LoginActivity login = open(LoginActivity.class, new Intent(context, LoginActivity.class));
        ((CheckBox) login.findViewById(R.id.box_login_nomal)).setChecked(true);
        return login;
    }

    private void installSignInApps() {
        // For each platform, a package is registered under the name SHARE_MEDIA reports for it.
        for (SHARE_MEDIA platform : new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ}) {
            PackageInfo app = new PackageInfo();
            app.packageName = platform.getPackageName();
            shadowOf(context.getPackageManager()).installPackage(app);
        }
    }

    /** The login screen switched to the phone account view. */
    private LoginActivity accountView() {
        LoginActivity login = selectView();
        click(login, R.id.login_btn_select_phone);
        return login;
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails at once when no screen was started, instead of with a null pointer below.
        assertNotNull(intent);
        // The intent must name the expected class, so a wrong transition fails here.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() runs the activity through create, start, post-create, resume and visible;
        // opened() records the controller for settle().
        T activity = opened(Robolectric.buildActivity(type, intent).setup()).get();
        idle();
        return activity;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        // Idling after each input or click runs the work the screen posted in response before the
        // next step.
        idle();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static Intent waitForNext(Activity activity) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the intent is kept in the array
        // the moment it is seen; a second call would return the next one or null.
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Requests run on Volley's threads and answer on the main looper. */
    private static void waitUntil(BooleanSupplier condition) {
        // The ten-second deadline turns a screen that never advances into a "timed out" failure.
        long end = System.currentTimeMillis() + 10_000;
        idle(); // a reply can come before a click's posted work (ButterKnife's re-enable) has run
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Screens opened by the test; closed at its end so that no late reply reaches the next test. */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    private <A extends Activity> ActivityController<A> opened(ActivityController<A> screen) {
        // Controllers are kept in the order the screens were opened, so the first login screen
        // sits at index 0, which backToLogin relies on.
        screens.add(screen);
        return screen;
    }
}
