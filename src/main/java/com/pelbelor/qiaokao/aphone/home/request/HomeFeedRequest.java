package com.pelbelor.qiaokao.aphone.home.request;

import com.pelbelor.qiaokao.aphone.common.entity.BaseReqEntity;
import com.pelbelor.qiaokao.aphone.home.api.VideoPlayApi;

import zhl.common.request.Request;
import zhl.common.request.RequestCreator;

/**
 * The home video feed, as code 10003 of the request table; params[0] is the page (BaseReqEntity).
 */
public class HomeFeedRequest extends RequestCreator {

    @Override
    public Request createRequest(Object... params) {
        return new VideoPlayApi().buildRequest((BaseReqEntity) params[0]);
    }
}
