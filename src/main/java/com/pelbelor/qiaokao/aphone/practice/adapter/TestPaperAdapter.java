/*
 * Binds one practice paper per row: its name, how many users finished it, whether the current user
 * has finished it, and a VIP badge. The finished state comes from if_study and the badge from
 * permission; each of these is 1 when set.
 */
package com.pelbelor.qiaokao.aphone.practice.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.practice.entity.rsp.RspTestPaper;

public class TestPaperAdapter extends BaseQuickAdapter<RspTestPaper, BaseViewHolder> {
    public TestPaperAdapter() {
        super(R.layout.test_paper_item, null);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, RspTestPaper rspTestPaper) {
        renderItem(baseViewHolder, rspTestPaper);
    }

    protected void renderItem(BaseViewHolder helper, RspTestPaper item) {
        helper.setText(R.id.tv_desc, item.name);
        // The count is shown with a "people completed" suffix, so 12 appears as "12人已完成".
        helper.setText(R.id.tv_person, item.study_count + "人已完成");
        // Only 1 counts as finished; any other if_study value shows the "去练习" (go practice)
        // button.
        if (item.if_study == 1) {
            helper.setText(R.id.tv_do_practice, "已完成");
            helper.setTextColor(R.id.tv_do_practice, Color.parseColor("#1DC367"));
            helper.setBackgroundRes(R.id.tv_do_practice, R.drawable.practice_do_shape);
            helper.setImageResource(R.id.img_practice_state, R.mipmap.ic_study_ok);
        } else {
            helper.setText(R.id.tv_do_practice, "去练习");
            helper.setTextColor(R.id.tv_do_practice, Color.WHITE);
            helper.setBackgroundRes(R.id.tv_do_practice, R.drawable.practice_do_shape_default);
            // Clearing the image is needed because a recycled row may still hold the finished
            // icon.
            helper.setImageDrawable(R.id.img_practice_state, null);
        }
        // A permission of 1 shows the VIP badge; any other value hides it.
        if (item.permission == 1) {
            helper.setVisible(R.id.img_vip, true);
        } else {
            helper.setVisible(R.id.img_vip, false);
        }
    }
}
