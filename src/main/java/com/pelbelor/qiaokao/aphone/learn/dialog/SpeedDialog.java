/*
 * Shows a centered slider, half the screen wide, for choosing playback speed. Each new speed goes
 * to an AudioCallbacks listener when the user lifts their finger. The slider runs from 0 to 100
 * and maps to a speed from 0.5 to 1.5. The last chosen position is kept in progress and restored
 * when the cached dialog is returned again.
 */
package com.pelbelor.qiaokao.aphone.learn.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.SeekBar;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.dialog.SimpleDialog;
import com.pelbelor.qiaokao.aphone.common.util.SensorsTrackHelper;
import com.pelbelor.qiaokao.aphone.common.util.audio.AudioCallbacks;

import zhl.common.utils.Logger;

public class SpeedDialog extends SimpleDialog implements SeekBar.OnSeekBarChangeListener {

    @ViewInject(R.id.seekBar)
    private SeekBar speedBar;

    private Dialog dialog;
    private int progress = 50;
    private AudioCallbacks listener;

    /**
     * Holds the most recently created instance. newInstance overwrites it, and onDestroy clears it
     * only if it still points to this one, so destroying an older dialog cannot clear a newer one.
     */
    private static SpeedDialog instance;

    public static SpeedDialog newInstance() {
        instance = new SpeedDialog();
        return instance;

    }

    public void setListener(AudioCallbacks listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The first call builds the dialog, injects the views and sets the slider to 50. Later
        // calls reuse the cached dialog and restore the saved position.
        if (dialog == null) {
            dialog = new Dialog(getActivity(), R.style.dim_dialog);
            dialog.setContentView(R.layout.seek_bar_dialog);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().getAttributes().width = (int) (getResources().getDisplayMetrics().widthPixels * 0.5);
            ViewUtils.inject(this, dialog.getWindow().getDecorView());
            speedBar.setOnSeekBarChangeListener(this);
            speedBar.setMax(100);
            speedBar.setProgress(50);//初始为播放速度50/100+0.5=1.0
        } else {
            speedBar.setProgress(progress);
        }
        return dialog;
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        //点击后开始调用的方法
    }

    @Override
    @SensorsDataInstrumented
    public void onStopTrackingTouch(SeekBar seekBar) {
        //停止点击后调用的方法
        progress = seekBar.getProgress();
        // Speed is progress/100 + 0.5: 0 gives 0.5, 50 gives exactly 1.0, 80 gives 1.3 and 100
        // gives 1.5. The three checks below label the speed as above, equal to or below normal.
        float f = (float) progress / 100 + 0.5f;
        if (f > 1.0f) {
            SensorsTrackHelper.trackPlaySpeed("快");
        }
        if (f == 1.0f) {
            SensorsTrackHelper.trackPlaySpeed("正常");
        }
        if (f < 1.0f) {
            SensorsTrackHelper.trackPlaySpeed("慢");
        }
        Logger.debug("speed=======" + f);
        if (listener != null) {
            listener.onSpeedChanged(f);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
    }

    /**
     * Intermediate moves are ignored; the speed is taken only when tracking stops.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        //进度改变调用的方法，第一个是拖动的seekbar，第二是拖动的进度，第三个是是否拖动了
    }


}
