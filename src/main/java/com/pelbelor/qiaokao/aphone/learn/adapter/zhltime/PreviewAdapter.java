/*
 * Shows word previews in two view types registered in the constructor. Type 1 is a big card with
 * picture, English, Chinese and star rating, and type 2 is a small card without the Chinese text.
 * Pictures are loaded with Glide from a path on the device stored in image_url. An optional
 * listener set through setListener receives each big card's holder before the adapter fills its
 * views, so the adapter's own values are applied after the listener runs.
 */
package com.pelbelor.qiaokao.aphone.learn.adapter.zhltime;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.ui.RatingBar;
import com.pelbelor.qiaokao.aphone.learn.entity.zhltime.PreviewEntity;

import java.io.File;
import java.util.List;

public class PreviewAdapter extends BaseMultiItemQuickAdapter<PreviewEntity, BaseViewHolder> {

    /**
     * Callbacks for the host screen. The listener may be null, in which case the call is skipped.
     */
    public interface PreviewListener {
        void onListCleared();
        void onItemBound(BaseViewHolder holder, PreviewEntity item);
    }

    public void setListener(PreviewListener listener) {
        this.listener = listener;
    }

    /**
     * 列表项更新事件监听器
     */
    private PreviewListener listener;

    /**
     * The type numbers 1 and 2 must match the item type each PreviewEntity reports, or the row has
     * no layout.
     */
    public PreviewAdapter(List<PreviewEntity> data) {
        super(data);
        addItemType(1, R.layout.word_preview_item_big);
        addItemType(2, R.layout.word_preview_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, PreviewEntity item) {
        bindPreview(helper, item);
    }

    protected void bindPreview(BaseViewHolder helper, PreviewEntity item) {
        switch (helper.getItemViewType()) {
            case 1:
                if(listener != null) {
                    listener.onItemBound(helper, item);
                }
                // 设置图片
                if (!TextUtils.isEmpty(item.image_url)) {
                    ImageView iv_head = helper.getView(R.id.iv_head_big);

                    // image_url is opened as a local file, not fetched as a network address.
                    File imgFile = new File(item.image_url);

                    Glide.with(mContext)
                            .asBitmap()
                            .load(imgFile)
                            .into(iv_head);
                } else {
                    // With no image, the Glide request for the view is cleared and its drawable
                    // removed, so a recycled holder does not keep the previous word's picture.
                    ImageView iv_head = helper.getView(R.id.iv_head_big);
                    Glide.with(mContext).clear(iv_head);
                    iv_head.setImageDrawable(null);
                }

                // 设置文字1
                if (!TextUtils.isEmpty(item.english_text)) {
                    helper.setText(R.id.tv_word_name_big, item.english_text);
                } else {
                    helper.setText(R.id.tv_word_name_big, "");
                }

                // 设置文字2
                if (!TextUtils.isEmpty(item.chinese_text)) {
                    helper.setText(R.id.tv_word_name_cn_big, item.chinese_text);
                } else {
                    helper.setText(R.id.tv_word_name_cn_big, "");
                }

                // 设置评分
                RatingBar star = helper.getView(R.id.rating_bar_big);
                // A score of -1 marks an unscored word and shows zero stars. Otherwise the score
                // is divided by 100 and mapped to a level, so 7500 becomes 75 and then 2 stars.
                if (item.progress_score != -1) {
                    int count = item.progress_score / 100;
                    star.setStar(toStarLevel(count));
                } else {
                    star.setStar(0);
                }
                break;

            case 2:
                // 设置图片
                if (!TextUtils.isEmpty(item.image_url)) {
                    ImageView iv_head = helper.getView(R.id.iv_head);
                    File imgFile = new File(item.image_url);

                    Glide.with(mContext)
                            .asBitmap()
                            .load(imgFile)
                            .into(iv_head);
                } else {
                    // Same clearing as the big card, applied to the small picture view.
                    ImageView iv_head = helper.getView(R.id.iv_head);
                    Glide.with(mContext).clear(iv_head);
                    iv_head.setImageDrawable(null);
                }


                // 设置文字1
                if (!TextUtils.isEmpty(item.english_text)) {
                    helper.setText(R.id.tv_word_name, item.english_text);
                } else {
                    helper.setText(R.id.tv_word_name, "");
                }

                // 设置评分
                RatingBar star_small = helper.getView(R.id.rating_bar);
                if (item.progress_score != -1) {
                    int count = item.progress_score / 100;
                    star_small.setStar(toStarLevel(count));
                } else {
                    star_small.setStar(0);
                }
                break;
        }
    }

    /**
     * 0-60分为1星， 60-80分为2星， 80-100分为3星; 百分比转换为星数为等级
     *
     */
    private int toStarLevel(int score) {
        // Both ends of the 0–100 range are inclusive. Any value outside it returns 0, the same as
        // an unscored word; for example, a raw 10100 becomes 101 after division and gets no stars,
        // while 10099 becomes 100 and gets 3.
        if (score >= 0 && score < 60) {
            return 1;
        } else if (score >= 60 && score < 80) {
            return 2;
        } else if (score >= 80 && score <= 100) {
            return 3;
        }
        return 0;
    }
}
