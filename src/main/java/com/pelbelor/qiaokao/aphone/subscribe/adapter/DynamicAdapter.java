/*
 * Renders a feed of video posts: each row gets its title, time, a sized cover image, a like
 * button, a praise count and up to two comment previews with inline emoticon images. Taps on the
 * video, share and comment controls are registered as child clicks for the host's BaseQuickAdapter
 * listener. Like toggles go to an optional PraiseListener along with the row index looked up by
 * dynamic_id. Praise and favorite events from elsewhere are applied to the row with the matching
 * dynamic_id.
 */
package com.pelbelor.qiaokao.aphone.subscribe.adapter;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelor.qiaokao.aphone.BaseApplication;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.event.CollectionEvent2;
import com.pelbelor.qiaokao.aphone.assistant.event.PraiseEvent;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspVideoPlay;
import com.pelbelor.qiaokao.aphone.assistant.view.emotion.EmotionManager;
import com.pelbelor.qiaokao.aphone.common.util.ImageLoader;
import com.pelbelor.qiaokao.aphone.common.util.NumberFormatter;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import zhl.common.utils.DensityUtil;

public class DynamicAdapter extends BaseQuickAdapter<RspVideoPlay, BaseViewHolder> {
    /**
     * Read at bind time, so it must be set before rows are bound for their like buttons to report;
     * rows bound earlier get no like listener until rebound.
     */
    private PraiseListener praiseListener;
    public DynamicAdapter(int layoutResId, @Nullable List<RspVideoPlay> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RspVideoPlay item) {
        bindVideo(helper, item);
    }

    protected void bindVideo(BaseViewHolder holder, final RspVideoPlay video) {
        // These ids are delivered to the adapter's item-child click listener, where the host tells
        // them apart by view id.
        holder.addOnClickListener(R.id.subscribe_item_video);
        holder.addOnClickListener(R.id.subscribe_item_tv_share);  // 分享
        holder.addOnClickListener(R.id.subscribe_item_tv_comment);  // 留言
        holder.addOnClickListener(R.id.subscribe_item_tv_comment_all);   // 全部评论
        holder.addOnClickListener(R.id.subscribe_item_tv_comment_add);   // 添加评论

        holder.setText(R.id.subscribe_item_tv_desc, video.getTitle());
        holder.setText(R.id.subscribe_item_tv_time, video.add_time_str);

        RoundedImageView roundedImageView = holder.getView(R.id.subscribe_item_img_video);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) roundedImageView.getLayoutParams();
        int videoWidth;
        int videoHeight;
        String videoUrl;

        // The cover box size is picked in dp and converted to pixels. Source 3 decides by the
        // video's own dimensions: width 720 and height 1280 give the 295x524 box, while equal
        // sides fall to the 322x202 box. Other sources decide by template instead.
        if (video.source == 3) {
            if (video.height > video.width) {// 竖屏
                videoWidth = DensityUtil.dip2px(BaseApplication.get(), 295.0F);
                videoHeight = DensityUtil.dip2px(BaseApplication.get(), 524.0F);
            } else {
                videoWidth = DensityUtil.dip2px(BaseApplication.get(), 322.0F);
                videoHeight = DensityUtil.dip2px(BaseApplication.get(), 202.0F);
            }
            videoUrl = video.video_cover_img_url;
        } else {
            if (video.template == 2) {// 横屏
                videoWidth = DensityUtil.dip2px(BaseApplication.get(), 322.0F);
                videoHeight = DensityUtil.dip2px(BaseApplication.get(), 202.0F);
            } else {// 竖屏
                videoWidth = DensityUtil.dip2px(BaseApplication.get(), 295.0F);
                videoHeight = DensityUtil.dip2px(BaseApplication.get(), 524.0F);
            }
            // Outside source 3 the cover is the first question_mapping image, none when the list is
            // empty.
            videoUrl = video.question_mapping != null && !video.question_mapping.isEmpty()
                    ? video.question_mapping.get(0).combine_image_url : null;
        }
        // The existing params object is changed in place and takes effect on the view's next
        // layout pass.
        layoutParams.width = videoWidth;
        layoutParams.height = videoHeight;
        ImageLoader.loadBlankHolderImage(roundedImageView,videoUrl);

        LikeButton likeButton = holder.getView(R.id.video_img_like);
        // Any is_praise other than 1 shows the button as not liked; the state is set on every bind
        // because rows are recycled.
        if (video.getIs_praise() == 1) {
            likeButton.setLiked(true);
        } else {
            likeButton.setLiked(false);
        }
        if (praiseListener != null) {
            // The index is looked up at tap time rather than captured at bind time, since rows may
            // shift between binding and the tap.
            likeButton.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    praiseListener.onLike(video, indexOfVideo(video));
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    praiseListener.onUnlike(video, indexOfVideo(video));
                }
            });
        }
        holder.getView(R.id.subscribe_item_view_star).setVisibility(View.VISIBLE);
        holder.setText(R.id.subscribe_item_tv_all_star, NumberFormatter.formatCount(video.getPraise_count()) + " 人赞过");

        // With comments enabled, the preview block is hidden for a null or empty list. Otherwise
        // both preview lines are hidden first and only the first two comments are shown: three
        // comments fill both lines and drop the third, while one comment leaves the second line
        // hidden.
        if (video.showComment == 1) {
            holder.getView(R.id.subscribe_item_tv_comment).setVisibility(View.VISIBLE);
            holder.getView(R.id.subscribe_item_view_comment).setVisibility(View.VISIBLE);
            holder.getView(R.id.subscribe_item_tv_comment_add).setVisibility(View.VISIBLE);
            if (video.getComments() == null || video.getComments().size() == 0) {
                holder.getView(R.id.subscribe_item_view_comment).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.subscribe_item_view_comment).setVisibility(View.VISIBLE);
                holder.getView(R.id.subscribe_item_tv_comment_first).setVisibility(View.GONE);
                holder.getView(R.id.subscribe_item_tv_comment_second).setVisibility(View.GONE);
                // The first preview's text size in pixels becomes the emoticon image size, so
                // images match the text height.
                int textSize = (int) ((TextView) holder.getView(R.id.subscribe_item_tv_comment_first)).getTextSize();
                for (int i = 0, size = video.getComments().size(); i < size; i++) {
                    if (i == 0) {
                        holder.setVisible(R.id.subscribe_item_tv_comment_first, true);
                        holder.setText(R.id.subscribe_item_tv_comment_first, buildCommentSpan(video.getComments().get(0), textSize));
                    } else if (i == 1) {
                        holder.setVisible(R.id.subscribe_item_tv_comment_second, true);
                        holder.setText(R.id.subscribe_item_tv_comment_second, buildCommentSpan(video.getComments().get(1), textSize));
                    }
                }
            }
        } else {
            holder.getView(R.id.subscribe_item_tv_comment).setVisibility(View.GONE);
            holder.getView(R.id.subscribe_item_view_comment).setVisibility(View.GONE);
            holder.getView(R.id.subscribe_item_tv_comment_add).setVisibility(View.GONE);
        }
    }

    /**
     * Linear scan comparing dynamic_id; the first row with an equal id wins.
     */
    private int indexOfVideo(RspVideoPlay video) {
        List<RspVideoPlay> videos = getData();
        for (int i = 0, size = videos.size(); i < size; i++) {
            RspVideoPlay v = videos.get(i);
            if (v.dynamic_id == video.dynamic_id) {
                return i;
            }
        }
        // Returns -1 when no row has that dynamic_id.
        return -1;
    }

    /**
     * Builds the user name plus a colon in a fixed colour, followed by the content with emoticon
     * tokens drawn as size-by-size pixel images.
     */
    public static SpannableStringBuilder buildCommentSpan(RspVideoPlay.CommentsBean commentsBean, int size) {
        SpannableStringBuilder commentBuilder = new SpannableStringBuilder();
        commentBuilder.append(colorText(commentsBean.getUser_name() + "：", Color.parseColor("#bababa")));
        commentBuilder.append(buildEmotionSpan(commentsBean.getContent(), size));
        return commentBuilder;
    }

    private static SpannableString colorText(String text, int color) {
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        SpannableString string = new SpannableString(text);
        string.setSpan(colorSpan, 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return string;
    }

    private static SpannableString buildEmotionSpan(String content, int size) {
        // The lazy match keeps bracketed tokens separate: in "a[x]b[y]" it finds "[x]" starting at
        // 1 and "[y]" at 5, rather than one match from 1 through 7.
        String regex = "\\[(.*?)\\]";
        Matcher matcher = Pattern.compile(regex).matcher(content);
        SpannableString spannableString = new SpannableString(content);
        while (matcher.find()) {
            String emotion = matcher.group();
            String name = EmotionManager.getInstance().getEmotionMap().get(emotion);
            // Tokens with no entry in the emotion map stay as plain text.
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            int imgResId = BaseApplication.getDrawableIdByName(name);
            Resources resources = BaseApplication.get().getResources();
            Drawable drawable = resources.getDrawable(imgResId);
            drawable.setBounds(0, 0, size, size);
            ImageSpan span = new ImageSpan(drawable);
            int start = matcher.start();
            // The image covers exactly the token's characters, from its start to start plus its
            // length.
            spannableString.setSpan(span, start, start + emotion.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    public void setPraiseListener(PraiseListener praiseListener) {
        this.praiseListener = praiseListener;
    }

    /**
     * Updates praise state and count on the first row with the event's dynamic_id and redraws it;
     * events for posts not in the list change nothing.
     */
    public void onPraiseEvent(PraiseEvent event) {
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).dynamic_id == event.dynamicId) {
                getData().get(i).setIs_praise(event.isPraise);
                getData().get(i).setPraise_count(event.praiseCount);
                notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * Updates only the model fields of the matching row; the row is not redrawn here, so the
     * change shows the next time that row is bound.
     */
    public void onFavoriteEvent(CollectionEvent2 event) {
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).dynamic_id == event.dynamicId) {
                getData().get(i).is_favorite = event.isFavorite;
                getData().get(i).favorite_count = event.favoriteCount;
                return;
            }
        }
    }


    /**
     * Both calls receive the video and its index at tap time, which is -1 if the video is no
     * longer in the list.
     */
    public interface PraiseListener {

        void onLike(RspVideoPlay video, int position);

        void onUnlike(RspVideoPlay video, int position);
    }
}
