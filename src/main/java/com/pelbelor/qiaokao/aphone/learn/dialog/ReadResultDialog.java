/*
 * Full-screen overlay shown after reading, with the gold earned, a back button and an optional
 * follow-read button. Back and follow both call the listener and then dismiss. The follow flag
 * from the arguments decides whether the follow button and its hint are shown.
 */
package com.pelbelor.qiaokao.aphone.learn.dialog;

import android.annotation.SuppressLint;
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

public class ReadResultDialog extends BaseDialog implements View.OnClickListener {

    public Listener listener;
    private TextView goldNumText;
    private TextView followButton;
    private LinearLayout goldLayout;
    private TextView followHint;
    private int gold = 0;
    /**
     * The initial true is overwritten in convertView from the arguments, which newInstance always
     * fills.
     */
    private boolean follow = true;

    public static ReadResultDialog newInstance( int gold ,boolean follow) {
        ReadResultDialog dialog = new ReadResultDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("gold", gold );
        bundle.putBoolean("follow", follow );
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @SuppressLint("NonConstantResourceId")
    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                if (listener != null) {
                    listener.onBack();
                }
                dismiss();
                break;
            // The listener runs before dismissal, so it acts while the dialog is still attached.
            case R.id.tv_follow_read_book:
                if (listener != null){
                    listener.onFollowClick();
                }
                dismiss();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.book_read_result;
    }

    @Override
    public void convertView(DialogViewHolder holder, BaseDialog dialog) {
        dialog.getDialog().setCanceledOnTouchOutside(false);
        setDimAmount(0.7f);
        int screenWidth = DensityUtil.getScreenWidth(getContext());
        setMargin(screenWidth, true);
        Window window = dialog.getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.FILL);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            holder.setOnClickListener(R.id.tv_back, this);
            followButton = holder.getView(R.id.tv_follow_read_book);
            followButton.setOnClickListener(this);
            followHint = holder.getView(R.id.tv_follow);
            goldNumText = (TextView)holder.getView(R.id.tv_get_gold_num);
            goldLayout = (LinearLayout)holder.getView(R.id.layout_get_gold_num);
            if (getArguments() != null){
                gold = getArguments().getInt("gold");
                follow = getArguments().getBoolean("follow");
                // When follow is false, the button is removed with GONE but the hint only turns
                // INVISIBLE, so the hint keeps its space in the layout.
                if (follow){
                    followButton.setVisibility(View.VISIBLE);
                    followHint.setVisibility(View.VISIBLE);
                }else {
                    followButton.setVisibility(View.GONE);
                    followHint.setVisibility(View.INVISIBLE);
                }
                updateGoldNum(gold);
            }
        }
    }
    /**
     * Uses integer division by 100, for example 399 shows "+3 ". Zero or negative hides the row
     * but keeps its space, and sets the text to "0".
     */
    private void updateGoldNum(int gold){
        if (goldNumText == null  || goldLayout ==null) {
            return;
        }
        if (gold >0 ){
            goldLayout.setVisibility(View.VISIBLE);
            goldNumText.setText("+" + gold/100 + " ");
        }else {
            goldLayout.setVisibility(View.INVISIBLE);
            goldNumText.setText("0");
        }
    }

    public interface Listener{
        void onBack();
        void onFollowClick();
    }
}
