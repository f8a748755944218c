/*
 * Lists subjects as a single-choice filter. The chosen subject's code is kept in selectedSubject,
 * and each row is drawn checked, with a tick, when its code matches. A click updates the
 * selection, redraws every row and then passes the click on to the base adapter's listener.
 */
package com.pelbelor.qiaokao.aphone.assistant.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.entity.SubjectEntity;

import java.util.List;

public class FilterSubjectAdapter extends BaseQuickAdapter<SubjectEntity, BaseViewHolder> {

    /**
     * This holds the subject code, not a position. Its default of 0 checks any subject whose code
     * is 0.
     */
    public int selectedSubject;

    public FilterSubjectAdapter(int layoutResId,@Nullable List<SubjectEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SubjectEntity item) {
        bindSubject(helper, item);
    }

    protected void bindSubject(BaseViewHolder holder, SubjectEntity bean) {
        holder.setText(R.id.text, bean.subject_name);
        boolean checked = bean.subject == selectedSubject;
        holder.setChecked(R.id.text, checked);
        holder.setVisible(R.id.iv_checked, checked);
    }

    @Override
    public void setOnItemClick(View view, int pos) {
        SubjectEntity subjectEntity = getItem(pos);
        if (subjectEntity == null) {
            return;
        }
        selectedSubject = subjectEntity.subject;
        notifyDataSetChanged();
        super.setOnItemClick(view, pos);
    }
}
