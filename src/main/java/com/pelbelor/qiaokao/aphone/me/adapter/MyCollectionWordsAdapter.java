/*
 * Binds collected words: an optional image, the word, an optional meaning, an audio button shown
 * only when an audio url exists, and a collection-state icon. Taps on the audio button and on the
 * icon are registered for the adapter's child click listener.
 */
package com.pelbelor.qiaokao.aphone.me.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.util.ImageLoader;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.WordInfo;
import com.pelbelor.qiaokao.aphone.me.entity.rsp.RspMyCollection;

/**
 * 数据绑定
 */
public class MyCollectionWordsAdapter extends BaseQuickAdapter<RspMyCollection, BaseViewHolder> {


    public MyCollectionWordsAdapter() {
        super(R.layout.my_collection_word_item, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, RspMyCollection item) {
        bindWords(helper, item);
    }

    protected void bindWords(BaseViewHolder baseViewHolder, RspMyCollection collection) {
        WordInfo entity = collection.word_info;
        // 添加所有点击事件 一个ItemView  有多个点击事件的情况主要用在Content判断
        baseViewHolder.addOnClickListener(R.id.img_audio, R.id.img_collection_state);
        RoundedImageView imageView = baseViewHolder.getView(R.id.img_word);
        // Each optional part is set in both branches because holders are recycled. A row that
        // showed an image and is rebound to an item without one must hide the view, and GONE frees
        // its space.
        if (!TextUtils.isEmpty(entity.image_url)) {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.loadGrayImageDontAnimate(mContext, imageView, entity.image_url);
        } else {
            imageView.setVisibility(View.GONE);
        }
        baseViewHolder.setText(R.id.tv_word, entity.word);
        TextView textView = baseViewHolder.getView(R.id.tv_desc);
        // The changed meaning is shown only when present; otherwise its text view collapses.
        if (!TextUtils.isEmpty(entity.changedMeaning)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(entity.changedMeaning);
        } else {
            textView.setVisibility(View.GONE);
        }
        ImageView imgAudio = baseViewHolder.getView(R.id.img_audio);
        if (!TextUtils.isEmpty(entity.audio_url)) {
            imgAudio.setVisibility(View.VISIBLE);
        } else {
            imgAudio.setVisibility(View.GONE);
        }
        if (collection.isCollection){
            baseViewHolder.setImageResource(R.id.img_collection_state,R.drawable.ic_collection_new_checked);
        }else{
            baseViewHolder.setImageResource(R.id.img_collection_state,R.drawable.ic_collection_new_default);
        }
    }
}
