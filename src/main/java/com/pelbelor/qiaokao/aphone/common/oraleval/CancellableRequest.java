/*
 * Tags each request it sends with this object's hash code, so cancelRequest() can ask
 * RequestSender to cancel requests carrying that tag.
 */
package com.pelbelor.qiaokao.aphone.common.oraleval;

import zhl.common.request.RequestCallback;
import zhl.common.request.RequestSender;
import zhl.common.request.Request;

public class CancellableRequest {

    public void sendRequest(Request request, RequestCallback callback) {
        request.setTag(hashCode());
        RequestSender.send(request, callback);
    }

    public void cancelRequest() {
        RequestSender.cancel(hashCode());
    }
}
