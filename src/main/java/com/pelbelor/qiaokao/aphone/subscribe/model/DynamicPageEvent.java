package com.pelbelor.qiaokao.aphone.subscribe.model;

import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspVideoPlay;

import java.util.List;

/**
 * A page (pageNo) of an organization's dynamics that the player screen loaded.
 */
public class DynamicPageEvent {

    public final int pageNo;
    public final List<RspVideoPlay> data;

    public DynamicPageEvent(int pageNo, List<RspVideoPlay> data) {
        this.pageNo = pageNo;
        this.data = data;
    }
}
