/*
 * Binds per-subject review-paper summaries into rows: the total paper count, the subject, a title
 * built from the subject name, reviewed versus unreviewed counts, and an action label chosen by
 * the total.
 */
package com.pelbelor.qiaokao.aphone.me.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.me.entity.rsp.RspWrongBookEntity;

public class WrongBookPaperListAdapter extends BaseQuickAdapter<RspWrongBookEntity.ReviewPaper, BaseViewHolder> {

    public WrongBookPaperListAdapter() {
        super(R.layout.me_wrong_book_paper_item, null);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, RspWrongBookEntity.ReviewPaper item) {
        // Prefixing an empty string turns the int into text, so setText does not treat it as a
        // string resource id.
        baseViewHolder.setText(R.id.tv_count, "" + item.total_count);
        baseViewHolder.setText(R.id.tv_subject, "" + item.subject_name);
        baseViewHolder.setText(R.id.tv_name, item.subject_name + "复习试卷");
        baseViewHolder.setText(R.id.tv_desc, "已复习" + item.study_count + "套 / 未复习" + item.no_study_count + "套");
        // Any positive total shows the review action; a total of zero or less shows the
        // assemble-paper action instead.
        if (item.total_count > 0) {
            baseViewHolder.setText(R.id.tv_go, "去复习");
        } else {
            baseViewHolder.setText(R.id.tv_go, "去组卷");
        }
    }
}
