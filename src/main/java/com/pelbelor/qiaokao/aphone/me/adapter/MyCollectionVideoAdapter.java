/*
 * Binds collected videos: a title, a description joined from the book, grade, subject and
 * last-catalog fields, a marker shown for permission 1, and a collection-state icon whose taps
 * reach the child click listener.
 */
package com.pelbelor.qiaokao.aphone.me.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.me.entity.rsp.RspMyCollection;

/**
 * 收藏视频列表的数据绑定
 */
public class MyCollectionVideoAdapter extends BaseQuickAdapter<RspMyCollection, BaseViewHolder> {


    public MyCollectionVideoAdapter() {
        super(R.layout.my_collection_video_item,null);
    }

    @Override
    protected void convert(BaseViewHolder helper, RspMyCollection item) {
        bindVideo(helper,item);
    }

    protected void bindVideo(BaseViewHolder helper, RspMyCollection item) {
        // 添加所有点击事件 一个ItemView  有多个点击事件的情况主要用在Content判断
        helper.addOnClickListener(R.id.img_collection_state);
        helper.setText(R.id.tv_word, item.resource_content);
        // Parts are joined with dashes, with no separator between grade and subject. Book B, grade
        // G, subject S and catalog C give B-GS-C; book and catalog alone give B-C; grade alone
        // gives G-.
        StringBuilder builder = new StringBuilder();
        RspMyCollection.VideoInfo videoInfo = item.video_info;
        boolean needLine = false;
        if (!TextUtils.isEmpty(videoInfo.book_name)) {
            builder.append(videoInfo.book_name);
            builder.append("-");
        }
        if (!TextUtils.isEmpty(videoInfo.grade_name)) {
            builder.append(videoInfo.grade_name);
            needLine = true;
        }
        if (!TextUtils.isEmpty(videoInfo.subject_name)) {
            builder.append(videoInfo.subject_name);
            needLine = true;
        }
        if(needLine){
            builder.append("-");
        }
        if (!TextUtils.isEmpty(videoInfo.last_catalog)) {
            builder.append(videoInfo.last_catalog);
        }
        helper.setText(R.id.tv_desc, builder.toString());
        // setVisible switches between VISIBLE and INVISIBLE, so the marker keeps its space when
        // hidden.
        if (item.permission == 1){
            helper.setVisible(R.id.img_vip,true);
        }else{
            helper.setVisible(R.id.img_vip,false);
        }
        if (item.isCollection){
            helper.setImageResource(R.id.img_collection_state,R.drawable.ic_collection_new_checked);
        }else{
            helper.setImageResource(R.id.img_collection_state,R.drawable.ic_collection_new_default);
        }
    }
}
