/*
 * Holds a list of adapter items and the listen info in LiveData so observers share them; both
 * setters use setValue, so callers must be on the main thread.
 */
package com.pelbelor.qiaokao.aphone.assistant.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspDigitalBookListenInfo;

import java.util.List;

public class ListenInfoViewModel extends ViewModel {

    public MutableLiveData<List<MultiItemEntity>> items = new MutableLiveData<>();
    public MutableLiveData<RspDigitalBookListenInfo> listenInfo = new MutableLiveData<>();

    public void setItems(List<MultiItemEntity> items) {
        this.items.setValue(items);
    }

    public void setListenInfo(RspDigitalBookListenInfo info) {
        this.listenInfo.setValue(info);
    }
}
