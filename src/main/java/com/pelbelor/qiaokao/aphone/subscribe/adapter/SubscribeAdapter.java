/*
 * Binds RspVideoPlay items into feed rows: convert casts each item and hands it to bindItem, which
 * registers child click ids, fills text and images, sizes the cover, sets the like state and shows
 * up to two comments. Comment text comes from buildCommentText, which joins a gray user name with
 * content whose bracketed markers known to EmotionManager become image spans. The praise listener
 * has to be set before rows are bound, because bindItem attaches like callbacks only when it is
 * non-null; those callbacks report a position found by matching dynamic_id in the current data.
 * removeBySubscriptionId, onPraiseChanged and onFavoriteChanged change the backing list in place
 * in response to outside events.
 */
package com.pelbelor.qiaokao.aphone.subscribe.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import zhl.common.utils.DensityUtil;

public class SubscribeAdapter extends BaseQuickAdapter {
    /**
     * Read at bind time, so a listener set after rows are bound reaches only rows bound later.
     */
    private OnPraiseListener praiseListener;

    public SubscribeAdapter(int layoutResId, @Nullable List datas) {
        super(layoutResId, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item in the data list must be an RspVideoPlay; any other type fails here with
        // ClassCastException.
        bindItem(helper, (RspVideoPlay) item);
    }

    protected void bindItem(BaseViewHolder helper, final RspVideoPlay video) {
        // These ids send taps to the adapter's child-click handling, so the owner tells the tapped
        // part apart by id.
        helper.addOnClickListener(R.id.subscribe_item_view_more);
        helper.addOnClickListener(R.id.subscribe_item_video);
        helper.addOnClickListener(R.id.subscribe_item_tv_share);
        helper.addOnClickListener(R.id.subscribe_item_tv_comment);
        helper.addOnClickListener(R.id.subscribe_item_tv_comment_all);
        helper.addOnClickListener(R.id.subscribe_item_tv_comment_add);
        helper.addOnClickListener(R.id.subscribe_item_img_header);
        helper.addOnClickListener(R.id.subscribe_item_tv_name);

        helper.setText(R.id.subscribe_item_tv_name, video.subscription_name);
        helper.setText(R.id.subscribe_item_tv_title, video.title);
        helper.setText(R.id.subscribe_item_tv_time, video.add_time_str);
        ImageLoader.loadHeaderImage((CircleImageView) helper.getView(R.id.subscribe_item_img_header),video.subscription_img_url);


        int width;
        int height;
        String url = null;
        RoundedImageView img_cover = helper.getView(R.id.subscribe_item_img_video);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img_cover.getLayoutParams();
        // Source 3 sizes the cover by the video's own shape: taller than wide gets the 295 by 524
        // box, otherwise the 322 by 202 box (equal sides count as the wide case), and the cover
        // comes from video_cover_img_url.
        if (video.source==3) {
            if (video.height > video.width) {
                width = DensityUtil.dip2px(BaseApplication.get(), 295);
                height = DensityUtil.dip2px(BaseApplication.get(), 524);
            } else {
                width = DensityUtil.dip2px(BaseApplication.get(), 322);
                height = DensityUtil.dip2px(BaseApplication.get(), 202);
            }
            url = video.video_cover_img_url;
        } else {
            // Other sources ignore the video's dimensions: template 2 gets the 322 by 202 box and
            // every other template the 295 by 524 box. The cover is the first question_mapping
            // entry's image, and url stays null when that list is null or empty.
            if (video.template == 2) {
                width = DensityUtil.dip2px(BaseApplication.get(), 322);
                height = DensityUtil.dip2px(BaseApplication.get(), 202);
            } else {
                width = DensityUtil.dip2px(BaseApplication.get(), 295);
                height = DensityUtil.dip2px(BaseApplication.get(), 524);
            }

            if (video.question_mapping!=null && video.question_mapping.size()>0){
                url = video.question_mapping.get(0).combine_image_url;
            }
        }
        // The existing layout params object is edited in place rather than replaced.
        params.width =width;
        params.height = height;
        ImageLoader.loadBlankHolderImage(img_cover,url);

        LikeButton likeButton = helper.getView(R.id.video_img_like);
        // Both branches set the state on every bind, because a recycled holder would otherwise
        // keep the previous row's like; only is_praise 1 counts as liked.
        if (video.is_praise == 1) {
            likeButton.setLiked(true);
        } else {
            likeButton.setLiked(false);
        }
        // A fresh listener is attached on each bind so its callbacks close over this row's video;
        // the position is looked up at tap time rather than captured, so it reflects removals made
        // after binding.
        if (praiseListener != null) {
            likeButton.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    praiseListener.onPraise(video, findPosition(video));
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    praiseListener.onUnpraise(video, findPosition(video));
                }
            });

        }

        // Counts below 1, such as 0, hide the whole praise row; otherwise the formatted count is
        // shown followed by the fixed suffix.
        if (video.praise_count < 1) {
            helper.getView(R.id.subscribe_item_view_star).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.subscribe_item_view_star).setVisibility(View.VISIBLE);
            helper.setText(R.id.subscribe_item_tv_all_star, NumberFormatter.formatCount(video.praise_count) + " 人赞过");

        }


        // With null or empty comments the whole comment block is hidden.
        if (video.comments == null || video.comments.size() == 0) {
            helper.getView(R.id.subscribe_item_view_comment).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.subscribe_item_view_comment).setVisibility(View.VISIBLE);
            // Both lines are hidden first so that a recycled row that showed two comments does not
            // keep a stale second line when this video has only one.
            helper.getView(R.id.subscribe_item_tv_comment_first).setVisibility(View.GONE);
            helper.getView(R.id.subscribe_item_tv_comment_second).setVisibility(View.GONE);
            // The first comment view's text size, truncated to int, becomes the width and height
            // of each emotion image so icons match the text line.
            int size = (int) ((TextView) helper.getView(R.id.subscribe_item_tv_comment_first)).getTextSize();
            int len = video.comments.size();

            // Only indices 0 and 1 do anything; with five comments the loop still runs five times,
            // but indices 2 to 4 are skipped.
            for (int i = 0; i < len; i++) {
                if (i == 0) {
                    helper.setVisible(R.id.subscribe_item_tv_comment_first, true);
                    helper.setText(R.id.subscribe_item_tv_comment_first, buildCommentText(video.comments.get(0), size));
                } else if (i == 1) {
                    helper.setVisible(R.id.subscribe_item_tv_comment_second, true);
                    helper.setText(R.id.subscribe_item_tv_comment_second, buildCommentText(video.comments.get(1), size));
                }
            }
        }
    }

    /**
     * Matches on dynamic_id. Returns -1 when no item matches.
     */
    private int findPosition(RspVideoPlay video) {
        // If several items share a dynamic_id, the first one in list order is returned.
        List<RspVideoPlay> videos = getData();
        int size = videos.size();
        for (int i=0;i<size;i++){
            if (videos.get(i).dynamic_id==video.dynamic_id){
                return i;
            }
        }
        return -1;
    }

    /**
     * Static and free of adapter state; the result reads as name, a full-width colon, then
     * content, with only the name and colon in gray #bababa.
     */
    public static SpannableStringBuilder buildCommentText(RspVideoPlay.CommentsBean comment, int size) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        SpannableString name = colorText(comment.getUser_name() + "：", Color.parseColor("#bababa"));
        spannableStringBuilder.append(name);
        SpannableString content = buildEmotionText(comment.getContent(), size);
        spannableStringBuilder.append(content);
        return spannableStringBuilder;
    }

    private static SpannableString colorText(String str, int color) {
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        SpannableString spannableString = new SpannableString(str);
        // The span covers the whole string with exclusive ends, so text appended next to it does
        // not take on the color.
        spannableString.setSpan(span, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    // Replaces every [name] marker that has a known emotion with its image.
    private static SpannableString buildEmotionText(String str, int size) {
        // The non-greedy group matches the shortest bracketed run, so "[a][b]" yields two markers
        // rather than one spanning both; the whole match, brackets included, is the map key.
        Pattern pattern = Pattern.compile("\\[(.*?)\\]");
        Matcher matcher = pattern.matcher(str);
        SpannableString spannableString = new SpannableString(str);
        while (matcher.find()) {
            int start = matcher.start();
            String mark = matcher.group();
            Map<String, String> map = EmotionManager.getInstance().getEmotionMap();
            String resourceId = map.get(mark);
            // Markers with no mapping, or with an empty one, stay as plain text.
            if (TextUtils.isEmpty(resourceId))
                continue;
            else {
                int id = BaseApplication.getDrawableIdByName(resourceId);
                Drawable drawable = BaseApplication.get().getResources().getDrawable(id);
                // The drawable needs bounds before it goes into ImageSpan, or it draws with no
                // size; size by size keeps it square.
                drawable.setBounds(0, 0, size, size);
                ImageSpan span = new ImageSpan(drawable);
                // The span covers exactly the marker characters; for example, a seven-character
                // marker at index 4 covers 4 to 11.
                spannableString.setSpan(span, start, start + mark.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    public void setPraiseListener(OnPraiseListener praiseListener) {
        this.praiseListener = praiseListener;
    }

    public interface OnPraiseListener {
        void onPraise(RspVideoPlay video, int position);
        void onUnpraise(RspVideoPlay video, int position);
    }

    /**
     * Removal goes through the iterator so the list can change while it is walked; every item of
     * that account is dropped, then the whole list is refreshed because positions shift.
     */
    public void removeBySubscriptionId(int account_id) {
        Iterator<RspVideoPlay> iterator = getData().iterator();
        while (iterator.hasNext()){
            RspVideoPlay next = iterator.next();
            if (next.subscription_account_id==account_id){
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Copies the event's praise status and count into the first item with a matching dynamic_id,
     * notifies a single row at i + 1, and stops.
     */
    public void onPraiseChanged(PraiseEvent event) {
        for (int i = 0; i < getData().size(); i++) {
            if (((RspVideoPlay)getData().get(i)).dynamic_id == event.dynamicId) {
                ((RspVideoPlay)getData().get(i)).is_praise = event.praiseStatus;
                ((RspVideoPlay)getData().get(i)).praise_count = event.praiseCount;
                notifyItemChanged(i + 1);
                break;
            }
        }
    }

    /**
     * Copies the favorite status and count into the first matching item; no notify call is made
     * here, so the new values appear when that row is next bound.
     */
    public void onFavoriteChanged(CollectionEvent2 event) {
        for (int i = 0; i < getData().size(); i++) {
            if (((RspVideoPlay)getData().get(i)).dynamic_id == event.dynamicId) {
                ((RspVideoPlay)getData().get(i)).is_favorite = event.favoriteStatus;
                ((RspVideoPlay)getData().get(i)).favorite_count = event.favoriteCount;
                break;
            }
        }
    }
}
