/*
 * Lists downloaded or downloading videos with a thumbnail, size, selection checkbox and download
 * progress. Selection is held in checkedItems rather than on the items and is matched with
 * contains. setEditMode, selectAll, deselectAll and removeChecked update the selection, and the
 * last three report the checked count to a CheckChangeListener. Rows are refreshed either by a
 * full bind or by a partial bind in onBindViewHolder when the payload carries the checkbox id or
 * the progress container id. State 2 is shown as finished with a full bar; other states show live
 * progress and a status label.
 */
package com.pelbelor.qiaokao.aphone.me.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.entity.VideoEntity;
import com.pelbelor.qiaokao.aphone.common.glide.GlideImageLoader;
import com.pelbelor.qiaokao.aphone.common.util.TopCropTransformation;
import com.pelbelor.qiaokao.aphone.common.util.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import zhl.common.utils.DisplayUtil;

public class StudyVideoAlreadyDownAdapter extends BaseQuickAdapter<VideoEntity, BaseViewHolder> {
    private int thumbWidth, thumbHeight;
    private boolean editMode;
    private List<VideoEntity> checkedItems;

    public StudyVideoAlreadyDownAdapter(int layoutId) {
        super(layoutId);
        // Thumbnail size of 132 by 80 dp, converted to pixels once, so every row's image request
        // is resized to the same target.
        thumbWidth = DisplayUtil.dip2px(App.getContext(), 132);
        thumbHeight = DisplayUtil.dip2px(App.getContext(), 80);
        checkedItems = new ArrayList<>();
    }
    @Override
    protected void convert(BaseViewHolder holder, VideoEntity videoEntity) {
        bindItem(holder, videoEntity);
    }
    protected void bindItem(BaseViewHolder helper, VideoEntity item) {
        // Clicks on the delete button and on the whole row are forwarded to the adapter's
        // child-click listener.
        helper.addOnClickListener(R.id.tv_delete);
        helper.addOnClickListener(R.id.ll_item);
        helper.setText(R.id.video_tv_title, item.video_name);
        helper.setText(R.id.video_tv_size, "视频大小："+ FileUtils.formatSize(item.video_size));
        CheckBox checkBox = helper.getView(R.id.video_check_box);
        if (editMode) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        // Membership uses the list's contains, so the checked state follows VideoEntity equality
        // rather than row position.
        if (checkedItems.contains(item)) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        //加载图片
        ImageView ivImg = helper.getView(R.id.video_img);
        // Type 1 thumbnails are centre-cropped; all others use TopCropTransformation.
        if (item.type == 1){
            GlideImageLoader.with(ivImg).load(item.ques_url).placeholder(R.drawable.assistant_list_item_img_holder).override(thumbWidth, thumbHeight).error(R.drawable.assistant_list_item_img_holder).centerCrop().into(ivImg);
        }else {
            GlideImageLoader.with(ivImg).load(item.ques_url).placeholder(R.drawable.assistant_list_item_img_holder).override(thumbWidth, thumbHeight).error(R.drawable.assistant_list_item_img_holder).transform(new TopCropTransformation()).into(ivImg);
        }
        //其他项
        boolean showProgress = item.state != 2;
        // setGone takes a visibility flag, so the progress container shows for every state except
        // 2; state 2 rows show the pause icon and a fixed 100%.
        helper.setGone(R.id.rl_loading_info, showProgress);
        helper.setImageResource(R.id.iv_load_status,
                showProgress ? R.mipmap.icon_load_loading : R.mipmap.icon_load_pause);
        if (showProgress) {
            helper.setProgress(R.id.video_progressBar, item.progress);
            // Adds a percent sign to the progress, so 45 becomes "45%".
            helper.setText(R.id.video_tv_progress, String.format(Locale.CHINA, "%s%%", item.progress));
            setStatusText(helper, item.state);
        } else {
            helper.setProgress(R.id.video_progressBar, 100);
            helper.setText(R.id.video_tv_progress, "100%");
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Looked up by raw position; a null item skips the bind entirely.
        VideoEntity data = getItem(position);
        if (data == null) {
            return;
        }
        if (payloads.contains(R.id.video_check_box)) {
            CheckBox checkBox = holder.getView(R.id.video_check_box);
            if (editMode) {
                checkBox.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.GONE);
            }
            if (checkedItems.contains(data)) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
        }
        if (payloads.contains(R.id.rl_loading_info)) {
            boolean isShow = data.state != 2;
            holder.setGone(R.id.rl_loading_info, isShow);
            holder.setImageResource(R.id.iv_load_status,
                    isShow ? R.mipmap.icon_load_loading : R.mipmap.icon_load_pause);
            if (isShow) {
                holder.setProgress(R.id.video_progressBar, data.progress);
                holder.setText(R.id.video_tv_progress, String.format(Locale.CHINA, "%s%%", data.progress));
                // Only this partial path tags the progress text view with the latest progress
                // value.
                holder.setTag(R.id.video_tv_progress, data.progress);
                setStatusText(holder, data.state);
            } else {
                holder.setProgress(R.id.video_progressBar, 100);
                holder.setText(R.id.video_tv_progress, "100%");
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    /**
     * States 0 and 1 share one text colour and states 3 and 4 another; any other state, including
     * 2, hides the label.
     */
    private void setStatusText(BaseViewHolder holder, int state) {
        switch (state) {
            case 0:
                holder.setText(R.id.tv_status, "下载中");
                holder.setTextColor(R.id.tv_status, 0xFFA4A7B0);
                break;
            case 1:
                holder.setText(R.id.tv_status, "待下载");
                holder.setTextColor(R.id.tv_status, 0xFFA4A7B0);
                break;
            case 3:
                holder.setText(R.id.tv_status, "下载失败");
                holder.setTextColor(R.id.tv_status, 0xFFEF6B48);
                break;
            case 4:
                holder.setText(R.id.tv_status, "已暂停");
                holder.setTextColor(R.id.tv_status, 0xFFEF6B48);
                break;
            default:
                holder.setGone(R.id.tv_status, false);
                break;
        }
    }
    /**
     * Entering or leaving edit mode discards the current selection and redraws all rows, without
     * calling the listener.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        checkedItems.clear();
        notifyDataSetChanged();
    }
    /**
     * Replaces the selection with every item currently in the list.
     */
    public void selectAll() {
        checkedItems.clear();
        checkedItems.addAll(getData());
        notifyDataSetChanged();
        notifyCheckChanged();
    }
    public void deselectAll() {
        checkedItems.clear();
        notifyDataSetChanged();
        notifyCheckChanged();
    }
    private CheckChangeListener checkListener;

    public void setCheckListener(CheckChangeListener checkListener) {
        this.checkListener = checkListener;
    }

    private void notifyCheckChanged() {
        if (checkListener != null) {
            checkListener.checkChange(checkedItems.size());
        }
    }
    /**
     * Removes every item equal to a checked one from the backing list; the listener is told only
     * when the list ends up empty, and then with a count of 0.
     */
    public void removeChecked() {
        getData().removeAll(checkedItems);
        checkedItems.clear();
        notifyDataSetChanged();
        if (getData().size() == 0) {
            notifyCheckChanged();
        }
    }
    /**
     * Returns the adapter's own list, so changes made through it alter the selection.
     */
    public List<VideoEntity> getCheckedItems() {
        return checkedItems;
    }

    /**
     * One id per adapter item, in order; a null item yields 0.
     */
    public long[] getResourceIds() {
        long[] ids = new long[getItemCount()];
        for (int i = 0, max = getItemCount(); i < max; i++) {
            VideoEntity item = getItem(i);
            ids[i] = item != null ? item.resource_id : 0L;
        }
        return ids;
    }

    /**
     * Collects items that are not in state 2 or 4 and have progress below 100. Each is keyed by
     * resource_id followed by the video URL for type 1, or by the audio URL otherwise, so resource
     * 12 with URL "a.mp4" gets key "12a.mp4". When two items share a key, only the last one is
     * kept.
     */
    public Map<String, VideoEntity> getUnfinishedItems() {
        Map<String, VideoEntity> filterItems = new HashMap<>(getItemCount());
        for (int i = 0, max = getItemCount(); i < max; i++) {
            VideoEntity item = getItem(i);
            if (item != null
                    && item.state != 2
                    && item.state != 4
                    && item.progress < 100) {
                String key;
                if (item.type == 1){
                    key = item.resource_id + item.video_url;
                }else {
                    key = item.resource_id + item.audio_url;
                }
                filterItems.put(key, item);
            }
        }
        return filterItems;
    }

    /**
     * Receives the number of currently checked items.
     */
    public interface CheckChangeListener {
        void checkChange(int checkedCount);
    }
}
