/*
 * List item for a multi-type recycler adapter: getItemType returns customType, so the adapter
 * picks a title or word layout from it.
 */
package com.pelbelor.qiaokao.aphone.learn.entity.words;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class DetailEnglishEntity implements MultiItemEntity {
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_WORD = 2;

    public String content;
    public String title;
    public int position;
    public String audio_url;
    /**
     * Starts at 0, which is neither TYPE_TITLE (1) nor TYPE_WORD (2), until the caller sets it.
     */
    public int customType;
    @Override
    public int getItemType() {
        return customType;
    }
}
