/*
 * Passes a JumpOpEntity to observers through jumpOpData.
 */
package com.pelbelor.qiaokao.aphone.common.base2;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pelbelor.qiaokao.aphone.common.entity.JumpOpEntity;

/**
 * <pre>
 *     desc   : 跳转相关
 *
 * </pre>
 */

public class JumpOpViewModel extends ViewModel {
    public MutableLiveData<JumpOpEntity> jumpOpData = new MutableLiveData<>();

    public void postJumpOp(JumpOpEntity jumpOp) {
        // Uses setValue, not postValue, so postJumpOp must be called on the main thread.
        jumpOpData.setValue(jumpOp);
    }
}
