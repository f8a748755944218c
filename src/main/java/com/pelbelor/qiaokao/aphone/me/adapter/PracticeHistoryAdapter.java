/*
 * Shows a practice-history list in which consecutive records sharing the same showTimeInt form one
 * visual group. The first row of a group shows its date. Each row gets a top, centre, bottom or
 * full card background, plus a divider, depending on whether its neighbours belong to the same
 * group. The row index is not passed to the bind step: getItem, overridden to go through
 * getItemAt, records the requested position in selectedPosition, and bindItem reads its neighbours
 * relative to that stored index. Each row also shows the subject, the record name, the time spent
 * and the right/total count.
 */
package com.pelbelor.qiaokao.aphone.me.adapter;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.me.entity.rsp.RspPracticeHistoryItem;

/**
 * Description : 我的练习历史列表
 */

public class PracticeHistoryAdapter extends BaseQuickAdapter<RspPracticeHistoryItem, BaseViewHolder> {
    /**
     * Index last passed to getItemAt; bindItem treats it as the index of the row being bound, so
     * getItem must be called for a row just before that row is converted.
     */
    private int selectedPosition;

    public PracticeHistoryAdapter() {
        super(R.layout.me_practice_history_item);
    }
    /**
     * Records the position even when it is out of range and null is returned.
     */
    public RspPracticeHistoryItem getItemAt(int position) {
        this.selectedPosition = position;
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, RspPracticeHistoryItem item) {
        bindItem(baseViewHolder, item);
    }
    protected void bindItem(BaseViewHolder helper, RspPracticeHistoryItem item) {
        TextView tvDate = helper.getView(R.id.tv_date);
        View contentBg = helper.getView(R.id.view_content);
        View line = helper.getView(R.id.view_line);

        // Example with showTimeInt values 5, 5, 7: row 0 shows its date and, as row 1 matches,
        // gets the top shadow with a visible divider; row 1 hides its date and, as row 2 differs,
        // gets the bottom shadow with no divider; row 2 differs from row 1, so it shows its date
        // and, being last, gets the full shadow.
        if (selectedPosition == 0) {
            item.showDate = true;
        } else {
            RspPracticeHistoryItem pre = getData().get(selectedPosition - 1);
            if (pre.showTimeInt == item.showTimeInt) {
                item.showDate = false;
            } else {
                item.showDate = true;
            }
        }

        if (item.showDate) {
            // A date row that is last, or whose next row starts another group, forms a one-row
            // group, so it gets the full card and no divider.
            if (selectedPosition + 1 == getData().size()) {
                item.bgImage = R.drawable.ic_learn_knowledge_item_shadow_full;
                line.setVisibility(View.GONE);
            } else {
                RspPracticeHistoryItem next = getData().get(selectedPosition + 1);
                if (next.showTimeInt != item.showTimeInt) {
                    item.bgImage = R.drawable.ic_learn_knowledge_item_shadow_full;
                    line.setVisibility(View.GONE);
                } else {
                    item.bgImage = R.drawable.ic_learn_knowledge_item_shadow_top;
                    line.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // A row inside a group closes it when it is last or when the next row has a different
            // showTimeInt.
            if (selectedPosition == getData().size() - 1) {
                item.bgImage = R.drawable.ic_learn_knowledge_item_shadow_bottom;
                line.setVisibility(View.GONE);
            } else {
                RspPracticeHistoryItem next = getData().get(selectedPosition + 1);
                if (next.showTimeInt != item.showTimeInt) {
                    item.bgImage = R.drawable.ic_learn_knowledge_item_shadow_bottom;
                    line.setVisibility(View.GONE);
                } else {
                    item.bgImage = R.drawable.ic_learn_knowledge_item_shadow_center;
                    line.setVisibility(View.VISIBLE);
                }
            }
        }

        if (item.showDate) {
            helper.setText(R.id.tv_date, item.showTimeStr);
            tvDate.setVisibility(View.VISIBLE);
        } else {
            tvDate.setVisibility(View.GONE);
        }
        // bgImage is also stored on the item, so the item keeps the background chosen by its last
        // bind.
        contentBg.setBackgroundResource(item.bgImage);
        helper.setText(R.id.tv_subject, item.subject_name);
        // Records of type 2 get a fixed suffix after the name.
        if (item.type == 2){
            helper.setText(R.id.tv_name, item.resource_name + " 单词练习");
        }else {
            helper.setText(R.id.tv_name, item.resource_name);
        }

        helper.setText(R.id.tv_use_time, formatTakeTime(item.take_time));
        helper.setText(R.id.tv_count, buildCountSpan(String.valueOf(item.right_count), " /" + item.question_count + "题"));
    }

    /**
     * Splits seconds into minutes and seconds and omits the minutes part when it is zero: 125
     * gives 2 minutes 5 seconds, 45 gives only 45 seconds, and zero or negative input gives 0
     * seconds.
     */
    private String formatTakeTime(int take_time) {
        int minutes = 0, seconds = 0;
        if (take_time > 0) {
            minutes = take_time / 60;
            seconds = take_time % 60;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("用时：");
        if (minutes > 0) {
            stringBuilder.append(minutes);
            stringBuilder.append("分");
        }
        stringBuilder.append(seconds);
        stringBuilder.append("秒");
        return stringBuilder.toString();
    }
    /**
     * Joins the two parts and makes only the first part bold at 18dp (AbsoluteSizeSpan with dip
     * set), so 8 right of 10 reads "8 /10题" with just "8" emphasised.
     */
    private SpannableString buildCountSpan(String str1, String str2) {
        SpannableString spannableString = new SpannableString(str1 + str2);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, str1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(18, true), 0, str1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Routed through getItemAt so that the adapter's own item lookups update selectedPosition.
     */
    @Override
    public RspPracticeHistoryItem getItem(int position) {
        return getItemAt(position);
    }
}
