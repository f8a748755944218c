/*
 * Centered dialog that invites a good review in return for a membership reward, with the
 * membership name passed in as roles. initViews builds the tip from five spans in alternating grey
 * and orange and sets the title from the same roles string. The score and reward buttons are
 * forwarded to a caller-supplied listener without closing the dialog, while cancel closes it.
 */
package com.pelbelor.qiaokao.aphone.me.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.dialog.CenterDialog;
import com.pelbelor.qiaokao.aphone.common.dialog.OnItemClickListener;

/**
 * 好评
 *
 */

public class PraiseDialog extends CenterDialog implements View.OnClickListener {
    private OnItemClickListener itemClickListener;
    private TextView tipView, titleView;


    /**
     * roles is stored under "arg" and read in initViews.
     */
    public static PraiseDialog newInstance(String roles) {
        PraiseDialog dialog = new PraiseDialog();
        Bundle bundle = new Bundle();
        bundle.putString("arg", roles);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void initViews(View view) {
        tipView = view.findViewById(R.id.dialog_tv_tip);
        titleView = view.findViewById(R.id.dialog_tv_title);
        // Read without a null check, so the dialog must be created through newInstance.
        String roles = getArguments().getString("arg");
        // With roles "VIP", the tip reads "将好评截图提交至我的客服-【奖励领取】,即可领取3天VIP会员奖励". The
        // customer-service part and "3天VIP会员" are orange, and the rest is grey.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(createColoredText("将好评截图提交至", Color.parseColor("#818181")));
        builder.append(createColoredText("我的客服-【奖励领取】", Color.parseColor("#fe6c00")));
        builder.append(createColoredText(",即可领取", Color.parseColor("#818181")));
        builder.append(createColoredText("3天" + roles + "会员", Color.parseColor("#fe6c00")));
        builder.append(createColoredText("奖励", Color.parseColor("#818181")));
        tipView.setText(builder);
        titleView.setText("好评送" + roles + "会员");
        view.findViewById(R.id.dialog_to_score).setOnClickListener(this);
        view.findViewById(R.id.dialog_to_reward).setOnClickListener(this);
        view.findViewById(R.id.dialog_to_cancel).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.me_person_praise_dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            // Score and reward both reach the listener, which tells them apart by view id.
            case R.id.dialog_to_score:
                dispatchItemClick(v);
                break;
            case R.id.dialog_to_reward:
                dispatchItemClick(v);
                break;
            case R.id.dialog_to_cancel:
                dismiss();
                break;
        }
        com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void dispatchItemClick(View view) {
        // Without a listener these taps do nothing and the dialog stays open.
        if (null != itemClickListener) {
            itemClickListener.onItemClick(view, this);
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * tv上展示有色内容的方法
     *
     * @param StrViewContent -> 文字内容
     * @param color          -> 文字颜色
     * @return -> string 内容
     */
    private SpannableString createColoredText(String StrViewContent, int color) {
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        SpannableString spanStr = new SpannableString(String.valueOf(StrViewContent));
        // The span covers the whole string, from 0 to its length. SPAN_EXCLUSIVE_EXCLUSIVE keeps
        // text inserted at either edge uncoloured, so the appended pieces each keep only their own
        // colour.
        spanStr.setSpan(colorSpan, 0, spanStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanStr;
    }

}
