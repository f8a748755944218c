/*
 * Renders a comment thread with three row kinds: top-level comments, replies and a footer that
 * pages replies in or out. Comment rows build one spannable text: an optional coloured reply
 * prefix, the body with bracketed emoticon tokens replaced by inline images, and a grey timestamp.
 * Avatars load from a URL, or a placeholder drawable is used when the URL is empty. The footer row
 * switches between its load-more, loading and retract views according to moreType.
 */
package com.pelbelor.qiaokao.aphone.assistant.adapter;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.qiaokao.aphone.BaseApplication;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.CommentEntity;
import com.pelbelor.qiaokao.aphone.assistant.view.emotion.EmotionManager;
import com.pelbelor.qiaokao.aphone.common.util.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommentAdapter extends BaseMultiItemQuickAdapter<CommentEntity, BaseViewHolder> {

    /**
     * The keys 1 to 3 choose the layouts. bindComment picks its branch from customType and reads
     * view ids that exist only in the matching layout.
     */
    public CommentAdapter(List<CommentEntity> data) {
        super(data);
        addItemType(1, R.layout.assistant_exam_video_play_comment_item_first);
        addItemType(2, R.layout.assistant_exam_video_play_comment_item_second);
        addItemType(3, R.layout.assistant_exam_video_play_comment_item_third);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentEntity item) {
        bindComment(helper, item);
    }

    protected void bindComment(BaseViewHolder holder, CommentEntity bean) {

        if (bean.customType == 1) {
            TextView tv_first_content = holder.getView(R.id.first_tv_content);
            // The emoticon images are sized to the TextView's text size in pixels, so they sit at
            // the same height as the surrounding glyphs.
            int imgSize =  (int) tv_first_content.getTextSize();

            holder.setText(R.id.first_tv_user, "@" + bean.user_name);

            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(buildContentWithEmotions(bean.content, imgSize));
            // The two leading spaces separate the grey timestamp from the comment body in the same
            // TextView.
            builder.append(colorText("  " + bean.add_time_str + " ", Color.parseColor("#999999")));
            holder.setText(R.id.first_tv_content, builder);
            // A null or empty URL sets the placeholder explicitly. Without this, a recycled row
            // would keep the previous commenter's avatar.
            if (!TextUtils.isEmpty(bean.avatar_url)) {
                ImageLoader.loadHeaderImage((CircleImageView) holder.getView(R.id.first_img_header), bean.avatar_url);
            } else {
                holder.setImageResource(R.id.first_img_header, R.drawable.plat_header_holder);
            }

            // A pinned row shows the top tag and hides the author tag; otherwise the author tag
            // follows is_author.
            if (bean.show_first == 1) {// 显示置顶
                holder.setVisible(R.id.first_tv_top, true);
                holder.getView(R.id.first_tv_auth).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.first_tv_top).setVisibility(View.GONE);
                if (bean.is_author == 1) {// 是否作者
                    holder.getView(R.id.first_tv_auth).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.first_tv_auth).setVisibility(View.GONE);
                }
            }
        } else if (bean.customType == 2) {
            TextView tv_second_content = holder.getView(R.id.second_tv_content);
            int imgSize =  (int) tv_second_content.getTextSize();

            holder.setText(R.id.second_tv_user, "@" + bean.user_name);

            SpannableStringBuilder builder = new SpannableStringBuilder();
            // The "reply to" prefix and the target name are added only when to_user_name is
            // non-empty. The result reads prefix, name, colon, then body.
            if (!TextUtils.isEmpty(bean.to_user_name)) {//层级评论
                builder.append(colorText("回复", Color.parseColor("#f7f7f7")));
                builder.append(colorText(bean.to_user_name + ":", Color.parseColor("#999999")));
            }
            builder.append(buildContentWithEmotions(bean.content, imgSize));
            builder.append(colorText("  " + bean.add_time_str + " ", Color.parseColor("#999999")));
            holder.setText(R.id.second_tv_content, builder);

            if (!TextUtils.isEmpty(bean.avatar_url)) {
                ImageLoader.loadHeaderImage((CircleImageView) holder.getView(R.id.second_img_header), bean.avatar_url);
            } else {
                holder.setImageResource(R.id.second_img_header, R.drawable.plat_header_holder);
            }

            // Reply rows have no pinned tag, so only the author tag is toggled here.
            if (bean.is_author == 1) {
                holder.getView(R.id.second_tv_auth).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.second_tv_auth).setVisibility(View.GONE);
            }
        } else if (bean.customType == 3) {
            View view_more = holder.getView(R.id.view_load_more);
            View view_loading = holder.getView(R.id.view_load_loading);
            View view_retract = holder.getView(R.id.view_load_retract);
            // moreType 6 shows load-more, 5 shows loading and 4 shows retract. Any other value
            // changes nothing, so the footer keeps the visibility it had from its last bind.
            if (bean.moreType == 6) {
                view_more.setVisibility(View.VISIBLE);
                view_loading.setVisibility(View.GONE);
                view_retract.setVisibility(View.GONE);
            } else if (bean.moreType == 5) {
                view_more.setVisibility(View.GONE);
                view_loading.setVisibility(View.VISIBLE);
                view_retract.setVisibility(View.GONE);
            } else if (bean.moreType == 4) {
                view_more.setVisibility(View.GONE);
                view_loading.setVisibility(View.GONE);
                view_retract.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The span covers the whole string with exclusive bounds. Text appended next to it in the
     * builder does not take on this colour.
     */
    private SpannableString colorText(String text, int color) {
        ForegroundColorSpan fcs = new ForegroundColorSpan(color);
        SpannableString spannableString = new SpannableString(String.valueOf(text));
        spannableString.setSpan(fcs, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * The non-greedy pattern matches each bracket pair on its own, so "[a]x[b]" yields the keys
     * "[a]" and "[b]". Each key, brackets included, is looked up in the emotion map. Keys with no
     * name stay as plain text. Since text goes straight into the matcher, it must not be null.
     */
    private SpannableString buildContentWithEmotions(String text, int imgSize){

        Pattern pattern = Pattern.compile("\\[(.*?)\\]");
        Matcher matcher = pattern.matcher(text);

        SpannableString spannableString = new SpannableString(text);
        while (matcher.find()) {
            int start = matcher.start();
            String key = matcher.group();
            String emotionName = EmotionManager.getInstance().getEmotionMap().get(key);
            if(!TextUtils.isEmpty(emotionName)){
                Resources res = BaseApplication.get().getResources();
                // The map value is a drawable resource name, which is resolved to an id at
                // runtime.
                int id = BaseApplication.getDrawableIdByName(emotionName);
                Drawable drawable = res.getDrawable(id);
                // A square of imgSize pixels, so each emoticon is one text line high.
                drawable.setBounds(0, 0, imgSize, imgSize);
                ImageSpan span = new ImageSpan(drawable);
                // The image span replaces exactly the matched token, from start to start plus key
                // length.
                spannableString.setSpan(span, start, start+key.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;

    }
}
