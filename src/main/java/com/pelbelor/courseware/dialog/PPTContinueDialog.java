/*
 * A modal two-choice prompt. Restart and Continue each request dismissal first, then call the
 * matching IContinueListener method if instance was given a listener. The listener is held only in
 * a field, not in arguments. Back presses and outside taps are disabled, and lifecycle and click
 * events are reported to SensorsData.
 */
package com.pelbelor.courseware.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.courseware.R;

public class PPTContinueDialog extends DialogFragment {

    public static PPTContinueDialog instance(IContinueListener listener) {
        PPTContinueDialog fragment = new PPTContinueDialog();
        fragment.continueListener = listener;
        return fragment;
    }

    private IContinueListener continueListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return inflater.inflate(R.layout.dialog_ppt_continue_last, container, true);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Dismissal is requested before the callback, the reverse of the order in
                // PPTConfirmQuitDialog. Any UI the listener opens therefore starts after this
                // dialog has begun closing.
                PPTContinueDialog.this.dismiss();
                // These are two independent checks; a view that matches neither id only dismisses
                // and is tracked.
                if (v.getId() == R.id.tv_restart) {
                    if (continueListener != null) {
                        continueListener.onRestart();
                    }
                }
                if (v.getId() == R.id.tv_continue) {
                    if (continueListener != null) {
                        continueListener.onContinue();
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        view.findViewById(R.id.tv_restart).setOnClickListener(listener);
        view.findViewById(R.id.tv_continue).setOnClickListener(listener);
        setCancelable(false);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * onRestart is called for tv_restart and onContinue for tv_continue. Neither is called when
     * the listener is null.
     */
    public interface IContinueListener {
        void onRestart();
        void onContinue();
    }

    /**
     * The tag is the current time in milliseconds. An IllegalStateException from show is not
     * caught here.
     */
    public PPTContinueDialog show(FragmentManager fm) {
        show(fm, String.valueOf(System.currentTimeMillis()));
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
