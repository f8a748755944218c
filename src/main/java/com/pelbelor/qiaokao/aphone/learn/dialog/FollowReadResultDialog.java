/*
 * Full-screen overlay shown after follow reading, with the gold earned and back and share buttons.
 * Both buttons report through Listener. Back also dismisses, while share leaves the overlay open.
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

public class FollowReadResultDialog extends BaseDialog implements View.OnClickListener {

    public Listener listener;
    private TextView goldNumText;
    private LinearLayout goldLayout;
    private int gold = 0;

    public static FollowReadResultDialog newInstance(int gold) {
        FollowReadResultDialog dialog = new FollowReadResultDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("gold", gold);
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
            case R.id.tv_share:
                if (listener != null) {
                    listener.onShare();
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.book_follow_read_result;
    }

    @Override
    public void convertView(DialogViewHolder holder, BaseDialog dialog) {
        dialog.getDialog().setCanceledOnTouchOutside(false);
        setDimAmount(0.7f);
        int screenWidth = DensityUtil.getScreenWidth(getContext());
        setMargin(screenWidth, true);
        Window window = dialog.getDialog().getWindow();
        // All view wiring sits inside this check. Without a window nothing is bound, and
        // updateGoldNum then returns early on its null fields.
        if (window != null) {
            window.setGravity(Gravity.FILL);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            holder.setOnClickListener(R.id.tv_back, this);
            holder.setOnClickListener(R.id.tv_share, this);
            goldNumText = holder.getView(R.id.tv_get_gold_num);
            goldLayout = holder.getView(R.id.layout_get_gold_num);
            if (getArguments() != null){
                gold = getArguments().getInt("gold");
                updateGoldNum(gold);
            }
        }
    }
    /**
     * Uses integer division by 100: 250 shows "+2 ", while 50 shows "+0 " with the row visible.
     * Zero or negative hides the row as INVISIBLE, which keeps its space, and sets the text to
     * "0".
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
        void onShare();
    }
}
