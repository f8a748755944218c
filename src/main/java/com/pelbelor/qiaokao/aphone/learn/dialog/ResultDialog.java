/*
 * Shows a full-screen result panel with the gold count earned and two buttons, whose clicks go to
 * a ResultListener2. newInstance stores the count in the arguments. bindView, called with the view
 * holder, blocks outside taps, dims and sizes the window, wires the buttons and fills in the gold
 * line.
 */
package com.pelbelor.qiaokao.aphone.learn.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;

import zhl.common.base.dialog.BaseDialog;
import zhl.common.base.dialog.DialogViewHolder;
import zhl.common.utils.DensityUtil;

public class ResultDialog extends BaseDialog implements View.OnClickListener {

    public ResultListener2 listener;
    /**
     * 获得金币数量
     */
    private int goldCount = 0;
    private TextView goldNumView;
    private LinearLayout goldLayout;

    public static ResultDialog newInstance(int goldCount) {
        ResultDialog instance = new ResultDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("gold", goldCount);
        instance.setArguments(bundle);
        return instance;
    }


    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                if (listener != null) {
                    listener.onBackClick();
                }
                // Back notifies the listener and then closes the dialog. The read-book button only
                // notifies, leaving the dialog open.
                this.dismiss();
                break;
            case R.id.tv_read_book:
                if (listener != null) {
                    listener.onReadBookClick();
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    @Override
    public int getLayoutId() {
        return R.layout.words_preview_result_layout;
    }

    @Override
    public void bindView(DialogViewHolder holder, BaseDialog dialog) {
        // Taps outside do not close it, so the dialog closes only through the back button or
        // through a dismiss call from code.
        dialog.getDialog().setCanceledOnTouchOutside(false);
        setDimAmount(0.7f);
        setWidth(DensityUtil.getScreenWidth(getContext()), true);
        Window window = dialog.getDialog().getWindow();
        // All wiring happens inside this check, so with no window the buttons get no click handler
        // and the gold line keeps its layout defaults.
        if (null != window) {
            window.setGravity(Gravity.FILL);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            holder.setOnClickListener(R.id.tv_back, this);
            holder.setOnClickListener(R.id.tv_read_book, this);
            goldNumView = (TextView) holder.getView(R.id.tv_get_gold_num);
            goldLayout = (LinearLayout) holder.getView(R.id.layout_get_gold_num);
            if (getArguments() != null) {
                goldCount = getArguments().getInt("gold");
                updateGoldNum(goldCount);
            }
        }
    }


    private void updateGoldNum(int count) {
        if (goldNumView == null || goldLayout == null) {
            return;
        }
        // Integer division drops the remainder: 250 shows "+2 ", and 50 shows "+0 " because it is
        // still above zero. Zero or less hides the line with INVISIBLE, which keeps its space in
        // the layout.
        if (count > 0) {
            goldLayout.setVisibility(View.VISIBLE);
            goldNumView.setText("+" + (count / 100) + " ");
        } else {
            goldLayout.setVisibility(View.INVISIBLE);
            goldNumView.setText("0");
        }
    }

    public void setListener(ResultListener2 listener) {
        this.listener = listener;
    }


    public interface ResultListener2 {

        void onBackClick();

        void onReadBookClick();
    }
}
