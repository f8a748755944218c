/*
 * Binds a two-level list: first-level rows are expandable headings, and second-level rows hold a
 * wrapping grid of selectable chips, one per entry in an item's child_list. Chip state comes from
 * two guid lists. downloadedGuids comes from the caller, marks chips as already downloaded and
 * makes them unselectable. selectedGuids is kept here and grows or shrinks as chips are tapped.
 * Each tap that changes the selection reports the new count through OnCheckChangeListener, and
 * getSelectedGuids hands the same list to the caller.
 */
package com.pelbelor.qiaokao.aphone.me.adapter;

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

import java.util.ArrayList;
import java.util.List;

public class ModuleQuestionAdapter extends BaseMultiItemQuickAdapter<QuestionListEntity, BaseViewHolder> {

    public static final int ITEM_TYPE_FIRST = 1;
    public static final int ITEM_TYPE_SECOND = ITEM_TYPE_FIRST + 1;

    /**
     * Kept by reference from the constructor and only read here; it must be non-null because every
     * chip bind and every tap calls contains on it.
     */
    private ArrayList<String> downloadedGuids;
    /**
     * The selection survives row recycling because addChildView rebuilds each chip's marker from
     * this list rather than from the old view.
     */
    private ArrayList<String> selectedGuids;

    private OnCheckChangeListener checkChangeListener;

    public ModuleQuestionAdapter(List<QuestionListEntity> data, ArrayList<String> downloadedGuids) {
        super(data);
        addItemType(ITEM_TYPE_FIRST, R.layout.assistant_ques_subject_first);
        addItemType(ITEM_TYPE_SECOND, R.layout.assistant_ques_subject_second);
        this.downloadedGuids = downloadedGuids;
        selectedGuids = new ArrayList<>();
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, QuestionListEntity questionListEntity) {

        switch (baseViewHolder.getItemViewType()) {
            // 一级目录
            case ITEM_TYPE_FIRST:
                baseViewHolder.setText(R.id.subject_first_tv_content, questionListEntity.name);
                // indexOf scans the whole data list for the first equal element, so only the first
                // row in the list hides its top connector line; this costs a linear search on each
                // bind.
                if (getData().indexOf(questionListEntity) == 0) {
                    baseViewHolder.getView(R.id.subject_first_line_top).setVisibility(View.INVISIBLE);
                } else {
                    baseViewHolder.getView(R.id.subject_first_line_top).setVisibility(View.VISIBLE);
                }
                // The arrow follows isExpanded, so it flips when the base adapter's expand or
                // collapse rebinds the row.
                baseViewHolder.setImageResource(R.id.subject_first_img_function, questionListEntity.isExpanded() ? R.drawable.assistant_subject_first_close : R.drawable.assistant_subject_first_more);
                break;

            // 二级目录
            case ITEM_TYPE_SECOND:
                TextView textView = baseViewHolder.getView(R.id.subject_second_tv_content);
                if(!TextUtils.isEmpty(questionListEntity.name)){
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(questionListEntity.name);
                }else{
                    textView.setVisibility(View.GONE);
                }
                FlexboxLayout flexboxLayout = baseViewHolder.getView(R.id.flex_box_layout);
                // Holders are recycled, so chips from the previously bound item must be cleared
                // before this item's are added, or they would pile up.
                flexboxLayout.removeAllViews();
                if (questionListEntity.child_list != null) {

                    for (QuestionListEntity entity : questionListEntity.child_list) {
                        addChildView(flexboxLayout, entity);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void addChildView(FlexboxLayout flexboxLayout, QuestionListEntity entity) {
        // Inflated with a null parent, so the layout root's own size attributes are not applied
        // and the flexbox gives the chip default params when it is added.
        View childView = LayoutInflater.from(mContext).inflate(R.layout.me_video_cache_subject, null, false);
        TextView tvNum = childView.findViewById(R.id.tv_num);
        ImageView imgSelected = childView.findViewById(R.id.img_video_selected);
        ImageView imgDownload = childView.findViewById(R.id.img_video_download);
        tvNum.setText(entity.name);
        if (selectedGuids.contains(entity.layout_guid)) {
            imgSelected.setVisibility(View.VISIBLE);
        } else {
            imgSelected.setVisibility(View.INVISIBLE);
        }
        if (downloadedGuids.contains(entity.layout_guid)) {
            imgDownload.setVisibility(View.VISIBLE);
        } else {
            imgDownload.setVisibility(View.INVISIBLE);
        }
        childView.setOnClickListener(view -> {
            onChildClick(entity, imgSelected, view);
        });
        flexboxLayout.addView(childView);
    }

    @SensorsDataInstrumented
    private void onChildClick(QuestionListEntity entity, ImageView imgSelected, View view) {
        // Downloaded chips ignore taps for selection, and the listener is not called for them, but
        // the click is still tracked below.
        if (downloadedGuids.contains(entity.layout_guid)) {
            // 已下载
        } else {
            // The marker's visibility mirrors membership in selectedGuids, so it stands for the
            // current state: visible means remove the guid, hidden means add it.
            if (imgSelected.getVisibility() == View.VISIBLE) {
                imgSelected.setVisibility(View.INVISIBLE);
                selectedGuids.remove(entity.layout_guid);
            } else {
                imgSelected.setVisibility(View.VISIBLE);
                selectedGuids.add(entity.layout_guid);
            }
            // Fired on every toggle, so the listener always sees the count after the change; for
            // example, tapping chip A, then chip B, then A again reports 1, 2, 1.
            notifyCheckChange();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setOnCheckChangeListener(OnCheckChangeListener listener) {
        this.checkChangeListener = listener;
    }

    public interface OnCheckChangeListener {
        void checkChange(int size);
    }

    private void notifyCheckChange() {
        if (checkChangeListener != null) {
            checkChangeListener.checkChange(selectedGuids.size());
        }
    }

    /**
     * Returns the adapter's own list, not a copy, so changes the caller makes also change which
     * chips show as selected on the next bind.
     */
    public ArrayList<String> getSelectedGuids() {
        return selectedGuids;
    }
}
