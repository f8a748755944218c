/*
 * Binds a list of course rows in which each item is an AllLessonEntity. For each row it shows the
 * title, a live or recorded label, a start date, a lesson/section count, the main teacher and an
 * optional assistant with avatars loaded through Glide, the seat count and the price. Views are
 * recycled, so every branch sets its views explicitly.
 */
package com.pelbelor.qiaokao.aphone.school.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.glide.GlideImageLoader;
import com.pelbelor.qiaokao.aphone.school.entity.AllLessonEntity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AllLessonOneAdapter extends BaseQuickAdapter {

    /**
     * Formats in the device's default time zone. The field belongs to this adapter instance and is
     * used only from convert.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");


    public AllLessonOneAdapter() {
        // Passing null as the data list starts the adapter with no rows; items are supplied to it
        // later.
        super(R.layout.item_lesson_all, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // A non-AllLessonEntity item throws ClassCastException here.
        AllLessonEntity lesson = (AllLessonEntity) item;
        bindLesson(helper, lesson);
    }

    /**
     * course_type 1 selects "直播" and lesson_start_time; any other value selects "录播" and
     * apply_start_time. The 1000L multiplier keeps the math in long: 1600000000 seconds times 1000
     * would overflow int. The counts 12 and 30 render as "12课时/30讲".
     */
    protected void bindLesson(BaseViewHolder holder, AllLessonEntity lessonEntity) {


        // times are in seconds
        holder.setText(R.id.tv_title, lessonEntity.name)
                .setText(R.id.tv_course_type, lessonEntity.course_type == 1 ? "直播" : "录播")
                .setText(R.id.tv_time, dateFormat.format(new Date(1000L * (lessonEntity.course_type == 1 ? lessonEntity.lesson_start_time : lessonEntity.apply_start_time))))
                .setText(R.id.tv_specifications, lessonEntity.lesson_count + "课时" + '/' + lessonEntity.catalog_count + "讲");

        // With no teacher, the avatar is reset to the placeholder and the name is cleared, so a
        // reused row does not show the previous lesson's teacher.
        if (lessonEntity.teacher != null) {
            // When there is no photo URL, the placeholder drawable is loaded directly, so the view
            // does not keep an older image.
            if (lessonEntity.teacher.id_photo_image_url != null) {
                GlideImageLoader.with(mContext)
                        .load(lessonEntity.teacher.id_photo_image_url)
                        .placeholder(R.drawable.lc_face_ku)
                        .dontAnimate()
                        .into((CircleImageView) holder.getView(R.id.iv_avatar_main));
            } else {
                GlideImageLoader.with(mContext)
                        .load(R.drawable.lc_face_ku)
                        .into((CircleImageView) holder.getView(R.id.iv_avatar_main));
            }
            // 老师
            holder.setText(R.id.tv_name_main, lessonEntity.teacher.name);
        } else {
            GlideImageLoader.with(mContext)
                    .load(R.drawable.lc_face_ku)
                    .into((CircleImageView) holder.getView(R.id.iv_avatar_main));
            holder.setText(R.id.tv_name_main, "");
        }
        if (lessonEntity.assistant != null) {
            // VISIBLE is set explicitly because a recycled row may have been hidden by the else
            // branch.
            holder.getView(R.id.rl_vice).setVisibility(View.VISIBLE);
            // 班主任
            GlideImageLoader.with(mContext)
                    .load(lessonEntity.assistant.id_photo_image_url)
                    .dontAnimate()
                    .into((CircleImageView) holder.getView(R.id.iv_avatar_vice));

            holder.setText(R.id.tv_name_vice, lessonEntity.assistant.name);
        } else {
            // INVISIBLE keeps the assistant block's space, so row height and layout stay the same
            // whether or not there is an assistant.
            holder.getView(R.id.rl_vice).setVisibility(View.INVISIBLE);
        }


        // Appending "" makes less_num a CharSequence, so it is shown as text and not used as a
        // string resource id. course_price is in hundredths: 1999 shows "￥19.99" and 0 shows "免费".
        // The decimal separator follows the default locale.
        holder.setText(R.id.tv_place_num, lessonEntity.less_num + "")
                .setText(R.id.tv_price,
                        lessonEntity.course_price == 0 ? "免费" : "￥" + String.format("%.2f", lessonEntity.course_price / 100f));
    }
}
