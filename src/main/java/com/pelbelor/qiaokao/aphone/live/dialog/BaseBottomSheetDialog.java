/*
 * Abstract base for bottom-sheet dialog fragments. Subclasses supply a layout id and fill the
 * inflated view in bindView. Callers set size, dimming, gravity, animation, cancel behavior and
 * initial sheet state through chained setters before showing. Those values are saved in
 * onSaveInstanceState, read back in onCreate, and applied to the window and the Material sheet in
 * onStart. The class also offers toast helpers, a loading dialog, request helpers that tag each
 * request with this fragment's hash code, and an optional callback run on dismiss.
 */
package com.pelbelor.qiaokao.aphone.live.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;

import com.android.volley.CachePolicy;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.pelbelor.qiaokao.aphone.R;

import zhl.common.base.LoadingDialog;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestSender;
import zhl.common.utils.DensityUtil;

public abstract class BaseBottomSheetDialog extends BottomSheetDialogFragment {
    /**
     * The save and restore code share these keys, so a key changed in one place breaks the round
     * trip.
     */
    private static final String KEY_MARGIN = "margin";
    private static final String KEY_WIDTH = "width";
    private static final String KEY_HEIGHT = "height";
    private static final String KEY_DIM_AMOUNT = "dim_amount";
    private static final String KEY_SHOW_BOTTOM = "show_bottom";
    private static final String KEY_OUT_CANCEL = "out_cancel";
    private static final String KEY_ANIM_STYLE = "anim_style";
    private static final String KEY_LAYOUT_ID = "layout_id";
    private static final String KEY_FIXED_HEIGHT = "fixed_height";
    private static final String KEY_PEEK_STATE = "peek_state";
    @LayoutRes
    protected int layoutId;

    /**
     * Side margin in dp. It is used only when width is 0, and is taken off both sides of the
     * screen width.
     */
    private int margin;
    /**
     * Width in dp. 0 means full screen width less twice the margin.
     */
    private int width;
    /**
     * 0 means WRAP_CONTENT. Any other value is in dp, or in raw pixels when fixedHeight is true.
     */
    private int height;
    private float dimAmount = 0.6f;
    private boolean showBottom;
    private boolean cancelOutside = true;
    @StyleRes
    private int animStyle;
    /**
     * Passed to BottomSheetBehavior.setState each time the window attributes are applied.
     */
    private int peekState = BottomSheetBehavior.STATE_EXPANDED;
    private BottomSheetBehavior<FrameLayout> sheetBehavior;
    private boolean fixedHeight;
    private int loadingTextId;
    private DismissListener dismissListener;

    public interface DismissListener {
        void onDismissed();
    }

    public abstract int getLayoutId();

    public abstract void bindView(ViewHolder holder, BaseBottomSheetDialog dialog);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set before the dialog is created, which is why it is done in
        // onCreate.
        setStyle(STYLE_NO_TITLE, R.style.FullDialog);
        // A saved layout id replaces this value during restore.
        layoutId = getLayoutId();
        // Restores the values set through the setters, which a recreated fragment would otherwise
        // lose. Only these ten keys are read back.
        if (savedInstanceState != null) {
            margin = savedInstanceState.getInt(KEY_MARGIN);
            width = savedInstanceState.getInt(KEY_WIDTH);
            height = savedInstanceState.getInt(KEY_HEIGHT);
            dimAmount = savedInstanceState.getFloat(KEY_DIM_AMOUNT);
            showBottom = savedInstanceState.getBoolean(KEY_SHOW_BOTTOM);
            cancelOutside = savedInstanceState.getBoolean(KEY_OUT_CANCEL);
            animStyle = savedInstanceState.getInt(KEY_ANIM_STYLE);
            layoutId = savedInstanceState.getInt(KEY_LAYOUT_ID);
            fixedHeight = savedInstanceState.getBoolean(KEY_FIXED_HEIGHT);
            peekState = savedInstanceState.getInt(KEY_PEEK_STATE, BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container. bindView receives a holder
        // created from the inflated root.
        View view = inflater.inflate(layoutId, container, false);
        bindView(ViewHolder.create(view), this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // By onStart the dialog and its window exist. The attributes are applied again each time
        // the fragment starts.
        applyWindowAttributes();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_MARGIN, margin);
        outState.putInt(KEY_WIDTH, width);
        outState.putInt(KEY_HEIGHT, height);
        outState.putFloat(KEY_DIM_AMOUNT, dimAmount);
        outState.putBoolean(KEY_SHOW_BOTTOM, showBottom);
        outState.putBoolean(KEY_OUT_CANCEL, cancelOutside);
        outState.putInt(KEY_ANIM_STYLE, animStyle);
        outState.putInt(KEY_LAYOUT_ID, layoutId);
        outState.putBoolean(KEY_FIXED_HEIGHT, fixedHeight);
        outState.putInt(KEY_PEEK_STATE, peekState);
    }

    /**
     * Example: width 0, margin 16, a 1080 px screen and a dpToPx(16) of 48 give lp.width = 1080 -
     * 96 = 984. setHeight(300) converts 300 dp to pixels. setHeight(300, true) uses 300 px as
     * given. No height at all gives WRAP_CONTENT.
     */
    private void applyWindowAttributes() {
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = dimAmount;
            if (showBottom) {
                lp.gravity = Gravity.BOTTOM;
                // The default animation applies only to bottom-anchored dialogs without their own
                // style. It is written back to the field, so later starts keep it.
                if (animStyle == 0) {
                    animStyle = R.style.DefaultAnimation;
                }
            }
            if (width == 0) {
                int screenWidth = DensityUtil.getScreenWidth(getContext());
                lp.width = screenWidth - DensityUtil.dpToPx(getContext(), (float) margin) * 2;
            } else {
                lp.width = DensityUtil.dpToPx(getContext(), (float) width);
            }
            if (height == 0) {
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                if (fixedHeight) {
                    lp.height = height;
                } else {
                    lp.height = DensityUtil.dpToPx(getContext(), (float) height);
                }
            }
            BottomSheetDialog sheetDialog = (BottomSheetDialog) getDialog();
            int id = R.id.design_bottom_sheet;
            // Uses the Material frame that holds the sheet content. Copying the window height onto
            // it keeps the sheet the same height as the window before the initial state is set.
            FrameLayout bottomSheet = (FrameLayout) sheetDialog.getDelegate().findViewById(id);
            if (bottomSheet != null) {
                CoordinatorLayout.LayoutParams bottomLp = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
                bottomLp.height = lp.height;
                sheetBehavior = BottomSheetBehavior.from(bottomSheet);
                sheetBehavior.setState(peekState);
            }
            // The animation and attributes are set on the window last, after all the values in lp
            // have been computed.
            window.setWindowAnimations(animStyle);
            window.setAttributes(lp);
        }
        // DialogFragment.setCancelable controls both the back key and outside-touch cancelling.
        setCancelable(cancelOutside);
    }

    /**
     * The setters return this for chaining. Their values take effect at the next onStart.
     */
    public BaseBottomSheetDialog setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    public BaseBottomSheetDialog setWidth(int width) {
        this.width = width;
        return this;
    }

    public BaseBottomSheetDialog setHeight(int height) {
        this.height = height;
        // This overload always resets fixedHeight, so the height is read as dp.
        this.fixedHeight = false;
        return this;
    }

    public BaseBottomSheetDialog setHeight(int height, boolean fixedHeight) {
        this.height = height;
        this.fixedHeight = fixedHeight;
        return this;
    }

    public BaseBottomSheetDialog setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public BaseBottomSheetDialog setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
        return this;
    }

    public BaseBottomSheetDialog setOutCancel(boolean outCancel) {
        this.cancelOutside = outCancel;
        return this;
    }

    public BaseBottomSheetDialog setAnimStyle(@StyleRes int animStyle) {
        this.animStyle = animStyle;
        return this;
    }

    /**
     * @param peekState  BottomSheetBehavior.STATE_EXPANDED;
     *                   BottomSheetBehavior.STATE_COLLAPSED;
     *                   BottomSheetBehavior.STATE_HIDDEN;
     *                   BottomSheetBehavior.STATE_DRAGGING;
     *                   BottomSheetBehavior.STATE_SETTLING;
     */
    public BaseBottomSheetDialog setPeekState(int peekState) {
        this.peekState = peekState;
        return this;
    }

    /**
     * Returns this even when show threw, so the result does not tell whether the dialog appeared.
     */
    public BaseBottomSheetDialog showSafely(FragmentManager manager) {
        try {
            super.show(manager, String.valueOf(System.currentTimeMillis()));
        } catch (IllegalStateException e) {
            // showing after the state was saved throws; ignore it
        }
        return this;
    }

    public void showToast(String text) {
        // Nothing is shown when the fragment is detached or when isEmpty reports the text as
        // empty.
        if (getActivity() == null || DensityUtil.isEmpty((Object) text)) {
            return;
        }
        showCustomToast(getActivity(), text);
    }

    public void showToastRes(int resId) {
        if (getActivity() == null) {
            return;
        }
        // Uses the standard toast layout, centered, unlike the custom layout in showCustomToast.
        Toast toast = Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showCustomToast(Context context, String content) {
        // Inflated without a parent. The layout must contain tv_title.
        View toastRoot = LayoutInflater.from(context).inflate(R.layout.simple_toast, null);
        TextView tv_title = toastRoot.findViewById(R.id.tv_title);
        tv_title.setText(content);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastRoot);
        toast.show();
    }

    public void setLoadingTextId(int id) {
        loadingTextId = id;
    }


    protected void showLoading() {
        // Uses loadingTextId as it is at call time, so setLoadingTextId must come first.
        new LoadingDialog.Builder(getActivity(), loadingTextId).show();
    }

    protected void hideLoading() {
        // The loading dialog is dismissed through the activity, not through a reference kept here.
        LoadingDialog.dismiss(getActivity());
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void request(Request request) {
        // Tags the request with this instance's hash code and sends it without a callback.
        request.setTag(hashCode());
        RequestSender.send(request, null);
    }

    public void requestWithLoading(Request request, RequestCallback callback) {
        // The loading dialog is shown before the request is sent. Cancelling the dialog cancels
        // the request.
        new LoadingDialog.Builder(getActivity(), loadingTextId)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancelRequest(request);
                    }
                })
                .show();
        request.setTag(hashCode());
        RequestSender.send(request, callback);
    }

    public void requestWithError(Request request, RequestCallback callback, CachePolicy errorListener) {
        request.setTag(hashCode());
        RequestSender.send(request, callback, errorListener);
    }

    public void requestSilently(Request request, RequestCallback callback) {
        request.setTag(hashCode());
        RequestSender.send(request, callback);
    }

    public void cancelRequest(Request request) {
        request.cancel();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener runs after the base dismiss handling, and only if one was set.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
    }
}
