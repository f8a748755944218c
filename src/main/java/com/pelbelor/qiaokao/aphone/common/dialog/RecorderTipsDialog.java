/*
 * Plain Dialog shown while recording that switches a full-screen overlay between recording,
 * release-to-cancel and too-short states, and draws the current volume as one of eight icons.
 * onCreate sets the layout, injects the views and places the volume box either centered or 120dp
 * from the top. Every state method returns early while the dialog is not showing, and show()
 * applies the recording state right after the window appears.
 */
package com.pelbelor.qiaokao.aphone.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pelbelor.qiaokao.aphone.R;

import zhl.common.base.BaseActivity;
import zhl.common.utils.DensityUtil;

public class RecorderTipsDialog extends Dialog {

    @ViewInject(R.id.ll_volume)
    LinearLayout volumeLayout;
    @ViewInject(R.id.iv_mike)//麦克风图标
    ImageView micIcon;
    @ViewInject(R.id.iv_volume)//声音大小
    ImageView volumeIcon;
    @ViewInject(R.id.iv_cancel)//取消录音
    ImageView cancelIcon;
    @ViewInject(R.id.iv_time_short)//时间太短
    ImageView shortTimeIcon;
    @ViewInject(R.id.tv_tips)//提示语
    TextView tipsText;
    private boolean centered = false;
    /**
     * The constructor casts the context, so the dialog can only be created from a BaseActivity;
     * that activity is used for resources and for runOnUiThread.
     */
    private BaseActivity activity;
    /**
     * 120dp converted to pixels once at construction; used only when the dialog is not centered.
     */
    private int topMargin;

    public RecorderTipsDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        activity = (BaseActivity) context;
        topMargin = DensityUtil.dpToPx(activity, 120.0F);
    }

    public RecorderTipsDialog(@NonNull Context context) {
        this(context, R.style.recorder_dialog);
    }

    /**
     * Read only in onCreate, so it must be called before the first show to have any effect.
     */
    public void setCentered(boolean centered) {
        this.centered = centered;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window win = getWindow();
        win.setGravity(Gravity.TOP);
        setContentView(R.layout.dialog_recorder_tips);


        // Fills the whole screen so that the volume box can be placed by its own gravity and
        // margin inside the FrameLayout.
        WindowManager.LayoutParams lpWin = (win.getAttributes());
        lpWin.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lpWin.height = ViewGroup.LayoutParams.MATCH_PARENT;
        win.setAttributes(lpWin);
        setCancelable(true);

        ViewUtils.inject(this, getWindow().getDecorView());
        // The cast assumes that the parent of ll_volume in the layout is a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) volumeLayout.getLayoutParams();
        if (centered) {
            params.gravity = Gravity.CENTER;
        } else {
            params.gravity = Gravity.CENTER_HORIZONTAL;
            params.topMargin = topMargin;
        }
        volumeLayout.setLayoutParams(params);
        setupViews();
    }

    /**
     * Restores the mic state and removes the red background that showReleaseToCancel may have set.
     */
    public void showRecordingState() {
        if(!isShowing()){
            return;
        }
        showMikeState();
        if (tipsText != null) {
            tipsText.setBackground(null);
        }
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show() because every state method does nothing until isShowing() is
        // true.
        showRecordingState();
    }

    public void showMikeState() {
        if(!isShowing()){
            return;
        }
        if (shortTimeIcon != null) {
            shortTimeIcon.setVisibility(View.GONE);
        }
        if (cancelIcon != null) {
            cancelIcon.setVisibility(View.GONE);
        }
        if (micIcon != null) {
            micIcon.setVisibility(View.VISIBLE);
        }
        if (volumeIcon != null) {
            volumeIcon.setVisibility(View.VISIBLE);
        }
        if (tipsText != null) {
            tipsText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the mic, volume and too-short icons and shows the cancel icon, but leaves the tip text
     * unchanged.
     */
    public void showCancelState() {
        if(!isShowing()){
            return;
        }
        if (shortTimeIcon != null) {
            shortTimeIcon.setVisibility(View.GONE);
        }
        if (micIcon != null) {
            micIcon.setVisibility(View.GONE);
        }
        if (volumeIcon != null) {
            volumeIcon.setVisibility(View.GONE);
        }
        if (cancelIcon != null) {
            cancelIcon.setVisibility(View.VISIBLE);
        }
        if (tipsText != null) {
            tipsText.setVisibility(View.VISIBLE);
        }
    }

    public void showReleaseToCancel() {
        if(!isShowing()){
            return;
        }
        showCancelState();
        if (tipsText != null) {
            // The red background marks the warning that releasing now will cancel the recording.
            tipsText.setBackground(activity.getResources().getDrawable(R.drawable.bg_red_solid_round_3dp));
            tipsText.setText("松开，取消录音");
        }
    }

    public void showTooShortState() {
        if(!isShowing()){
            return;
        }
        if (micIcon != null) {
            micIcon.setVisibility(View.GONE);
        }
        if (volumeIcon != null) {
            volumeIcon.setVisibility(View.GONE);
        }
        if (cancelIcon != null) {
            cancelIcon.setVisibility(View.GONE);
        }
        if (shortTimeIcon != null) {
            shortTimeIcon.setVisibility(View.VISIBLE);
        }
        if (tipsText != null) {
            tipsText.setVisibility(View.VISIBLE);
            tipsText.setBackground(null);
            tipsText.setText("录音时间太短");
        }
    }

    /**
     * The text is posted to the UI thread, so this can be called from a recorder thread; the
     * isShowing check still runs on the calling thread.
     */
    public void setTipText(final String text) {
        if(!isShowing()){
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (tipsText != null) {
                    tipsText.setBackground(null);
                    tipsText.setText(text);
                }
            }
        });
    }

    /**
     * Maps the level to eight icons in steps of about 12.5; for example 30 falls in the 26 to 37
     * band and shows icon three, any value of 12 or less (including negatives) shows icon one, and
     * anything above 87 shows icon eight.
     */
    public void setVolumeLevel(int level) {
        if(!isShowing()){
            return;
        }
        if (volumeIcon != null) {
            if (level <= 12) {
                volumeIcon.setBackgroundResource(R.drawable.recorder_volume_one);
            } else if (level <= 25) {
                volumeIcon.setBackgroundResource(R.drawable.recorder_volume_two);
            } else if (level <= 37) {
                volumeIcon.setBackgroundResource(R.drawable.recorder_volume_three);
            } else if (level <= 50) {
                volumeIcon.setBackgroundResource(R.drawable.recorder_volume_four);
            } else if (level <= 62) {
                volumeIcon.setBackgroundResource(R.drawable.recorder_volume_five);
            } else if (level <= 75) {
                volumeIcon.setBackgroundResource(R.drawable.recorder_volume_six);
            } else if (level <= 87) {
                volumeIcon.setBackgroundResource(R.drawable.recorder_volume_seven);
            } else {
                volumeIcon.setBackgroundResource(R.drawable.recorder_volume_eight);
            }
        }
    }

    private void setupViews() {

    }

    public void reset() {

    }
}
