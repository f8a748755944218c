/*
 * Sends the account requests straight through RequestSender to a StandInServer and checks the
 * replies, with no screen involved. Three of the tests first request an SMS code with the
 * applyregist op path, read the issued code back from the server and check it with checkmsgcode.
 * The RspCodeValidate returned by that check supplies the uid and code the next request needs.
 * Results are then confirmed with the password login the app sends, using the encoded password.
 * send() blocks, running the main looper, until the callback delivers a reply.
 */
package com.pelbelor.qiaokao.aphone.person.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.person.entity.PhoneLoginEntity;
import com.pelbelor.qiaokao.aphone.person.entity.ReqPerson;
import com.pelbelor.qiaokao.aphone.person.entity.RspCodeValidate;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import stubs.server.StandInServer;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestSender;
import zhl.common.request.Response;
import zhl.common.utils.DensityUtil;

/**
 * The account requests that registration, SMS login and password recovery send, against the
 * stand-in server: code, check, password, token.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountRequestsTest {

    /**
     * Started once for the class on a free port and stopped after the last test.
     */
    private static StandInServer server;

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
        // Set before each test, because the requests read the server address from this property.
        System.setProperty("zhl.server.url", server.url());
    }

    @Test
    public void registrationSetsThePasswordTheAccountLogsInWith() {
        String phone = "13900001111";
        RspCodeValidate validate = checkedCode(phone, ReqPerson.TYPPE_GET_VALIDATE_CODE_REGISTER);
        // The checked code's reply must carry a positive uid, which names the account filled in
        // below.
        assertTrue(validate.uid > 0);

        ReqPerson info = new ReqPerson();
        info.op_path = "information.userinfo.submitstudentinfo";
        info.user_id = validate.uid;
        // The checked code and uid travel with the submission, alongside the password and name.
        info.code = validate.code;
        info.password = "secret1";
        info.real_name = "小明";
        assertSuccess(send(new UpdateUserInfoRequest().createRequest(info)));

        // Signing in with the new password must give the same uid, and a different password gets
        // the server's wrong-password message.
        assertEquals(validate.uid, passwordLogin(phone, "secret1").user_id);
        assertEquals("用户名或密码错误", passwordLoginReply(phone, "secret2").getMessage());
    }

    @Test
    public void smsLoginExchangesTheCheckedCodeForAToken() {
        String phone = "13900002222";
        RspCodeValidate validate = checkedCode(phone, ReqPerson.CODE_REQUEST_TYPE_LOGIN_15);
        // SmsLoginRequest takes the checked code and uid, not the phone.
        Response reply = send(SmsLoginRequest.buildSmsLoginRequest(validate.code, validate.uid));
        assertSuccess(reply);
        PhoneLoginEntity token = (PhoneLoginEntity) reply.getData();
        assertEquals(validate.uid, token.user_id);
        assertFalse(token.token == null || token.token.isEmpty());
    }

    @Test
    public void aWrongCodeIsRefusedWithTheServersMessage() {
        String phone = "13900003333";
        requestCode(phone, ReqPerson.CODE_REQUEST_TYPE_LOGIN_15);
        // Picks a code that differs from the issued one: "0000" unless the server sent exactly
        // that, in which case "1111".
        String wrong = "0000".equals(server.lastSmsCode(phone)) ? "1111" : "0000";
        Response reply = send(new ValidateCodeRequest().createRequest(check(phone, wrong, ReqPerson.CODE_REQUEST_TYPE_LOGIN_15)));
        // A refusal still comes back through onSuccess as a Response whose isSuccess is false;
        // only transport failures reach onFailure.
        assertFalse(reply.isSuccess());
        assertEquals("验证码错误", reply.getMessage());
    }

    @Test
    public void aForgottenPasswordIsReplacedThroughTheCode() {
        String phone = server.userName();
        // The old password is kept before the reset so it can be tried again afterwards.
        String oldPassword = server.password();
        RspCodeValidate validate = checkedCode(phone, ReqPerson.TYPPE_GET_VALIDATE_CODE_FORGET_PWD);

        ReqPerson reset = new ReqPerson();
        reset.op_path = "message.security.updateforgetpassword";
        reset.user_id = validate.uid;
        reset.code = validate.code;
        reset.new_password = "newpass6";
        assertSuccess(send(new ResetPasswordRequest().createRequest(reset)));

        // The new password must sign in to the seed user, and the old one must be refused.
        assertEquals(server.seedUserId(), passwordLogin(phone, "newpass6").user_id);
        assertFalse(passwordLoginReply(phone, oldPassword).isSuccess());
    }

    @Test
    public void registeringAKnownPhoneIsRefused() {
        // For the register type, the code request itself is refused when the phone is already
        // known.
        ReqPerson apply = apply(server.userName(), ReqPerson.TYPPE_GET_VALIDATE_CODE_REGISTER);
        Response reply = send(new SendSmsCodeRequest().createRequest(apply));
        assertFalse(reply.isSuccess());
        assertEquals("该手机号已注册", reply.getMessage());
    }

    private RspCodeValidate checkedCode(String phone, int type) {
        // The order matters: a code must be issued before lastSmsCode can return it for the check.
        requestCode(phone, type);
        Response reply = send(new ValidateCodeRequest().createRequest(check(phone, server.lastSmsCode(phone), type)));
        assertSuccess(reply);
        return (RspCodeValidate) reply.getData();
    }

    private void requestCode(String phone, int type) {
        assertSuccess(send(new SendSmsCodeRequest().createRequest(apply(phone, type))));
    }

    private static ReqPerson apply(String phone, int type) {
        ReqPerson req = new ReqPerson();
        // Every code type uses the same op path; type tells the server what the code is for.
        req.op_path = "message.security.applyregist";
        req.phone = phone;
        req.type = type;
        return req;
    }

    private static ReqPerson check(String phone, String code, int type) {
        ReqPerson req = new ReqPerson();
        req.op_path = "message.security.checkmsgcode";
        req.phone = phone;
        req.code = code;
        req.type = type;
        return req;
    }

    /** The password sign-in the app sends (App.loginOauth): the encoded password for the phone. */
    private static Response passwordLoginReply(String phone, String password) {
        Map<String, Object> params = new HashMap<>();
        params.put("op_path", "information.userinfo.getusertokenbypassword");
        params.put("username", phone);
        params.put("password", DensityUtil.encodePassword(password));
        return send(new AppRequest<>(PhoneLoginEntity.class).sendWithM(params));
    }

    private static PhoneLoginEntity passwordLogin(String phone, String password) {
        Response reply = passwordLoginReply(phone, password);
        assertSuccess(reply);
        return (PhoneLoginEntity) reply.getData();
    }

    private static void assertSuccess(Response reply) {
        assertTrue(reply.getMessage(), reply.isSuccess());
    }

    /** Sends on the app's queue; replies arrive on the main looper. */
    private static Response send(Request request) {
        // A one-element array lets the anonymous callback store the reply, since captured locals
        // must be effectively final.
        Response[] reply = new Response[1];
        RequestSender.send(request, new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                reply[0] = response;
            }

            @Override
            public void onFailure(Request request, String message) {
                // The callback runs on the main looper, which Robolectric runs on the test thread
                // during idle(), so this error surfaces in the test.
                throw new AssertionError(message);
            }
        });
        // The ten-second deadline turns a reply that never comes into a "timed out" failure.
        long end = System.currentTimeMillis() + 10_000;
        while (reply[0] == null) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Running the main looper delivers the reply; the short sleep gives the request
            // threads time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return reply[0];
    }
}
