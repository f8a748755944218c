package com.pelbelor.qiaokao.aphone.subscribe.entity;

import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspVideoPlay;

import java.util.List;

/**
 * The subscribe tab's page: dynamics of the subscribed organizations and the subscriptions.
 */
public class DynamicAndSubscribe {

    public List<RspVideoPlay> dynamicEntityList;
    public List<SubscribeEntity> subscribeEntityList;
}
