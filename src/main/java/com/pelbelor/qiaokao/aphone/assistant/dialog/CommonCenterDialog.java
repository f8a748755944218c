/*
 * Shows a centered dialog whose title, body text, body gravity and two button labels come from a
 * ComDialog passed in through the fragment arguments. newInstance stores the ComDialog under
 * "KEY_FIRST", onActivityCreated reads it back, and bindData copies it onto the views found in
 * initViews, so initViews must run before onActivityCreated. Both buttons report through one
 * OnItemClickListener, which receives the clicked view and this dialog. A dismiss listener set
 * before onStart is attached to the window, so dismissal runs onDismiss and then that listener.
 */
package com.pelbelor.qiaokao.aphone.assistant.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.entity.ComDialog;
import com.pelbelor.qiaokao.aphone.common.dialog.CenterDialog;
import com.pelbelor.qiaokao.aphone.common.dialog.OnItemClickListener;

public class CommonCenterDialog extends CenterDialog implements View.OnClickListener {
    private TextView titleView;
    private TextView contentView;
    private TextView leftButton;
    private TextView rightButton;
    private DialogInterface.OnDismissListener dismissListener;
    private OnItemClickListener itemClickListener;

    /**
     * The ComDialog goes into the arguments as a Parcelable, so the dialog can rebuild its content
     * from the arguments if the fragment is recreated.
     */
    public static CommonCenterDialog newInstance(ComDialog dialog) {
        CommonCenterDialog commonDialog = new CommonCenterDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_FIRST", dialog);
        commonDialog.setArguments(bundle);
        return commonDialog;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Throws if the fragment has no arguments; newInstance is what supplies them here.
        ComDialog comDialog = getArguments().getParcelable("KEY_FIRST");
        bindData(comDialog);
    }

    @Override
    public void onStart() {
        // The listener must be set before onStart for this window hook to be installed; with none
        // set, the window keeps whatever dismiss listener it already has.
        if (dismissListener != null) {
            getDialog().setOnDismissListener(dialog -> dispatchDismiss(dialog));
        }
        super.onStart();
    }

    private void dispatchDismiss(DialogInterface dialog) {
        onDismiss(dialog);
    }

    private void bindData(ComDialog comDialog) {
        titleView.setText(comDialog.title);
        contentView.setText(comDialog.content);
        contentView.setGravity(comDialog.contentGravity);
        // A null or empty label hides the button with GONE. For example, left "" and right "OK"
        // shows only the right button.
        if (TextUtils.isEmpty(comDialog.left)) {
            leftButton.setVisibility(View.GONE);
        }
        else {
            // A button hidden by an earlier bind is made visible again before its label is set.
            if (leftButton.getVisibility() != View.VISIBLE) leftButton.setVisibility(View.VISIBLE);
            leftButton.setText(comDialog.left);
        }
        if (TextUtils.isEmpty(comDialog.right)) {
            rightButton.setVisibility(View.GONE);
        }
        else {
            if (rightButton.getVisibility() != View.VISIBLE) rightButton.setVisibility(View.VISIBLE);
            rightButton.setText(comDialog.right);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_center_dialog;
    }

    @Override
    public void initViews(View view) {
        titleView = view.findViewById(R.id.tv_title);
        contentView = view.findViewById(R.id.tv_content);
        leftButton = view.findViewById(R.id.tv_left);
        rightButton = view.findViewById(R.id.tv_right);

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }


    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The outside listener runs only after the base class has handled the dismissal.
        if (dismissListener != null) dismissListener.onDismiss(dialog);
    }

    private void onLoadingRetryClick(View view) {
        if (itemClickListener != null) itemClickListener.onItemClick(view, this);
    }


    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Both buttons take the same path; the listener tells them apart by the view id, tv_left
        // or tv_right.
        switch (v.getId()) {
            case R.id.tv_left:
            case R.id.tv_right:
                onLoadingRetryClick(v);
                break;
        }
        // Every click, matched or not, is reported to the analytics click tracker.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
}
