/*
 * Binds live-session cards from RspLiveSquareEntity: title, a status badge, a follow button, cover
 * and teacher images, a viewer count and a time range. Follow state lives in each entity's
 * if_attention. toggleFollow flips it and redraws it into a given TextView, or rebinds the row
 * when no TextView is given. findPositionById maps an entity id back to a row index.
 */
package com.pelbelor.qiaokao.aphone.home.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.util.ImageLoader;
import com.pelbelor.qiaokao.aphone.home.entity.rsp.RspLiveSquareEntity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Calendar;
import java.util.List;

public class LiveSquareAdapter extends BaseQuickAdapter<RspLiveSquareEntity, BaseViewHolder> {


    public LiveSquareAdapter(int layoutResId, @Nullable List<RspLiveSquareEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, RspLiveSquareEntity rspLiveSquareEntity) {
        bindItem(baseViewHolder, rspLiveSquareEntity);
    }

    protected void bindItem(BaseViewHolder baseViewHolder, RspLiveSquareEntity rspLiveSquareEntity) {
        // 课程标题
        baseViewHolder.setText(R.id.tv_live_name, rspLiveSquareEntity.title);
        // 直播状态
        TextView tvStatus = baseViewHolder.getView(R.id.tv_live_state);
        // A recycled holder may still be GONE from an earlier row with an unknown status, so
        // visibility is restored before the status branches run.
        if (tvStatus.getVisibility() != View.VISIBLE) {
            tvStatus.setVisibility(View.VISIBLE);
        }
        // Status 1 gets the living style, 2 and 3 share the follow style, and any other value
        // hides the badge.
        if (rspLiveSquareEntity.live_status == 1) {
            tvStatus.setBackgroundResource(R.drawable.shape_live_living);
            tvStatus.setText("直播中");
        } else if (rspLiveSquareEntity.live_status == 2) {
            tvStatus.setBackgroundResource(R.drawable.shape_live_follow);
            tvStatus.setText("即将开始");
        } else if (rspLiveSquareEntity.live_status == 3) {
            tvStatus.setBackgroundResource(R.drawable.shape_live_follow);
            tvStatus.setText("已结束");
        } else {
            tvStatus.setVisibility(View.GONE);
        }
        TextView tvFollow = baseViewHolder.getView(R.id.tv_live_follow);
        bindFollowButton(rspLiveSquareEntity, tvFollow);
        // 课程图片
        ImageLoader.loadBlankImage((RoundedImageView) baseViewHolder.getView(R.id.img_live_desc),
                rspLiveSquareEntity.cover_img_url);
        // 人气
        if (rspLiveSquareEntity.live_status == 2) {
            // Only status 2 hides the viewer count; every other status, unknown ones included,
            // shows live_watch_count.
            baseViewHolder.setVisible(R.id.tv_live_person_count, false);
        } else {
            baseViewHolder.setVisible(R.id.tv_live_person_count, true);
            baseViewHolder.setText(R.id.tv_live_person_count, String.valueOf(rspLiveSquareEntity.live_watch_count));
        }

        //老师头像
        ImageLoader.loadHeaderImage((CircleImageView) baseViewHolder.getView(R.id.img_live_teacher), rspLiveSquareEntity.teacher_avatar_url);

        // 听课时间
        baseViewHolder.setText(R.id.tv_live_date, formatTimeRange(rspLiveSquareEntity.start_time * 1000L, rspLiveSquareEntity.end_time *
                1000L));
        // Registers the follow area so that taps on it are reported through the adapter's
        // item-child-click listener.
        baseViewHolder.addOnClickListener(R.id.ll_live_follow_click);
    }

    /**
     * 绑定关注
     */
    private void bindFollowButton(RspLiveSquareEntity rspLiveSquareEntity, TextView tvFollow) {
        // Only if_attention == 1 counts as followed; any other value shows the follow prompt in
        // the living style.
        if (rspLiveSquareEntity.if_attention == 1) {
            tvFollow.setBackgroundResource(R.drawable.shape_live_follow);
            tvFollow.setText("已关注");
        } else {
            tvFollow.setBackgroundResource(R.drawable.shape_live_living);
            tvFollow.setText("关注");
        }
    }

    /**
     * Takes milliseconds, since bindItem multiplies start_time and end_time by 1000L. It writes
     * the start as month, day and zero-padded hour:minute, then only the end's hour:minute, in the
     * default time zone. For a start of 7 March 09:05 and an end at 10:30 the result is 3月7日
     * 09:05-10:30. The end's date is never shown.
     */
    private String formatTimeRange(long start, long end) {
        StringBuffer stringBuffer = new StringBuffer();
        // 开始时间
        Calendar calendarStart = Calendar.getInstance();
        calendarStart.setTimeInMillis(start);
        // Calendar.MONTH counts from zero, so March reads as 2 and is shown as 3.
        int month = calendarStart.get(Calendar.MONTH) + 1;
        int day = calendarStart.get(Calendar.DAY_OF_MONTH);
        int hour = calendarStart.get(Calendar.HOUR_OF_DAY);
        int minute = calendarStart.get(Calendar.MINUTE);
        stringBuffer.append(month);
        stringBuffer.append("月");
        stringBuffer.append(day);
        stringBuffer.append("日 ");
        // Single-digit hours and minutes get a leading 0, so hour 9 becomes 09; month and day are
        // left unpadded.
        if (hour < 10) {
            stringBuffer.append(0);
        }
        stringBuffer.append(hour);
        stringBuffer.append(":");
        if (minute < 10) {
            stringBuffer.append(0);
        }
        stringBuffer.append(minute);
        stringBuffer.append("-");
        //结束时间
        Calendar calendarEnd = Calendar.getInstance();
        calendarEnd.setTimeInMillis(end);
        int hourEnd = calendarEnd.get(Calendar.HOUR_OF_DAY);
        int minuteEnd = calendarEnd.get(Calendar.MINUTE);
        if (hourEnd < 10) {
            stringBuffer.append(0);
        }
        stringBuffer.append(hourEnd);
        stringBuffer.append(":");
        if (minuteEnd < 10) {
            stringBuffer.append(0);
        }
        stringBuffer.append(minuteEnd);
        return stringBuffer.toString();
    }

    /**
     * 点击关注
     */
    public void toggleFollow(int clickPosition, TextView tvFollow) {
        RspLiveSquareEntity rspLiveSquareEntity = getItem(clickPosition);
        // Only 0 and 1 are swapped; any other value stays as it is, but the button is still
        // rebound.
        if (rspLiveSquareEntity.if_attention == 1) {
            rspLiveSquareEntity.if_attention = 0;
        } else if (rspLiveSquareEntity.if_attention == 0) {
            rspLiveSquareEntity.if_attention = 1;
        }
        // With a TextView the button is restyled directly, which avoids rebinding the row and
        // reloading its images. Without one, the row is redrawn through notifyItemChanged.
        if (tvFollow != null) {
            bindFollowButton(rspLiveSquareEntity, tvFollow);
        } else {
            notifyItemChanged(clickPosition);
        }
    }

    public int findPositionById(int id) {
        List<RspLiveSquareEntity> items = getData();
        // Linear scan that returns the first matching index, or -1 when no item has that id or the
        // list is empty.
        for (int index = 0; index < items.size(); ++index) {
            if (items.get(index).id == id) {
                return index;
            }
        }
        return -1;
    }
}
