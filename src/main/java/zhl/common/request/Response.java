/*
 * Holds one parsed API reply: parse reads code, message and data from the JSON text, converting
 * data to the type chosen by the constructor, and the getters expose the result. It also builds
 * the request for a host through buildRequest, passing itself along, and the send helpers all
 * route to the default host.
 */
package zhl.common.request;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

import zhl.common.utils.UrlConfig;

/**
 * Reads a reply {"code":0,"message":"ok","data":...}: code 0 is success, message is the server's
 * text and data is parsed with Gson into the type given at construction. Subclasses build the
 * requests whose replies they read.
 */
public class Response<T> {

    private static final Gson GSON = new Gson();

    private final Type dataType;
    /**
     * It is -1 until parse runs, so an unparsed response is not a success.
     */
    public int code = -1;
    public String message;
    private T data;

    public Response() {
        // Gson reads untyped data as maps, lists, strings and doubles.
        this.dataType = Object.class;
    }

    public Response(Class<T> dataClass) {
        this.dataType = dataClass;
    }

    public Response(TypeToken<T> typeToken) {
        this.dataType = typeToken.getType();
    }

    /**
     * Also used by Request.getParams to turn values that are not strings, numbers or booleans into
     * JSON.
     */
    public static Gson getGson() {
        return GSON;
    }

    /**
     * Throws when the text is not a JSON object or has no code; Request.parseNetworkResponse turns
     * that into a parse error. Example: {"code":5,"message":null} gives code 5, message null and
     * data null.
     */
    void parse(String json) {
        JsonObject reply = JsonParser.parseString(json).getAsJsonObject();
        code = reply.get("code").getAsInt();
        JsonElement text = reply.get("message");
        message = text == null || text.isJsonNull() ? null : text.getAsString();
        JsonElement payload = reply.get("data");
        data = payload == null || payload.isJsonNull() ? null : GSON.<T>fromJson(payload, dataType);
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getMsg() {
        return getMessage();
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public Request buildRequest(Map<String, Object> params, String host) {
        return new UrlRequest<>(host, params, this);
    }

    public Request buildRetainRequest(Map<String, Object> params, String host) {
        return buildRequest(params, host);
    }

    /** Sends to the default host; sendWithO, sendWithB, sendWithG and sendUpload do the same. */
    public Request sendWithM(Map<String, Object> params) {
        // Only builds the request for the default host; the caller still sends it, for example
        // with RequestSender.send.
        return buildRequest(params, UrlConfig.getDefaultUrl());
    }

    public Request sendWithO(Map<String, Object> params) {
        return sendWithM(params);
    }

    public Request sendWithB(Map<String, Object> params) {
        return sendWithM(params);
    }

    public Request sendWithG(Map<String, Object> params) {
        return sendWithM(params);
    }

    public Request sendUpload(Map<String, Object> params) {
        return sendWithM(params);
    }

    public String getAppSecret() {
        return null;
    }

    public String getAppId() {
        return null;
    }

    public String getAppKey() {
        return null;
    }

    public int getAppCode() {
        return 0;
    }

    public int getClientType() {
        return 0;
    }
}
