/*
 * Shows a centered confirm dialog. Its title, body text, body gravity and up to two button labels
 * come from a ComDialog passed to newInstance. The ComDialog is stored in the fragment arguments,
 * read back in onActivityCreated and applied to the views that initViews looked up. Both buttons
 * report to one OnItemClickListener, and an optional dismiss listener is called from onDismiss.
 */
package com.pelbelor.qiaokao.aphone.common.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.entity.ComDialog;

public class ConfirmDialogFragment extends CenterDialog implements View.OnClickListener {

    private TextView leftView;
    private TextView rightView;
    private TextView titleView;
    private OnItemClickListener itemClickListener;
    private DialogInterface.OnDismissListener dismissListener;
    private TextView contentView;

    public static ConfirmDialogFragment newInstance(ComDialog dialog) {
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_FIRST", dialog);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Precondition: the fragment must come from newInstance, because the ComDialog is only
        // read from the arguments bundle under the same key. bindData then uses the view fields
        // that initViews assigned.
        ComDialog dialog = getArguments().getParcelable("KEY_FIRST");
        bindData(dialog);
    }

    @Override
    public void onStart() {
        // Installed only when setOnDismissListener was called before the dialog starts.
        if (dismissListener != null) {
            getDialog().setOnDismissListener((dialogInterface -> onDismiss(dialogInterface)));
        }
        super.onStart();
    }

    @Override
    public int getLayoutId() {
        return R.layout.practice_back_center_dialog;
    }


    /**
     * Each label decides its button. An empty or null label hides the button with GONE, so left =
     * "" and right = "OK" shows a single button. A non-empty label makes the button visible again
     * and sets its text.
     */
    private void bindData(ComDialog dialog) {
        titleView.setText(dialog.title);
        contentView.setText(dialog.content);
        contentView.setGravity(dialog.contentGravity);
        if (TextUtils.isEmpty(dialog.left)) {
            leftView.setVisibility(View.GONE);
        } else {
            if (leftView.getVisibility() != View.VISIBLE) {
                leftView.setVisibility(View.VISIBLE);
            }
            leftView.setText(dialog.left);
        }

        if (TextUtils.isEmpty(dialog.right)) {
            rightView.setVisibility(View.GONE);
        } else {
            if (rightView.getVisibility() != View.VISIBLE) {
                rightView.setVisibility(View.VISIBLE);
            }
            rightView.setText(dialog.right);
        }
    }

    @Override
    public void initViews(View view) {
        titleView = view.findViewById(R.id.tv_title);
        contentView = view.findViewById(R.id.tv_content);
        leftView = view.findViewById(R.id.tv_left);
        rightView = view.findViewById(R.id.tv_right);
        // Both buttons share this fragment as their listener, and onClick tells them apart by view
        // id.
        leftView.setOnClickListener(this);
        rightView.setOnClickListener(this);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The base dismissal runs first, then the same DialogInterface goes to the listener from
        // setOnDismissListener, if one is set.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    /**
     * Does nothing when setItemClickListener was never called.
     */
    private void onLoadingRetryClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, this);
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Both ids lead to the same callback, which passes the clicked view so the listener can
        // tell left from right by its id. Tracking after the switch runs for every click.
        switch (v.getId()) {
            case R.id.tv_left:
                onLoadingRetryClick(v);
                break;
            case R.id.tv_right:
                onLoadingRetryClick(v);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

}
