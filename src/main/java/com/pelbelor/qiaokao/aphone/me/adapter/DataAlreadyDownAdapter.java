/*
 * Lists downloaded data packages and, in edit mode, lets the user tick rows through a per-row
 * check box. The selection lives in selectedEntities and is matched with contains and remove on
 * the entities. fillItem reads the selection to draw each box, and onItemChecked writes it back
 * when a box changes. Changes made through onItemChecked, selectAll and deselectAll are reported
 * to an optional listener as a count. setEditMode and deleteSelected empty the selection and force
 * a full rebind so the boxes match it.
 */
package com.pelbelor.qiaokao.aphone.me.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.entity.DataEntity;
import com.pelbelor.qiaokao.aphone.common.util.EducationDataUtil;
import com.pelbelor.qiaokao.aphone.common.util.FileUtils;
import com.pelbelor.qiaokao.aphone.common.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DataAlreadyDownAdapter extends BaseQuickAdapter<DataEntity, BaseViewHolder> {
    /**
     * When false, every check box is hidden with GONE. It is changed only through setEditMode,
     * which also drops the selection.
     */
    private boolean inEditMode;
    /**
     * Shared between the binding code and the public selection methods. getSelectedEntities
     * returns this same list instance.
     */
    private List<DataEntity> selectedEntities = new ArrayList<>();
    private CheckChangeListener checkChangeListener;

    public DataAlreadyDownAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, DataEntity item) {
        fillItem(holder, item);
    }

    protected void fillItem(BaseViewHolder holder, final DataEntity item) {
        holder.setText(R.id.data_tv_name, item.name);
        holder.setText(R.id.data_tv_grade, EducationDataUtil.getGradeName(item.grade) + EducationDataUtil.getTermName(item.term));
        holder.setText(R.id.data_tv_video_count, item.video_count + "个视频");
        holder.setText(R.id.data_tv_size, FileUtils.formatSize(item.video_size));

        final CheckBox checkBox = holder.getView(R.id.data_check_box);
        // The old listener is detached before setChecked so that restoring a recycled box's state
        // does not fire onItemChecked for the item the holder showed before.
        checkBox.setOnCheckedChangeListener(null);
        if (inEditMode) {
            if (checkBox.getVisibility() != View.VISIBLE) {
                checkBox.setVisibility(View.VISIBLE);
            }
        } else {
            if (checkBox.getVisibility() != View.GONE) {
                checkBox.setVisibility(View.GONE);
            }
        }
        // The checked state comes from selection membership on every bind. For example, after
        // selectAll each visible row rebinds with its box ticked.
        if (selectedEntities.contains(item)) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        // The listener is attached only after the state has been restored, so only changes made
        // after binding reach onItemChecked for this item.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onItemChecked(item, buttonView, isChecked));

        ImageView imageView = holder.getView(R.id.data_img);
        ImageLoader.loadListImageSimple(imageView, item.cover_img_url);
    }

    @SensorsDataInstrumented
    private void onItemChecked(DataEntity item, CompoundButton buttonView, boolean isChecked) {
        // The contains check keeps the list free of duplicates, so the size reported to the
        // listener equals the number of distinct ticked items.
        if (isChecked) {
            if (!selectedEntities.contains(item)) {
                selectedEntities.add(item);
            }
        } else {
            selectedEntities.remove(item);
        }
        notifyCheckChange();
        // The tap is recorded as a view click for the analytics SDK after the listener has been
        // given the new count.
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    public void setEditMode(boolean editMode) {
        inEditMode = editMode;
        // Clearing here means entering or leaving edit mode always starts with nothing selected.
        // The listener is not called on this path.
        selectedEntities.clear();
        notifyDataSetChanged();
    }

    /**
     * Only empties the list. It does not rebind and does not call the listener.
     */
    public void clearSelection() {
        selectedEntities.clear();
    }

    public void selectAll() {
        selectedEntities.clear();
        // The elements of getData() are copied into the selection list, so the two lists stay
        // separate objects.
        selectedEntities.addAll(getData());
        notifyDataSetChanged();
        notifyCheckChange();
    }

    public void deselectAll() {
        selectedEntities.clear();
        notifyDataSetChanged();
        notifyCheckChange();
    }

    public void setCheckChangeListener(CheckChangeListener checkChangeListener) {
        this.checkChangeListener = checkChangeListener;
    }

    private void notifyCheckChange() {
        if (checkChangeListener != null) {
            checkChangeListener.checkChange(selectedEntities.size());
        }
    }

    public void deleteSelected() {
        // Removal matches each selected entity in the data list. For example, with three rows and
        // two of them selected, one row remains and the listener is not called because the data is
        // not empty.
        for (DataEntity dataEntity : selectedEntities) {
            getData().remove(dataEntity);
        }
        selectedEntities.clear();
        notifyDataSetChanged();
        // The listener hears a count of zero only when the data list has become empty.
        if (getData().size() == 0) {
            notifyCheckChange();
        }
    }

    public List<DataEntity> getSelectedEntities() {
        return selectedEntities;
    }

    public interface CheckChangeListener {
        void checkChange(int count);
    }
}
