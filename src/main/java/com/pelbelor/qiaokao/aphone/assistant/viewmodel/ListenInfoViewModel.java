package com.pelbelor.qiaokao.aphone.assistant.viewmodel;

import androidx.lifecycle.s;
import androidx.lifecycle.y;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspDigitalBookListenInfo;

import java.util.List;

public class ListenInfoViewModel extends y {

    /**
     * Both holders are public, so callers may write them directly as well as through the setters
     * below.
     */
    public s<List<MultiItemEntity>> items = new s<>();
    public s<RspDigitalBookListenInfo> listenInfo = new s<>();

    public void setItems(List<MultiItemEntity> items) {
        this.items.b(items);
    }

    public void setListenInfo(RspDigitalBookListenInfo info) {
        this.listenInfo.b(info);
    }
}
