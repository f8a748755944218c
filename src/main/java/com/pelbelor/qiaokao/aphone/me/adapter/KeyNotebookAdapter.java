/*
 * Shows key notebook entries in two row types, chosen by the item type each entity reports. Type 0
 * is a subject card with a count, an image and an edit-mode check image. Type 1 is an add row with
 * nothing to bind. Selection is kept in two places: each entity's checked flag, which drives the
 * check image, and checkedEntities keyed by adapter position, which deleteChecked uses. toggleItem
 * and selectSingle update both together.
 */
package com.pelbelor.qiaokao.aphone.me.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.util.ImageLoader;
import com.pelbelor.qiaokao.aphone.me.entity.KeyNotebookEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KeyNotebookAdapter extends BaseMultiItemQuickAdapter<KeyNotebookEntity, BaseViewHolder> {
    /**
     * Keys are the adapter positions at the time of checking and values are the entities.
     * deleteChecked removes items by entity, not by position.
     */
    private Map<Integer, KeyNotebookEntity> checkedEntities = new HashMap<>();
    private boolean editMode;

    public KeyNotebookAdapter(List<KeyNotebookEntity> data) {
        super(data);
        // The type ids must match the values the entities return: 0 uses the card layout and 1
        // uses the add layout.
        addItemType(0, R.layout.me_key_notebook_fragment_item);
        addItemType(1, R.layout.me_key_notebook_fragment_item_add);
    }

    @Override
    protected void convert(BaseViewHolder holder, KeyNotebookEntity item) {
        fillItem(holder, item);
    }

    protected void fillItem(BaseViewHolder holder, KeyNotebookEntity item) {
        switch (holder.getItemViewType()) {
            case 0:
                holder.setText(R.id.key_notebook_tv_subject, item.name);
                holder.setText(R.id.key_notebook_tv_count, item.count + "题");
                ImageLoader.loadListImage((ImageView) holder.getView(R.id.key_notebook_img_header), item.image_url);
                ImageView checkbox = (ImageView) holder.getView(R.id.key_notebook_checkbox);
                // Taps on the check image go to the item child click listener, not to the row
                // click.
                holder.addOnClickListener(R.id.key_notebook_checkbox);
                // Outside edit mode the check image is GONE whatever the checked flag says.
                if (editMode) {
                    checkbox.setVisibility(View.VISIBLE);
                    if (item.checked) {
                        checkbox.setImageResource(R.drawable.me_notebook_checked);
                    } else {
                        checkbox.setImageResource(R.drawable.me_notebook_nomal);
                    }
                } else {
                    checkbox.setVisibility(View.GONE);
                }
                break;
            case 1:
                break;
        }

    }

    public void setEditMode(boolean editMode) {
        // Checked flags are not reset here, so returning to edit mode shows the earlier ticks.
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void toggleItem(int position) {
        // The map is updated from the flag before the flag flips. For example, a checked item at
        // position 4 is removed from the map, then its flag becomes false.
        if (getItem(position).checked) {
            checkedEntities.remove(position);
        } else {
            checkedEntities.put(position, getItem(position));
        }
        getItem(position).checked = !getItem(position).checked;
        notifyItemChanged(position);
    }

    public void selectSingle(int position){
        // Tapping an item that is already selected does nothing, so this path cannot unselect it.
        if (getItem(position).checked) {
            return;
        }
        checkedEntities.clear();
        checkedEntities.put(position, getItem(position));
        // All flags are cleared and then only this one is set, so the map and the flags agree on a
        // single item. The full rebind redraws every check image.
        for (KeyNotebookEntity item : getData()) {
            item.checked = false;
        }
        getItem(position).checked = true;
        notifyDataSetChanged();
    }

    public Map<Integer, KeyNotebookEntity> getCheckedItems(){
        return checkedEntities;
    }

    public void deleteChecked(){
        // Removes by value. For example, entries checked at positions 1 and 3 leave the data, the
        // map is emptied and every row rebinds; the remaining items keep their checked flags.
        for (Map.Entry<Integer, KeyNotebookEntity> entry : checkedEntities.entrySet()) {
            getData().remove(entry.getValue());
        }
        checkedEntities.clear();
        notifyDataSetChanged();
    }
}
