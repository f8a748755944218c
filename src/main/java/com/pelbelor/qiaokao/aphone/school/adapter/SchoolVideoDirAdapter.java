/*
 * Lists course catalog entries by name in item_school_video_dir rows. The entry whose isSelected
 * flag is set is highlighted green, and all others are white.
 */
package com.pelbelor.qiaokao.aphone.school.adapter;

import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.school.entity.CourseCatelogEntity;

import java.util.List;

public class SchoolVideoDirAdapter extends BaseQuickAdapter {
    public SchoolVideoDirAdapter(@Nullable List data) {
        super(R.layout.item_school_video_dir, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        CourseCatelogEntity lesson = (CourseCatelogEntity) item;
        bindVideoDir(helper, lesson);
    }

    protected void bindVideoDir(BaseViewHolder holder, CourseCatelogEntity katalogsEntity) {
        holder.setText(R.id.tv_video_title, katalogsEntity.name);

        TextView tv_video_title = holder.getView(R.id.tv_video_title);

        // Both branches set a color, so a recycled row never keeps an earlier highlight. The
        // selection state comes only from the entity's isSelected flag, so whoever changes it must
        // refresh the list.
        if (katalogsEntity.isSelected) {
            tv_video_title.setTextColor(Color.parseColor("#45D585"));
        } else {
            tv_video_title.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }
}
