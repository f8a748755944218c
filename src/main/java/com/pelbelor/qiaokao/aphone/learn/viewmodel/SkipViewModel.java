/*
 * Holds one SkipMediatorEntity in LiveData. setSkipMediator replaces it with setValue, so it must
 * be called on the main thread.
 */
package com.pelbelor.qiaokao.aphone.learn.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pelbelor.qiaokao.aphone.learn.entity.SkipMediatorEntity;

public class SkipViewModel extends ViewModel {
    public MutableLiveData<SkipMediatorEntity> skipMediator = new MutableLiveData<>();

    public void setSkipMediator(SkipMediatorEntity mediator) {
        skipMediator.setValue(mediator);
    }
}
