/*
 * A modal confirmation before leaving a page. The message embeds the content string, Cancel only
 * closes, and Quit runs the onQuitClick callback and then closes. content and the callback are
 * held only in fields set by instance and setOnQuitClick. The dialog is not cancelable, so only
 * the two buttons close it. Lifecycle and click events are reported to SensorsData.
 */
package com.pelbelor.courseware.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.courseware.R;

public class PPTConfirmQuitDialog extends DialogFragment {

    public static PPTConfirmQuitDialog instance(String content) {
        PPTConfirmQuitDialog fragment = new PPTConfirmQuitDialog();
        fragment.content = content;
        return fragment;
    }

    private TextView tvContent;
    private Runnable onQuitClick;
    private String content;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Gives the window a transparent background so only the inflated layout's own background
        // shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return inflater.inflate(R.layout.dialog_ppt_confirm_quit, container, true);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Only Quit runs the callback. Both buttons then dismiss, so the callback runs
                // while this dialog is still showing.
                if (v.getId() == R.id.tv_quit) {
                    if (onQuitClick != null) {
                        onQuitClick.run();
                    }
                }
                PPTConfirmQuitDialog.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        view.findViewById(R.id.tv_cancel).setOnClickListener(click);
        view.findViewById(R.id.tv_quit).setOnClickListener(click);
        tvContent = view.findViewById(R.id.tv_content);
        // content is placed inside a fixed prompt; a null content appears as the text "null".
        tvContent.setText("您确定要退出" + content + "页面吗？");
        // Back presses and outside taps do not close it, so the user must pick a button.
        setCancelable(false);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * Uses a time-based tag like the bottom-sheet base, but an IllegalStateException here is not
     * caught.
     */
    public PPTConfirmQuitDialog show(FragmentManager fm) {
        show(fm, String.valueOf(System.currentTimeMillis()));
        return this;
    }

    public PPTConfirmQuitDialog setOnQuitClick(Runnable run) {
        this.onQuitClick = run;
        return this;
    }

    /**
     * This and the next two overrides forward hidden, resume and visible-hint changes to
     * SensorsData for fragment page tracking.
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
