/*
 * Shows AllLessonEntity items in item_home_work rows. convert casts each item and hands it to
 * bindHomeWork along with the row's view holder.
 */
package com.pelbelor.qiaokao.aphone.school.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.school.entity.AllLessonEntity;

import java.util.List;

public class HomeWorkAdapter extends BaseQuickAdapter {

    public HomeWorkAdapter(@Nullable List data) {
        super(R.layout.item_home_work, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Any item that is not an AllLessonEntity throws ClassCastException.
        AllLessonEntity lesson = (AllLessonEntity) item;
        bindHomeWork(helper, lesson);
    }

    protected void bindHomeWork(BaseViewHolder holder, AllLessonEntity lessonEntity) {

    }
}
