/*
 * Shows a small icon as an application window over the given activity, follows the finger while
 * dragged, snaps it to the nearer screen edge on release, and opens a dialog when the touch barely
 * moved. show() has to run first, because it creates the WindowManager, layout params and views
 * that onTouch, setVisible, setIconRes and release all rely on; calling show() again removes the
 * earlier view before adding a new one. Press position, finger offset and press time are stored on
 * ACTION_DOWN and read by the later MOVE and UP events. release() removes the window and clears
 * EyeShieldManager's controller reference.
 */
package com.pelbelor.qiaokao.aphone.common.eyeshield;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;

import com.pelbelor.qiaokao.aphone.R;

public class EyeShieldWindow implements View.OnTouchListener {

    /**
     * Set in show(); null until then, and onTouch uses it without a null check.
     */
    private WindowManager windowManager;
    /**
     * Holds the window position: with LEFT|TOP gravity, x and y are pixel offsets from the
     * screen's top-left corner.
     */
    private WindowManager.LayoutParams layoutParams;
    /**
     * 护眼view
     */
    private RelativeLayout shieldLayout;
    /**
     * 护眼图标
     */
    private ImageView shieldImage;
    /**
     * 上下文 activity
     */
    public FragmentActivity activity;

    /**
     * Set false once a move arrives more than 100 ms after the press, true for moves before that.
     */
    boolean canClick = true;
    /**
     * Press time from System.currentTimeMillis(); the 100 ms drag threshold is measured from it.
     */
    long downtime = 0;
    /**
     * 触摸时的x y坐标
     */
    int downRawX, downRawY, upRawX, upRawY;
    /**
     * 触摸点到view的左上角的像素距离
     */
    int touchOffsetX = 0, touchOffsetY = 0;
    /**
     * 是否按在护眼图标上
     */
    boolean touching = false;
    /**
     * 收起靠左侧还是右侧
     */
    int edgeGravity = Gravity.RIGHT;

    /**
     * Starting y from show(), one third of the screen height; dragging does not change it.
     */
    int initialY = 0;
    /**
     * 判断用户是否点击图标，并执行拖动
     */
    private boolean dragStarted = false;

    /**
     * 显示护眼
     *
     * @param activity
     */
    public void show(FragmentActivity activity) {
        if (windowManager != null && shieldLayout != null && shieldLayout.getParent() != null) {
            windowManager.removeViewImmediate(shieldLayout);
        }
        this.activity = activity;

        //获取WindowManager
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

        // Window is 52 x 66 dp; the width widens to 60 dp during a press and goes back to 52 dp on
        // release.
        layoutParams = new WindowManager.LayoutParams(DateFormatUtil.dp2px(this.activity, 52), DateFormatUtil.dp2px(this.activity, 66), 0, 0, PixelFormat.TRANSPARENT);
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // An ordinary application window rather than a system overlay, added through this
        // activity's WindowManager.
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        // x starts at the full screen width, the same value that the right-edge snap in ACTION_UP
        // uses.
        layoutParams.x = DateFormatUtil.getScreenWidth(activity);
        layoutParams.y = DateFormatUtil.getScreenHeight(activity) / 3;
        initialY = layoutParams.y;
        shieldLayout = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.eye_shield_window, null);
        shieldImage = (ImageView) shieldLayout.findViewById(R.id.iv_eye_shield_img);
        if (shieldImage != null) {
            ((RelativeLayout.LayoutParams) shieldImage.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // Shows the tired icon once the timer has run over 15 * 60 * 1000 = 900000 ms; a
            // startTime of 0 or below counts as not started.
            if (EyeShieldTimer.startTime > 0 && (System.currentTimeMillis() - EyeShieldTimer.startTime) > 15 * 60 * 1000) {
                shieldImage.setImageResource(R.drawable.eye_shield_tired_icon);
            } else {
                shieldImage.setImageResource(R.drawable.eye_shield_happy_icon);
            }
        }
        shieldLayout.setOnTouchListener(this);

        //添加到窗口
        windowManager.addView(shieldLayout, layoutParams);

        // The pref defaults to true when it has never been saved.
        setVisible(EyeShieldPrefs.getBoolean(this.activity, "KEY_IS_OPEN_EYE_SHIELD", true));
    }

    public void setVisible(boolean visible) {
        if (windowManager != null && shieldLayout != null) {
            // 不论参数如何，都隐藏护眼view
            shieldLayout.setVisibility(View.GONE);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Reset on every press so the drag background is set only once, on the first move.
                dragStarted = false;
                // Clears any edge alignment and centres the icon while pressed; ACTION_UP adds
                // back the rule for whichever edge it snaps to.
                if (shieldImage != null) {
                    ((RelativeLayout.LayoutParams) shieldImage.getLayoutParams()).removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    ((RelativeLayout.LayoutParams) shieldImage.getLayoutParams()).removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    ((RelativeLayout.LayoutParams) shieldImage.getLayoutParams()).removeRule(RelativeLayout.CENTER_HORIZONTAL);
                    ((RelativeLayout.LayoutParams) shieldImage.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);
                }
                // The wider width shows only at the next updateViewLayout, from a move or the
                // release.
                layoutParams.width = DateFormatUtil.dp2px(activity, 60);
                touching = true;
                downRawX = (int) event.getRawX();
                downRawY = (int) event.getRawY();
                // Finger offset from the window origin: pressing at raw x 1000 while
                // layoutParams.x is 980 gives 20, so a move to 1100 puts the window at 1080 and it
                // stays under the finger.
                touchOffsetX = (int) (event.getRawX() - layoutParams.x);
                touchOffsetY = (int) (event.getRawY() - layoutParams.y);
                downtime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragStarted) {
                    shieldLayout.setBackgroundResource(R.drawable.eye_drag);
                    dragStarted = true;
                }
                // Moves within 100 ms of the press do not reposition the window, so a slightly
                // shaky tap does not shift it.
                if ((System.currentTimeMillis() - downtime) > 100) {
                    canClick = false;
                    layoutParams.x = (int) event.getRawX() - touchOffsetX;
                    layoutParams.y = (int) event.getRawY() - touchOffsetY;
                    windowManager.updateViewLayout(shieldLayout, layoutParams);
                } else {
                    canClick = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                int screenWidth = DateFormatUtil.getScreenWidth(EyeShieldManager.getInstance().application);
                // Snaps by the window's left edge against half the screen width taken from the
                // application context: on a 1080 px screen, x 600 snaps right to 1080 and x 500
                // snaps left to 0.
                if (layoutParams.x > screenWidth / 2) {
                    if (shieldImage != null) {
                        ((RelativeLayout.LayoutParams) shieldImage.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    }
                    edgeGravity = Gravity.RIGHT;
                    layoutParams.x = DateFormatUtil.getScreenWidth(EyeShieldManager.getInstance().application);
                    shieldLayout.setBackgroundResource(R.drawable.eye_shouqi_right_normal);
                } else {
                    if (shieldImage != null) {
                        ((RelativeLayout.LayoutParams) shieldImage.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    }
                    edgeGravity = Gravity.LEFT;
                    layoutParams.x = 0;
                    shieldLayout.setBackgroundResource(R.drawable.eye_shouqi_left_normal);
                }
                layoutParams.width = DateFormatUtil.dp2px(activity, 52);
                windowManager.updateViewLayout(shieldLayout, layoutParams);

                upRawX = (int) event.getRawX();
                upRawY = (int) event.getRawY();
                // Straight-line press-to-release distance in pixels, truncated to int: dx 3 and dy
                // 4 give 5, which is not below 5, so it counts as a drag and no dialog opens.
                int moveDistance = (int) Math.sqrt((int) (Math.pow(Math.abs(upRawX - downRawX), 2) + Math.pow(Math.abs(upRawY - downRawY), 2)));
                if (moveDistance < 5) {
                    // A tap also snaps the window first, so the dialog opens on the edge just
                    // chosen, 8 dp below the window's top; the current time gives each dialog a
                    // fresh fragment tag.
                    EyeShieldDialog.newInstance(edgeGravity, layoutParams.y + DateFormatUtil.dp2px(activity, 8), new EyeShieldDialog.EyeShieldDialogListener() {
                        @Override
                        public void onCloseConfirmed() {
                            // Stores false so later show() calls read the closed state.
                            EyeShieldPrefs.putBoolean(activity, "KEY_IS_OPEN_EYE_SHIELD", false);
                            EyeShieldWindow.this.setVisible(false);
                            Toast.makeText(activity, activity.getString(R.string.eye_shield_close_done_hint), Toast.LENGTH_SHORT).show();
                        }
                    }).show(activity.getSupportFragmentManager(), String.valueOf(System.currentTimeMillis()));
                }
                break;
            default:
                break;
        }

        // Returning false lets the view's own touch handling see each event as well.
        return false;
    }

    /**
     * Does nothing before show() has created the icon.
     */
    public void setIconRes(@DrawableRes int res) {
        if (shieldImage != null) {
            shieldImage.setImageResource(res);
        }
    }

    /**
     * After this the window and activity are gone; show() must run again before the icon can be
     * used.
     */
    public void release() {
        if (windowManager != null && shieldLayout != null) {
            windowManager.removeViewImmediate(shieldLayout);
        }
        activity = null;
        EyeShieldManager.getInstance().controller = null;
    }
}
