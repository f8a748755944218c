/*
 * Builds the account cancellation request: the map holds only the op_path, sent through
 * AppRequest.sendWithM with an Object result, so any arguments given to createRequest are ignored.
 */
package com.pelbelor.qiaokao.aphone.person.request;

import com.pelbelor.qiaokao.aphone.common.api.AppRequest;

import java.util.HashMap;
import java.util.Map;

import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

/**
 * desc:  账号注销申请
 */

public class CancelAccountRequest extends RequestFactory {
    @Override
    public Request createRequest(Object... objects) {
        Map<String, Object> queryBuild = new HashMap<>(4);
        queryBuild.put("op_path", "information.userinfo.submitaccountcancelapply");
        return new AppRequest<Object>(Object.class).sendWithM(queryBuild);
    }
}
