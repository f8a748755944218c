/*
 * Shows a centered message dialog whose title, body and up to two buttons come from a ComDialog
 * passed in the arguments. initViews finds the views and wires both buttons. onActivityCreated
 * then reads the ComDialog and binds it, so the views must already have been found by then. Both
 * button clicks go to one OnItemClickListener along with the clicked view. An optional dismiss
 * listener is attached to the dialog in onStart.
 */
package com.pelbelor.qiaokao.aphone.learn.dialog;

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

public class TeachingMaterialDialog extends CenterDialog implements View.OnClickListener {
    private TextView titleView;
    private TextView contentView;
    private TextView leftView;
    private TextView rightView;

    private OnItemClickListener itemClickListener;
    private DialogInterface.OnDismissListener dismissListener;

    public static TeachingMaterialDialog newInstance(ComDialog comDialog) {
        TeachingMaterialDialog instance = new TeachingMaterialDialog();
        Bundle bundle = new Bundle();
        // Stored under this key and read back under the same key in onActivityCreated.
        bundle.putParcelable("KEY_FIRST", comDialog);
        instance.setArguments(bundle);
        return instance;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        ComDialog dialog = bundle.getParcelable("KEY_FIRST");
        bindData(dialog);
    }

    @Override
    public void onStart() {
        // The dismiss listener must be set before onStart to be attached; a listener set later is
        // not installed on this dialog.
        if (this.dismissListener != null) {
            getDialog().setOnDismissListener(dialogInterface -> dispatchDismiss(dialogInterface));
        }
        super.onStart();
    }

    /**
     * Runs the fragment's own onDismiss first, because a listener set on the Dialog replaces the
     * one already there, then passes the event on to the external listener.
     */
    private void dispatchDismiss(DialogInterface dialogInterface) {
        onDismiss(dialogInterface);
        dismissListener.onDismiss(dialogInterface);
    }

    private void bindData(ComDialog dialog) {
        titleView.setText(dialog.title);
        contentView.setText(dialog.content);
        // An empty or null label hides that button; a non-empty label shows the button and sets
        // its text. A ComDialog with neither label therefore gives a dialog with no buttons.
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
    public int getLayoutId() {
        return R.layout.teaching_material_dialog;
    }

    @Override
    public void initViews(View view) {
        titleView = view.findViewById(R.id.tv_title);
        contentView = view.findViewById(R.id.tv_content);
        leftView = view.findViewById(R.id.tv_left);
        rightView = view.findViewById(R.id.tv_right);
        leftView.setOnClickListener(this);
        rightView.setOnClickListener(this);
    }

    private void onLoadingRetryClick(View view) {
        if (itemClickListener != null) {
            // Passes both the clicked view and this dialog to the listener.
            itemClickListener.onItemClick(view, this);
        }
    }


    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Both buttons go to the same callback; the receiver tells them apart by the view's id.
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

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
}
