/*
 * Supplies the floating button's layout and views, and sets its look from an EyeState: each state
 * sets the icon, the tip text visibility and the red dot. The message state shows the given text
 * and, after five seconds, drops to the red-dot state unless another state was set in the
 * meantime. Tapping the tip text calls a TipClickListener and reports the click to the Sensors
 * Data tracker.
 */
package com.pelbelor.qiaokao.aphone.common.ui.floatbottom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;

/**
 * 描述：封装一个拖动按钮
 */
public class EyeButton extends AbastractDragFloatActionButton {

    public enum EyeState {
        /**
         * 正常
         */
        FLOAT_NORMAL,
        /**
         * 消息提示不见了
         */
        FLOAT_RED_ICON,
        /**
         * 消息提示
         */
        FLOAT_MESSAGE,
        /**
         * 疲劳
         */
        FLOAT_TIRED;
    }

    /**
     * The message timeout checks this to tell whether the message is still showing.
     */
    private EyeState state = EyeState.FLOAT_NORMAL;

    private Runnable messageTimeout;

    public EyeButton(Context context) {
        super(context);
    }

    public EyeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EyeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_float_layout;
    }

    /**
     * These fields have no initializers because bindViews assigns them during the superclass
     * constructor; an initializer would run afterwards and reset them to null.
     */
    ImageView shieldImage;
    ImageView redDot;
    TextView tipText;

    @Override
    public void bindViews(View rootView) {
        shieldImage = rootView.findViewById(R.id.iv_shield_img);
        redDot = rootView.findViewById(R.id.iv_red_message);
        tipText = rootView.findViewById(R.id.tv_tips);
    }

    /**
     * 设置显示状态
     *
     * @param state
     * @param text
     */
    public void setEyeState(EyeState state, String text) {
        // Calls made before the views are bound, or when the layout lacks one of the ids, change
        // nothing, not even the stored state.
        if (shieldImage == null || redDot == null || tipText == null) {
            return;
        }
        this.state = state;
        switch (state) {
            case FLOAT_NORMAL:
                shieldImage.setImageResource(R.drawable.eye_happy_icon);
                tipText.setVisibility(GONE);
                redDot.setVisibility(INVISIBLE);
                break;
            case FLOAT_RED_ICON:
                shieldImage.setImageResource(R.drawable.eye_happy_icon);
                tipText.setVisibility(GONE);
                redDot.setVisibility(VISIBLE);
                break;
            case FLOAT_MESSAGE:
                shieldImage.setImageResource(R.drawable.eye_happy_icon);
                tipText.setVisibility(VISIBLE);
                redDot.setVisibility(INVISIBLE);
                tipText.setText(text);
                // Removing the previous timeout means a newer message restarts the five-second
                // timer instead of being cut short by an older one.
                if (messageTimeout != null) {
                    shieldImage.removeCallbacks(messageTimeout);
                }
                messageTimeout = new Runnable() {
                    @Override
                    public void run() {
                        // A stale timeout does nothing if the state changed to another value after
                        // the message was shown.
                        if (EyeState.FLOAT_MESSAGE == EyeButton.this.state) {
                            setEyeState(EyeState.FLOAT_RED_ICON, "");
                        }
                    }
                };
                shieldImage.postDelayed(messageTimeout, 5 * 1000);
                break;
            case FLOAT_TIRED:
                shieldImage.setImageResource(R.drawable.eye_tired_icon);
                tipText.setVisibility(GONE);
                redDot.setVisibility(INVISIBLE);
                break;
        }
    }

    @Override
    public void onDockLeft() {

    }

    @Override
    public void onDockRight() {

    }

    /**
     * Relies on tipText having been bound during construction, so it can be called right after the
     * button is created. The click is tracked even when listener is null.
     */
    public void setTipClick(final TipClickListener listener) {
        tipText.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTipClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public interface TipClickListener {
        void onTipClick();
    }
}
