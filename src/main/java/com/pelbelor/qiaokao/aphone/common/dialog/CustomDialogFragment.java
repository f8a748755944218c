/*
 * Base class for the app's dialog fragments. Subclasses supply a layout id and initViews, and this
 * class applies window size, gravity, dim, animation and outside-touch cancelling each time the
 * dialog starts. onCreate sets the style and layout id, then restores the window settings that
 * onSaveInstanceState wrote. onCreateView inflates the layout and passes it to initViews, and
 * onStart calls applyWindowParams, which reads through overridable getters so subclasses can fix
 * gravity or animation. It also offers an optional in-layout LoadingLayout for loading, error and
 * empty states, and a child LoadingDialog whose cancellation can stop a BaseViewModel request.
 */
package com.pelbelor.qiaokao.aphone.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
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

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.ui.LoadingLayout;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.common.base2.BaseViewModel;

import zhl.common.base.LoadingDialog;

public abstract class CustomDialogFragment extends DialogFragment {
    private static final String KEY_MARGIN = "margin";
    private static final String KEY_WIDTH = "width";
    private static final String KEY_HEIGHT = "height";
    private static final String KEY_DIM_AMOUNT = "dim_amount";
    private static final String KEY_SHOW_BOTTOM = "show_bottom";
    private static final String KEY_OUT_CANCEL = "out_cancel";
    private static final String KEY_ANIM_STYLE = "anim_style";
    private static final String KEY_LAYOUT_ID = "layout_id";
    private static final String KEY_GRAVITY = "gravity";
    private static final boolean DEFAULT_CANCELABLE = true;

    /**
     * Side margin in dp. At 0, a width of -1 becomes MATCH_PARENT instead of the screen width
     * minus the margins.
     */
    private int margin;
    /**
     * The value -1 stands for MATCH_PARENT and -2 for WRAP_CONTENT; any other value is a size in
     * dp. The width defaults to full and the height to wrapping.
     */
    private int width = -1;
    private int height = -2;
    private float dimAmount = 0.5f;
    private boolean showBottom;
    /**
     * Takes effect only while the dialog is also cancelable, as combined in applyWindowParams.
     */
    private boolean outCancel = true;
    @StyleRes
    private int animStyle;
    @LayoutRes
    protected int layoutId;
    private int gravity = Gravity.CENTER;

    protected LoadingLayout loadingLayout;
    protected LoadingDialog loadingDialog;
    /**
     * When set, closing a cancelable loading dialog cancels this view model's current request.
     */
    protected BaseViewModel loadingCallback;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.MyBaseDialog);
        // The value is taken before the restore block, so a saved layout id replaces it. This
        // matters for subclasses whose getLayoutId returns the field set by setLayoutId: a
        // recreated instance starts at 0 and needs the saved id to inflate the same layout.
        layoutId = getLayoutId();

        // Every value stored by onSaveInstanceState is read back under the same key, replacing the
        // defaults and anything set before recreation.
        if (savedInstanceState != null) {
            margin = savedInstanceState.getInt(KEY_MARGIN);
            width = savedInstanceState.getInt(KEY_WIDTH);
            height = savedInstanceState.getInt(KEY_HEIGHT);
            dimAmount = savedInstanceState.getFloat(KEY_DIM_AMOUNT);
            showBottom = savedInstanceState.getBoolean(KEY_SHOW_BOTTOM);
            outCancel = savedInstanceState.getBoolean(KEY_OUT_CANCEL);
            animStyle = savedInstanceState.getInt(KEY_ANIM_STYLE);
            layoutId = savedInstanceState.getInt(KEY_LAYOUT_ID);
            gravity = savedInstanceState.getInt(KEY_GRAVITY);
        }
        logMessage("dialogOnCreate");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // layoutId must name a real layout by this point; 0, its value when nothing set it, makes
        // inflate throw.
        View view = inflater.inflate(layoutId, container, false);
        // initViews runs before onViewCreated and onActivityCreated, so subclasses can look up
        // views here and bind data later.
        initViews(view);
        logMessage("dialogOonCreateView");
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window attributes are applied in onStart, when the dialog's window exists, and again on
        // every restart, so setter changes made before a restart take effect.
        applyWindowParams();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void applyWindowParams(){
        // getDialog() is used without a null check, so this method relies on the fragment being
        // shown as a dialog.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = getDimAmount();
            lp.gravity = getGravity();
            // Width rules: -1 with margin 0 gives MATCH_PARENT; -1 with a nonzero margin gives the
            // screen width minus twice getMargin() in px; -2 gives WRAP_CONTENT; anything else is
            // converted from dp. For example, 300 at density 2.75 gives 825 px.
            if (getWidth() == -1){
                if (margin == 0){
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                } else {
                    lp.width = getScreenWidth(getContext()) - (dpToPx(getContext(), getMargin()) * 2);
                }
            } else {
                if (getWidth() == -2) {
                    lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                } else {
                    lp.width = dpToPx(getContext(), getWidth());
                }
            }
            // Height follows the same codes as width, without the margin case.
            if (getHeight() == -2){
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            } else if (getHeight() == -1){
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            } else {
                lp.height = dpToPx(getContext(), getHeight());
            }
            window.setWindowAnimations(getAnimStyle());
            window.setAttributes(lp);
        }
        // Puts the fragment's current cancelable flag onto the dialog before the outside-touch
        // flag is derived from it.
        setCancelable(isCancelable());
        // Dialog.setCanceledOnTouchOutside(true) would make a non-cancelable dialog cancelable.
        getDialog().setCanceledOnTouchOutside(isCancelable() && isOutCancel());
    }

    public abstract void initViews(View view);

    public abstract int getLayoutId();

    /**
     * Each call uses a new tag, "MyDialog" followed by the current milliseconds, so several
     * instances can be added without a tag clash; none of them can be found again by a fixed tag.
     */
    public void showDialog(FragmentManager fragmentManager) {
        this.show(fragmentManager, generateTag());
    }

    public void show(FragmentManager fragmentManager) {
        showDialog(fragmentManager);
    }

    protected String generateTag() {
        String TAG = "MyDialog";
        return String.valueOf(TAG + System.currentTimeMillis());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_MARGIN, margin);
        outState.putInt(KEY_WIDTH, width);
        outState.putInt(KEY_HEIGHT, height);
        outState.putFloat(KEY_DIM_AMOUNT, dimAmount);
        outState.putBoolean(KEY_SHOW_BOTTOM, showBottom);
        outState.putBoolean(KEY_OUT_CANCEL, outCancel);
        outState.putInt(KEY_ANIM_STYLE, animStyle);
        outState.putInt(KEY_LAYOUT_ID, layoutId);
        outState.putInt(KEY_GRAVITY, gravity);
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

    public CustomDialogFragment setHeight(int height) {
        this.height = height;
        return this;
    }

    public float getDimAmount() {
        return dimAmount;
    }

    public CustomDialogFragment setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public boolean isOutCancel() {
        return outCancel;
    }

    public CustomDialogFragment setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
        return this;
    }

    public int getAnimStyle() {
        return animStyle;
    }

    public CustomDialogFragment setAnimStyle(int animStyle) {
        this.animStyle = animStyle;
        return this;
    }

    public int getGravity() {
        return gravity;
    }

    public CustomDialogFragment setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    private void logMessage(String message){
        Log.d(getClass().getName(), message);
    }

    /**
     * Rounds to the nearest pixel: 30 dp at density 2.625 gives 78.75 + 0.5 = 79.25, which
     * truncates to 79.
     */
    private int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }


    /**
     * Subclasses call this with their root view. If the layout has no plat_loading_view,
     * loadingLayout stays null and every show or hide helper does nothing.
     */
    protected void initLoadingLayout(View view) {
        loadingLayout = view.findViewById(R.id.plat_loading_view);
        if (loadingLayout != null) {
            // The retry tap goes to onRetry, which by default only switches back to the loading
            // state; subclasses override onRetry to repeat their request.
            loadingLayout.setErrorClickListener(this::onLoadingRetryClick);
            loadingLayout.attach(this);
        }
    }

    @SensorsDataInstrumented
    private void onLoadingRetryClick(View view){
        onRetry();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 重试
     */
    protected void onRetry() {
        showLoading();
    }

    /**
     * 显示加载中
     */
    protected void showLoading() {
        if (loadingLayout != null) {
            // hideLoading sets the layout to GONE, so each show helper makes it visible again
            // before switching state.
            if(loadingLayout.getVisibility() != View.VISIBLE) {
                loadingLayout.setVisibility(View.VISIBLE);
            }
            loadingLayout.showLoading();
        }
    }

    /**
     * 显示错误
     */
    protected void showError() {
        if (loadingLayout != null) {
            if(loadingLayout.getVisibility() != View.VISIBLE) {
                loadingLayout.setVisibility(View.VISIBLE);
            }
            loadingLayout.showError();
        }
    }

    /**
     * 显示无数据空界面
     */
    protected void showEmpty() {
        if (loadingLayout != null) {
            if(loadingLayout.getVisibility() != View.VISIBLE) {
                loadingLayout.setVisibility(View.VISIBLE);
            }
            loadingLayout.showEmpty();
        }
    }

    /**
     * 隐藏
     */
    protected void hideLoading() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    protected void onRequestError(Resource<String> loading) {
        ToastUtil.showCenteredToast(loading.message);
        // hideLoading hides the layout and showError makes it visible again, so the net result is
        // a toast plus the error state.
        hideLoading();
        showError();
    }

    /**
     * 显示默认的可取消Loading
     */
    protected void showDefaultLoading() {
        // This loading dialog is cancelable, so dismissing it leads to onLoadingDismiss.
        showLoadingDialog(null, true);
    }

    /**
     * 显示Loading
     * 配合{@link #dismissLoadingDialog()}使用
     */
    protected void showLoadingDialog(String text, boolean cancelable) {
        // A LoadingDialog that is still showing, or whose show is still pending (it has a tag but
        // no dialog yet), is kept, so dismissLoadingDialog can close it. Otherwise a new one
        // replaces the reference.
        if (loadingDialog != null && loadingDialog.isShownOrPending()) {
            return;
        }
        // The dismiss listener captures the cancelable flag. The dialog is added through the child
        // fragment manager, so it belongs to this dialog fragment rather than to the activity.
        loadingDialog = LoadingDialog.newInstance(R.layout.loading_request_default, text,
                dialog -> onLoadingDismissed(cancelable, dialog), cancelable);
        loadingDialog.show(getChildFragmentManager(), "loading" + System.currentTimeMillis());
    }

    /**
     * When a non-cancelable loading dialog closes, nothing is cancelled; it is meant to be closed
     * through dismissLoadingDialog.
     */
    private void onLoadingDismissed(boolean cancelable, DialogInterface dialog) {
        if (cancelable) {
            onLoadingDismiss();
        }
    }

    /**
     * 可取消的loadingDialog关闭时回调
     * 默认实现是取消当前请求
     */
    protected void onLoadingDismiss() {
        // Does nothing when no loadingCallback is set.
        if (loadingCallback != null)
            loadingCallback.cancelCurrentRequest();
    }

    /**
     * 销毁loadingDialog
     * 配合{@link #showLoadingDialog(String, boolean)}使用
     */
    protected void dismissLoadingDialog() {
        // Dismisses while the dialog is showing or its show is still pending (it has a tag but no
        // dialog yet), so a second call does nothing.
        if (loadingDialog != null && loadingDialog.isShownOrPending()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * This hook and the three below call the framework method first, then report the same
     * lifecycle event to Sensors Analytics.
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
