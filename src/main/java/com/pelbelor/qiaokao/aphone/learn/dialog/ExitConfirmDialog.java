/*
 * Shows a confirm dialog, 80% of the screen wide, with a title and two buttons, and reports which
 * button was pressed to an ExitListener as CHOICE_BACK or CHOICE_CONTINUE. newInstance stores the
 * title in the arguments. onCreateDialog builds the dialog once, injects the annotated views, sets
 * the title and wires both buttons to onClick. onClick calls the listener and then dismisses.
 */
package com.pelbelor.qiaokao.aphone.learn.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.dialog.SimpleDialog;

public class ExitConfirmDialog extends SimpleDialog {
    /**
     * Values passed to ExitListener.onChoice: 0 for the back button, 1 for the continue button.
     */
    public final static int CHOICE_BACK = 0;
    public final static int CHOICE_CONTINUE = 1;

    @ViewInject(R.id.tv_Continue)
    Button continueButton;
    @ViewInject(R.id.tv_back)
    Button backButton;
    @ViewInject(R.id.tv_title)
    TextView titleView;

    private Dialog dialog;
    private View contentView;
    /**
     * Default title, kept only when the fragment has no arguments.
     */
    private String message = "您还没有完成录音是否退出？";

    public static ExitConfirmDialog newInstance(String title) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        ExitConfirmDialog instance = new ExitConfirmDialog();
        instance.setArguments(bundle);
        return instance;
    }

    public interface ExitListener {
        void onChoice(int choice);

    }

    private ExitListener listener;

    /**
     * Returns this so the call can be chained after newInstance.
     */
    public ExitConfirmDialog setListener(ExitListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 创建弹框
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is built once and cached; later calls return the same instance with its views
        // and click handlers already set.
        if (dialog == null) {
            dialog = new Dialog(getActivity(), R.style.dim_dialog);
            contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_preview_exit, null);
            dialog.setContentView(contentView);
            Window window = dialog.getWindow();
            DisplayMetrics metrics = getResources().getDisplayMetrics();

            WindowManager.LayoutParams lp = window.getAttributes();
            // Width is a fraction of the screen, e.g. a screen 1080 px wide gives 864 px.
            lp.width = (int) (metrics.widthPixels * 0.8);
            window.setAttributes(lp);
            // Fills the @ViewInject fields from the window's view tree. titleView and both buttons
            // stay null until this runs, so it must come before setText and onInitialize.
            ViewUtils.inject(this, window.getDecorView());

            if (getArguments() != null) {
                message = getArguments().getString("title");
            }
            titleView.setText(message);
            onInitialize();
            onRelease();
        }
        return dialog;
    }

    @Override
    public void onInitialize() {
        super.onInitialize();
        continueButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onRelease() {
        super.onRelease();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        super.onClick(view);
        // With no listener set, no choice is sent and the dialog is not dismissed; only the click
        // is tracked.
        if (listener != null) {
            if (view.getId() == R.id.tv_back) {
                listener.onChoice(CHOICE_BACK);
            }else if (view.getId() == R.id.tv_Continue){
                listener.onChoice(CHOICE_CONTINUE);
            }

            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


}
