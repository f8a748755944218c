/*
 * Shows each single video as a thumbnail with its play count, and keeps each row's praise fields
 * in step with praise events raised elsewhere.
 */
package com.pelbelor.qiaokao.aphone.subscribe.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.event.SingleStarEvent;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspVideoPlay;
import com.pelbelor.qiaokao.aphone.common.util.ImageLoader;

import java.util.List;

public class SingleAdapter extends BaseQuickAdapter<RspVideoPlay, BaseViewHolder> {
    public SingleAdapter(int layoutResId, @Nullable List<RspVideoPlay> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RspVideoPlay item) {
        bindSingle(helper,item);
    }

    protected void bindSingle(BaseViewHolder holder,RspVideoPlay video){
        // Image priority: image_cut_url if non-empty, then the video cover when dynamic_id is
        // non-zero, then the first question_mapping image when the list is non-empty, else no image.
        ImageLoader.loadListImage((ImageView) holder.getView(R.id.org_single_item_img_header), !TextUtils.isEmpty(video.image_cut_url) ? video.image_cut_url
                : video.dynamic_id != 0 ? video.video_cover_img_url
                : video.question_mapping != null && !video.question_mapping.isEmpty() ? video.question_mapping.get(0).combine_image_url : null);
        // The play count is shown as a plain decimal number.
        holder.setText(R.id.org_single_item_tv_count,String.valueOf(video.getPlay_count()));
    }

    /**
     * An event with a positive dynamicId is matched on dynamic_id, while zero or negative falls
     * back to task_video_id: dynamicId 0 with taskVideoId 42 updates the first row whose
     * task_video_id is 42. Only the first match changes, and the row is not redrawn; bindSingle
     * shows no praise data.
     */
    public void onPraiseEvent(SingleStarEvent event) {
        for (int i = 0; i < getData().size(); i++) {
            if (event.dynamicId > 0) {
                if (getData().get(i).dynamic_id == event.dynamicId) {
                    getData().get(i).setIs_praise(event.isPraise);
                    getData().get(i).setPraise_count(event.praiseCount);
                    return;
                }
            } else if(event.taskVideoId == getData().get(i).task_video_id) {
                getData().get(i).setIs_praise(event.isPraise);
                getData().get(i).setPraise_count(event.praiseCount);
                return;
            }

        }
    }

}
