/*
 * A base dialog fragment that inflates a layout chosen by a subclass and, each time it starts,
 * sizes, positions, dims and animates its window from a set of fields. onCreate fixes the no-title
 * style and takes the layout id from intLayoutId(), then overwrites the fields from a saved bundle
 * if there is one; onSaveInstanceState writes those same fields under the same keys. onCreateView
 * inflates the layout and hands it to bindView. onStart applies the window settings through the
 * getters, so a subclass that overrides a getter wins over the stored field. Several lifecycle
 * callbacks also report to the analytics auto-track helper.
 */
package com.gallelio.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.gallelio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public abstract class BaseComDialog extends DialogFragment {

    /**
     * Bundle keys; each is written in onSaveInstanceState and read back in onCreate, so renaming
     * one in only one place breaks restoring that field.
     */
    private static final String MARGIN = "margin";

    private static final String WIDTH = "width";

    private static final String HEIGHT = "height";

    private static final String ANIM = "anim_style";

    private static final String CANCEL = "out_cancel";

    private static final String LAYOUT = "layout_id";

    private static final String BOTTOM = "show_bottom";

    private static final String DIM = "dim_amount";

    private static final String GRAVITY = "gravity";

    /**
     * Controls both the debug logging in log() and whether onSaveInstanceState writes the dialog
     * fields at all.
     */
    private static final boolean DEBUG = true;

    /**
     * Set from intLayoutId() in onCreate and replaced by the saved value on restore; protected so
     * subclasses can assign it before the dialog is shown.
     */
    @LayoutRes
    protected int layoutId;
    private int margin;

    /**
     * Width and height use -1 for match parent and -2 for wrap content, the same values as the
     * ViewGroup.LayoutParams constants; any other value is read as dp.
     */
    private int width = -1;
    private int height = -2;

    private boolean showBottom;
    /**
     * Window dim behind the dialog, from 0 for none to 1 for full.
     */
    private float dimAmount = 0.5f;
    private boolean outCancel = true;

    @StyleRes
    private int animStyle;

    private int gravity = Gravity.CENTER;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyBaseDialog);
        // Read before the restore block, so a saved layout id, when present, overrides what the
        // subclass returns.
        layoutId = intLayoutId();
        if (savedInstanceState != null) {
            margin = savedInstanceState.getInt(MARGIN);
            width = savedInstanceState.getInt(WIDTH);
            height = savedInstanceState.getInt(HEIGHT);
            dimAmount = savedInstanceState.getFloat(DIM);
            showBottom = savedInstanceState.getBoolean(BOTTOM);
            outCancel = savedInstanceState.getBoolean(CANCEL);
            animStyle = savedInstanceState.getInt(ANIM);
            layoutId = savedInstanceState.getInt(LAYOUT);
            gravity = savedInstanceState.getInt(GRAVITY);
        }
        log("dialogOnCreate");
    }

    /**
     * 设置dialog的布局文件
     *
     * @return layoutId
     */
    public abstract int intLayoutId();

    /**
     * 绑定控件
     *
     * @param view View
     */
    public abstract void bindView(View view);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, leaving that to the dialog; layoutId must already hold a
        // valid layout from onCreate.
        View view = inflater.inflate(layoutId, container, false);
        bindView(view);
        log("dialogOonCreateView");
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so values changed through the setters while the dialog is stopped
        // are applied when it starts again.
        init();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Reads the window's current attributes, overwrites dim, gravity, width and height, sets the
     * animation, then writes them back with setAttributes.
     */
    private void init() {

        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // 设置dialog的位置，和出场/退场动画
            params.dimAmount = getDimAmount();

            params.gravity = getGravity();

            // Width -1 with no margin fills the parent; with a margin it is the screen width minus
            // the margin on both sides, e.g. screen 1080px, density 2.0, margin 16dp gives 32px,
            // so 1080 - 64 = 1016px.
            if (getWidth() == -1) {
                if (margin == 0) {
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    params.width = getScreenWidth(getContext()) - dip2px(getContext(), getMargin()) * 2;
                }
            } else {
                // Any width other than -1 or -2 is treated as dp, e.g. 300 at density 3.0 gives
                // 900px.
                if (getWidth() == -2) {
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    params.width = dip2px(getContext(), getWidth());
                }
            }

            // Height uses the same -2/-1/dp mapping, but margin plays no part here.
            if (getHeight() == -2) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else if (getHeight() == -1) {
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                params.height = dip2px(getContext(), getHeight());
            }
            window.setWindowAnimations(getAnimStyle());
            window.setAttributes(params);
        }
        // Re-applies the current cancelable flag; cancel on outside touch is turned on only when
        // both isCancelable() and isOutCancel() are true.
        setCancelable(isCancelable());
        getDialog().setCanceledOnTouchOutside(isCancelable() && isOutCancel());
    }
    /**
     * use for show command Dialog fragment
     *
     * @param fragmentManager supportFragment Manager
     */
    public void show(FragmentManager fragmentManager) {
        // Each call takes a fresh tag from getFragmentTag().
        show(fragmentManager, getFragmentTag());
    }

    /**
     * 获取dialog的tag
     *
     * @return String tag
     */
    protected String getFragmentTag() {
        // Default tag is "MyDialog" followed by the current time in ms, so two shows rarely share
        // a tag; subclasses can override it with a fixed tag.
        return String.valueOf("MyDialog" + System.currentTimeMillis());
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (DEBUG) {
            //横竖屏切换通用，保存参数
            outState.putInt(MARGIN, margin);
            outState.putInt(WIDTH, width);
            outState.putInt(HEIGHT, height);
            outState.putFloat(DIM, dimAmount);
            outState.putBoolean(BOTTOM, showBottom);
            outState.putBoolean(CANCEL, outCancel);
            outState.putInt(ANIM, animStyle);
            outState.putInt(LAYOUT, layoutId);
            outState.putInt(GRAVITY, gravity);
        }
    }

    public int getMargin() {
        return margin;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Unlike setMargin and setWidth, this and the setters below return this so calls can be
     * chained.
     */
    public BaseComDialog setHeight(int height) {
        this.height = height;
        return this;
    }


    public float getDimAmount() {
        return dimAmount;
    }

    public BaseComDialog setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }


    public boolean isOutCancel() {
        return outCancel;
    }

    public BaseComDialog setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
        return this;
    }

    public int getAnimStyle() {
        return animStyle;
    }

    public BaseComDialog setAnimStyle(int animStyle) {
        this.animStyle = animStyle;
        return this;
    }

    public int getGravity() {
        return gravity;
    }

    public BaseComDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    private void log(String msg) {
        if (DEBUG) {
            Log.d(this.getClass().getName(), msg);
        }
    }

    /**
     * Scales dp by display density and adds 0.5 before truncating, rounding to nearest: 10dp at
     * density 1.5 gives (int) 15.5 = 15, 11dp gives (int) 17.0 = 17.
     */
    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Full display width in px, used only for the margin case of the width.
     */
    private int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * This and the overrides below call super first, then report the same event to the analytics
     * auto-track helper.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
