package com.pelbelor.qiaokao.aphone.me;

import java.util.List;
import java.util.ArrayList;
import org.robolectric.android.controller.ActivityController;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.activity.MainActivity;
import com.pelbelor.qiaokao.aphone.activity.SplashActivity;
import com.pelbelor.qiaokao.aphone.assistant.dialog.CommonCenterDialog;
import com.pelbelor.qiaokao.aphone.common.activity.ComPracticeActivity;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.common.entity.UserEntity;
import com.pelbelor.qiaokao.aphone.common.service.MusicService;
import com.pelbelor.qiaokao.aphone.common.ui.webview.WebEntity;
import com.pelbelor.qiaokao.aphone.common.util.MessageJumpHelper;
import com.pelbelor.qiaokao.aphone.common.util.PrefsUtil;
import com.pelbelor.qiaokao.aphone.common.entity.JumpOpEntity;
import com.pelbelor.qiaokao.aphone.me.activity.AccountCancellationTipsActivity;
import com.pelbelor.qiaokao.aphone.me.activity.AccountSettingActivity;
import com.pelbelor.qiaokao.aphone.me.activity.BindUserActivity;
import com.pelbelor.qiaokao.aphone.me.activity.ExchangeAccountActivity;
import com.pelbelor.qiaokao.aphone.me.activity.MemberCardActivity;
import com.pelbelor.qiaokao.aphone.me.activity.PersonInfoActivity;
import com.pelbelor.qiaokao.aphone.me.activity.PracticeHistoryActivity;
import com.pelbelor.qiaokao.aphone.me.dialog.SexDialog;
import com.pelbelor.qiaokao.aphone.me.dialog.OcrResultDialog;
import com.pelbelor.qiaokao.aphone.me.dialog.UnbindDialog;
import com.pelbelor.qiaokao.aphone.me.entity.UserLoginInfo;
import com.pelbelor.qiaokao.aphone.me.fragment.MeFragment;
import com.pelbelor.qiaokao.aphone.me.view.CameraPictureHelper;
import com.pelbelor.qiaokao.aphone.person.activity.LoginActivity;
import com.pelbelor.qiaokao.aphone.person.activity.RetrievePwdActivity;
import com.pelbelor.qiaokao.aphone.me.activity.CheckPwdActivity;
import com.pelbelor.qiaokao.aphone.me.activity.ChangePhoneActivity;
import com.pelbelor.qiaokao.aphone.common.config.AppConfig;
import com.pelbelor.ui.webview.ComWebView;
import com.umeng.socialize.UMShareAPI;

import zhl.common.base.LoadingDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import stubs.server.StandInServer;

/**
 * Jobs 5 to 8 and 11 from the screens that open them, for the signed-in seed user against a
 * fresh stand-in server each: the me tab, editing the profile, changing the password or phone,
 * binding WeChat, cancelling the account, linked student accounts, a membership card by photo.
 */
@RunWith(RobolectricTestRunner.class)
public class MeAccountJobsTest {

    /**
     * One test restarts this on the same port; teardown stops whichever instance is current.
     */
    private StandInServer server;

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() throws Exception {
        server = StandInServer.start(0);
        System.setProperty("zhl.server.url", server.url());
        PrefsUtil.setPerPromptFirstUser(context, false);
        // The seed account signs in; getData is true when the sign-in worked.
        assertTrue(App.loginOauth(context, server.userName(), server.password(), new AppRequest<>(), false).getData());
        UserEntity user = new UserEntity();
        // The app's user keeps the token's id and grade 3.
        user.user_id = App.getToken().user_id;
        user.grade = 3;
        App.loginUser(user);
        // The screens bind the app's music service; Robolectric hands over its binder only when
        // it is registered.
        MusicService music = Robolectric.buildService(MusicService.class).create().get();
        shadowOf((Application) context).setComponentNameAndServiceForBindService(
                new ComponentName(context, MusicService.class), music.onBind(null));
    }

    @After
    public void stopServer() {
        for (ActivityController<?> screen : screens) {
            // Each recorded screen goes through pause, stop and destroy before the server stops.
            screen.pause().stop().destroy();
        }
        // ButterKnife's click debouncer re-enables clicks from a posted task: let it run.
        idle();
        server.stop();
    }

    @Test
    public void meTabShowsTheUserCardMemberStatusAndOpensItsPages() {
        // Makes the seed user a member of type 20, so the me card shows a member status and an
        // expiry date.
        server.setMember(server.seedUserId(), 20);
        // Left open at the end: closing it would build the learn tab's pages, which are not the
        // me tab's job.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class)).setup().get();
        // The tab buttons are added after setup, so the wait holds until at least one exists.
        RadioGroup tabs = main.findViewById(R.id.radioGroup);
        waitUntil(() -> tabs.getChildCount() > 0);
        // Clicks every radio button whose text is the me tab's label.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if ("我的".contentEquals(((RadioButton) tabs.getChildAt(i)).getText())) {
                tabs.getChildAt(i).performClick();
            }
        }
        // find fails the test if no me fragment was added.
        View me = find(main, MeFragment.class).getView();
        // The name, and the labels checked after it, fill from the server's user reply.
        waitUntil(() -> "小明".contentEquals(text(me, R.id.me_tv_user_name)));
        assertEquals("第一小学", text(me, R.id.tv_view_school));
        assertEquals("尊贵会员", text(me, R.id.me_tv_user_vip));
        assertEquals("2099-12-31 到期", text(me, R.id.tv_me_expiration_time));

        me.findViewById(R.id.me_view_practice_history).performClick();
        // next takes the started intent off the queue, so the card check below sees only its own
        // intent.
        assertEquals(PracticeHistoryActivity.class.getName(), next(main).getComponent().getClassName());
        idle();
        // the member centre's answer opens the way into member-card activation: 我的卡包
        waitUntil(() -> me.findViewById(R.id.me_view_card).getVisibility() == View.VISIBLE);
        // The card row becomes visible once the member centre has answered, and clicking it starts
        // the practice web screen.
        me.findViewById(R.id.me_view_card).performClick();
        Intent page = next(main);
        assertEquals(ComPracticeActivity.class.getName(), page.getComponent().getClassName());
        WebEntity web = page.getParcelableExtra(ComPracticeActivity.PARAM_URL);
        // The URL must end with the card-activation page; on failure, the message shows the actual
        // URL.
        assertTrue(web.url, web.url.endsWith("views/pages/cardActivate.html"));
    }

    @Test
    public void editedNameAndSexAreSavedToTheServer() {
        // KEY_THIRD carries the current user into the profile screen.
        PersonInfoActivity edit = open(new Intent(context, PersonInfoActivity.class).putExtra("KEY_THIRD", App.getUserInfo()));
        ((EditText) edit.findViewById(R.id.person_et_name)).setText("小刚");
        edit.findViewById(R.id.person_view_sex).performClick();
        idle();
        // The dialog's man option gives sex 1, which is checked below.
        find(edit, SexDialog.class).getView().findViewById(R.id.person_dialog_sex_man).performClick();
        edit.findViewById(R.id.btn_person_save).performClick();
        // The screen finishes once the save is answered; the stored user is checked only after
        // that.
        waitUntil(edit::isFinishing);
        assertEquals("小刚", App.getUserInfo().name);
        assertEquals(1, App.getUserInfo().sex);
    }

    @Test
    public void closingTheProfileUnchangedAsksNothingWhenTheSexIsUnset() {
        UserEntity user = App.getUserInfo();
        // A name is set and the sex is left unset, so the screen opens with nothing to save.
        user.name = "小明";
        App.upDateUserInfo(user);
        PersonInfoActivity edit = open(new Intent(context, PersonInfoActivity.class).putExtra("KEY_THIRD", user));
        edit.findViewById(R.id.plat_close_btn).performClick();
        idle();
        // shown counts only a dialog that has a view, so no question reached the screen.
        assertNull(shown(edit, CommonCenterDialog.class));
        assertTrue(edit.isFinishing());
    }

    @Test
    public void aNameThatIsNotChineseIsRefused() {
        PersonInfoActivity edit = open(new Intent(context, PersonInfoActivity.class).putExtra("KEY_THIRD", App.getUserInfo()));
        ((EditText) edit.findViewById(R.id.person_et_name)).setText("Tom");
        edit.findViewById(R.id.btn_person_save).performClick();
        // The name check runs on the click itself, before any request, so the toast is read
        // without waiting.
        assertEquals("中文名只限于2-7个汉字哦", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void passwordIsChangedOnlyWithTheRightOldOne() {
        AccountSettingActivity account = open(new Intent(context, AccountSettingActivity.class));
        account.findViewById(R.id.view_modify_pwd).performClick();
        // The password screen is built from the intent that account settings started.
        Activity modify = open(next(account));

        ((EditText) modify.findViewById(R.id.person_et_pwd_old)).setText("wrong1");
        ((EditText) modify.findViewById(R.id.person_et_pwd_new)).setText("newpass6");
        // The server rejects the old password; the screen stays open and shows its toast.
        modify.findViewById(R.id.person_btn_submit).performClick();
        waitUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(modify.isFinishing());

        ((EditText) modify.findViewById(R.id.person_et_pwd_old)).setText(server.password());
        modify.findViewById(R.id.person_btn_submit).performClick();
        waitUntil(modify::isFinishing);
        // Finishing starts account settings again.
        assertEquals(AccountSettingActivity.class.getName(), next(modify).getComponent().getClassName());
        // The server now takes the new password.
        assertTrue(App.loginOauth(context, server.userName(), "newpass6", new AppRequest<>(), false).getData());
    }

    @Test
    public void thePhoneIsChangedAfterThePasswordAndTheNewPhonesCode() {
        UserEntity user = App.getUserInfo();
        // The user's phone is set to the server's sign-in name, the number the change starts from.
        user.phone = server.userName();
        App.upDateUserInfo(user);
        AccountSettingActivity account = open(new Intent(context, AccountSettingActivity.class));
        account.findViewById(R.id.view_modify_phone).performClick();
        Activity change = open(next(account));
        change.findViewById(R.id.tv_change_phone_by_pwd).performClick();
        // The path runs through account settings, change phone, password check, new phone and
        // code; each step's intent opens the next screen.
        Activity check = open(next(change));
        ((EditText) check.findViewById(R.id.person_et_pwd_old)).setText(server.password());
        check.findViewById(R.id.person_btn_submit).performClick();
        // The password check waits on the server, so its next screen is waited for.
        Activity newPhone = open(waitForNext(check));
        ((EditText) newPhone.findViewById(R.id.person_register_phone)).setText("13900001234");
        newPhone.findViewById(R.id.login_btn_register).performClick();
        Activity verify = open(waitForNext(newPhone));
        // The server records the code it sent to the new number, and the test enters it one digit
        // at a time, idling after each digit as typing would.
        for (char digit : server.lastSmsCode("13900001234").toCharArray()) {
            ((EditText) verify.findViewById(R.id.et_code)).setText(String.valueOf(digit));
            idle();
        }
        // Back on account settings (the screen below), the changed phone signs the user out.
        Intent back = waitForNext(verify);
        assertEquals(AccountSettingActivity.class.getName(), back.getComponent().getClassName());
        // screens.get(0) is the settings controller, opened first in this test; handing it the
        // intent plays the return to that screen.
        screens.get(0).newIntent(back);
        // With the phone changed, settings starts the sign-in screen.
        assertEquals(LoginActivity.class.getName(), next(account).getComponent().getClassName());
        // The new number now signs in with the unchanged password.
        assertTrue(App.loginOauth(context, "13900001234", server.password(), new AppRequest<>(), false).getData());
    }

    @Test
    public void theOldPhonesCodeInsteadOfThePasswordAlsoLeadsToTheNewPhone() {
        UserEntity user = App.getUserInfo();
        user.phone = server.userName();
        App.upDateUserInfo(user);
        Activity change = open(new Intent(context, ChangePhoneActivity.class));
        change.findViewById(R.id.tv_change_phone_by_code).performClick();
        Activity verify = open(next(change));
        // No click asks for this code, so the test waits until the server has recorded one for the
        // old phone.
        waitUntil(() -> server.lastSmsCode(server.userName()) != null);
        for (char digit : server.lastSmsCode(server.userName()).toCharArray()) {
            ((EditText) verify.findViewById(R.id.et_code)).setText(String.valueOf(digit));
            idle();
        }
        Intent newPhone = waitForNext(verify);
        // The old phone's code leads to RetrievePwdActivity with KEY_THIRD true, the new-phone
        // step.
        assertEquals(RetrievePwdActivity.class.getName(), newPhone.getComponent().getClassName());
        assertTrue(newPhone.getBooleanExtra("KEY_THIRD", false));
    }

    @Test
    public void aWrongPasswordOrAPhoneInUseIsRefusedWhenChangingThePhone() {
        Activity check = open(new Intent(context, CheckPwdActivity.class));
        ((EditText) check.findViewById(R.id.person_et_pwd_old)).setText("wrong1");
        check.findViewById(R.id.person_btn_submit).performClick();
        // A wrong password gives its toast and starts no screen.
        waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(next(check));

        // KEY_THIRD true opens the screen in its new-phone role, as the phone change reaches it.
        Activity newPhone = open(new Intent(context, RetrievePwdActivity.class).putExtra("KEY_THIRD", true));
        ((EditText) newPhone.findViewById(R.id.person_register_phone)).setText("13800000002");
        newPhone.findViewById(R.id.login_btn_register).performClick();
        Activity verify = open(waitForNext(newPhone));
        for (char digit : server.lastSmsCode("13800000002").toCharArray()) {
            ((EditText) verify.findViewById(R.id.et_code)).setText(String.valueOf(digit));
            idle();
        }
        // The refusal comes after the code is entered, and no screen follows.
        waitUntil(() -> "更换手机号失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(next(verify));
    }

    private static Intent waitForNext(Activity activity) {
        // A one-slot array lets the lambda keep the intent, since next removes it from the queue
        // and it cannot be read twice.
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = next(activity)) != null);
        return started[0];
    }

    @Test
    public void weChatIsBoundFromAccountSettingsAndUnboundWhileQqStaysBound() {
        AccountSettingActivity account = open(new Intent(context, AccountSettingActivity.class));
        TextView weChat = account.findViewById(R.id.tv_wx_state);
        TextView qq = account.findViewById(R.id.tv_qq_state);
        // Both accounts show unbound once the bind states have loaded.
        waitUntil(() -> "去绑定".contentEquals(weChat.getText()) && "去绑定".contentEquals(qq.getText()));
        // The sign-in stand-in hands back the QQ, then the WeChat account the test gives it.
        UMShareAPI.setNextResult(Collections.singletonMap("openid", "qq-of-1001"));
        account.findViewById(R.id.view_bind_qq).performClick();
        waitUntil(() -> "已经绑定".contentEquals(qq.getText()));
        // Lets the first bind's posted work finish before the second sign-in starts.
        idle();
        UMShareAPI.setNextResult(Collections.singletonMap("openid", "wx-of-1001"));
        account.findViewById(R.id.view_bind_wx).performClick();
        waitUntil(() -> "已经绑定".contentEquals(weChat.getText()));
        // Binding leaves the seed user signed in.
        assertEquals(server.seedUserId(), App.getUserId());

        // Clicking an account that is already bound opens the unbind dialog instead.
        account.findViewById(R.id.view_bind_wx).performClick();
        idle();
        // Named in full: this is the person package's unbind dialog, not the me package's dialog
        // imported above.
        find(account, com.pelbelor.qiaokao.aphone.person.dialog.UnbindDialog.class).getView().findViewById(R.id.btn_unbind).performClick();
        waitUntil(() -> "去绑定".contentEquals(weChat.getText()));
        // Unbinding one account leaves the other bound.
        assertEquals("已经绑定", qq.getText().toString());
    }

    @Test
    public void aRefusedSignInClosesItsProgress() {
        AccountSettingActivity account = open(new Intent(context, AccountSettingActivity.class));
        TextView weChat = account.findViewById(R.id.tv_wx_state);
        waitUntil(() -> "去绑定".contentEquals(weChat.getText()));
        // No result set: the sign-in stand-in refuses, later, as the service does.
        account.findViewById(R.id.view_bind_wx).performClick();
        // The refusal arrives as a toast some time after the click.
        waitUntil(() -> "登录请求错误".equals(ShadowToast.getTextOfLatestToast()));
        idle();
        // No loading dialog with a view is left behind.
        assertNull(shown(account, LoadingDialog.class));
    }

    @Test
    public void aBindTheServerRefusesShowsItsMessage() throws Exception {
        AccountSettingActivity account = open(new Intent(context, AccountSettingActivity.class));
        TextView qq = account.findViewById(R.id.tv_qq_state);
        waitUntil(() -> "去绑定".contentEquals(qq.getText()));
        // The server restarts and no longer knows the session, so it refuses the bind.
        int port = java.net.URI.create(server.url()).getPort();
        server.stop();
        server = StandInServer.start(port);
        UMShareAPI.setNextResult(Collections.singletonMap("openid", "qq-of-1001"));
        account.findViewById(R.id.view_bind_qq).performClick();
        // The refused bind shows the server's message as a toast.
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        idle();
        assertNull(shown(account, LoadingDialog.class));
    }

    @Test
    public void theAccountIsCancelledAfterItsCodeIsChecked() {
        // The seed's sign-in name serves as the phone that receives the cancellation code.
        String phone = server.userName();
        UserEntity user = App.getUserInfo();
        user.phone = phone;
        App.upDateUserInfo(user);
        AccountCancellationTipsActivity tips = open(new Intent(context, AccountCancellationTipsActivity.class));
        tips.findViewById(R.id.tv_confirm).performClick();
        Activity verify = open(next(tips));
        // Asks the server for a code to that phone; the server records the code.
        verify.findViewById(R.id.tv_btn_get_verify_code).performClick();
        waitUntil(() -> server.lastSmsCode(server.userName()) != null);
        ((EditText) verify.findViewById(R.id.et_verify_code)).setText(server.lastSmsCode(server.userName()));
        verify.findViewById(R.id.tv_confirm).performClick();
        Intent[] started = new Intent[1];
        // The checked code starts the final cancellation screen, whose intent is kept because next
        // takes it off the queue.
        waitUntil(() -> (started[0] = next(verify)) != null);

        FragmentActivity cancel = open(started[0]);
        cancel.findViewById(R.id.tv_btn_confirm).performClick();
        // Waits until the confirm dialog has a view.
        waitUntil(() -> shown(cancel, CommonCenterDialog.class) != null);
        // The dialog's right button confirms the cancellation.
        shown(cancel, CommonCenterDialog.class).getView().findViewById(R.id.tv_right).performClick();
        assertTrue(cancel.isFinishing());
        // The app is signed out, and the server refuses the old credentials.
        assertFalse(App.isLogin());
        assertFalse(App.loginOauth(context, phone, server.password(), new AppRequest<>(), false).getData());
    }

    private static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Only a fragment of the type that has a view counts; null when none matches.
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    @Test
    public void aStudentAccountIsBoundSwitchedToAndUnbound() {
        ExchangeAccountActivity exchange = open(new Intent(context, ExchangeAccountActivity.class));
        RecyclerView grid = exchange.findViewById(R.id.rv_exchange_account);
        // The list holds two entries before anything is bound.
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);

        BindUserActivity bind = open(new Intent(context, BindUserActivity.class));
        ((EditText) bind.findViewById(R.id.et_phone)).setText("13800000002");
        // The code sent to the student's phone is read from the server and typed in.
        bind.findViewById(R.id.tv_get_code).performClick();
        waitUntil(() -> server.lastSmsCode("13800000002") != null);
        ((EditText) bind.findViewById(R.id.et_code)).setText(server.lastSmsCode("13800000002"));
        bind.findViewById(R.id.btn_bind).performClick();
        // The bind closes the account list and restarts the app at the splash screen as user 1002.
        waitUntil(() -> exchange.isFinishing());
        assertEquals(SplashActivity.class.getName(), next(exchange).getComponent().getClassName());
        assertEquals(1002, App.getUserInfo().user_id);

        ExchangeAccountActivity again = open(new Intent(context, ExchangeAccountActivity.class));
        RecyclerView accounts = again.findViewById(R.id.rv_exchange_account);
        waitUntil(() -> accounts.getAdapter() != null && accounts.getAdapter().getItemCount() == 2);
        // Measuring and laying out at 1000 by 2000 gives the rows views to click.
        accounts.measure(0, 0);
        accounts.layout(0, 0, 1000, 2000);
        // Row 1's tip opens the unbind dialog for that account.
        accounts.getChildAt(1).findViewById(R.id.tv_tip).performClick();
        idle();
        find(again, UnbindDialog.class).getView().findViewById(R.id.tv_ok).performClick();
        // The server's reply brings the success toast before the list reloads.
        waitUntil(() -> "解绑成功".equals(ShadowToast.getTextOfLatestToast()));
        // The list reloads with the current account and the "add account" tile.
        waitUntil(() -> accounts.getAdapter().getItemCount() == 2
                && "添加账号".contentEquals(text(layout(accounts).getChildAt(1), R.id.tv_tip)));
    }

    @Test
    public void theUnbindDialogStillNamesTheAccountAfterTheScreenTurns() {
        // Built directly so that the controller is at hand for recreate; opened still records it
        // for teardown.
        ActivityController<ExchangeAccountActivity> screen = opened(Robolectric.buildActivity(ExchangeAccountActivity.class,
                new Intent(context, ExchangeAccountActivity.class)).setup());
        idle();
        // A linked account, 1002, whose name the dialog should show.
        UserLoginInfo account = new UserLoginInfo();
        account.uid = 1002;
        account.real_name = "小红";
        UnbindDialog.newInstance(account).show(screen.get().getSupportFragmentManager());
        idle();
        // recreate tears the screen down and builds it again, as turning the screen does, and the
        // fragment manager rebuilds the dialog.
        screen.recreate();
        idle();
        // The rebuilt dialog must still show the name given to newInstance.
        assertEquals("小红", text(find(screen.get(), UnbindDialog.class).getView(), R.id.tv_user_name).toString());
    }

    @Test
    public void aCardPhotoIsUploadedAndARecognisedCardGoesToTheCardPageToActivate() throws Exception {
        // The camera stand-in hands over no picture, so the photo is where the screen keeps it.
        File photo = new File(CameraPictureHelper.OCR_PICTURE_PATH);
        // Creates the parent folders so that the write does not fail on a missing path.
        photo.getParentFile().mkdirs();
        // A few bytes are enough: what the card reads as is set on the server, not taken from the
        // picture.
        Files.write(photo.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3});
        // The card web page is opened first, because it receives the recognised card at the end.
        ComPracticeActivity cards = open(new Intent(context, ComPracticeActivity.class).putExtra(ComPracticeActivity.PARAM_URL,
                new WebEntity(AppConfig.getCachePath("views/pages/cardActivate.html"))));
        MemberCardActivity card = open(new Intent(context, MemberCardActivity.class));
        card.findViewById(R.id.bt_take_photo).performClick();
        // With no card set on the server, the first photo gives the not-recognised toast.
        waitUntil(() -> "未识别到会员卡".equals(ShadowToast.getTextOfLatestToast()));

        // The recognition service reads the card the test's call puts in the photo.
        server.setCardInPhoto("8800123", "5566");
        card.findViewById(R.id.bt_take_photo).performClick();
        // The result dialog counts only once it has a view.
        waitUntil(() -> card.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof OcrResultDialog && f.getView() != null));
        View result = find(card, OcrResultDialog.class).getView();
        assertEquals("卡号：8800123", text(result, R.id.tv_card_no).toString());
        // Confirming closes the card screen.
        result.findViewById(R.id.tv_right).performClick();
        assertTrue(card.isFinishing());
        idle();
        // The web page is called with the card number and the second value that were set on the
        // server.
        assertEquals("javascript:finishedOCR(\"8800123\",\"5566\")",
                shadowOf((WebView) ((ComWebView) cards.findViewById(R.id.web_view)).getView()).getLastLoadedUrl());
    }

    @Test
    public void theCardPagesScanJumpOpensTheCardScreen() {
        // Camera permission is granted before the jump is dispatched.
        shadowOf((Application) context).grantPermissions(Manifest.permission.CAMERA);
        ComPracticeActivity cards = open(new Intent(context, ComPracticeActivity.class).putExtra(ComPracticeActivity.PARAM_URL,
                new WebEntity(AppConfig.getCachePath("views/pages/cardActivate.html"))));
        JumpOpEntity scan = new JumpOpEntity();
        // The test expects op_type 79, the card page's scan jump, to start the card screen.
        scan.op_type = 79;
        MessageJumpHelper.dispatchJump(cards, scan, false);
        idle();
        assertEquals(MemberCardActivity.class.getName(), next(cards).getComponent().getClassName());
    }

    private <T extends Activity> T open(Intent intent) {
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) classOf(intent);
        // setup takes the screen to resumed; opened records it for teardown.
        T activity = opened(Robolectric.buildActivity(type, intent).setup()).get();
        idle();
        return activity;
    }

    private static Class<?> classOf(Intent intent) {
        try {
            // A missing class fails the test instead of surfacing as a checked exception.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static Intent next(Activity activity) {
        // Takes the next started intent off the activity's queue; null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static RecyclerView layout(RecyclerView list) {
        list.measure(0, 0);
        // A 1000 by 2000 pixel size is enough for both rows to be laid out.
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    private static CharSequence text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText();
    }

    private static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        // Fails with the type's name instead of returning null.
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Requests run on Volley's threads and answer on the main looper. */
    private static void waitUntil(BooleanSupplier condition) {
        // Twenty seconds before the test fails with "timed out".
        long end = System.currentTimeMillis() + 20_000;
        idle(); // a reply can come before a click's posted work (ButterKnife's re-enable) has run
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            try {
                // Gives request threads time before the next idle.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Screens opened by the test; closed at its end so that no late reply reaches the next test. */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    private <A extends Activity> ActivityController<A> opened(ActivityController<A> screen) {
        // Recorded so that teardown destroys it.
        screens.add(screen);
        return screen;
    }
}
