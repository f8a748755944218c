package com.pelbelor.qiaokao.aphone.person.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;

/**
 * <br> Description: 验证码获取基类
 */

public class BaseValidateCodeActivity extends QKBaseActivity {
    /**
     * Must be assigned before the first tick; onTick dereferences it without a null check.
     */
    protected TextView codeButton;
    /**
     * 倒计时总时间
     */
    protected int totalSeconds = 60;

    /**
     * 剩余时间
     */
    protected int remainingSeconds = totalSeconds;

    /**
     * 计时处理器
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Only messages with what == 1 advance the countdown.
                onTick();
            }
        }
    };

    /**
     * Decrements before checking. Starting from 60, ticks report 59 down to 1, then the tick
     * reaching 0 re-enables the button. remainingSeconds is not reset here.
     */
    private void onTick() {
        remainingSeconds--;
        if (remainingSeconds > 0) {
            if (codeButton.isEnabled()) {
                codeButton.setEnabled(false);
            }
            onCountdownTick(remainingSeconds);
            scheduleTick();
        } else {
            // The guard makes onCountdownFinished run once, when the button goes from disabled to
            // enabled.
            if (!codeButton.isEnabled()) {
                codeButton.setEnabled(true);
                onCountdownFinished();
            }
        }
    }

    protected void onCountdownTick(int seconds) {

    }

    protected void scheduleTick() {
        // Each call queues one tick a second later. Calling it again while a tick is pending
        // queues a second one.
        timerHandler.sendEmptyMessageDelayed(1, 1000);
    }

    protected void onCountdownFinished() {

    }

    private void stopTicks() {
        timerHandler.removeMessages(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping pending what == 1 messages stops ticks from touching codeButton after the
        // activity is destroyed.
        stopTicks();
    }
}
