/*
 * Builds a non-cancelable prompt dialog with a title, a message and up to two buttons, all read
 * from the argument bundle filled by newInstance. bindView copies any non-empty texts into the
 * layout, hides a button when its text is "#GONE", and registers the dialog on the default
 * EventBus; onDestroyView unregisters it. A user tap and a DialogEvent end up in the same place:
 * paperClick triggers the matching button, so onClick calls the optional Callback and then
 * dismisses.
 */
package com.pelbelor.qiaokao.aphone.assistant.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.event.DialogEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.dialog.BaseDialog;
import zhl.common.base.dialog.DialogViewHolder;

/**
 * 提示对话框
 * 显示标题层
 */

public class ActionWarnDialog extends BaseDialog implements View.OnClickListener {


    /**
     * Bundle keys written by newInstance and read back in bindView, so both sides must use the
     * same constants.
     */
    private static final String KEY_TITLE_STR = "KEY_TITLE_STR";
    private static final String KEY_CONTENT_STR = "KEY_CONTENT_STR";
    private static final String KEY_BUTTON_CANCLE_STR = "KEY_BUTTON_CANCLE_STR";
    private static final String KEY_BUTTON_OK_STR = "KEY_BUTTON_OK_STR";
    /**
     * Null button texts make bindView skip them, so the layout's default button labels stay.
     */
    public static ActionWarnDialog newInstance(String titleStr, String contentStr) {
        return newInstance(titleStr, contentStr, null, null);
    }

    /**
     * @param titleStr  标题文字
     * @param contentStr 提示文字
     * @param buttonCancle 取消按鈕文字(仅为#GONE的时候，只显示确定按钮)
     * @param buttonOk  确定按钮文字(仅为#GONE的时候，只显示取消按钮)
     */
    public static ActionWarnDialog newInstance(String titleStr, String contentStr, String buttonCancle, String buttonOk) {
        // Texts go into the arguments bundle instead of fields, so a recreated fragment can still
        // read them.
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE_STR, titleStr);
        bundle.putString(KEY_CONTENT_STR, contentStr);
        bundle.putString(KEY_BUTTON_CANCLE_STR, buttonCancle);
        bundle.putString(KEY_BUTTON_OK_STR, buttonOk);

        ActionWarnDialog actionWarnDialog = new ActionWarnDialog();
        actionWarnDialog.setArguments(bundle);
        actionWarnDialog.setWidth(298);
        return actionWarnDialog;
    }

    @Override
    public int getLayoutId() {
        // Back presses and outside touches do not close the dialog; onClick's dismiss does.
        setCancelable(false);
        return R.layout.dialog_action_warn;
    }

    private View confirmButton;
    private View cancelButton;
    @Override
    public void bindView(DialogViewHolder holder, BaseDialog dialog) {
        // Both buttons are kept in fields so paperClick can click them later.
        confirmButton = holder.getView(R.id.bt_ok);
        cancelButton = holder.getView(R.id.bt_cancel);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // Without arguments the buttons still work, but every text keeps its layout default.
        Bundle bundle = getArguments();
        if (bundle == null) {
            return ;
        }
        //标题
        String titleStr = bundle.getString(KEY_TITLE_STR, "");
        if (!TextUtils.isEmpty(titleStr)) {
            holder.setText(R.id.tv_title, titleStr);
        }
        //提示
        String  contentStr = bundle.getString(KEY_CONTENT_STR, "");
        if (!TextUtils.isEmpty(contentStr)) {
            holder.setText(R.id.tv_content, contentStr);
        }
        //取消
        String  buttonCancle = bundle.getString(KEY_BUTTON_CANCLE_STR, "");
        if (!TextUtils.isEmpty(buttonCancle)) {
            holder.setText(R.id.bt_cancel, buttonCancle);
        }
        // 确定
        String  buttonOk = bundle.getString(KEY_BUTTON_OK_STR, "");
        if (!TextUtils.isEmpty(buttonOk)) {
            holder.setText(R.id.bt_ok, buttonOk);
        }
        // "#GONE" is checked after the text was set, so the button is hidden, not relabelled; the
        // spacer is hidden as well, leaving the other button alone.
        if ("#GONE".equals(buttonCancle)) {
            holder.getView(R.id.bt_cancel).setVisibility(View.GONE);
            holder.getView(R.id.space).setVisibility(View.GONE);
        }
        if ("#GONE".equals(buttonOk)) {
            holder.getView(R.id.bt_ok).setVisibility(View.GONE);
            holder.getView(R.id.space).setVisibility(View.GONE);
        }
        setCancelable(false);
        // Registration happens after the button fields are set. Events therefore never find them
        // null while the view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. CLOSE and CANCEL both act like a cancel tap, and any other
     * action is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paperClick(DialogEvent event) {
        switch (event.getAction()) {
            case CONFIRM:
                if (confirmButton != null) {
                    confirmButton.callOnClick();
                }
                break;
            case CLOSE:
            case CANCEL:
                if (cancelButton != null) {
                    cancelButton.callOnClick();
                }
                break;
        }
    }

    private Callback callback;

    /**
     * onConfirm must be implemented and onCancel defaults to a no-op. Being a non-static inner
     * class, an instance needs an enclosing ActionWarnDialog.
     */
    public abstract class Callback{
        public abstract void onConfirm();
        public void onCancel(){}
    }

    public void show(FragmentActivity activity){
        show(activity.getSupportFragmentManager());
    }

    /**
     * Returns this, so calls chain, e.g. newInstance(t, c).setCallback(cb).show(activity).
     */
    public ActionWarnDialog setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }



    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The callback runs before dismiss, and the dialog closes even when no callback is set.
        switch (v.getId()){
            case R.id.bt_ok:
                if (callback!=null){
                    callback.onConfirm();
                }
                break;
            case R.id.bt_cancel:
                if (callback!=null){
                    callback.onCancel();
                }
                break;
        }
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
