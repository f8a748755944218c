/*
 * A base for bottom-sheet dialog fragments that callers configure with chained setters before
 * showing. onCreate takes the layout from intLayoutId and restores size, dim, gravity, cancel and
 * animation settings from the saved Bundle. onSaveInstanceState writes the same keys back, so the
 * settings survive recreation. onCreateView inflates the layout and passes it to convertView, and
 * onStart then applies the settings to the window and the material sheet container in initParams.
 * Setters take effect only at the next onStart.
 */
package com.pelbelor.courseware.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.pelbelor.courseware.R;
import com.pelbelor.courseware.util.PPTUtils;

public abstract class BasePPTBottomDialogFragment extends BottomSheetDialogFragment {
    /**
     * Bundle keys shared by onSaveInstanceState and onCreate. Changing a key on only one side
     * loses that setting on restore.
     */
    private static final String MARGIN = "margin";
    private static final String WIDTH = "width";
    private static final String HEIGHT = "height";
    private static final String DIM = "dim_amount";
    private static final String BOTTOM = "show_bottom";
    private static final String CANCEL = "out_cancel";
    private static final String ANIM = "anim_style";
    private static final String LAYOUT = "layout_id";
    private static final String PX_HEIGHT = "px_height";

    @LayoutRes
    protected int layoutId;
    /**
     * the dialog margin width.
     */
    private int margin;

    /**
     * the dialog width.
     */
    private int width;

    /**
     * the dialog height.
     */
    private int height;
    /**
     * True when height is already in pixels; when false, initParams passes it through
     * PPTUtils.dipToPx.
     */
    private boolean isPxHeight;

    /**
     * dialog dim, background dark.
     */
    private float dimAmount = 0.6f;

    /**
     * When true, initParams sets bottom gravity and falls back to PPTDefaultAnimation if animStyle
     * is still 0.
     */
    private boolean showBottom;

    /**
     * Passed to setCancelable on each onStart.
     */
    private boolean outCancel = true;


    @StyleRes
    private int animStyle;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.PPTFullDialog);
        // Taken from the subclass first; on restore, the saved layout id below replaces it.
        layoutId = intLayoutId();
        // On restore, every setting comes from the Bundle. A missing key reads as 0 or false, not
        // as the field's initial value (for example, dimAmount 0.6 or outCancel true).
        if (savedInstanceState != null) {
            margin = savedInstanceState.getInt(MARGIN);
            width = savedInstanceState.getInt(WIDTH);
            height = savedInstanceState.getInt(HEIGHT);
            isPxHeight = savedInstanceState.getBoolean(PX_HEIGHT);
            dimAmount = savedInstanceState.getFloat(DIM);
            showBottom = savedInstanceState.getBoolean(BOTTOM);
            outCancel = savedInstanceState.getBoolean(CANCEL);
            animStyle = savedInstanceState.getInt(ANIM);
            layoutId = savedInstanceState.getInt(LAYOUT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(layoutId, container, false);
        // The subclass binds its views here, before onStart, so window size and sheet behavior are
        // applied only after convertView has run.
        convertView(view, this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // initParams runs after super.onStart, once the dialog window exists and its attributes
        // can be replaced.
        initParams();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(MARGIN, margin);
        outState.putInt(WIDTH, width);
        outState.putInt(HEIGHT, height);
        outState.putBoolean(PX_HEIGHT, isPxHeight);
        outState.putFloat(DIM, dimAmount);
        outState.putBoolean(BOTTOM, showBottom);
        outState.putBoolean(CANCEL, outCancel);
        outState.putInt(ANIM, animStyle);
        outState.putInt(LAYOUT, layoutId);
    }


    /**
     * a layout to add to the fragment.
     */
    public abstract int intLayoutId();

    /**
     * @param view     the view.
     * @param fragment the fragment, always this.
     */
    public abstract void convertView(View view, BasePPTBottomDialogFragment fragment);

    /**
     * The state set on the sheet behavior at each onStart; it is expanded unless setBehaviorState
     * says otherwise.
     */
    private int behaviorState = BottomSheetBehavior.STATE_EXPANDED;
    private BottomSheetBehavior<FrameLayout> behavior;

    /**
     * Null until an onStart has found the design_bottom_sheet container.
     */
    public BottomSheetBehavior<FrameLayout> getBehavior() {
        return behavior;
    }

    private void initParams() {
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = dimAmount;
            if (showBottom) {
                params.gravity = Gravity.BOTTOM;
                if (animStyle == 0) {
                    animStyle = R.style.PPTDefaultAnimation;
                }
            }
            // A width of 0 means screen width minus twice the converted margin. For example, a
            // 1080 screen with dipToPx(margin) of 40 gives 1080 - 80 = 1000. A non-zero width is
            // converted with dipToPx alone.
            if (width == 0) {
                params.width = PPTUtils.getScreenWidth(getContext()) - 2 * PPTUtils.dipToPx(getContext(), margin);
            } else {
                params.width = PPTUtils.dipToPx(getContext(), width);
            }

            // A height of 0 wraps content. Otherwise the value is used as pixels when isPxHeight
            // is set, and converted with dipToPx when it is not.
            if (height == 0) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                if (isPxHeight)
                    params.height = height;
                else params.height = PPTUtils.dipToPx(getContext(), height);
            }


            // The same height is written to the design_bottom_sheet container's layout params so
            // the sheet and the window agree. The cast relies on BottomSheetDialogFragment
            // creating a BottomSheetDialog.
            BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
            FrameLayout bottomSheet = (FrameLayout) dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
                layoutParams.height = params.height;
                behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setState(behaviorState);
            }
            // Applied last, so the gravity and the animStyle fallback chosen above are included.
            window.setWindowAnimations(animStyle);
            window.setAttributes(params);
        }
        // Runs outside the window check, so outCancel is applied even when there is no window.
        setCancelable(outCancel);
    }

    public BasePPTBottomDialogFragment setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    public BasePPTBottomDialogFragment setWidth(int width) {
        this.width = width;
        return this;
    }

    /**
     * The one-argument form always switches back to dp, so it undoes an earlier pixel height.
     */
    public BasePPTBottomDialogFragment setHeight(int height) {
        this.height = height;
        this.isPxHeight = false;
        return this;
    }

    public BasePPTBottomDialogFragment setHeight(int height, boolean isPx) {
        this.height = height;
        this.isPxHeight = isPx;
        return this;
    }

    public BasePPTBottomDialogFragment setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public BasePPTBottomDialogFragment setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
        return this;
    }

    public BasePPTBottomDialogFragment setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
        return this;
    }

    public BasePPTBottomDialogFragment setAnimStyle(@StyleRes int animStyle) {
        this.animStyle = animStyle;
        return this;
    }

    public BasePPTBottomDialogFragment setBehaviorState(int behaviorState) {
        this.behaviorState = behaviorState;
        return this;
    }

    /**
     * show.
     *
     * @param manager the FragmentManager.
     * @return this fragment.
     */
    public BasePPTBottomDialogFragment show(FragmentManager manager) {
        // The tag is the current time in milliseconds. An IllegalStateException from show, such as
        // one after state has been saved, is swallowed, and this is returned either way.
        try {
            super.show(manager, String.valueOf(System.currentTimeMillis()));
        } catch (IllegalStateException ignored) {
        }
        return this;
    }


    /**
     * Shows a short toast centered on screen, but only while attached to an activity; otherwise it
     * does nothing.
     */
    public void toast(int ResId) {
        if (getActivity() != null) {
            Toast toast = Toast.makeText(getActivity(), ResId, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    private int loadingLayout;

    public void setLoadingLayout(int loadingLayout) {
        this.loadingLayout = loadingLayout;
    }

    private OnDismissListener mDismissListener;

    public void setOnDismissListener(OnDismissListener dismissListener) {
        mDismissListener = dismissListener;
    }

    /**
     * The optional no-argument listener runs after the framework's own dismiss handling.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mDismissListener != null) {
            mDismissListener.onDismiss();
        }
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
