/*
 * Extends the shared Response base to choose a base URL for each call and turn an op_path
 * parameter into URL path segments. Callers build it with a Gson TypeToken or a Class for the
 * result, then call one send method with a parameter map. Each send method reads one URL from
 * UrlConfig and passes the map to buildRequest, buildRetainRequest or createRequest, and all three
 * append op_path the same way. Only createRequest skips the base class, building a UrlRequest
 * directly.
 */
package com.pelbelor.qiaokao.aphone.common.api;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import zhl.common.request.Request;
import zhl.common.request.Response;
import zhl.common.request.UrlRequest;
import zhl.common.utils.UrlConfig;

public class AppRequest<T> extends Response<T> {

    public AppRequest() {
    }

    public AppRequest(Class<T> entryClass) {
        super(entryClass);
    }

    public AppRequest(TypeToken<T> typeToken) {
        super(typeToken);
    }


    /**
     * sendPrimary, sendTertiary and sendAlternate below read the same getDefaultUrl and call
     * buildRequest, so all four give identical requests for the same map.
     */
    public Request sendDefault(Map<String, Object> parameter) {
        String host = UrlConfig.getDefaultUrl();
        return this.buildRequest(parameter, host);
    }

    public Request sendPrimary(Map<String, Object> parameter) {
        String host = UrlConfig.getDefaultUrl();
        return buildRequest(parameter, host);
    }

    public Request sendSecondary(Map<String, Object> parameter) {
        String host = UrlConfig.getSecondaryUrl();
        return buildRequest(parameter, host);
    }

    public Request sendTertiary(Map<String, Object> parameter) {
        String host = UrlConfig.getDefaultUrl();
        return buildRequest(parameter, host);
    }

    public Request sendQuaternary(Map<String, Object> parameter) {
        String host = UrlConfig.getQuaternaryUrl();
        return buildRequest(parameter, host);
    }

    /**
     * Only this method goes through buildRetainRequest, pairing the retain URL with the base
     * class's retain variant.
     */
    public Request sendWithRetain(Map<String, Object> parameter) {
        String host = UrlConfig.getRetainUrl();
        return buildRetainRequest(parameter, host);
    }

    public Request sendAlternate(Map<String, Object> parameter) {
        String host = UrlConfig.getDefaultUrl();
        return buildRequest(parameter, host);
    }

    public Request sendQuinary(Map<String, Object> parameter) {
        String host = UrlConfig.getQuinaryUrl();
        return buildRequest(parameter, host);
    }

    public Request sendSenary(Map<String, Object> parameter) {
        String host = UrlConfig.getSenaryUrl();
        return buildRequest(parameter, host);
    }

    /**
     * sendPassthrough and sendPassthroughAlt are identical: both call createRequest and so never
     * reach super.buildRequest.
     */
    public Request sendPassthrough(Map<String, Object> parameter) {
        String host = UrlConfig.getPassthroughUrl();
        return createRequest(parameter, host);
    }

    public Request sendAuxiliary(Map<String, Object> parameter) {
        String host = UrlConfig.getAuxiliaryUrl();
        return buildRequest(parameter, host);
    }

    @Override
    public Request buildRequest(Map<String, Object> params, String host) {
        // The map must be non-null because get is called on it, and op_path is read through
        // toString, so any non-null value works. Example: op_path "message.notify.readmessage" on
        // host H gives H/message/notify/readmessage. A missing, null or empty op_path leaves the
        // host unchanged, and the key stays in the map that is passed on.
        if (params.get("op_path") != null) {
            String opPath = params.get("op_path").toString();
            if (!TextUtils.isEmpty(opPath)) {
                host += "/" + opPath.replace(".", "/");
            }
        }
        return super.buildRequest(params, host);
    }

    @Override
    public Request buildRetainRequest(Map<String, Object> params, String host) {
        // Same op_path expansion as buildRequest, repeated because this override feeds
        // super.buildRetainRequest.
        if (params.get("op_path") != null) {
            String opPath = params.get("op_path").toString();
            if (!TextUtils.isEmpty(opPath)) {
                host += "/" + opPath.replace(".", "/");
            }
        }
        return super.buildRetainRequest(params, host);
    }

    public Request sendPassthroughAlt(Map<String, Object> parameter) {
        String host = UrlConfig.getPassthroughUrl();
        return createRequest(parameter, host);
    }


    /**
     * 拿到request
     */
    public Request createRequest(Map<String, Object> params, String host) {
        if (params.get("op_path") != null) {
            String opPath = params.get("op_path").toString();
            if (!TextUtils.isEmpty(opPath)) {
                host += "/" + opPath.replace(".", "/");
            }
        }
        // This AppRequest goes in as the third argument, so the result type given at construction
        // travels with the request.
        return new UrlRequest(host, params, this);
    }


    public Request sendSeptenary(Map<String, Object> parameter) {
        String host = UrlConfig.getSeptenaryUrl();
        return buildRequest(parameter, host);
    }

    public Request sendOctonary(Map<String, Object> parameter) {
        String host = UrlConfig.getOctonaryUrl();
        return buildRequest(parameter, host);
    }

    public Request sendNonary(Map<String, Object> parameter) {
        String host = UrlConfig.getNonaryUrl();
        return buildRequest(parameter, host);
    }

    @Override
    public String getAppSecret() {
        return "YOUR_APP_SECRET";
    }

    @Override
    public String getAppId() {
        return "YOUR_APP_ID";
    }

    @Override
    public String getAppKey() {
        return "YOUR_APP_KEY";
    }

    /**
     * A fixed app code and client type replace the base class's values.
     */
    @Override
    public int getAppCode() {
        return 100007;
    }

    @Override
    public int getClientType() {
        return 1;
    }
}
