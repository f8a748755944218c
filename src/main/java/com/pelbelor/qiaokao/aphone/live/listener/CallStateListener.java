/*
 * Turns Android call-state changes into calls on one registered callback. Idle, off-hook and
 * ringing each map to their own callback method, and any other state is ignored. Nothing is
 * forwarded until setCallback has been called.
 */
package com.pelbelor.qiaokao.aphone.live.listener;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * @desc：通话状态监听
 */
public class CallStateListener extends PhoneStateListener {

    private CallStateCallback callback;

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        // With no callback set, the state is dropped, but the superclass still receives it below.
        if (callback != null){
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE: // 来电挂断
                    callback.onCallIdle();
                    break;

                case TelephonyManager.CALL_STATE_OFFHOOK: // 通话中
                    callback.onCallOffhook();
                    break;

                case TelephonyManager.CALL_STATE_RINGING: // 来电
                    callback.onCallRinging();
                    break;

            }
        }

        super.onCallStateChanged(state, incomingNumber);
    }

    /**
     * Receives one call for each recognized state change, made on whatever thread delivers the
     * listener events.
     */
    public interface CallStateCallback{

        //通话中回调
        void onCallOffhook();

        //挂断时回调
        void onCallIdle();

        //来电时回调
        void onCallRinging();
    }


    /**
     * Replaces any earlier callback; passing null stops forwarding.
     */
    public void setCallback(CallStateCallback callback) {
        this.callback = callback;
    }

}
