/*
 * Holds a JumpOpEntity in a public LiveData that callers read and set directly, with no logic of
 * its own.
 */
package com.pelbelor.qiaokao.aphone.common.base2;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pelbelor.qiaokao.aphone.common.entity.JumpOpEntity;

/**
 * <pre>
 *     desc   : 持有JumpOpEntity的ViewModel
 *
 * </pre>
 */

public class JumpOpHolderViewModel extends ViewModel {
    public MutableLiveData<JumpOpEntity> jumpOpData = new MutableLiveData<>();
}
