/*
 * A bottom sheet that lists the items of one MusicCommonEntity. The entity is set by newInstance
 * and kept in a field rather than in fragment arguments. initViews shows the entity's title and
 * binds the list through a BaseQuickAdapter. A tap writes the chosen id into the entity's checkId,
 * passes the item to the listener and closes the sheet, while the cancel view only closes it.
 */
package com.pelbelor.qiaokao.aphone.common.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.entity.MusicCommonEntity;
import com.pelbelor.qiaokao.aphone.common.entity.MusicDialogItemEntity;

/**
 * The player's option sheet (speed or sleep timer): the entity's items as rows, the checked one
 * marked when the entity shows check boxes; a tap hands the item on and closes the sheet.
 */
public class MusicOptionDialog extends BottomDialog2 {

    public interface OnItemSelectedListener {
        void onItemSelected(MusicDialogItemEntity item);
    }

    private MusicCommonEntity entity;
    private OnItemSelectedListener listener;

    public static MusicOptionDialog newInstance(MusicCommonEntity entity) {
        MusicOptionDialog dialog = new MusicOptionDialog();
        // Held in a field: the speed and chained timer items do not cross a Parcel.
        dialog.entity = entity;
        // Both this and getLayoutId give the same layout, so the base class gets the same id
        // whichever way it asks.
        dialog.setLayoutId(R.layout.music_list_text_dialog);
        return dialog;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.music_list_text_dialog;
    }

    @Override
    public void initViews(View view) {
        // With no entity, for example when the fragment is rebuilt without going through
        // newInstance, the views are left unbound rather than failing on a null entity.
        if (entity == null) {
            return;
        }
        ((TextView) view.findViewById(R.id.tv_title)).setText(entity.title);
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismissAllowingStateLoss());
        RecyclerView list = view.findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        BaseQuickAdapter<MusicDialogItemEntity, BaseViewHolder> adapter =
                new BaseQuickAdapter<MusicDialogItemEntity, BaseViewHolder>(R.layout.music_list_text_item, entity.list) {
                    @Override
                    protected void convert(BaseViewHolder holder, MusicDialogItemEntity item) {
                        holder.setText(R.id.tv_desc, item.desc);
                        ImageView check = holder.getView(R.id.img_play);
                        // The mark shows only when the entity asks for check boxes and this item's
                        // id equals checkId; e.g. with checkId 2, only the row whose id is 2 gets
                        // it.
                        check.setVisibility(entity.showChecbox && item.id == entity.checkId ? View.VISIBLE : View.GONE);
                    }
                };
        adapter.setOnItemClickListener((a, v, position) -> {
            MusicDialogItemEntity item = entity.list.get(position);
            // The choice is written back into the shared entity before the listener runs, so a
            // sheet opened again from the same entity marks this item.
            entity.checkId = item.id;
            if (listener != null) {
                listener.onItemSelected(item);
            }
            // dismissAllowingStateLoss lets the sheet close even when the activity has already
            // saved its state.
            dismissAllowingStateLoss();
        });
        list.setAdapter(adapter);
    }
}
