/*
 * Holds a String in LiveData; setMessage publishes it via setValue on the main thread, and
 * observers see the latest one.
 */
package com.pelbelor.qiaokao.aphone.me.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.pelbelor.qiaokao.aphone.common.base2.BaseViewModel;

public class MessageViewModel extends BaseViewModel {

    public MutableLiveData<String> message = new MutableLiveData<>();

    public void setMessage(String message) {
        this.message.setValue(message);
    }
}
