/*
 * Shows one cell per page of a follow-reading book. Each cell has the page number and, for pages
 * that already have a recorded result, a score and a coloured star behind the number. The caller
 * supplies the layout, which must contain every id read in bindStarScore.
 */
package com.pelbelor.qiaokao.aphone.learn.adapter.zhltime;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.SentenceResultEntity;

import java.util.List;

public class BookReadFollowAdapter extends BaseQuickAdapter<SentenceResultEntity, BaseViewHolder> {

    public BookReadFollowAdapter(int layoutResId, @Nullable List<SentenceResultEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SentenceResultEntity item) {
        bindStarScore(helper, item);
    }

    protected void bindStarScore(BaseViewHolder helper, SentenceResultEntity item) {
        ImageView iv_color_bg = helper.getView(R.id.iv_color_bg);
        TextView tv_pageNumber = helper.getView(R.id.page_number);
        TextView tv_starTitle = helper.getView(R.id.star_score);
        FrameLayout fl_StarFollow = helper.getView(R.id.star_followed_layout);
        // item.score is on a hundredfold scale and integer division truncates, so 8550 becomes 85
        // and is shown as "85分".
        int score = item.score / 100;
        tv_pageNumber.setText(item.page_no + "");
        // An empty result_json means the page has not been read yet. The number turns grey and the
        // star layout is made INVISIBLE, which keeps its space so cells stay the same size.
        if (TextUtils.isEmpty(item.result_json)) {
            tv_pageNumber.setTextColor(mContext.getResources().getColor(R.color.text_content99));
            fl_StarFollow.setVisibility(View.INVISIBLE);
        } else {
            fl_StarFollow.setVisibility(View.VISIBLE);
            tv_starTitle.setText(score+"分");
            // Bands are 0–59 for a red star with a white number, 60–79 for a yellow star with an
            // orange-toned number, and 80–100 for a blue star with a white number; a score of 85
            // falls in the last band.
            if (score>=0&&score<60){
                tv_pageNumber.setTextColor(mContext.getResources().getColor(R.color.white));
                iv_color_bg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.star_red));
            }else if (score>=60&&score<80){
                tv_pageNumber.setTextColor(mContext.getResources().getColor(R.color.color_fca20d));
                iv_color_bg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.star_yello));
            }else if (score>=80&&score<=100){
                tv_pageNumber.setTextColor(mContext.getResources().getColor(R.color.white));
                iv_color_bg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.star_blue));
            }
        }
    }
}
