/*
 * Holds one Boolean in LiveData; setFlag publishes it with setValue, so it must be called on the
 * main thread.
 */
package com.pelbelor.qiaokao.aphone.me.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.pelbelor.qiaokao.aphone.common.base2.BaseViewModel;

public class FlagViewModel extends BaseViewModel {

    public MutableLiveData<Boolean> flag = new MutableLiveData<>();

    public void setFlag(boolean flag) {
        this.flag.setValue(flag);
    }
}
