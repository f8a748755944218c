/*
 * Maps each DetailEnglishEntity to one of two row layouts by its item type and fills the row in
 * convert. Title rows show only the title; every other row shows a numbered title, the content and
 * a sound icon.
 */
package com.pelbelor.qiaokao.aphone.learn.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.learn.entity.words.DetailEnglishEntity;

import java.util.List;

/**
 * Rows of a picture-book dictionary entry: section titles (sentences, phrases, Oxford) and the
 * numbered items under them; an item with audio shows a sound button.
 */
public class DictionaryEnglishDetailAdapter extends BaseMultiItemQuickAdapter<DetailEnglishEntity, BaseViewHolder> {

    public DictionaryEnglishDetailAdapter(List<DetailEnglishEntity> data) {
        super(data);
        addItemType(DetailEnglishEntity.TYPE_TITLE, R.layout.learn_dictionary_detail_title_item);
        addItemType(DetailEnglishEntity.TYPE_WORD, R.layout.learn_dictionary_detail_word_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, DetailEnglishEntity item) {
        if (helper.getItemViewType() == DetailEnglishEntity.TYPE_TITLE) {
            helper.setText(R.id.tv_title, item.title);
        } else {
            // Any type other than TYPE_TITLE is drawn as a word row; for example, position 3 and
            // title "take off" give "3. take off".
            helper.setText(R.id.tv_title, item.position + ". " + item.title);
            helper.setText(R.id.tv_content, item.content);
            // The flag of setGone means visible: the icon shows only when audio_url is non-empty,
            // and is GONE when it is null or empty.
            helper.setGone(R.id.iv_sound, !TextUtils.isEmpty(item.audio_url));
            // Clicks on the icon reach the adapter's item-child click listener, not the row's item
            // click.
            helper.addOnClickListener(R.id.iv_sound);
        }
    }
}
