/*
 * Shows a user's name and round avatar with exit and confirm buttons. newInstance stores the
 * UserLoginInfo under KEY_FIRST. bindView reads it back, centers the window and sizes it to its
 * content, wires both buttons and loads the user info. Each button calls the optional
 * UnbindListener, exit with no argument and confirm with the stored user, then dismisses allowing
 * state loss.
 */
package com.pelbelor.qiaokao.aphone.me.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.me.entity.UserLoginInfo;
import zhl.common.base.dialog.BaseDialog;
import zhl.common.base.dialog.DialogViewHolder;

public class UnbindDialog extends BaseDialog implements View.OnClickListener {

    private UserLoginInfo userInfo;

    TextView userNameView;
    ImageView headView;
    TextView exitView;
    TextView okView;

    private UnbindListener listener;

    public static UnbindDialog newInstance(UserLoginInfo user){
        UnbindDialog fragment = new UnbindDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_FIRST", user);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.exchange_unbind_dialog;
    }

    @Override
    public void bindView(DialogViewHolder holder, BaseDialog dialog) {
        userInfo = (UserLoginInfo) getArguments().getSerializable("KEY_FIRST");
        // A touch outside closes the dialog without calling the listener.
        dialog.getDialog().setCanceledOnTouchOutside(true);

        Window window = dialog.getDialog().getWindow();
        // Views are looked up and wired only when the dialog has a window; otherwise the buttons
        // get no handlers and no user info is shown.
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

            exitView = (TextView) holder.getView(R.id.tv_exit);
            okView = (TextView) holder.getView(R.id.tv_ok);
            userNameView = (TextView) holder.getView(R.id.tv_user_name);
            headView = (ImageView) holder.getView(R.id.iv_user_head);
            exitView.setOnClickListener(this);
            okView.setOnClickListener(this);

            loadUserInfo();
        }
    }

    private void loadUserInfo() {
        // A null user leaves name and avatar unset. The avatar is cropped to a circle at 120 by
        // 120, with a placeholder while it loads.
        if (userInfo != null){
            if (headView != null) {
                RequestOptions options = RequestOptions.circleCropTransform().override(120, 120).placeholder(R.drawable.live_user_head);
                Glide.with(getContext()).load(userInfo.avatar_url).apply(options).into(headView);
            }
            userNameView.setText(userInfo.real_name);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_exit:
                if (listener != null) {
                    listener.onExit();
                }
                dismissAllowingStateLoss();
                break;
            case R.id.tv_ok:
                if (listener != null) {
                    // Passes the user read from the arguments, which is null if none was given.
                    listener.onConfirm(userInfo);
                }
                dismissAllowingStateLoss();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Must be set before the user taps; with no listener, both buttons only close the dialog.
     */
    public void setListener(UnbindListener listener) {
        this.listener = listener;
    }

    public interface UnbindListener{
        void onExit();
        void onConfirm(UserLoginInfo user);
    }
}
