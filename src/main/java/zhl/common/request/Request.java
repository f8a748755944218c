package zhl.common.request;

import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import zhl.common.oauth.OauthApplicationLike;

/**
 * An API call sent over HTTP by Volley: a form POST of the params map to the url. The reply
 * {"code", "message", "data"} is read into the request's {@link Response}, which the
 * {@link RequestCallback} gets on the main thread; a transport error or unreadable reply goes to
 * onFailure with a message.
 */
public class Request<T> extends com.android.volley.Request<Response<T>> {

    private final Map<String, Object> params;
    private final Response<T> response;
    private int type;
    private ResultPreprocessor<T> preprocessor;
    RequestCallback callback;

    protected Request(String url, Map<String, Object> params, Response<T> response) {
        super(Method.POST, url, null);
        this.params = params;
        this.response = response;
    }

    /** The ApiClassCodes code the request was made for by {@link RequestFactory}, else 0. */
    public int getType() {
        return type;
    }

    void setType(int type) {
        this.type = type;
    }

    public int getRequestCode() {
        return getType();
    }

    public int getRequestType() {
        return getType();
    }

    public int getRequestId() {
        return getType();
    }

    public int getApiId() {
        return getType();
    }

    public int getCode() {
        return getType();
    }

    public int getId() {
        return getType();
    }

    /** Runs on the parsed response before it is delivered. */
    public void setResultPreprocessor(ResultPreprocessor<T> preprocessor) {
        this.preprocessor = preprocessor;
    }

    public void setPreprocessor(Preprocessor preprocessor) {
        setResultPreprocessor(preprocessor);
    }

    public void setPreprocessListener(PreprocessListener listener) {
        setResultPreprocessor(listener);
    }

    public void setResponseHandler(ResultPreprocessor<T> handler) {
        setResultPreprocessor(handler);
    }

    /** The queue keeps no cache (RequestSender uses NoCache): every request goes to the network. */
    public void setCachePolicy(com.android.volley.CachePolicy cachePolicy) {
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> form = new HashMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            if (value == null) {
                continue;
            }
            if (value instanceof File) {
                form.put(entry.getKey(), encode((File) value));
                continue;
            }
            boolean plain = value instanceof String || value instanceof Number || value instanceof Boolean;
            form.put(entry.getKey(), plain ? String.valueOf(value) : Response.getGson().toJson(value));
        }
        return form;
    }

    /** A file goes out as its content in Base64. */
    private static String encode(File file) {
        try {
            return Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>();
        String token = OauthApplicationLike.getAccessToken();
        if (token != null && !token.isEmpty()) {
            headers.put("Authorization", "bearer " + token);
        }
        return headers;
    }

    @Override
    protected com.android.volley.Response<Response<T>> parseNetworkResponse(NetworkResponse networkResponse) {
        try {
            response.parse(new String(networkResponse.data, StandardCharsets.UTF_8));
            if (preprocessor != null) {
                preprocessor.preprocessResultData(response);
            }
            return com.android.volley.Response.success(response, HttpHeaderParser.parseCacheHeaders(networkResponse));
        } catch (RuntimeException e) {
            return com.android.volley.Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(Response<T> result) {
        if (callback != null) {
            callback.onSuccess(this, result);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        if (callback != null) {
            callback.onFailure(this, error instanceof ParseError ? "数据解析错误" : "网络连接失败");
        }
    }

    /** A step run on the parsed response (on the network thread) before delivery. */
    public interface ResultPreprocessor<T> {
        void preprocessResultData(Response<T> response);
    }

    public interface Preprocessor extends ResultPreprocessor {
    }

    public interface PreprocessListener extends ResultPreprocessor {
    }
}
