/*
 * Binds a two-level question list built from QuestionListEntity rows. A first-level row shows a
 * title and an expand or collapse icon. A second-level row shows an optional heading and a
 * wrapping row of chips, one per entry in child_list. A chip is highlighted when its guid or
 * layout_guid equals selectedGuid. A tap goes to the ItemChildClickListener and is then tracked by
 * Sensors Data. setSelectedGuid takes effect only when rows are rebound.
 */
package com.pelbelor.qiaokao.aphone.assistant.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.QuestionListEntity;

import java.util.List;

/**
 * The row layout is chosen from each entity's item type; only TYPE_FIRST and TYPE_SECOND have
 * layouts.
 */
public class QuestionListAdapter extends BaseMultiItemQuickAdapter<QuestionListEntity, BaseViewHolder> {

    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 2;

    private ItemChildClickListener itemChildClickListener;
    private String selectedGuid;


    public QuestionListAdapter(List data) {
        super(data);
        addItemType(TYPE_FIRST, R.layout.assistant_ques_subject_first);
        addItemType(TYPE_SECOND, R.layout.assistant_ques_subject_second);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionListEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_FIRST:
                helper.setText(R.id.subject_first_tv_content, item.name);
                // Only the row found first by indexOf hides its top connector line.
                if(getData().indexOf(item) == 0) {
                    helper.getView(R.id.subject_first_line_top).setVisibility(View.INVISIBLE);
                }else{
                    helper.getView(R.id.subject_first_line_top).setVisibility(View.VISIBLE);
                }
                helper.setImageResource(R.id.subject_first_img_function,item.isExpanded() ? R.drawable.assistant_subject_first_close : R.drawable.assistant_subject_first_more);
                break;
            case TYPE_SECOND:
                TextView textView= helper.getView(R.id.subject_second_tv_content);
                // An empty or null name hides the heading entirely rather than leaving a blank
                // line.
                if(!TextUtils.isEmpty(item.name)){
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(item.name);
                }else{
                    textView.setVisibility(View.GONE);
                }

                FlexboxLayout flexboxLayout = helper.getView(R.id.flex_box_layout);
                // Recycled rows still hold earlier chips, so they are cleared before child_list is
                // rebuilt.
                flexboxLayout.removeAllViews();
                if (item.child_list != null) {
                    for (QuestionListEntity questionListEntity : item.child_list) {
                        addEntityView(flexboxLayout, questionListEntity);
                    }
                }
                break;
        }
    }

    private boolean isSelected(QuestionListEntity listEntity) {
        // Either id may match, and empty ids are skipped. For example, an entity with guid "" and
        // layout_guid equal to selectedGuid is selected.
        return (!TextUtils.isEmpty(listEntity.guid) && listEntity.guid.equals(selectedGuid)) ||
                (!TextUtils.isEmpty(listEntity.layout_guid) && listEntity.layout_guid.equals(selectedGuid));
    }

    private void addEntityView(FlexboxLayout flexboxLayout, QuestionListEntity listEntity) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.assistant_ques_subject_second_item, null, false);
        TextView tvQuesOrder = view.findViewById(R.id.tv_num);
        ImageView imgVip = view.findViewById(R.id.img_video_vip);

        if (isSelected(listEntity)) {
            tvQuesOrder.setTextColor(Color.WHITE);
            tvQuesOrder.setBackgroundResource(R.drawable.teacher_assistant_ques_slected_shape);
        } else {
            tvQuesOrder.setTextColor(mContext.getResources().getColor(R.color.textColorSecondary));
            tvQuesOrder.setBackgroundResource(R.drawable.teacher_assistant_ques_nomal_shape);
        }

        if (listEntity.payment == 1) {
            imgVip.setVisibility(View.VISIBLE);
        } else {
            imgVip.setVisibility(View.GONE);
        }
        // String.valueOf turns a null name into the text "null".
        tvQuesOrder.setText(String.valueOf(listEntity.name));

        view.setOnClickListener(v -> onEntityClick(listEntity, v));
        flexboxLayout.addView(view);
    }


    @SensorsDataInstrumented
    private void onEntityClick(QuestionListEntity listEntity, View v) {
        // Without a listener, the tap is only tracked.
        ItemChildClickListener listener = itemChildClickListener;
        if(listener != null){
            listener.onItemChildClick(listEntity);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setItemChildClickListener(ItemChildClickListener itemChildClickListener) {
        this.itemChildClickListener = itemChildClickListener;
    }

    public interface ItemChildClickListener{
        void onItemChildClick(QuestionListEntity questionListEntity);
    }

    public void setSelectedGuid(String guid){
        selectedGuid = guid;
    }

    public String getSelectedGuid(){
        return selectedGuid;
    }
}
