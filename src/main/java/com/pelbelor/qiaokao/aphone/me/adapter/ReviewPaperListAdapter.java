/*
 * Lists review papers with their right, wrong and unanswered counts, and picks a reviewed or
 * pending look from if_study. In edit mode each row shows a checkbox image drawn from the item's
 * isChecked flag. The adapter also keeps a separate checkedCount, which selectAll, deselectAll,
 * onCheckChanged and removeChecked update alongside the flags. setEditMode only stores the flag,
 * so the caller must refresh the list for the checkboxes to appear or disappear.
 */
package com.pelbelor.qiaokao.aphone.me.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.me.entity.rsp.ReviewPaperItem;

import java.util.Iterator;

/**
 * Description : 复习试卷列表适配器
 */

public class ReviewPaperListAdapter extends BaseQuickAdapter<ReviewPaperItem, BaseViewHolder> {
    /**
     * Checked-item count kept by hand; it stays accurate only if every change to isChecked goes
     * through the methods below or is reported to onCheckChanged.
     */
    private int checkedCount;
    private boolean editMode;

    public ReviewPaperListAdapter() {
        super(R.layout.me_review_paper_item);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ReviewPaperItem item) {
        bindItem(baseViewHolder, item);
    }
    protected void bindItem(BaseViewHolder helper, ReviewPaperItem item) {
        helper.setText(R.id.tv_name, item.name);
        helper.setText(R.id.tv_desc, "答对 " + item.right_count + " | 答错 " + item.error_count + " | 未答 " + item.no_answer_count);
        // if_study equal to 1 shows the finished style; any other value shows the pending style.
        if (item.if_study == 1) {
            helper.setText(R.id.tv_state, "已复习");
            helper.setImageResource(R.id.img_state, R.drawable.ic_paper_finished);
            helper.setBackgroundRes(R.id.tv_go, R.drawable.practice_do_shape);
            helper.setText(R.id.tv_go, "已完成");
            helper.setVisible(R.id.img_finished_state, true);
            helper.setTextColor(R.id.tv_go, ContextCompat.getColor(mContext, R.color.textColorPrimaryBlue));
        } else {
            helper.setText(R.id.tv_state, "待复习");
            helper.setImageResource(R.id.img_state, R.drawable.ic_paper_un_do);
            helper.setBackgroundRes(R.id.tv_go, R.drawable.common_button15dp_bg);
            helper.setText(R.id.tv_go, "去复习");
            helper.setVisible(R.id.img_finished_state, false);
            helper.setTextColor(R.id.tv_go, Color.WHITE);
        }

        ImageView img_check = helper.getView(R.id.img_check);
        if (editMode) {
            img_check.setVisibility(View.VISIBLE);
            if (item.isChecked) {
                img_check.setImageResource(R.drawable.ic_box_paer_checked);
            } else {
                img_check.setImageResource(R.drawable.ic_box_paer_nomal);
            }
        } else {
            img_check.setVisibility(View.GONE);
        }

    }

    /**
     * Only adjusts the count by one and redraws that row; it does not change the item's isChecked,
     * which the caller must set first so the redraw shows it.
     */
    public void onCheckChanged(boolean isChecked, int position) {
        if (isChecked) {
            checkedCount++;
        } else {
            checkedCount--;
        }
        notifyItemChanged(position);
    }
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }
    /**
     * Sets the count to the list size directly rather than adding to it, so items already checked
     * are not counted twice.
     */
    public void selectAll() {
        checkedCount = getData().size();
        for (ReviewPaperItem item : getData()) {
            item.isChecked = true;
        }
        notifyDataSetChanged();
    }

    public void deselectAll() {
        checkedCount = 0;
        for (ReviewPaperItem item : getData()) {
            item.isChecked = false;
        }
        notifyDataSetChanged();

    }
    public int getCheckedCount() {
        return checkedCount;
    }

    /**
     * Removes checked items from the backing list in place through the iterator, lowering the
     * count once per removed item, then redraws the whole list.
     */
    public void removeChecked() {
        Iterator<ReviewPaperItem> iterator = getData().iterator();
        while (iterator.hasNext()) {
            ReviewPaperItem item = iterator.next();
            if (item.isChecked) {
                iterator.remove();
                checkedCount--;
            }
        }
        notifyDataSetChanged();
    }
}
