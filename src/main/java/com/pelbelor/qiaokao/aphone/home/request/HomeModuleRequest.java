package com.pelbelor.qiaokao.aphone.home.request;

import com.pelbelor.qiaokao.aphone.home.api.HomeApi;

import zhl.common.request.Request;
import zhl.common.request.RequestCreator;

/**
 * Home modules (the bottom menu), as code 10001 of the request table.
 */
public class HomeModuleRequest extends RequestCreator {

    @Override
    public Request createRequest(Object... params) {
        return new HomeApi().buildRequest();
    }
}
