package com.pelbelor.qiaokao.aphone.common.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.entity.ComFilterEntity;

import java.util.List;

/**
 * One choice list of a drop-down filter: the entry whose id is checkedId is checked, and a tap
 * checks the tapped entry before the click is handed on.
 */
public class ComFilterAdapter extends BaseQuickAdapter<ComFilterEntity, BaseViewHolder> {

    private int checkedId;

    public ComFilterAdapter(int layoutResId, @Nullable List<ComFilterEntity> data, int checkedId) {
        super(layoutResId, data);
        this.checkedId = checkedId;
    }

    @Override
    protected void convert(BaseViewHolder helper, ComFilterEntity item) {
        helper.setText(R.id.text, item.name);
        boolean checked = item.id == checkedId;
        helper.setChecked(R.id.text, checked);
        helper.setVisible(R.id.iv_checked, checked);
    }

    @Override
    public void setOnItemClick(View view, int position) {
        ComFilterEntity entity = getItem(position);
        if (entity == null) {
            return;
        }
        checkedId = entity.id;
        notifyDataSetChanged();
        super.setOnItemClick(view, position);
    }
}
