/*
 * Binds a user's lessons: the title, subject name, a date, lesson and lecture counts, the teacher
 * and an optional assistant with avatars, and an enter button. Course type 1 is labelled live and
 * always offers view details. Other types are labelled recorded and offer continue learning or
 * start learning, depending on whether a study record exists. Taps on the enter button go to the
 * adapter's child click listener.
 */
package com.pelbelor.qiaokao.aphone.me.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.glide.GlideImageLoader;
import com.pelbelor.qiaokao.aphone.common.util.EducationDataUtil;
import com.pelbelor.qiaokao.aphone.school.entity.AllLessonEntity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PersonalLessonAdapter extends BaseQuickAdapter<AllLessonEntity, BaseViewHolder> {
    public PersonalLessonAdapter() {
        super(R.layout.item_lesson_my_me, null);
    }
    /**
     * Formats year, month and day with Chinese unit characters, using the default locale and time
     * zone; one instance serves every bind of this adapter.
     */
    SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy年MM月dd日");
    @Override
    protected void convert(BaseViewHolder helper, AllLessonEntity item) {
        bindLesson(helper, item);
    }

    protected void bindLesson(BaseViewHolder baseViewHolder, AllLessonEntity lesson) {
        baseViewHolder.setText(R.id.tv_title, lesson.name);
        baseViewHolder.setText(R.id.tv_subject, EducationDataUtil.getSubjectName(lesson.subject_id));
        // Live courses show the lesson start time and other types the apply start time. Both are
        // seconds, multiplied by the long 1000L to give milliseconds for Date, so 90 becomes
        // 90000.
        baseViewHolder.setText(R.id.tv_time, dateFormat.format(new Date((lesson.course_type == 1? lesson.lesson_start_time: lesson.apply_start_time)*1000L)));
        // Shows the lesson count before the class-hour unit and the lecture count before the
        // lecture unit, e.g. 12 and 24 give 12课时/24讲.
        baseViewHolder.setText(R.id.tv_specifications, lesson.lesson_count + "课时/" + lesson.catalog_count + "讲");
        if (lesson.teacher!=null){
            //加载头像
            if (lesson.teacher.id_photo_image_url != null) {
                // A null url falls back to loading the placeholder drawable directly.
                GlideImageLoader.with(mContext).load(lesson.teacher.id_photo_image_url).placeholder( R.drawable.lc_face_ku).dontAnimate().into((CircleImageView) baseViewHolder.getView(R.id.iv_avatar_main));
            }else {
                GlideImageLoader.with(mContext).load(R.drawable.lc_face_ku).into((CircleImageView) baseViewHolder.getView(R.id.iv_avatar_main));
            }
            //加载名字
            baseViewHolder.setText(R.id.tv_name_main, lesson.teacher.name);
        }
        if (lesson.assistant!=null) {
            // INVISIBLE rather than GONE keeps the assistant slot's space, so the layout does not
            // shift between rows with and without an assistant.
            baseViewHolder.getView(R.id.rl_vice).setVisibility(View.VISIBLE);
            GlideImageLoader.with(mContext).load(lesson.assistant.id_photo_image_url).dontAnimate().into((CircleImageView) baseViewHolder.getView(R.id.iv_avatar_vice));
            baseViewHolder.setText(R.id.tv_name_vice, lesson.assistant.name);
        }else{
            baseViewHolder.getView(R.id.rl_vice).setVisibility(View.INVISIBLE);
        }

        //按钮监听 按钮文字
        baseViewHolder.addOnClickListener(R.id.tv_enter);
        // Cleared first because only rows with a study record set this text; a recycled row would
        // otherwise keep another lesson's last-watched line.
        baseViewHolder.setText(R.id.tv_learn_history, "");
        if (lesson.course_type==1){
            // Live courses always get the view-details label; the last-watched line appears only
            // when a study record exists.
            baseViewHolder.setText(R.id.tv_enter,"查看详情").setText(R.id.tv_course_type,"直播");
            if (lesson.study_record!=null){
                baseViewHolder.setText(R.id.tv_learn_history,"上次观看到 "+lesson.study_record.name);
            }
        }else{
            baseViewHolder.setText(R.id.tv_course_type,"录播");
            // For recorded courses, a study record gives the last-watched line and the continue
            // label; without one, the start label is shown.
            if (lesson.study_record!=null){
                baseViewHolder.setText(R.id.tv_learn_history,"上次观看到 "+lesson.study_record.name);
                baseViewHolder.setText(R.id.tv_enter,"继续学习");
            }else{
                baseViewHolder.setText(R.id.tv_enter,"开始学习");
            }

        }

    }
}
