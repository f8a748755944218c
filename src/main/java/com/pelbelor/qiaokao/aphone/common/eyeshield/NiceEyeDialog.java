/*
 * Shows a centred, wrap-content dialog at the 15-minute point, using a landscape or portrait
 * layout to match the host's requested orientation. The exit icon dismisses it and posts an
 * EyeRefreshEvent. The see-far button also dismisses it, but first starts the eye-shield timer
 * again through EyeShieldTimer.startEyeShield with the hosting activity, then posts the same
 * event. Showing commits with state loss allowed, as the receiver may call it at any moment.
 * Tapping outside the dialog also cancels it.
 */
package com.pelbelor.qiaokao.aphone.common.eyeshield;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.eventbus.EyeRefreshEvent;

import org.greenrobot.eventbus.EventBus;

public class NiceEyeDialog extends DialogFragment implements View.OnClickListener {

    Button seeFarButton;
    ImageView exitIcon;

    public static NiceEyeDialog newInstance() {
        NiceEyeDialog fragment = new NiceEyeDialog();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog is built.
        setStyle(STYLE_NO_TITLE, R.style.NiceEyeDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v;
        boolean isLandscape;
        if (getActivity() != null) {
            // Only the exact landscape request picks the landscape layout; a detached fragment
            // falls back to portrait.
            isLandscape = getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            isLandscape = false;
        }
        if (isLandscape) {
            v = inflater.inflate(R.layout.dialog_eye_protect_landscape, null);
        } else {
            v = inflater.inflate(R.layout.dialog_eye_protect, null);
        }
        seeFarButton = v.findViewById(R.id.btn_see_far);
        exitIcon = v.findViewById(R.id.iv_exit);
        seeFarButton.setOnClickListener(this);
        exitIcon.setOnClickListener(this);

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart because the dialog and its window exist by then, and the layout set here
        // replaces the style's size.
        getDialog().setCanceledOnTouchOutside(true);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_exit) {
            this.dismissAllowingStateLoss();
            EventBus.getDefault().post(new EyeRefreshEvent());
        }

        // These are separate checks, but a view has one id, so only one branch runs per click.
        if (id == R.id.btn_see_far) {
            this.dismissAllowingStateLoss();
            // getActivity returns null if the fragment is no longer attached, and that null is
            // passed on as is.
            EyeShieldTimer.startEyeShield(EyeShieldManager.getInstance().application,getActivity());
            EventBus.getDefault().post(new EyeRefreshEvent());
        }

    }


    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // 通过事务添加对话框并提交
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // A plain commit would throw once the host has saved its state; this lets the receiver
        // show the dialog anyway.
        ft.commitAllowingStateLoss();
    }
}
