/*
 * Centered membership prompt built from a DialogVipEntity. showVipDialog puts the entity in the
 * arguments and shows the dialog at once. initViews finds the views and wires the close and go
 * buttons, and onActivityCreated fills the title, description and image from the arguments. A
 * button click first reaches the optional item listener; the go button then opens the member
 * centre, and the dialog closes. An optional dismiss listener runs after the base dismissal
 * handling.
 */
package com.pelbelor.qiaokao.aphone.common.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.entity.DialogVipEntity;
import com.pelbelor.qiaokao.aphone.common.entity.SkipMemberCenterEntity;
import com.pelbelor.qiaokao.aphone.common.util.WebRouter;

public class VipDialog extends CenterDialog implements View.OnClickListener{

    private static final String ARG_VIP_ENTITY = "DIALOG_VIP_ENTITY";

    private TextView titleView;
    private TextView descView;
    private ImageView typeImage;

    private DialogVipEntity vipEntity;

    private OnItemClickListener itemClickListener;
    private DialogInterface.OnDismissListener dismissListener;

    public static VipDialog showVipDialog(FragmentManager fragmentManager, DialogVipEntity entity){
        VipDialog dialog = new VipDialog();

        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_VIP_ENTITY, entity);
        dialog.setArguments(bundle);
        // Shown immediately with DialogFragment.show and a time-based tag, not through display().
        // Listeners set on the returned dialog still apply, because onClick and onDismiss read the
        // fields when they run.
        dialog.show(fragmentManager, "VipDialog" + System.currentTimeMillis());

        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindVipData();
    }

    @Override
    public void initViews(View view) {
        titleView = view.findViewById(R.id.tv_title);
        descView = view.findViewById(R.id.tv_desc);
        typeImage = view.findViewById(R.id.img_type);

        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.tv_go).setOnClickListener(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // The listener hears both buttons, before navigation and dismissal, and can tell them
        // apart by view id.
        if (itemClickListener != null){
            itemClickListener.onItemClick(v, this);
        }
        if (v.getId() == R.id.tv_go) {
            // The entity's sourceId is wrapped in a SkipMemberCenterEntity for WebRouter.
            WebRouter.openMemberCenterWithSource(getContext(), new SkipMemberCenterEntity(vipEntity.sourceId));
        }
        dismiss();

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void bindVipData() {
        Bundle bundle = getArguments();
        // Runs after initViews, so the views it fills already exist. A null entity leaves the
        // layout's default content.
        vipEntity = bundle.getParcelable(ARG_VIP_ENTITY);
        if (vipEntity != null) {
            titleView.setText(vipEntity.title);
            descView.setText(vipEntity.desc);
            typeImage.setImageResource(vipEntity.imgId);
        }
    }


    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onStart() {
        // Set before super.onStart(), which shows the dialog. The replacement listener routes the
        // dialog's dismissal to this fragment's onDismiss.
        if (dismissListener != null) {
            getDialog().setOnDismissListener(this::onDismissed);
        }
        super.onStart();
    }

    private void onDismissed(DialogInterface dialog) {
        onDismiss(dialog);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The base handling runs first, and then the external listener receives the same
        // DialogInterface.
        super.onDismiss(dialog);
        if (dismissListener != null){
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_center_vip;
    }
}
