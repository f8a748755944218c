/*
 * Binds live-class list rows from LiveListItemEntity: a title prefixed by a subject icon span, a
 * status badge, start time and class number, introduction, teacher avatar and name, price label,
 * and follow button. bindItem fills each row and buildTitle builds the icon title.
 * updateFollowStatus changes follow flags in the data and redraws the list. Taps on follow,
 * teacher name and teacher avatar are routed to the adapter's child click listener.
 */
package com.pelbelor.qiaokao.aphone.live.adpter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.util.ImageLoader;
import com.pelbelor.qiaokao.aphone.live.entity.LiveListItemEntity;
import com.pelbelor.qiaokao.aphone.live.view.CenteredImageSpan;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import zhl.common.utils.TimeFormatUtil;

public class LiveListAdapter extends BaseQuickAdapter {
    public LiveListAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // convert casts each item, so the data list must contain only LiveListItemEntity objects.
        bindItem(helper, (LiveListItemEntity) item);
    }

    protected void bindItem(BaseViewHolder holder, LiveListItemEntity liveListItemEntity) {
        holder.addOnClickListener(R.id.tv_live_follow);
        holder.addOnClickListener(R.id.tv_teacher_name);
        holder.addOnClickListener(R.id.iv_teacher_head);
        // A value of 0 means no subject icon; buildTitle then drops the icon and trims the
        // padding.
        int drawableId = 0;
        //设置科目图标
        TextView tv_live_title = holder.getView(R.id.tv_live_title);
        // The two leading spaces reserve character 0 for the icon span. For example, title
        // "Algebra" becomes "  Algebra" and shows as icon, space, "Algebra".
        String liveTitle = "  ";
        if (!TextUtils.isEmpty(liveListItemEntity.title)) {
            liveTitle = "  " + liveListItemEntity.title;
        }
        // Subject ids 1 to 9 each pick an icon; any other id leaves drawableId at 0.
        switch (liveListItemEntity.subject_id) {
            case 2:
                drawableId = R.drawable.live_subject_english_icon;
                break;
            case 1:
                drawableId = R.drawable.live_subject_math_icon;
                break;
            case 3:
                drawableId = R.drawable.live_subject_chinese_icon;
                break;
            case 4:
                drawableId = R.drawable.live_subject_physics_icon;
                break;
            case 5:
                drawableId = R.drawable.live_subject_chemistry_icon;
                break;
            case 6:
                drawableId = R.drawable.live_subject_biology_icon;
                break;
            case 8:
                drawableId = R.drawable.live_subject_geography_icon;
                break;
            case 9:
                drawableId = R.drawable.live_subject_history_icon;
                break;
            case 7:
                drawableId = R.drawable.live_subject_politics_icon;
                break;
            default:
                break;
        }
        tv_live_title.setText(buildTitle(mContext, liveTitle, drawableId));
        TextView tv_live_status = holder.getView(R.id.tv_live_status);
        // Hidden by default because row views are reused; only status 3 (replay) and status 1 (in
        // progress) show a badge.
        tv_live_status.setVisibility(View.INVISIBLE);
        switch (liveListItemEntity.live_status) {
            case 3:
                tv_live_status.setVisibility(View.VISIBLE);
                tv_live_status.setBackgroundResource(R.drawable.live_over_icon);
                tv_live_status.setText("回放");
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
        // start_time is formatted with month, zero-padded day and 24-hour time, followed by the
        // class number.
        String str = TimeFormatUtil.format(liveListItemEntity.start_time, "M月dd日HH:mm上课") + "  直播课程号:" + liveListItemEntity.live_no;

        tv_live_time_number.setText(str);
        TextView tv_live_introduce = holder.getView(R.id.tv_live_introduce);
        tv_live_introduce.setText(liveListItemEntity.profile);
        CircleImageView civ_teacher_head = holder.getView(R.id.iv_teacher_head);
        ImageLoader.loadHeaderImage(civ_teacher_head, liveListItemEntity.teacher_avatar_url);
        TextView tv_teacher_name = holder.getView(R.id.tv_teacher_name);
        tv_teacher_name.setText(liveListItemEntity.teacher_name + "老师");
        TextView tv_is_free = holder.getView(R.id.tv_is_free);
        // Values of free other than 0 or 1 leave the text as the reused view last had it.
        if (liveListItemEntity.free == 0) {
            tv_is_free.setText("免费课程");

        }
        if (liveListItemEntity.free == 1) {
            tv_is_free.setText("付费课程");
        }
        TextView tv_live_follow = holder.getView(R.id.tv_live_follow);
        // The follow text reflects if_attention 0 or 1; updateFollowStatus rewrites this flag, and
        // rebinding shows the new text.
        if (liveListItemEntity.if_attention == 0) {
            tv_live_follow.setText("关注");
        }
        if (liveListItemEntity.if_attention == 1) {
            tv_live_follow.setText("已关注");
        }

    }

    /**
     * Returns the title with an icon span over its first character when drawableId is set,
     * otherwise the trimmed title with no span.
     */
    private SpannableStringBuilder buildTitle(Context context, String title, int drawableId) {
        SpannableStringBuilder spannableString;
        if (drawableId != 0) {
            spannableString = new SpannableStringBuilder(title);
            Drawable drawable = ContextCompat.getDrawable(context, drawableId);
            // If the drawable cannot be loaded, the padded title is returned without a span and
            // keeps its leading spaces.
            if (drawable != null) {
                spannableString.setSpan(new CenteredImageSpan(context, drawableId), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            // Trimming removes the icon padding, so an empty title yields an empty string.
            spannableString = new SpannableStringBuilder(title.trim());
        }
        return spannableString;
    }

    public void updateFollowStatus(int status, int teacherId) {
        // Every row for that teacher is updated (for example, teacher 7 on three rows flips all
        // three), then the whole list is redrawn.
        for (LiveListItemEntity data : (List<LiveListItemEntity>) getData()) {
            if (data.teacher_uid == teacherId) {
                data.if_attention = status;
            }
        }
        notifyDataSetChanged();
    }

}
