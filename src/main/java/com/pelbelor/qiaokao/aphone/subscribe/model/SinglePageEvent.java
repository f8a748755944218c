package com.pelbelor.qiaokao.aphone.subscribe.model;

import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspVideoPlay;

import java.util.List;

/**
 * A page (pageNo) of an organization's single videos that the player screen loaded.
 */
public class SinglePageEvent {

    public final int pageNo;
    public final List<RspVideoPlay> data;

    public SinglePageEvent(int pageNo, List<RspVideoPlay> data) {
        this.pageNo = pageNo;
        this.data = data;
    }
}
