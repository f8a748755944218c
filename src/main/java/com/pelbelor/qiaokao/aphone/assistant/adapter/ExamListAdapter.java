/*
 * Fills each exam list row with the question name, the teacher label, a formatted video duration
 * and a cover image loaded by Glide. Durations are shown as clock-style text, with hours added
 * only past one hour.
 */
package com.pelbelor.qiaokao.aphone.assistant.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspExamListItem;

/**
 * 试题列表适配器
 */

public class ExamListAdapter extends BaseQuickAdapter<RspExamListItem, BaseViewHolder> {
    public ExamListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, RspExamListItem item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder holder, RspExamListItem item) {
        holder.setText(R.id.exam_list_item_tv_title, item.ques_name);
        holder.setText(R.id.exam_list_item_tv_teacher, "主讲老师：" + item.teacher_name);
        holder.setText(R.id.exam_list_item_tv_time, "时长 " + formatDuration(item.video_duration));

        ImageView iv = holder.getView(R.id.exam_list_item_iv);
        Glide.with(iv).load(item.cover_img_url).into(iv);
    }

    /**
     * The duration is split as seconds. 3725 gives "01:02:05" and 125 gives "02:05". The test is
     * strictly greater than 3600, so exactly 3600 shows "60:00".
     */
    private String formatDuration(int duration) {
        if (duration > 60 * 60) {
            return formatNumber(duration / 3600) + ":" + formatNumber(duration % 3600 / 60) + ":" + formatNumber(duration % 60);
        } else {
            return formatNumber(duration / 60) + ":" + formatNumber(duration % 60);
        }
    }

    /**
     * Only 0 to 9 get a leading zero. Negative values and values of 10 or more print as they are.
     */
    private String formatNumber(int n) {
        if (n >= 0 && n <= 9) {
            return "0" + n;
        } else {
            return n + "";
        }
    }
}
