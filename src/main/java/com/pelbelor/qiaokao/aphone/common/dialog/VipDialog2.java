/*
 * Membership prompt dialog that shows a title, description and image taken from a parcelled
 * DialogVipEntity. showVipDialog puts the entity in the arguments and shows the dialog, initViews
 * finds the views and wires the close and go buttons, and bindData fills them in onActivityCreated
 * once the views exist. Any button click first notifies the optional item listener, then opens the
 * member center for the go button, and always dismisses.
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

/**
 * 右侧弹窗
 * 打开会员
 */
public class VipDialog2 extends CenterDialog implements View.OnClickListener {
    private static final String ARG_VIP_ENTITY = "DIALOG_VIP_ENTITY";
    private TextView titleView;
    private TextView descView;
    private ImageView imageView;
    /**
     * Filled by bindData from the arguments; the go button reads its sourceId.
     */
    private DialogVipEntity entity;
    private OnItemClickListener itemClickListener;
    private DialogInterface.OnDismissListener dismissListener;

    @Override
    public void initViews(View view) {
        titleView = view.findViewById(R.id.tv_title);
        descView = view.findViewById(R.id.tv_desc);
        imageView = view.findViewById(R.id.img_type);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.tv_go).setOnClickListener(this);
    }

    public static VipDialog2 showVipDialog(FragmentManager fragmentManager,DialogVipEntity entity) {
        VipDialog2 dialog = new VipDialog2();
        Bundle args = new Bundle();
        args.putParcelable(ARG_VIP_ENTITY, entity);
        dialog.setArguments(args);
        // A timestamp in the tag gives every shown instance a distinct fragment tag.
        dialog.show(fragmentManager, "VipDialog" + System.currentTimeMillis());
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after initViews, so the view fields are already set when the entity is bound to
        // them.
        bindData();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The external listener runs before the built-in action and the dismissal.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, this);
        }
        if(v.getId()==R.id.tv_go){
            // The entity's sourceId is passed to the member center so the page knows which prompt
            // opened it.
            SkipMemberCenterEntity skipMemberCenterEntity=new SkipMemberCenterEntity(entity.sourceId);
            WebRouter.openMemberCenterWithSource(getContext(),skipMemberCenterEntity);
        }
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void bindData() {
        entity = (DialogVipEntity) getArguments().getParcelable(ARG_VIP_ENTITY);
        if (null != entity) {
            titleView.setText(entity.title);
            descView.setText(entity.desc);
            imageView.setImageResource(entity.imgId);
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
        if (dismissListener != null) {
            // Routes the dialog's dismiss event back into this fragment's onDismiss, which
            // forwards it to dismissListener; this is wired only when a listener has been set
            // before onStart.
            getDialog().setOnDismissListener(dialog -> VipDialog2.this.onDismiss(dialog));
        }
        super.onStart();
    }



    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The base fragment handles the dismissal first, and the external listener is told
        // afterwards.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_right_vip;
    }

}
