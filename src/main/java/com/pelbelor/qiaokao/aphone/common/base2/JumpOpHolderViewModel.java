package com.pelbelor.qiaokao.aphone.common.base2;

import androidx.lifecycle.s;
import androidx.lifecycle.y;

import com.pelbelor.qiaokao.aphone.common.entity.JumpOpEntity;

/**
 * <pre>
 *     desc   : 持有JumpOpEntity的ViewModel
 *
 * </pre>
 */

public class JumpOpHolderViewModel extends y {
    /**
     * No setter here; callers read and write jumpOpData directly.
     */
    public s<JumpOpEntity> jumpOpData = new s<>();
}
