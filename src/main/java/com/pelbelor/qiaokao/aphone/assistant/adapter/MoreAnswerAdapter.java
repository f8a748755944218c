/*
 * Binds one row per extra answer video: question title, teacher label, duration and a cover image
 * loaded with Glide.
 */
package com.pelbelor.qiaokao.aphone.assistant.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspMoreAnwser;

public class MoreAnswerAdapter extends BaseQuickAdapter<RspMoreAnwser, BaseViewHolder> {

    public MoreAnswerAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, RspMoreAnwser item) {
        helper.setText(R.id.exam_list_item_tv_title,item.ques_name);
        helper.setText(R.id.exam_list_item_tv_teacher,"主讲老师："+item.teacher_name);

        helper.setText(R.id.exam_list_item_tv_time,"时长 " + formatDuration(item.video_duration));
        ImageView view = (ImageView)helper.getView(R.id.exam_list_item_iv);
        Glide.with(view)
                .load(item.cover_img_url)
                .into(view);
    }

    /**
     * Durations are in whole seconds. An hour or more gives h:mm:ss, for example 3725 gives
     * 01:02:05; anything shorter gives mm:ss, for example 125 gives 02:05.
     */
    private String formatDuration(int duration) {
        if(duration >= 3600){
            return formatTwoDigital(duration/3600) + ":" + formatTwoDigital(duration%3600/60) + ":" + formatTwoDigital(duration%60);
        }
        return formatTwoDigital(duration/60) + ":" + formatTwoDigital(duration%60);
    }

    private String formatTwoDigital(int num) {
        // Only 0 to 9 are padded, so 7 becomes "07", while negative values such as -5 stay "-5".
        if(num >= 0 && num <= 9){
            return "0" + num;
        }
        return num + "";
    }
}
