/*
 * Bottom sheet that lets the user pick one of three delays, shown as slow, middle and fast radio
 * buttons, and returns the chosen value in milliseconds. The current delay comes in through the
 * arguments and preselects a button. On submit, the checked button is mapped back to a delay and
 * passed to the ItemSelectListener, whose position parameter carries that delay.
 */
package com.pelbelor.qiaokao.aphone.learn.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.DialogFragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.dialog.BottomDialog2;

/**
 * 描述: 听力速度选择弹出框
 *
 */
public class ListenTimeSelectDialog extends BottomDialog2 implements View.OnClickListener {

    /**
     * Bundle key for the starting delay in milliseconds; newInstance writes it and initViews reads
     * it.
     */
    private static final String ARG_DELAY_KEY = "DELAY_KEY";

    private RadioGroup speedRadioGroup;

    private ItemSelectListener itemSelectListener;


    public static ListenTimeSelectDialog newInstance(int delay) {
        ListenTimeSelectDialog listenTimeSelectDialog = new ListenTimeSelectDialog();
        Bundle b = new Bundle();
        b.putInt(ARG_DELAY_KEY, delay);
        listenTimeSelectDialog.setArguments(b);
        return listenTimeSelectDialog;
    }

    @Override
    public void initViews(View view) {
        view.findViewById(R.id.tv_submit).setOnClickListener(this);
        view.findViewById(R.id.img_close).setOnClickListener(this);
        speedRadioGroup = view.findViewById(R.id.radioGroup);
        int delay = getArguments().getInt(ARG_DELAY_KEY);
        // Only 5000, 3000 and 1000 preselect a button; any other value, such as 2000, leaves the
        // group unchecked.
        if (delay == 5000) {
            speedRadioGroup.check(R.id.rb_slow);
        } else if (delay == 3000) {
            speedRadioGroup.check(R.id.rb_middle);
        } else if (delay == 1000) {
            speedRadioGroup.check(R.id.rb_fast);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                dismiss();
                break;
            case R.id.tv_submit:
                onLoadingRetryClick(v);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onLoadingRetryClick(View view) {
        // The listener check comes first, so with no listener the radio group is not read at all.
        if (null != itemSelectListener) {
            int selectId = speedRadioGroup.getCheckedRadioButtonId();
            // Fallback for an unchecked group: getCheckedRadioButtonId returns -1 and matches no
            // case, so a starting delay of 2000 with no user choice submits 3000.
            int delay = 3000;
            switch (selectId) {
                case R.id.rb_slow:
                    delay = 5000;
                    break;
                case R.id.rb_middle:
                    delay = 3000;
                    break;
                case R.id.rb_fast:
                    delay = 1000;
                    break;
            }
            // The delay travels in the position argument, and the dialog is not dismissed here.
            itemSelectListener.onItemClick(view, delay, this);
        }
    }

    public void setItemSelectListener(ItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.learn_listen_time_select_dialog;
    }

    /**
     * 描述: 选择时间的回调
     */
    public interface ItemSelectListener {

        /**
         * position holds the selected delay in milliseconds (5000, 3000 or 1000), not a list
         * index.
         */
        void onItemClick(View view, int position, DialogFragment dialogFragment);
    }
}
