/*
 * Centered dialog that shows the card number and card secret from an OCR result and hands its two
 * button taps to a caller-supplied listener. newInstance stores the result in the arguments, and
 * onActivityCreated binds it to the text views found in initViews. Neither button closes the
 * dialog; the listener receives the view and the dialog and decides what to do. An optional
 * dismiss listener, set through setOnDismissListener, is attached to the underlying Dialog when
 * the fragment starts.
 */
package com.pelbelor.qiaokao.aphone.me.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.dialog.CenterDialog;
import com.pelbelor.qiaokao.aphone.common.dialog.OnItemClickListener;
import com.pelbelor.qiaokao.aphone.me.entity.OCRResultEntity;

public class OcrResultDialog extends CenterDialog implements View.OnClickListener {
    private TextView cardNoView;
    private TextView leftButton, rightButton, cardSecretView;
    private OnItemClickListener itemClickListener;
    private DialogInterface.OnDismissListener dismissListener;

    /**
     * This returns 40, the same value newInstance passes to setMargin.
     */
    @Override
    public int getMargin() {
        return 40;
    }


    public static OcrResultDialog newInstance(OCRResultEntity dataEntity) {
        OcrResultDialog dialog = new OcrResultDialog();
        dialog.setMargin(40);
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_FIRST", dataEntity);
        dialog.setArguments(bundle);

        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arguments must come from newInstance; a null result is tolerated by bindData.
        OCRResultEntity data = getArguments().getParcelable("KEY_FIRST");
        bindData(data);
    }

    @Override
    public void onStart() {
        // The listener is attached only when one was given, because onDialogDismiss calls it
        // without a null check. setOnDismissListener must be called before onStart to take
        // effect.
        if (null != dismissListener) {
            // This replaces the Dialog's dismiss listener, so the fragment's own onDismiss is
            // reached only through onDialogDismiss.
            getDialog().setOnDismissListener(this::onDialogDismiss);
        }
        super.onStart();
    }

    private void onDialogDismiss(DialogInterface dialog) {
        // The fragment's own dismissal handling runs before the caller's listener is notified.
        onDismiss(dialog);
        dismissListener.onDismiss(dialog);
    }

    private void bindData(OCRResultEntity data) {
        // A null result leaves the text views showing their layout text.
        if (data != null) {
            // Each value is prefixed with its label; a car_number of 123 is shown as "卡号：123".
            cardNoView.setText("卡号：" + data.car_number);
            cardSecretView.setText("密码：" + data.sec_content);
        }

    }


    @Override
    public void initViews(View view) {
        cardNoView = view.findViewById(R.id.tv_card_no);
        cardSecretView = view.findViewById(R.id.tv_card_secret);
        leftButton = view.findViewById(R.id.tv_left);
        rightButton = view.findViewById(R.id.tv_right);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    private void dispatchItemClick(View view) {
        // Without a listener, button taps have no effect and the dialog stays open.
        if (null != itemClickListener) {
            itemClickListener.onItemClick(view, this);
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.orc_result_dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // Both buttons go to the same callback, and the listener tells them apart by the view's
        // id.
        switch (id) {
            case R.id.tv_left:
                dispatchItemClick(v);
                break;
            case R.id.tv_right:
                dispatchItemClick(v);
                break;
        }
        com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
}
