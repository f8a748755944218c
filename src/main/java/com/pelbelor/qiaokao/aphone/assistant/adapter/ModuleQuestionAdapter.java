/*
 * Binds a two-level subject list into a RecyclerView. First-level rows show a title and an expand
 * or collapse icon. Second-level rows show an optional part header and a wrapping row of numbered
 * question chips, one per GuidItem. The chip whose ques_guid equals selectedGuid is highlighted,
 * and a chip tap goes to the registered ItemChildClickListener and is then reported to Sensors
 * Data. Changing the selection does not redraw anything, so callers must notify the adapter after
 * setSelectedGuid.
 */
package com.pelbelor.qiaokao.aphone.assistant.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.android.flexbox.FlexboxLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.GuidItem;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.SubjectFirstItem;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.SubjectSecondItem;

import java.util.List;

/**
 * Each row's layout is picked from the item's type, so TYPE_FIRST items must be SubjectFirstItem
 * and TYPE_SECOND items SubjectSecondItem, or the casts in convert fail.
 */
public class ModuleQuestionAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 2;

    private ItemChildClickListener itemChildClickListener;
    /**
     * The question guid whose chip is drawn as selected; null matches no chip.
     */
    private String selectedGuid;

    /**
     * The raw list must hold MultiItemEntity rows whose item types are TYPE_FIRST or TYPE_SECOND,
     * the only two types given a layout here.
     */
    public ModuleQuestionAdapter(List data) {
        super(data);
        addItemType(TYPE_FIRST, R.layout.assistant_subject_first);
        addItemType(TYPE_SECOND, R.layout.assistant_subject_second);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_FIRST:
                SubjectFirstItem subjectFirstItem = (SubjectFirstItem) item;
                helper.setText(R.id.subject_first_tv_content, subjectFirstItem.name);
                // The row's position comes from a linear indexOf search over the data on every
                // bind; only the first row hides the top connector line, so the line starts below
                // it.
                if(getData().indexOf(item) == 0) {
                    helper.getView(R.id.subject_first_line_top).setVisibility(View.INVISIBLE);
                }else{
                    helper.getView(R.id.subject_first_line_top).setVisibility(View.VISIBLE);
                }
                // The icon reflects the current expanded state, so it stays correct only if the
                // row is rebound after expanding or collapsing.
                helper.setImageResource(R.id.subject_first_img_function,subjectFirstItem.isExpanded() ? R.drawable.assistant_subject_first_close : R.drawable.assistant_subject_first_more);
                break;
            case TYPE_SECOND:
                SubjectSecondItem subjectSecondItem = (SubjectSecondItem) item;
                // A part_id of 0 means the group has no part, so the whole header column is
                // removed and part_name is ignored.
                if(subjectSecondItem.part_id == 0){
                    helper.getView(R.id.view_subject_second_column).setVisibility(View.GONE);
                }else {
                    helper.getView(R.id.view_subject_second_column).setVisibility(View.VISIBLE);
                    helper.setText(R.id.subject_second_tv_content, subjectSecondItem.part_name);
                }
                FlexboxLayout flexboxLayout = helper.getView(R.id.flex_box_layout);
                // Rows are recycled, so chips from a previous binding must be cleared, or they
                // would pile up on every rebind.
                flexboxLayout.removeAllViews();
                if (subjectSecondItem.guid_list != null) {
                    for (GuidItem guidItem : subjectSecondItem.guid_list) {
                        addGuidView(flexboxLayout, guidItem);
                    }
                }
                break;
        }
    }

    private void addGuidView(FlexboxLayout flexboxLayout, GuidItem guidItem) {
        // Inflating with a null root drops the chip layout's own root layout attributes; the
        // FlexboxLayout gives it default params when it is added.
        View view = LayoutInflater.from(mContext).inflate(R.layout.assistant_subject_second_item, null, false);
        TextView tvQuesOrder = view.findViewById(R.id.tv_num);
        ImageView imgVip = view.findViewById(R.id.img_video_vip);
        // The comparison is made at bind time only, so a selection made later shows only after a
        // rebind.
        if (guidItem.ques_guid.equals(selectedGuid)) {
            tvQuesOrder.setTextColor(Color.WHITE);
            tvQuesOrder.setBackgroundResource(R.drawable.teacher_assistant_math_exam_count_shape_circle_selected);
        } else {
            tvQuesOrder.setTextColor(mContext.getResources().getColor(R.color.textColorSecondary));
            tvQuesOrder.setBackgroundResource(R.drawable.teacher_assistant_math_exam_count_shape_circle);
        }

        // Only a payment value of 1 shows the VIP badge; any other value hides it.
        if (guidItem.payment == 1) {
            imgVip.setVisibility(View.VISIBLE);
        } else {
            imgVip.setVisibility(View.GONE);
        }


        tvQuesOrder.setText(String.valueOf(guidItem.ques_order));

        view.setOnClickListener(v -> onGuidClick(guidItem, v));
        flexboxLayout.addView(view);
    }


    @SensorsDataInstrumented
    private void onGuidClick(GuidItem guidItem, View v) {
        // With no listener set, a tap is still tracked but has no other effect.
        ItemChildClickListener listener = itemChildClickListener;
        if(listener != null){
            listener.onItemChildClick(guidItem);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setItemChildClickListener(ItemChildClickListener itemChildClickListener) {
        this.itemChildClickListener = itemChildClickListener;
    }

    public interface ItemChildClickListener{
        void onItemChildClick(GuidItem guidItem);
    }

    public void setSelectedGuid(String guid){
        selectedGuid = guid;
    }

    public String getSelectedGuid(){
        return selectedGuid;
    }
}
