/*
 * Holds one KeyNotebookEntity in LiveData so observers receive the latest one; setKeyNotebook
 * publishes it with setValue, which must run on the main thread.
 */
package com.pelbelor.qiaokao.aphone.me.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.pelbelor.qiaokao.aphone.common.base2.BaseViewModel;
import com.pelbelor.qiaokao.aphone.me.entity.KeyNotebookEntity;

public class KeyNotebookDetailViewModel extends BaseViewModel {

    public MutableLiveData<KeyNotebookEntity> keyNotebook = new MutableLiveData<>();

    public void setKeyNotebook(KeyNotebookEntity keyNotebook) {
        this.keyNotebook.setValue(keyNotebook);
    }
}
