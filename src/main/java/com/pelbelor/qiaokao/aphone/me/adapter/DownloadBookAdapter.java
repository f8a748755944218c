/*
 * Shows downloadable books and supports multi-select in edit mode, where tapping a row toggles it
 * instead of passing on the click. Membership in selectedEntities decides which check image each
 * row shows. setOnItemClick updates that membership and asks for a partial rebind, passing the
 * check view id as payload. onBindViewHolder turns that payload into a call to updateCheckIcon
 * alone. Bulk methods change the selection, rebind all rows and report the new count to the
 * optional listener.
 */
package com.pelbelor.qiaokao.aphone.me.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.entity.DataEntity;
import com.pelbelor.qiaokao.aphone.common.util.EducationDataUtil;
import com.pelbelor.qiaokao.aphone.common.util.FileUtils;
import com.pelbelor.qiaokao.aphone.common.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DownloadBookAdapter extends BaseQuickAdapter<DataEntity, BaseViewHolder> {
    private boolean inEditMode;
    private List<DataEntity> selectedEntities = new ArrayList<>();
    private CheckChangeListener checkChangeListener;

    public DownloadBookAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, DataEntity item) {
        fillItem(holder, item);
    }

    protected void fillItem(BaseViewHolder holder, DataEntity item) {
        holder.setText(R.id.tv_title, item.name);
        holder.setText(R.id.tv_grade, EducationDataUtil.getGradeName(item.grade) + EducationDataUtil.getTermName(item.term));
        holder.setText(R.id.tv_video_count, item.video_count + "个视频");
        holder.setText(R.id.tv_video_size, FileUtils.formatSize(item.video_size));
        // setGone here shows the check view in edit mode and sets it to GONE otherwise.
        holder.setGone(R.id.iv_check, inEditMode);
        updateCheckIcon(holder, item);
        ImageView imageView = holder.getView(R.id.iv_folder);
        ImageLoader.loadListImageSimple(imageView, item.cover_img_url);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full bind through convert.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else if (payloads.contains(R.id.iv_check)) {
            updateCheckIcon(holder, getItem(position));
        } else {
            // Any other payload falls back to the full bind in the superclass.
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    private void updateCheckIcon(@NonNull BaseViewHolder helper, DataEntity item) {
        // Outside edit mode the image is left as it is, since setGone has hidden the view.
        if (inEditMode) {
            if (selectedEntities.contains(item)) {
                helper.setImageResource(R.id.iv_check, R.mipmap.ic_download_book_checked);
            } else {
                helper.setImageResource(R.id.iv_check, R.mipmap.ic_download_book_uncheck);
            }
        }
    }

    @Override
    public void setOnItemClick(View view, int position) {
        DataEntity entity = getData().get(position);
        // In edit mode a tap toggles membership. For example, with n items selected, tapping the
        // same unselected row twice reports counts n+1 and then n.
        if (inEditMode) {
            if (selectedEntities.contains(entity)) {
                selectedEntities.remove(entity);
            } else {
                selectedEntities.add(entity);
            }
            notifyItemChanged(position, R.id.iv_check);
            notifyCheckChange();
        } else {
            // Outside edit mode the superclass runs its normal item click handling.
            super.setOnItemClick(view, position);
        }
    }

    public void setEditMode(boolean editMode) {
        this.inEditMode = editMode;
        // Switching mode always drops the selection, and the listener is not told.
        selectedEntities.clear();
        notifyDataSetChanged();
    }

    public void selectAll() {
        selectedEntities.clear();
        selectedEntities.addAll(getData());
        notifyDataSetChanged();
        notifyCheckChange();
    }

    public void clearSelection() {
        selectedEntities.clear();
        notifyDataSetChanged();
        notifyCheckChange();
    }

    public boolean isAllSelected() {
        // containsAll returns true for an empty data list, so with no items loaded this reports
        // everything as selected.
        return selectedEntities.containsAll(getData());
    }

    public void setCheckChangeListener(CheckChangeListener checkChangeListener) {
        this.checkChangeListener = checkChangeListener;
    }

    private void notifyCheckChange() {
        if (checkChangeListener != null) {
            checkChangeListener.checkChange(selectedEntities.size());
        }
    }

    /**
     * Removes each selected entity from the data list, empties the selection and rebinds every
     * row. The listener is called, with zero, only when no data remains.
     */
    public void deleteSelected() {
        for (DataEntity dataEntity : selectedEntities) {
            getData().remove(dataEntity);
        }
        selectedEntities.clear();
        notifyDataSetChanged();
        if (getData().size() == 0) {
            notifyCheckChange();
        }
    }

    public List<DataEntity> getSelectedEntities() {
        // Returns the live selection list, so changes made by the caller affect the adapter's
        // state.
        return selectedEntities;
    }

    public interface CheckChangeListener {
        void checkChange(int count);
    }
}
