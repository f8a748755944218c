/*
 * Binds collected articles: the title, a description stripped of spaces and tabs and rendered as
 * HTML, the first author's line, and a collection-state icon whose taps go to the adapter's child
 * click listener.
 */
package com.pelbelor.qiaokao.aphone.me.adapter;

import android.text.Html;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.me.entity.rsp.RspMyCollection;

/**
 * 收藏文章列表的数据绑定
 */
public class MyCollectionArticleAdapter extends BaseQuickAdapter<RspMyCollection, BaseViewHolder> {


    public MyCollectionArticleAdapter() {
        // Passing null data leaves the list empty until items are set through the base adapter.
        super(R.layout.my_collection_article_item,null);
    }

    @Override
    protected void convert(BaseViewHolder helper, RspMyCollection item) {
        bindArticle(helper,item);
    }

    protected void bindArticle(BaseViewHolder helper, RspMyCollection item) {
        // 添加所有点击事件 一个ItemView  有多个点击事件的情况主要用在Content判断
        helper.addOnClickListener(R.id.img_collection_state);
        RspMyCollection.ArticleInfo entity = item.article_info;
        helper.setText(R.id.tv_word, entity.title);
        // Removes ASCII spaces and tab characters, then full-width ideographic spaces, before HTML
        // parsing; a description with a leading tab and two full-width spaces renders without any
        // of them.
        String desc = entity.desc.replaceAll(" ", "").replaceAll("\\t", "");
        desc = desc.replaceAll("　", "");
        helper.setText(R.id.tv_desc, Html.fromHtml(desc));
        if (entity.author_list != null && entity.author_list.size() > 0) {
            RspMyCollection.Author author = entity.author_list.get(0);
            // Only the first author is shown, as dynasty and name joined by a dot; with no authors
            // the text is cleared, so a recycled row shows no stale author.
            helper.setText(R.id.tv_from, author.author_dynasty + "." + author.author_name);
        } else {
            helper.setText(R.id.tv_from, null);
        }
        if (item.isCollection){
            helper.setImageResource(R.id.img_collection_state,R.drawable.ic_collection_new_checked);
        }else{
            helper.setImageResource(R.id.img_collection_state,R.drawable.ic_collection_new_default);
        }
    }
}
