/*
 * Robolectric base class whose tests send requests to a new StandInServer for each test, signed in
 * as that server's user. signIn starts the server, sets the "zhl.server.url" property to its
 * address, sends a password login through send and saves the returned TokenEntity with
 * OauthApplicationLike.saveToken. stopServer runs after every test, so the next signIn gets a new
 * server. send, await and data do not block on a thread: they idle the main looper and sleep in
 * short rounds until a result appears or about five seconds pass.
 */
package com.pelbelor.qiaokao.aphone;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.pelbelor.qiaokao.aphone.common.api.AppRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import stubs.server.StandInServer;
import zhl.common.oauth.OauthApplicationLike;
import zhl.common.oauth.TokenEntity;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestSender;
import zhl.common.request.Response;

/**
 * The tabs' requests against a fresh stand-in server, signed in as its seed user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class TabsServerTest {

    /**
     * Replaced by signIn before every test; subclasses read its user, password and address through
     * it.
     */
    protected StandInServer server;

    @Before
    public void signIn() throws Exception {
        server = StandInServer.start(0);
        // Set before the login below so that request goes to this test's server.
        System.setProperty("zhl.server.url", server.url());
        Map<String, Object> login = new HashMap<>();
        login.put("op_path", "information.userinfo.getusertokenbypassword");
        login.put("username", server.userName());
        login.put("password", server.password());
        // send has already failed the test if no reply came; the cast matches the TokenEntity
        // class given to AppRequest.
        Response reply = send(new AppRequest<>(TokenEntity.class).sendQuaternary(login));
        OauthApplicationLike.saveToken(RuntimeEnvironment.getApplication(), true, (TokenEntity) reply.getData());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Sends the request and waits for its reply; a transport failure fails the test. Other tests call it too. */
    public static Response send(Request request) {
        // One-element arrays let the anonymous callback hand its result back to the polling loop
        // below.
        Response[] reply = new Response[1];
        String[] failure = new String[1];
        RequestSender.send(request, new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                reply[0] = response;
            }

            @Override
            public void onFailure(Request request, String message) {
                failure[0] = message;
            }
        });
        // At most 500 rounds of idle plus a 10 ms sleep, so roughly 5 seconds, ending early once
        // either callback has fired.
        for (int i = 0; i < 500 && reply[0] == null && failure[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Rethrown unchecked so that send needs no throws clause.
                throw new IllegalStateException(e);
            }
        }
        // A reported failure puts its message here; a plain timeout reads "no reply: null".
        assertTrue("no reply: " + failure[0], reply[0] != null);
        return reply[0];
    }

    /** The next value the live data takes (it is cleared first), waiting for the view model's reply. */
    protected static <T> T await(androidx.lifecycle.MutableLiveData<T> data, Runnable action) {
        // Clearing first keeps an earlier value from ending the wait; an action whose result sets
        // null again times out.
        data.setValue(null);
        action.run();
        for (int i = 0; i < 500 && data.getValue() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("no value", data.getValue() != null);
        return data.getValue();
    }

    /** The data of a successful reply. */
    @SuppressWarnings("unchecked")
    protected static <T> T data(Request request) {
        Response reply = send(request);
        // A reply that arrives but is not a success fails with the server's message; the cast to T
        // is unchecked, so a wrong T only fails where the caller uses the value.
        assertTrue(reply.getMessage(), reply.isSuccess());
        return (T) reply.getData();
    }
}
