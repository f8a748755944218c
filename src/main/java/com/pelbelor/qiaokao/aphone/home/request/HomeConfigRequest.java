package com.pelbelor.qiaokao.aphone.home.request;

import com.pelbelor.qiaokao.aphone.common.api.HomeNewsConfigRequest;

import zhl.common.request.Request;
import zhl.common.request.RequestCreator;

/**
 * The home page config, as code 10004 of the request table.
 */
public class HomeConfigRequest extends RequestCreator {

    @Override
    public Request createRequest(Object... params) {
        return HomeNewsConfigRequest.getHomeNewsConfig();
    }
}
