/*
 * Binds a user's scheduled lessons as a numbered timeline of MyLessonEntity rows. Each row gets a
 * time, title, live number and class size, plus an enter button whose look and clickability depend
 * on the current time against the lesson's start and end. Clicks on the enter and share buttons
 * reach the adapter's child-click listener.
 */
package com.pelbelor.qiaokao.aphone.school.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.school.entity.MyLessonEntity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyLessonAdapter extends BaseQuickAdapter {

    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    public MyLessonAdapter() {
        super(R.layout.item_lesson_my, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        MyLessonEntity lesson = (MyLessonEntity) item;
        bindMyLesson(helper, lesson);
    }

    protected void bindMyLesson(BaseViewHolder holder, MyLessonEntity lessonEntity) {
        // Both connectors are reset first because a recycled row may have had one hidden.
        holder.getView(R.id.view_header).setVisibility(View.VISIBLE);
        holder.getView(R.id.view_footer).setVisibility(View.VISIBLE);
        // The first row hides its header and the last hides its footer. With a single row, only
        // the header is hidden, because the first branch wins.
        if (holder.getLayoutPosition() == 0) {
            holder.getView(R.id.view_header).setVisibility(View.GONE);
        } else if (holder.getLayoutPosition() == getItemCount() - 1) {
            holder.getView(R.id.view_footer).setVisibility(View.GONE);
        }

        // start_time and end_time are in seconds
        holder.setText(R.id.tv_order, "第" + (holder.getLayoutPosition() + 1) + "节课")
                .setText(R.id.tv_data, timeFormat.format(new Date(lessonEntity.start_time * 1000L)))
                .setText(R.id.tv_title, lessonEntity.name)
                .setText(R.id.tv_numb, "直播课程号:" + lessonEntity.live_no)
                .setText(R.id.tv_total, "班级人数：" + lessonEntity.student_num);
        // The label number is the position plus one, so position 0 reads "第1节课". The button state
        // comes from comparing now with start_time and end_time converted to milliseconds.
        TextView enter = holder.getView(R.id.tv_enter);
        Date now = new Date();
        // Before the start, the button is gray and still clickable.
        if (now.getTime() < lessonEntity.start_time * 1000L) {
            enter.setBackgroundResource(R.drawable.bg_round_gray_12);
            enter.setText("未开课");
            holder.addOnClickListener(R.id.tv_enter);

        } else if (now.getTime() <= lessonEntity.end_time * 1000L) {
            enter.setBackgroundResource(R.drawable.bg_round_green_12);
            enter.setText("进入教室");
            holder.addOnClickListener(R.id.tv_enter);

        } else {
            enter.setBackgroundResource(R.drawable.bg_round_gray_12);
            enter.setText("课程结束");
        }
        holder.addOnClickListener(R.id.iv_share);
    }
}
