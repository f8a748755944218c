/*
 * Binds live-class list rows from LiveListItemEntity. It sets the title as plain text, labels
 * status 3 as ended, and joins the time and class number without a colon. bindItem fills one row
 * per item, and updateFollowStatus changes follow flags in the data and redraws the list. Taps on
 * follow, teacher name and teacher avatar go to the adapter's child click listener.
 */
package com.pelbelor.qiaokao.aphone.live.adpter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.util.ImageLoader;
import com.pelbelor.qiaokao.aphone.live.entity.LiveListItemEntity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import zhl.common.utils.TimeFormatUtil;

public class LiveListAdaptertem extends BaseQuickAdapter {
    public LiveListAdaptertem(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (LiveListItemEntity) item);
    }

    protected void bindItem(BaseViewHolder holder, LiveListItemEntity liveListItemEntity) {
        // Registering child ids lets a listener set on the adapter receive taps on those views,
        // together with the row position.
        holder.addOnClickListener(R.id.tv_live_follow);
        holder.addOnClickListener(R.id.tv_teacher_name);
        holder.addOnClickListener(R.id.iv_teacher_head);
        //设置科目图标
        ImageView iv_live_subject_icon = null;
        if (iv_live_subject_icon != null) switch (liveListItemEntity.subject_id) {
            case 2:
                iv_live_subject_icon.setImageResource(R.drawable.live_subject_english_icon);
                break;
            case 1:
                iv_live_subject_icon.setImageResource(R.drawable.live_subject_math_icon);
                break;
            case 3:
                iv_live_subject_icon.setImageResource(R.drawable.live_subject_chinese_icon);
                break;
            case 4:
                iv_live_subject_icon.setImageResource(R.drawable.live_subject_physics_icon);
                break;
            case 5:
                iv_live_subject_icon.setImageResource(R.drawable.live_subject_chemistry_icon);
                break;
            case 6:
                iv_live_subject_icon.setImageResource(R.drawable.live_subject_biology_icon);
                break;
            case 8:
                iv_live_subject_icon.setImageResource(R.drawable.live_subject_geography_icon);
                break;
            case 9:
                iv_live_subject_icon.setImageResource(R.drawable.live_subject_history_icon);
                break;
            case 7:
                iv_live_subject_icon.setImageResource(R.drawable.live_subject_politics_icon);
                break;
            default:
                break;
        }
        TextView tv_live_title = holder.getView(R.id.tv_live_title);
        // A null or empty title leaves the text unchanged, so a reused row keeps its previous
        // title.
        if (!TextUtils.isEmpty(liveListItemEntity.title)) {
            tv_live_title.setText(liveListItemEntity.title);
        }
        TextView tv_live_status = holder.getView(R.id.tv_live_status);
        // Hidden by default because rows are reused; status 3 shows an ended badge, status 1 an
        // in-progress badge, and other values stay hidden.
        tv_live_status.setVisibility(View.INVISIBLE);
        switch (liveListItemEntity.live_status) {
            case 3:
                tv_live_status.setVisibility(View.VISIBLE);
                tv_live_status.setBackgroundResource(R.drawable.live_over_icon);
                tv_live_status.setText("已结束");
                break;
            case 1:
                tv_live_status.setVisibility(View.VISIBLE);
                tv_live_status.setBackgroundResource(R.drawable.live_playing_icon);
                tv_live_status.setText("进行中");
                break;
            default:
                break;
        }
        TextView tv_live_time_number = holder.getView(R.id.tv_live_time_number);
        // Start time uses month, zero-padded day and 24-hour time, followed by two spaces and the
        // class number with no separator.
        String startTime = TimeFormatUtil.format(liveListItemEntity.start_time, "M月dd日HH:mm上课");
        String liveNumber = "  直播课程号" + liveListItemEntity.live_no;
        tv_live_time_number.setText(startTime + liveNumber);
        TextView tv_live_introduce = holder.getView(R.id.tv_live_introduce);
        tv_live_introduce.setText(liveListItemEntity.profile);
        CircleImageView civ_teacher_head = holder.getView(R.id.iv_teacher_head);
        ImageLoader.loadHeaderImage(civ_teacher_head, liveListItemEntity.teacher_avatar_url);
        TextView tv_teacher_name = holder.getView(R.id.tv_teacher_name);
        tv_teacher_name.setText(liveListItemEntity.teacher_name + "老师");
        TextView tv_is_free = holder.getView(R.id.tv_is_free);
        // The price label covers free values 0 and 1 only; other values keep the reused view's
        // text.
        if (liveListItemEntity.free == 0) {
            tv_is_free.setText("免费课程");
        } else if (liveListItemEntity.free == 1) {
            tv_is_free.setText("付费课程");
        }
        TextView tv_live_follow = holder.getView(R.id.tv_live_follow);
        // The follow label reflects if_attention 0 or 1; updateFollowStatus changes this flag
        // before redrawing.
        if (liveListItemEntity.if_attention == 0) {
            tv_live_follow.setText("关注");
        } else if (liveListItemEntity.if_attention == 1) {
            tv_live_follow.setText("已关注");
        }
    }

    public void updateFollowStatus(int status, int teacherId) {
        // Updates every item for the given teacher, since one teacher can appear on several rows,
        // then redraws all rows because the changed positions are not tracked.
        for (LiveListItemEntity datum : (List<LiveListItemEntity>) getData()) {
            if (datum.teacher_uid == teacherId) {
                datum.if_attention = status;
            }
        }
        notifyDataSetChanged();
    }

}
