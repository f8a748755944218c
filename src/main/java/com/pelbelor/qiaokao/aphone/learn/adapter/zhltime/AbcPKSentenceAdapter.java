/*
 * Binds each PK dialogue row to one of two chat-bubble layouts in the same item view, chosen per
 * entity by its is_me flag. Rows from the other side show the avatar URL given to the constructor.
 * Rows from the current user show the logged-in user's avatar from App, so one adapter serves both
 * sides of the conversation.
 */
package com.pelbelor.qiaokao.aphone.learn.adapter.zhltime;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.AbcListEntity;
import com.pelbelor.qiaokao.aphone.learn.ui.abctime.ABCTimeTextView;

import java.util.List;

/**
 * PK对话adapter
 */
public class AbcPKSentenceAdapter extends BaseQuickAdapter<AbcListEntity,BaseViewHolder> {

    private Context context;
    private String avatarUrl;
    /**
     * avatarUrl is the opponent's avatar. It is kept for the life of the adapter and applied to
     * every other-side row.
     */
    public AbcPKSentenceAdapter(Context context, @Nullable List<AbcListEntity> data, String avatarUrl) {
        super(R.layout.item_abc_practice_list, data);
        this.context = context;
        this.avatarUrl = avatarUrl;
    }

    @Override
    protected void convert(BaseViewHolder helper, AbcListEntity item) {
        bindSentence(helper, item);
    }

    protected void bindSentence(BaseViewHolder helper,AbcListEntity item) {
        LinearLayout ll_other = helper.getView(R.id.LL_other);
        LinearLayout ll_me = helper.getView(R.id.LL_me);
        SimpleDraweeView sdv_other = helper.getView(R.id.iv_head_abc_other);
        SimpleDraweeView sdv_me = helper.getView(R.id.iv_head_abc_me);
        ABCTimeTextView tv_other = helper.getView(R.id.contents_other);
        ABCTimeTextView tv_me = helper.getView(R.id.contents_me);
        // An is_me of 0 means the other side, and any other value is treated as the current user.
        // Both branches set the visibility of both layouts because holders are recycled; a row
        // reused from the opposite side would otherwise show two bubbles.
        if (item.is_me == 0) {
            ll_other.setVisibility(View.VISIBLE);
            ll_me.setVisibility(View.GONE);
            sdv_other.setImageURI(avatarUrl);
            tv_other.setText(item.comment);
        } else {
            ll_other.setVisibility(View.GONE);
            ll_me.setVisibility(View.VISIBLE);
            sdv_me.setImageURI(App.getUserInfo().avatar_url);
            tv_me.setText(item.comment);
        }
    }
}
