/*
 * A reward or completion popup that the caller configures with a mode, a button text and a gold
 * amount. newInstance packs these into the arguments. onCreateDialog reads them once, builds the
 * Dialog, binds its views and shows either the reward panel or the finished panel. The cached
 * dialog field decides whether a new one is built, and onDestroyView unbinds and clears it.
 * Tapping the button notifies the SkipListener and then dismisses. The remaining overrides forward
 * lifecycle and visibility events to the Sensors Data tracking helper.
 */
package com.pelbelor.qiaokao.aphone.learn.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.util.ImageUtils;

public class SkipDialog extends DialogFragment {
    /**
     * 1 shows the reward panel with the gold count, and 2 shows the finished panel. Any other
     * value changes neither panel's visibility, so both keep their layout defaults.
     */
    private int mode;
    private String executeText;
    /**
     * Divided by 100 with integer division for display, so the value is in hundredths.
     */
    private int goldAmount;

    @BindView(R.id.tv_go_execise)
    TextView tvGoExecise;

    @BindView(R.id.sdv_gif)
    SimpleDraweeView sdvGif;
    @BindView(R.id.llvideo_finish)
    LinearLayout llVideoFinsh;
    @BindView(R.id.rl_video_reward)
    RelativeLayout rlVideoReward;
    @BindView(R.id.gold_num)
    TextView mTVgoldNum;

    Unbinder unbinder;

    private Dialog dialog;

    private SkipListener listener;

    public void setListener(SkipListener listener){
        this.listener = listener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is set inside onCreateDialog's build; the dialog is built again on the next show.
        unbinder.unbind();
        // Clearing the dialog makes the next onCreateDialog build and bind a new one. Without
        // this, it would hand back the old dialog whose bindings were just cleared.
        dialog = null;
    }

    @OnClick(R.id.tv_go_execise)
    public void onViewClicked() {
        // The listener runs before dismiss(), and with no listener the button only closes the
        // dialog.
        if (listener != null){
            listener.onSkip();
        }
        dismiss();
    }

    public static SkipDialog newInstance(int showMode, String text,int gold){
        SkipDialog skipDialog = new SkipDialog();
        Bundle args = new Bundle();
        args.putInt("mode", showMode);
        args.putString("executeText", text);
        args.putInt("goldAmount", gold);
        skipDialog.setArguments(args);
        return skipDialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Built once per view and reused. Later calls return the same dialog without binding again.
        if (dialog == null) {
            Bundle args = getArguments();
            // When the arguments are missing, the three fields keep their current values, which
            // are 0, null and 0 on a new instance.
            if (args != null) {
                mode = args.getInt("mode");
                executeText = args.getString("executeText");
                goldAmount = args.getInt("goldAmount");
            }
            dialog = new Dialog(getActivity(), R.style.dim_dialog);
            dialog.setContentView(R.layout.dialog_skip);
            // Only the button closes the dialog, because touches outside it are ignored.
            dialog.setCanceledOnTouchOutside(false);

            // Binding against the dialog window's decor view is what fills sdvGif, tvGoExecise and
            // the panel fields, so it must come before the lines below that use them.
            unbinder = ButterKnife.bind(this, dialog.getWindow().getDecorView());

            // Passing the existing controller as the old controller lets Fresco reuse it when it
            // builds the new one. The animated drawable is loaded from a resource URI and starts
            // playing on its own.
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(ImageUtils.getResourceUri(R.drawable.video_reword_gif)).setAutoPlayAnimations(true)
                    .setOldController(sdvGif.getController()).build();
            sdvGif.setController(controller);


            tvGoExecise.setText(executeText);

            if(mode == 1){
                rlVideoReward.setVisibility(View.VISIBLE);
                llVideoFinsh.setVisibility(View.GONE);
                // The integer division drops the remainder, so for example goldAmount 250 displays
                // "+2" and 99 displays "+0".
                mTVgoldNum.setText("+"+goldAmount/100);
            }else if(mode == 2){
                rlVideoReward.setVisibility(View.GONE);
                llVideoFinsh.setVisibility(View.VISIBLE);
            }

        }

        return dialog;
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

    public interface SkipListener {
        void onSkip();
    }

}
