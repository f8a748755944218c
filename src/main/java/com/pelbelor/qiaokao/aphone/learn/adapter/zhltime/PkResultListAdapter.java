/*
 * Binds one row per PK result: the sentence text, a played or unplayed state icon, and a score
 * badge whose background colour depends on the score. Unlike the page and preview adapters in this
 * package, the score is used as stored, without dividing by 100.
 */
package com.pelbelor.qiaokao.aphone.learn.adapter.zhltime;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.AbcListEntity;
import com.pelbelor.qiaokao.aphone.learn.ui.abctime.ABCTimeTextView;

import java.util.List;

public class PkResultListAdapter extends BaseQuickAdapter<AbcListEntity,BaseViewHolder> {

    private Context context;

    public PkResultListAdapter(Context context, @Nullable List<AbcListEntity> data) {
        super(R.layout.item_pk_result_list, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, AbcListEntity item) {
        bindResult(helper, item);
    }

    protected void bindResult(BaseViewHolder helper,AbcListEntity item) {
        ABCTimeTextView resultTv = helper.getView(R.id.tv_result_content);
        ABCTimeTextView resultS = helper.getView(R.id.tv_score);
        // The icon's look comes from its selected state, so an is_play of 0 clears that state and
        // any other value sets it.
        if (item.is_play == 0){
            helper.getView(R.id.iv_state).setSelected(false);
        }else {
            helper.getView(R.id.iv_state).setSelected(true);
        }
        resultTv.setText(item.comment);
        // Badge bands are below 60 for blue, 60–79 for green, and 80 and above for purple; a score
        // of 75 gets the green background and the text "75".
        if (item.score < 60) {
            resultS.setBackgroundResource(R.drawable.bg_round_blue_abc_25);
        } else if (item.score < 80) {
            resultS.setBackgroundResource(R.drawable.bg_round_green_abc_25dp);
        } else {
            resultS.setBackgroundResource(R.drawable.bg_round_purple_25dp);
        }
        resultS.setText(item.score + "");
    }
}
