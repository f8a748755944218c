/*
 * Provides a multiple-choice answer panel with a radio group of up to six lettered buttons, two
 * panels that are shown one at a time, and a submit control. setOptionNumbers builds the buttons.
 * The checked-change listener keeps submit enabled only while a button is checked. A submit click
 * maps the checked id to its letter and passes it to the registered OnSubmitListener. reset
 * returns the panel to its starting state, and each click and check change is also reported to the
 * Sensors analytics helper.
 */
package com.pelbelor.live.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.live.ui.util.DensityUtils;

public class OptionRadioView extends RelativeLayout implements View.OnClickListener {

    private View leftView;
    private View rightView;
    private View submitView;
    private RadioGroup optionGroup;
    private Context context;

    public OptionRadioView(Context context) {
        this(context,null);
    }

    public OptionRadioView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OptionRadioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflates into this view itself (attachToRoot is true), so the findViewById calls below
        // search the inflated children.
        LayoutInflater.from(context).inflate(R.layout.live_layout_option_radio,this,true);
        leftView = findViewById(R.id.view_ai_center_limit_option_left);
        rightView = findViewById(R.id.view_ai_center_limit_option_right);
        submitView = findViewById(R.id.tv_live_option_submit);
        optionGroup = findViewById(R.id.radioGroup_live_option);
        findViewById(R.id.img_live_option_left).setOnClickListener(this);
        findViewById(R.id.img_live_option_right).setOnClickListener(this);
        findViewById(R.id.tv_live_option_submit).setOnClickListener(this);
        optionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // RadioGroup reports -1 when no button is checked, for example after clearCheck in
                // reset, so submit stays disabled until the next choice.
                if(checkedId != -1){
                    if(!submitView.isEnabled()){
                        submitView.setEnabled(true);
                    }
                }else{
                    submitView.setEnabled(false);
                }
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The two images swap which of leftView and rightView is shown; after either click exactly
        // one of them is visible.
        if(v.getId() == R.id.img_live_option_left){
            leftView.setVisibility(GONE);
            rightView.setVisibility(VISIBLE);
        }else if(v.getId() == R.id.img_live_option_right){
            rightView.setVisibility(GONE);
            leftView.setVisibility(VISIBLE);
        }else if(v.getId() == R.id.tv_live_option_submit){
            // Passes null when nothing is checked or when the checked id is not one of the six
            // option ids.
            if(submitListener != null)
                submitListener.onSubmit(optionLabel(optionGroup.getCheckedRadioButtonId()));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Reverses setOptionNumbers by mapping each of the six option ids back to the letter it was
     * created with. Returns null for -1 or for any other id.
     */
    private String optionLabel(int checkedRadioButtonId) {
        if(checkedRadioButtonId == R.id.option_id_a){
            return "A";
        }
        if(checkedRadioButtonId == R.id.option_id_b){
            return "B";
        }
        if(checkedRadioButtonId == R.id.option_id_c){
            return "C";
        }
        if(checkedRadioButtonId == R.id.option_id_d){
            return "D";
        }
        if(checkedRadioButtonId == R.id.option_id_e){
            return "E";
        }
        if(checkedRadioButtonId == R.id.option_id_f){
            return "F";
        }
        return null;
    }

    /**
     * Shows the left panel, hides the right one and unchecks every button. clearCheck fires the
     * checked-change listener with -1, which disables submit.
     */
    public void reset() {
        if(leftView.getVisibility() != VISIBLE){
            leftView.setVisibility(VISIBLE);
        }
        if(rightView.getVisibility() != GONE){
            rightView.setVisibility(GONE);
        }
        optionGroup.clearCheck();
    }

    /**
     * Rebuilds the group from scratch with the first optionNumbers letters, starting at A. The
     * switch has no case past 5, so a count above six still yields only six buttons, and a count
     * of zero or less leaves the group empty. For example, 4 gives A, B, C and D with ids
     * option_id_a to option_id_d.
     */
    public void setOptionNumbers(int optionNumbers) {
        optionGroup.removeAllViews();
        for (int i = 0; i < optionNumbers; i++) {
            switch (i){
                case 0:
                    optionGroup.addView(createOptionButton("A",R.id.option_id_a,i));
                    break;
                case 1:
                    optionGroup.addView(createOptionButton("B",R.id.option_id_b,i));
                    break;
                case 2:
                    optionGroup.addView(createOptionButton("C",R.id.option_id_c,i));
                    break;
                case 3:
                    optionGroup.addView(createOptionButton("D",R.id.option_id_d,i));
                    break;
                case 4:
                    optionGroup.addView(createOptionButton("E",R.id.option_id_e,i));
                    break;
                case 5:
                    optionGroup.addView(createOptionButton("F",R.id.option_id_f,i));
                    break;
            }
        }
    }

    /**
     * Builds a 30 dp square button with no radio circle, so only the selector background and the
     * colour state list show whether it is checked. Every button after the first (i greater than
     * 0) gets a 13 dp left margin.
     */
    private RadioButton createOptionButton(String label,int id, int i) {
        RadioButton radioButton = new RadioButton(context);
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(DensityUtils.dp2px(context,30),
                DensityUtils.dp2px(context,30));
        radioButton.setGravity(Gravity.CENTER);
        radioButton.setTextColor(getResources().getColorStateList(R.color.live_limit_answer_option_text_color));
        radioButton.setButtonDrawable(null);
        radioButton.setBackgroundResource(R.drawable.live_limit_answer_option_bg_selector);
        if(i != 0)
            layoutParams.leftMargin = DensityUtils.dp2px(context, 13);
        radioButton.setLayoutParams(layoutParams);
        radioButton.setText(label);
        // optionLabel matches on this fixed id, which lets the group's checked id be turned back
        // into a letter.
        radioButton.setId(id);
        return radioButton;
    }

    private OnSubmitListener submitListener;

    public void setMySubmitClickListener(OnSubmitListener listener){
        this.submitListener = listener;
    }
    public interface OnSubmitListener{
        /**
         * 提交答案
         * @param option 选中的选项，未选中时为 null
         */
        void onSubmit(String option);
    }
}
