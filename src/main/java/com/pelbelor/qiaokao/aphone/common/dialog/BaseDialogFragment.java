/*
 * Base DialogFragment for screens. It wraps show and dismiss so an IllegalStateException, such as
 * one raised after state is saved, is printed rather than thrown, and it adds message, loading and
 * toast helpers. It sends network requests tagged with this fragment's hashCode; onDestroy drops
 * pending handler messages and cancels every request with that tag, so requests sent through these
 * methods do not outlive the fragment. Lifecycle and click overrides also forward to
 * SensorsDataAutoTrackHelper for tracking.
 */
package com.pelbelor.qiaokao.aphone.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import zhl.common.base.LoadingDialog;
import zhl.common.base.MessageDialog;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestSender;
import zhl.common.utils.DensityUtil;

public class BaseDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Set in onAttach, so it is null before the fragment is attached.
     */
    protected Context context;                         //上下文
    /**
     * Messages and callbacks posted here are all removed in onDestroy.
     */
    protected Handler handler = new Handler();        //任务发送器
    /**
     * Passed to LoadingDialog.Builder, so set it before any loading dialog or non-silent request
     * is shown.
     */
    private int dialogType;

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    @Override
    public void dismiss() {
        // A failed dismiss is logged and the call returns normally, so callers get no error.
        try {
            super.dismiss();
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }

    public void showDialog(FragmentActivity activity) {
        try {
            // The fragment tag is the simple class name, so every instance of one subclass shares
            // a tag.
            show(activity.getSupportFragmentManager(), getClass().getSimpleName());
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /** The screens show a dialog on themselves through this form of showDialog. */
    public void show(FragmentActivity activity) {
        showDialog(activity);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示对话框
     */
    protected void showAlertDialog(final String msg, final DialogInterface.OnClickListener onClickListener) {
        // Used when msg is null or empty.
        String message = "网络异常";
        if (msg != null && !msg.equals("")) {
            message = msg;
        }
        new MessageDialog.Builder(getActivity())
                .setMessage(message)
                .setOnClickListener(onClickListener)
                .show();
    }

    /**
     * 显示加载对话框
     */
    protected void showLoadingDialog() {
        new LoadingDialog.Builder(getActivity(), dialogType).show();
    }

    /**
     * 取消加载对话框
     */
    protected void dismissLoadingDialog() {
        LoadingDialog.dismissLoading(getActivity());
    }

    /**
     * 发起请求
     *
     * @param callback 发送结果回调
     */
    public void sendRequest(final Request request, RequestCallback callback, com.android.volley.CachePolicy errorlistener) {
        // Cancelling the loading dialog cancels this request. Nothing here dismisses the dialog
        // when the response arrives.
        new LoadingDialog.Builder(getActivity(), dialogType)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        cancelRequest(request);
                    }
                })
                .show();
        // The tag is what RequestSender.cancelAll matches in onDestroy.
        request.setTag(this.hashCode());
        RequestSender.send(request, callback, errorlistener);
    }

    /**
     * 发起请求
     *
     * @param callback 发送结果回调
     */
    public void sendRequest(final Request request, RequestCallback callback) {
        // Same flow as the overload above, without the CachePolicy argument.
        new LoadingDialog.Builder(getActivity(), dialogType)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        cancelRequest(request);
                    }
                })
                .show();
        request.setTag(this.hashCode());
        RequestSender.send(request, callback);
    }

    /**
     * 发起请求，无等待提示
     *
     * @param callback 发送结果回调
     */
    public void sendRequestSilently(Request request, RequestCallback callback, com.android.volley.CachePolicy errorlistener) {
        // With no loading dialog there is no cancel-on-dismiss, so only onDestroy cancels these
        // requests.
        request.setTag(this.hashCode());
        RequestSender.send(request, callback, errorlistener);
    }

    /**
     * 发起请求，无等待提示
     *
     * @param callback 发送结果回调
     */
    public void sendRequestSilently(Request request, final RequestCallback callback) {
        request.setTag(this.hashCode());
        RequestSender.send(request, callback);
    }

    /**
     * 发起请求，无等待提示
     */
    public void sendRequestSilently(Request request) {
        request.setTag(this.hashCode());
        // A null callback means the result is not handled here.
        RequestSender.send(request, null);
    }

    /**
     * 取消请求
     */
    public void cancelRequest(Request request) {
        request.cancel();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    public void showToast(String msg) {
        // Does nothing when the fragment has no activity or the message is empty.
        if (getActivity() != null && !DensityUtil.isEmpty(msg)) {
            Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public void showToast(int resId) {
        // Resource ids get no emptiness check; only a missing activity stops the toast.
        if (getActivity() != null) {
            Toast toast = Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only tracks the click; subclasses handle their own views.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroy() {
        // Pending tasks and tagged requests are dropped before the fragment is torn down, so their
        // callbacks do not reach a destroyed fragment.
        handler.removeCallbacksAndMessages(null);
        RequestSender.cancelAll(BaseDialogFragment.this.hashCode());
        super.onDestroy();
    }

    /**
     * Empty hooks for subclasses; nothing in this class calls them.
     */
    public void onInitialize() {

    }

    public void onRelease() {

    }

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
        SensorsDataAutoTrackHelper.trackFragmentResume(BaseDialogFragment.this);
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
