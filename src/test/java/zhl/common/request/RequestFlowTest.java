/*
 * Runs the request layer against a JDK HttpServer on loopback. setUp starts the server, points
 * UrlConfig's server property at its port and registers the Codes table with RequestFactory. Each
 * test builds a request by code or through AppRequest. send hands the request to RequestSender and
 * pumps the main looper until a callback fires. The handler records the path, Authorization header
 * and decoded form of each request, then answers with the reply field. A test therefore has to set
 * reply before it sends.
 */
package zhl.common.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import zhl.common.oauth.OauthApplicationLike;
import zhl.common.oauth.TokenEntity;
import zhl.common.utils.ServerHost;
import zhl.common.utils.UrlConfig;

/** Requests built by code, posted to op_path on the configured host, replies delivered. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestFlowTest {

    /**
     * The reply's data object is parsed into this class; only name is read.
     */
    public static class Book {
        public String name;
    }

    /**
     * RequestFactory.init reads these annotations: code 7 maps to BookRequest and code 10011 maps
     * to ShelfRequest.
     */
    public static class Codes extends BaseApiClassCodes {
        @ApiClass(ApiClassName = BookRequest.class)
        public static final int CODE_7 = 7;
        @ApiClass(ApiClassName = ShelfRequest.class)
        public static final int CODE_10011 = 10011;
    }

    /** Overrides execute, the BaseRequest form. */
    public static class BookRequest extends BaseRequest {
        @Override
        public Request execute(Object... args) {
            Map<String, Object> params = new HashMap<>();
            params.put("op_path", "resource.book.getbook");
            params.put("book_id", args[0]);
            params.put("tags", new int[]{1, 2});
            return new AppRequest<>(Book.class).sendQuaternary(params);
        }
    }

    /** Overrides build, the RequestBuilder form. */
    public static class ShelfRequest extends RequestBuilder {
        @Override
        public Request build(Object... args) {
            Map<String, Object> params = new HashMap<>();
            params.put("op_path", "resource.shelf.list");
            return new AppRequest<>(Book.class).sendTertiary(params);
        }
    }

    private HttpServer server;
    /**
     * The handler reads this when a request arrives, so it must hold the answer for the next send.
     */
    private String reply;
    private String path;
    private Map<String, String> form;
    private String authorization;
    /**
     * delivered and failure are written by the callbacks and read by send's wait loop; both start
     * as null for each test instance.
     */
    private Response delivered;
    private String failure;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which the URL below reads back.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A single context at "/" catches every path, so the recorded path shows where the request
        // was routed.
        server.createContext("/", exchange -> {
            path = exchange.getRequestURI().getPath();
            authorization = exchange.getRequestHeaders().getFirst("Authorization");
            form = parseForm(exchange.getRequestBody());
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            // The length is given in bytes, not characters, because the UTF-8 body can be longer
            // than the string.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The URL is set without a trailing slash; hostsFollowTheServerSetting shows that the base
        // URL adds one.
        System.setProperty(UrlConfig.SERVER_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        RequestFactory.init(Codes.class);
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Clearing the property keeps this test's port from leaking into later tests that read the
        // host setting.
        System.clearProperty(UrlConfig.SERVER_URL_PROPERTY);
    }

    private static Map<String, String> parseForm(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        Map<String, String> form = new HashMap<>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            // The limit of 2 splits only at the first '=', so a base64 value such as "AQID/w=="
            // keeps its padding. Each pair is expected to contain '='.
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        return form;
    }

    private void send(Request request) throws InterruptedException {
        RequestSender.send(request, new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                delivered = response;
            }

            @Override
            public void onFailure(Request request, String message) {
                failure = message;
            }
        });
        // The loop runs up to 1000 rounds of 5 ms, about five seconds, idling the main looper each
        // round because the callbacks arrive on it. On timeout it returns quietly and the
        // assertions then see nulls.
        for (int i = 0; i < 1000 && delivered == null && failure == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    @Test
    public void codeBuildsRequestPostedToOpPathAndReplyParsed() throws Exception {
        TokenEntity token = new TokenEntity();
        token.access_token = "tok1";
        // The saved access token comes back in the header as "bearer tok1".
        OauthApplicationLike.saveToken(RuntimeEnvironment.getApplication(), true, token);
        reply = "{\"code\":0,\"message\":\"ok\",\"data\":{\"name\":\"Reader\"}}";

        Request request = RequestFactory.create(7, 42);
        assertEquals(7, request.getRequestCode());
        send(request);

        // The dots in op_path become path segments: resource.book.getbook is posted to
        // /resource/book/getbook.
        assertEquals("/resource/book/getbook", path);
        assertEquals("resource.book.getbook", form.get("op_path"));
        assertEquals("42", form.get("book_id"));
        assertEquals("[1,2]", form.get("tags"));
        assertEquals("bearer tok1", authorization);
        assertTrue(delivered.isSuccess());
        assertEquals("Reader", ((Book) delivered.getData()).name);
    }

    @Test
    public void aFileGoesOutAsItsContentInBase64() throws Exception {
        reply = "{\"code\":0,\"message\":\"ok\",\"data\":null}";
        File file = File.createTempFile("card", ".jpg");
        // The bytes 1, 2, 3 and 0xff encode to "AQID/w==" in base64, the form field checked below.
        Files.write(file.toPath(), new byte[]{1, 2, 3, (byte) 0xff});
        Map<String, Object> params = new HashMap<>();
        params.put("op_path", "file.uploadfile");
        params.put("file", file);
        send(new AppRequest<>(Book.class).sendPassthroughAlt(params));
        assertEquals("AQID/w==", form.get("file"));
        assertTrue(delivered.isSuccess());
    }

    @Test
    public void factoryFindsEachBaseFormAndRejectsUnknownCodes() {
        // The factory's request object reports its own code as its type.
        assertEquals(10011, RequestFactory.getRequest(10011).getType());
        assertTrue(RequestFactory.create(10011).getUrl().endsWith("/resource/shelf/list"));
        // A code with no annotated field in Codes yields null rather than a request.
        assertNull(RequestFactory.create(12345));
    }

    @Test
    public void serverErrorCodeIsDeliveredAsUnsuccessfulReply() throws Exception {
        // A nonzero code still reaches onSuccess, with isSuccess false, the message "expired" and
        // no data.
        reply = "{\"code\":40001,\"message\":\"expired\",\"data\":null}";
        send(RequestFactory.create(10011));
        assertFalse(delivered.isSuccess());
        assertEquals("expired", delivered.getMsg());
        assertNull(delivered.getData());
    }

    @Test
    public void badJsonAndTransportErrorGoToOnFailure() throws Exception {
        // A body that is not JSON goes to onFailure and nothing is delivered.
        reply = "<html>oops</html>";
        send(RequestFactory.create(10011));
        assertNull(delivered);
        assertNotNull(failure);

        // failure is reset so the second half can see its own error; delivered stays null from the
        // first half.
        failure = null;
        // Once the server is stopped, the connection itself fails.
        server.stop(0);
        send(RequestFactory.create(10011));
        assertNull(delivered);
        assertNotNull(failure);
    }

    @Test
    public void hostsFollowTheServerSetting() {
        assertEquals("http://127.0.0.1:" + server.getAddress().getPort() + "/", ServerHost.getBaseUrl());
        // With the property cleared, the hosts fall back to localhost:8080.
        System.clearProperty(UrlConfig.SERVER_URL_PROPERTY);
        assertEquals("http://localhost:8080", UrlConfig.getSecondaryUrl());
        assertEquals("http://localhost:8080/", ServerHost.getWebHost());
    }
}
