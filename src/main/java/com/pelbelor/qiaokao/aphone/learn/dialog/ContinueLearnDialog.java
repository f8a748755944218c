/*
 * Centered dialog showing a title, a body, optional left and right buttons, and an optional second
 * line, all read from a ComDialog in the arguments. The left and right buttons both report through
 * the item click listener, and the close icon dismisses. A dismiss listener set before onStart is
 * chained after the fragment's own onDismiss.
 */
package com.pelbelor.qiaokao.aphone.learn.dialog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.entity.ComDialog;
import com.pelbelor.qiaokao.aphone.common.dialog.CenterDialog;
import com.pelbelor.qiaokao.aphone.common.dialog.OnItemClickListener;

public class ContinueLearnDialog extends CenterDialog implements View.OnClickListener {

    private TextView titleText;
    private TextView contentText;
    private TextView leftText;
    private TextView rightText;
    private TextView nextClassText;
    private OnItemClickListener itemClickListener;
    private DialogInterface.OnDismissListener dismissListener;

    public static ContinueLearnDialog newInstance(ComDialog data) {
        ContinueLearnDialog dialog = new ContinueLearnDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_FIRST", data);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.continue_learn_dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding happens here and depends on the views found in initViews(root) already being
        // assigned.
        bindData((ComDialog) getArguments().getParcelable("KEY_FIRST"));
    }

    @Override
    public void onStart() {
        // The dismiss listener is installed only when one is already set at onStart. Setting it
        // later has no effect until the next onStart.
        if (dismissListener != null) {
            getDialog().setOnDismissListener(dialog -> dispatchDismiss(dialog));
        }
        super.onStart();
    }

    /**
     * Installing this listener replaces whatever the dialog had. So the fragment's onDismiss is
     * called explicitly first, then the external listener.
     */
    private void dispatchDismiss(DialogInterface dialog) {
        onDismiss(dialog);
        dismissListener.onDismiss(dialog);

    }

    /**
     * An empty left or right text hides that button. showRightButton false hides the right button
     * even when it has text: right "Go" with showRightButton false ends GONE. Non-empty
     * secondContent sets the text but does not make the view visible again.
     */
    private void bindData(ComDialog data) {
        titleText.setText(data.title);
        contentText.setText(data.content);
        if (TextUtils.isEmpty(data.left)) {
            leftText.setVisibility(View.GONE);
        } else {
            if (leftText.getVisibility() != View.VISIBLE) {
                leftText.setVisibility(View.VISIBLE);
            }
            leftText.setText(data.left);
        }
        if (TextUtils.isEmpty(data.right)) {
            rightText.setVisibility(View.GONE);
        } else {
            if (rightText.getVisibility() != View.VISIBLE) {
                rightText.setVisibility(View.VISIBLE);
            }
            rightText.setText(data.right);
        }
        if (!data.showRightButton ) {
            rightText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.secondContent)) {
            nextClassText.setText(data.secondContent);
        } else {
            nextClassText.setVisibility(View.GONE);
        }
    }

    @Override
    public void initViews(View root) {
        titleText = root.findViewById(R.id.tv_title);
        contentText = root.findViewById(R.id.tv_content);
        leftText = root.findViewById(R.id.tv_left);
        rightText = root.findViewById(R.id.tv_right);
        nextClassText = root.findViewById(R.id.tv_next_class);
        leftText.setOnClickListener(this);
        rightText.setOnClickListener(this);
        root.findViewById(R.id.img_close).setOnClickListener(this);
    }
    /**
     * Passes the clicked view itself, so the receiver can tell left from right by its id.
     */
    private void onLoadingRetryClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, this);
        }
    }


    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @SensorsDataInstrumented
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                dismiss();
                break;
            case R.id.tv_left:
            case R.id.tv_right:
                onLoadingRetryClick(v);
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
}
