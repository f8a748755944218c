/*
 * Binds a study-video catalog of up to four levels. Each row can show a name, an index icon,
 * connector lines to its neighbours and, when expanded, a wrapping grid of video chips built from
 * video_list. convert runs the name, icon, video-grid and divider steps for each row, and the icon
 * step uses dp sizes converted to pixels once per adapter. Chip selection works on video ids:
 * downloadedIds from the caller blocks selection, and selectedIds is kept here and reported by
 * count to OnCheckChangeListener. Row taps go through setOnItemClick, which lets only type 1 rows
 * expand or collapse.
 */
package com.pelbelor.qiaokao.aphone.me.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.live.ui.util.DensityUtils;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspMoreStudyVideo;

import java.util.ArrayList;
import java.util.List;

public class MoreStudyVideoAdapter extends BaseMultiItemQuickAdapter<RspMoreStudyVideo.ModelBean, BaseViewHolder> {

    public static final int ITEM_TYPE_FIRST = 1;
    public static final int ITEM_TYPE_SECOND = ITEM_TYPE_FIRST + 1;
    public static final int ITEM_TYPE_THIRD = ITEM_TYPE_FIRST + 2;
    public static final int ITEM_TYPE_FOURTH = ITEM_TYPE_FIRST + 3;

    /**
     * Converted from dp through the application context once per adapter, so binding does no unit
     * conversion.
     */
    private int dotSizePx = DensityUtils.dp2px(App.getContext(), 6);
    private int indexSizePx = DensityUtils.dp2px(App.getContext(), 14);
    private int lineWidthPx = DensityUtils.dp2px(App.getContext(), 0.5f);
    private int lineHeightPx= DensityUtils.dp2px(App.getContext(), 12);
    private int lineHeightLongPx= DensityUtils.dp2px(App.getContext(), 16);

    private ArrayList<Long> downloadedIds;
    private ArrayList<Long> selectedIds;

    private OnCheckChangeListener checkChangeListener;

    public MoreStudyVideoAdapter(List<RspMoreStudyVideo.ModelBean> data, ArrayList<Long> downloadedIds) {
        super(data);
        addItemType(ITEM_TYPE_FIRST, R.layout.study_video_dir_1);
        addItemType(ITEM_TYPE_SECOND, R.layout.study_video_dir_2);
        addItemType(ITEM_TYPE_THIRD, R.layout.study_video_dir_3);
        addItemType(ITEM_TYPE_FOURTH, R.layout.study_video_dir_4);
        this.downloadedIds = downloadedIds;
        selectedIds = new ArrayList<>();
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, RspMoreStudyVideo.ModelBean questionListEntity) {
        // An unnamed row hides both the text and its left indicator; setGone with false sets GONE
        // and with true sets VISIBLE.
        if (TextUtils.isEmpty(questionListEntity.name)) {
            baseViewHolder.setGone(R.id.tv_content, false);
            baseViewHolder.setGone(R.id.line_indicator_left, false);
        } else {
            baseViewHolder.setText(R.id.tv_content, questionListEntity.name);
            baseViewHolder.setGone(R.id.tv_content, true);
            baseViewHolder.setGone(R.id.line_indicator_left, true);

        }
        bindIndexIcon(baseViewHolder, questionListEntity);
        bindVideoList(baseViewHolder, questionListEntity);
        bindDividers(baseViewHolder, questionListEntity);


    }

    /**
     * 邻居分割线显示与否
     */
    private void bindDividers(BaseViewHolder baseViewHolder, RspMoreStudyVideo.ModelBean questionListEntity) {
        // The holder's adapter position is used to look at the rows just before and after this
        // one.
        int position=baseViewHolder.getAdapterPosition();
        boolean top;
        boolean bottom;

        if(position==0){
            top=false;
        }else{
            RspMoreStudyVideo.ModelBean prev= getItem(position-1);
            // && binds tighter than ||. The top line shows when there is no previous item, or when
            // the previous row is at the same or a deeper level and has a name. For example, a
            // previous itemType 3 above this itemType 2 shows it, while a previous itemType 1
            // hides it.
            top=prev==null || prev.itemType >= questionListEntity.itemType && !TextUtils.isEmpty(prev.name);
        }

        if(position==getItemCount()-1){
            bottom=false;
        }else{
            RspMoreStudyVideo.ModelBean next= getItem(position+1);
            // The bottom line shows when the next row is at the same or a deeper level: this
            // itemType 2 followed by 3 shows it, followed by 1 hides it. The next row's name is
            // not checked.
            bottom=next==null ||next.itemType>=questionListEntity.itemType;
        }

        baseViewHolder.setVisible(R.id.line_top,top);
        baseViewHolder.setVisible(R.id.line_bottom,bottom);
    }


    private void bindVideoList(BaseViewHolder baseViewHolder, RspMoreStudyVideo.ModelBean questionListEntity) {
        FlexboxLayout flexboxLayout = baseViewHolder.getView(R.id.flex_box_layout);
        // Cleared on every bind because holders are recycled and chips from another row would
        // otherwise remain.
        flexboxLayout.removeAllViews();
        Object tag = flexboxLayout.getTag();

        // The grid only appears for an expanded row with at least one video; a null or empty list,
        // or a collapsed row, sets GONE so the grid takes no space.
        if (questionListEntity.video_list != null&& !questionListEntity.video_list.isEmpty() &&questionListEntity.isExpanded()) {
            flexboxLayout.setVisibility(View.VISIBLE);
            for (RspMoreStudyVideo.VideoBean entity : questionListEntity.video_list) {
                addVideoView(flexboxLayout, entity);
            }
        }else{
            flexboxLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 加载index图标
     */
    private void bindIndexIcon(BaseViewHolder baseViewHolder,  RspMoreStudyVideo.ModelBean questionListEntity) {

        ImageView view = baseViewHolder.getView(R.id.iv_index);
        View topLine = baseViewHolder.getView(R.id.line_top);
        ViewGroup.LayoutParams layoutParams =view.getLayoutParams();
        ViewGroup.LayoutParams lineLayoutParams =topLine.getLayoutParams();
        // Default params are created only when the view has none; their size is then overwritten
        // below in either case.
        if(layoutParams==null){
            layoutParams=new ViewGroup.LayoutParams(indexSizePx,indexSizePx);
            view.setLayoutParams(layoutParams);
        }

        if(lineLayoutParams==null){
            lineLayoutParams=new ViewGroup.LayoutParams(lineWidthPx,lineHeightLongPx);
            topLine.setLayoutParams(lineLayoutParams);
        }

        // The icon choice keys on the type field, not itemType. Type 2 rows get a 6 dp dot and a
        // 16 dp top line; every other type gets the 14 dp expand or collapse arrow with a 12 dp
        // line.
        if(questionListEntity.type==2){
            //小圆点
            layoutParams.width=layoutParams.height=dotSizePx;
            lineLayoutParams.height=lineHeightLongPx;
            view.setImageResource(R.drawable.dot_d6_74767d);
        }else{
            //展开或收起图标
            layoutParams.width=layoutParams.height=indexSizePx;
            lineLayoutParams.height=lineHeightPx;
            // The arrow follows isExpanded, so it updates when expand or collapse rebinds the row.
            view.setImageResource(questionListEntity.isExpanded()?R.drawable.assistant_subject_first_close:R.drawable.assistant_subject_first_more);
        }
    }

    private void addVideoView(FlexboxLayout flexboxLayout, RspMoreStudyVideo.VideoBean entity) {
        View childView = LayoutInflater.from(mContext).inflate(R.layout.me_video_cache_subject, null, false);
        TextView tvNum = childView.findViewById(R.id.tv_num);
        ImageView imgSelected = childView.findViewById(R.id.img_video_selected);
        ImageView imgDownload = childView.findViewById(R.id.img_video_download);
        tvNum.setText(entity.video_name);
        // Chip markers are rebuilt from the id lists on every bind, so the selection survives
        // recycling.
        if (selectedIds.contains(entity.id)) {
            imgSelected.setVisibility(View.VISIBLE);
        } else {
            imgSelected.setVisibility(View.INVISIBLE);
        }
        if (downloadedIds.contains(entity.id)) {
            imgDownload.setVisibility(View.VISIBLE);
        } else {
            imgDownload.setVisibility(View.INVISIBLE);
        }
        childView.setOnClickListener(view -> {
            onVideoClick(entity, imgSelected, view);
        });
        flexboxLayout.addView(childView);
    }

    @SensorsDataInstrumented
    private void onVideoClick(RspMoreStudyVideo.VideoBean entity, ImageView imgSelected, View view) {
        // Downloaded videos cannot be selected; only the analytics click is recorded for them.
        if (downloadedIds.contains(entity.id)) {
            // 已下载
        } else {
            // The marker's visibility stands for membership in selectedIds: visible means deselect
            // and remove, hidden means select and add. The id is passed as an object, so remove
            // works by value, not by index.
            if (imgSelected.getVisibility() == View.VISIBLE) {
                imgSelected.setVisibility(View.INVISIBLE);
                selectedIds.remove(entity.id);
            } else {
                imgSelected.setVisibility(View.VISIBLE);
                selectedIds.add(entity.id);
            }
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
            checkChangeListener.checkChange(selectedIds.size());
        }
    }

    /**
     * Returns the live list, so changes by the caller show up on the next bind.
     */
    public ArrayList<Long> getSelectedIds() {
        return selectedIds;
    }

    @Override
    public void setOnItemClick(View v, int position) {
        // A null item ends handling, so a tap whose position has no item does nothing.
        RspMoreStudyVideo.ModelBean item = getItem(position);
        if (item == null) {
            return;
        }


        // 只有第一级目录可以展开和关闭
        if (item.type != 1) {
            return;
        }
        //子项展开关闭
        if (item.isExpanded()) {
            // expand and collapse take adapter positions, which count header views, so the data
            // position is shifted by getHeaderLayoutCount.
            collapse(position + getHeaderLayoutCount());
        } else {
            expand(position + getHeaderLayoutCount());
        }

        //视频列表显示隐藏
        View flexboxLayout = v.findViewById(R.id.flex_box_layout);
        // Rows without videos need no grid handling after the toggle.
        if (item.video_list == null || item.video_list.isEmpty()) {
            return;
        }

        boolean expanded = item.isExpanded();
        if (expanded) {
            flexboxLayout.setVisibility(View.GONE);
        } else {
            flexboxLayout.setVisibility(View.VISIBLE);
        }
    }
}
