/*
 * Shows a full-screen, top-aligned overlay during voice recording. The overlay switches between a
 * microphone with a volume meter, a cancel icon, or a too-short icon, with a tip line beneath
 * them. Callers drive it by calling the show methods and setVolumeLevel as recording goes on; each
 * of these returns at once unless the dialog is showing, and each null-checks the injected views.
 * show() opens in the slide-up hint state. The volume block is either centered or placed at a
 * fixed offset from the top, chosen once in onCreate.
 */
package com.pelbelor.qiaokao.aphone.learn.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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

public class RecorderDialog extends Dialog {
    private BaseActivity activity;

    @ViewInject(R.id.iv_cancel)
    ImageView cancelIcon;
    @ViewInject(R.id.ll_volume)
    LinearLayout volumeLayout;
    @ViewInject(R.id.iv_mike)
    ImageView micIcon;
    @ViewInject(R.id.iv_volume)
    ImageView volumeIcon;
    @ViewInject(R.id.tv_tips)
    TextView tipsText;
    @ViewInject(R.id.iv_time_short)
    ImageView shortTimeIcon;

    /**
     * Top offset of the volume block, 120 dp converted to pixels for the activity's density; used
     * only when not centered.
     */
    private int topMargin;
    /**
     * Read only in onCreate, so setCentered must be called before the dialog is first shown to
     * have any effect.
     */
    private boolean centered = false;


    public RecorderDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        // The context must be a BaseActivity; the cast throws otherwise. The activity is later
        // used for resources and for posting tip text to the UI thread.
        this.activity = (BaseActivity) context;
        this.topMargin = DensityUtil.dipToPx(activity, 120.0F);
    }

    public RecorderDialog(@NonNull Context context) {
        this(context, R.style.recorder_dialog);
    }

    /**
     * @param centered 是否界面居中
     */
    public void setCentered(boolean centered) {
        this.centered = centered;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Together with the match-parent size below, this makes the window cover the whole screen;
        // the volume block is then placed inside it by its own layout gravity.
        getWindow().setGravity(Gravity.TOP);
        setContentView(R.layout.dialog_recorder_abc);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(attributes);
        setCancelable(true);
        // Injects the annotated views. They are null before this, which is why the show methods
        // null-check them.
        ViewUtils.inject(this, getWindow().getDecorView());
        // The volume block's parent must be a FrameLayout, because its layout params are cast to
        // that type.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) volumeLayout.getLayoutParams();
        if (centered) {
            params.gravity = Gravity.CENTER;
        } else {
            params.gravity = Gravity.CENTER_HORIZONTAL;
            params.topMargin = topMargin;
        }
        volumeLayout.setLayoutParams(params);
        init();
    }

    private void init() {

    }

    //上滑取消录音
    public void showSlideUpHint() {
        if (!isShowing()) {
            return;
        }
        showVolumeMode();
        if (tipsText != null) {
            tipsText.setBackground(null);
            tipsText.setText("上滑，取消录音");
        }
    }

    @Override
    public void show() {
        // super.show() must run first: it creates the views and makes isShowing true, and without
        // it showSlideUpHint would return early.
        super.show();
        showSlideUpHint();
    }

    //显示音量大小
    public void showVolumeMode() {
        if (!isShowing()) {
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

    public void showCancelMode() {
        if (!isShowing()) {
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

    //松开取消录音
    public void showReleaseHint() {
        if (!isShowing()) {
            return;
        }
        // Switches the icons to the cancel state first, then gives the tip a red rounded
        // background; showSlideUpHint clears that background again when returning to the volume
        // state.
        showCancelMode();
        if (tipsText != null) {
            tipsText.setBackground(activity.getResources().getDrawable(R.drawable.bg_red_solid_round_3dp));
            tipsText.setText("松开，取消录音");
        }
    }

    //录音时间太短
    public void showTooShort() {
        if (!isShowing()) {
            return;
        }
        // Unlike the other hint methods, this one sets its icons, tip background and text itself
        // instead of calling a mode method.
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

    public void setTipText(final String tip) {
        if (!isShowing()) {
            return;
        }
        // Posts the text change to the activity's UI thread, so this method can be called from a
        // background thread. The isShowing check still runs on the caller's thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (tipsText != null) {
                    tipsText.setBackground(null);
                    tipsText.setText(tip);
                }
            }
        });
    }

    //显示音量大小
    public void setVolumeLevel(int level) {
        if (!isShowing()) {
            return;
        }
        if (volumeIcon != null) {
            // Maps a level to one of eight meter images in steps of about 12.5, with each upper
            // bound inclusive. For example, 12 or less gives the first image, 40 gives the fourth,
            // and anything above 87 gives the eighth. Negative values also fall into the first
            // image.
            if (level <= 12) {//按音量分为8个等级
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

}
