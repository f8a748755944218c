/*
 * Binds each school row with its name, a checked state on the text view and a tick icon shown only
 * when the school is checked, and hides the arrow icon; the layout and initial list come from the
 * caller.
 */
package com.pelbelor.qiaokao.aphone.me.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.me.entity.SchoolInfo;

import java.util.List;

public class SchoolAdapter extends BaseQuickAdapter<SchoolInfo, BaseViewHolder> {
    public SchoolAdapter(int layoutResId, @Nullable List<SchoolInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SchoolInfo schoolInfo) {
        bindItem(baseViewHolder, schoolInfo);
    }
    protected void bindItem(BaseViewHolder helper, SchoolInfo item) {
        helper.setText(R.id.text, item.name);
        // The view with id text must be checkable for this call; setGone below takes a visibility
        // flag, so passing false hides the arrow.
        helper.setChecked(R.id.text, item.checked);
        helper.setVisible(R.id.iv_checked, item.checked);
        helper.setGone(R.id.iv_arrow, false);
    }
}
