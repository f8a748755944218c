package com.pelbelor.qiaokao.aphone.common.base2;

import androidx.lifecycle.s;
import androidx.lifecycle.y;

import com.pelbelor.qiaokao.aphone.common.entity.JumpOpEntity;

/**
 * <pre>
 *     desc   : 跳转相关
 *
 * </pre>
 */

public class JumpOpViewModel extends y {
    public s<JumpOpEntity> jumpOpData = new s<>();

    public void postJumpOp(JumpOpEntity jumpOp) {
        // The only write path this class offers.
        jumpOpData.b(jumpOp);
    }
}
