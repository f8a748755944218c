/*
 * Shows a full-screen, title-less dialog with the clock time ten minutes from now, using a
 * landscape or portrait layout to match how the host activity requests its orientation. The exit
 * icon is the only control. Tapping it dismisses the dialog and posts an EyeRefreshEvent so
 * subscribers can update. Showing goes through a transaction committed with state loss allowed, so
 * the dialog can be added after the host has saved its state.
 */
package com.pelbelor.qiaokao.aphone.common.eyeshield;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.eventbus.EyeRefreshEvent;

import org.greenrobot.eventbus.EventBus;

public class Eye30Dialog extends DialogFragment implements View.OnClickListener {
    ImageView exitIcon;
    TextView timeText;

    public static Eye30Dialog newInstance() {
        Eye30Dialog fragment = new Eye30Dialog();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog is built, or FullEyeDialog has no
        // effect.
        setStyle(STYLE_NO_TITLE, R.style.FullEyeDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v;
        boolean isLandscape;
        // A detached fragment has no activity, and then it falls back to portrait. Only the exact
        // SCREEN_ORIENTATION_LANDSCAPE value picks the landscape layout; any other requested
        // value, such as sensor landscape, gets the portrait one.
        if (getActivity() != null) {
            isLandscape = getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            isLandscape = false;
        }

        if (isLandscape) {
            v = inflater.inflate(R.layout.dialog_eye_protect_30_landscape, null);
        } else {
            v = inflater.inflate(R.layout.dialog_eye_protect_30, null);
        }

        exitIcon = v.findViewById(R.id.iv_exit);
        timeText = v.findViewById(R.id.time_come);

        // 十分钟后的时间
        long time = System.currentTimeMillis() + 10 * 60 * 1000L;
        // Ten minutes are added in milliseconds and shown as hours and minutes: at 14:55 the text
        // reads 15:05, and at 23:55 it wraps to 00:05.
        String timeStr = DateFormatUtil.formatTime(time, "HH:mm");
        timeText.setText(timeStr);

        exitIcon.setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_exit) {
            // Allowing state loss keeps a tap after the activity has saved its state from
            // throwing; the refresh event is posted either way.
            this.dismissAllowingStateLoss();
            EventBus.getDefault().post(new EyeRefreshEvent());
        }
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // 通过事务添加对话框并提交
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // A plain commit would throw IllegalStateException once the host has saved its state; here
        // the add goes ahead, and it may simply be absent after the activity is restored.
        ft.commitAllowingStateLoss();
    }
}
