/*
 * Bottom sheet with the same button ids and click handling as SexDialog, but inflating
 * me_person_volume_dialog. The two choice buttons are forwarded to a caller-supplied listener with
 * the tapped view and the dialog, while cancel closes it. Without a listener the choices do
 * nothing.
 */
package com.pelbelor.qiaokao.aphone.me.dialog;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.dialog.BottomDialog2;
import com.pelbelor.qiaokao.aphone.common.dialog.OnItemClickListener;

public class VolumeDialog extends BottomDialog2 implements View.OnClickListener{
    private OnItemClickListener itemClickListener;

    @Override
    public void initViews(View view) {
        // Reuses the person_dialog_sex_* ids. The volume layout must define views with those ids,
        // or findViewById returns null and setOnClickListener throws.
        view.findViewById(R.id.person_dialog_sex_man).setOnClickListener(this);
        view.findViewById(R.id.person_dialog_sex_woman).setOnClickListener(this);
        view.findViewById(R.id.person_dialog_sex_cancel).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.me_person_volume_dialog;
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The listener tells the two choices apart by view id. Neither choice closes the dialog.
        switch (v.getId()) {
            case R.id.person_dialog_sex_man:
                dispatchItemClick(v);
                break;
            case R.id.person_dialog_sex_woman:
                dispatchItemClick(v);
                break;
            case R.id.person_dialog_sex_cancel:
                dismiss();
                break;
        }
        com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    private void dispatchItemClick(View view) {
        if (null != itemClickListener) {
            itemClickListener.onItemClick(view, this);
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
