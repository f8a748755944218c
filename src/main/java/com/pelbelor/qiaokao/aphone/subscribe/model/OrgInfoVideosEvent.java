/*
 * Carries a list of videos together with the subscription id they belong to, so a receiver can
 * tell which subscription the list is for.
 */
package com.pelbelor.qiaokao.aphone.subscribe.model;

import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspVideoPlay;

import java.util.List;

public class OrgInfoVideosEvent {
    public List<RspVideoPlay> videos;
    public int subscriptionId;

    public OrgInfoVideosEvent(int id,List<RspVideoPlay> videos){
        this.subscriptionId = id;
        this.videos = videos;
    }
}
