/*
 * Binds downloaded and downloading video entries into list rows, and manages an edit mode with a
 * multi-selection. convert builds each row's title, size, thumbnail, checkbox and progress state
 * from the entity, while onBindViewHolder handles checkbox-only refreshes without a full bind.
 * selectedItems is the shared state: setEditMode, selectAll, clearSelection and deleteSelected
 * change it and redraw, and every bind reads it to tick the checkbox. The optional
 * CheckChangeListener receives the selection size after selectAll and clearSelection, and after
 * deleteSelected only when the list ends up empty.
 */
package com.pelbelor.qiaokao.aphone.me.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspVideoDownEntity;
import com.pelbelor.qiaokao.aphone.common.glide.GlideImageLoader;
import com.pelbelor.qiaokao.aphone.common.util.FileUtils;
import com.pelbelor.qiaokao.aphone.common.util.TopCropTransformation;

import java.util.ArrayList;
import java.util.List;

import zhl.common.utils.DensityUtil;

//已下载视频adapter
public class VideoAlreadyDownAdapter extends BaseQuickAdapter<RspVideoDownEntity,BaseViewHolder> {


   /**
    * Thumbnail size of 132x80 dp, converted to pixels once with the application context and passed
    * to Glide's override so images are decoded at row size.
    */
   private int itemWidth=DensityUtil.dpToPx(App.getContext(),132);
   private int itemHeight=DensityUtil.dpToPx(App.getContext(),80);
   /**
    * Read on every bind to show or hide the checkbox; only setEditMode changes it.
    */
   private boolean isEditMode;

   /**
    * Entries ticked in edit mode, matched against rows by equals through contains; emptied
    * whenever edit mode is toggled.
    */
   private List<RspVideoDownEntity> selectedItems =new ArrayList<>();

    public VideoAlreadyDownAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, RspVideoDownEntity item) {
        // Registers child clicks for the delete button and for the whole row, so the host's
        // item-child click listener receives both with the row position.
        baseViewHolder.addOnClickListener(R.id.tv_delete);
        baseViewHolder.addOnClickListener(R.id.ll_item);
       StringBuilder stringBuilder=new StringBuilder();
        // The title prefix prefers module_name and falls back to catalog_name, then adds
        // part_name; for example module "A", part "B" and question "C" give "A B C", and with all
        // three optional parts empty only the question name remains.
        if (!TextUtils.isEmpty(item.module_name)){
            stringBuilder.append(item.module_name).append(" ");
        }else if (!TextUtils.isEmpty(item.catalog_name)){
            stringBuilder.append(item.catalog_name).append(" ");
        }
       if (!TextUtils.isEmpty(item.part_name)){
           stringBuilder.append(item.part_name).append(" ");
       }
       stringBuilder.append(item.question_name);
        baseViewHolder.setText(R.id.video_tv_title, stringBuilder.toString());
        baseViewHolder.setText(R.id.video_tv_size,"视频大小："+ FileUtils.formatSize(item.video_size));
        CheckBox checkBox=baseViewHolder.getView(R.id.video_check_box);
        // Both branches here and for the checked state are set explicitly because row views are
        // recycled and would otherwise keep the previous row's visibility and tick.
        if (isEditMode){
            checkBox.setVisibility(View.VISIBLE);
        }else {
            checkBox.setVisibility(View.GONE);
        }
        if (selectedItems.contains(item)){
            checkBox.setChecked(true);
        }else {
            checkBox.setChecked(false);
        }

        ImageView imageView=baseViewHolder.getView(R.id.video_img);
        //指定显示的宽高，截取方式
        GlideImageLoader.with(imageView)
                .load(item.content_combine_image_url).placeholder(R.drawable.assistant_list_item_img_holder)
                .override(itemWidth,itemHeight).error(R.drawable.assistant_list_item_img_holder)
                .transform(new TopCropTransformation()).into(imageView);
        // state 2 means the download has finished
        boolean isLoading=item.state !=2;
        // The loading info block is shown only for unfinished items, and the icon is the loading
        // one for unfinished items and the pause one for finished items; finished rows get a full
        // bar and 100%, unfinished ones a zeroed bar plus a status label from setStatus.
        baseViewHolder.setGone(R.id.rl_loading_info, isLoading);
        baseViewHolder.setImageResource(R.id.iv_load_status,isLoading?R.mipmap.icon_load_loading:R.mipmap.icon_load_pause);
        if (isLoading){
            baseViewHolder.setProgress(R.id.video_progressBar,0);
            baseViewHolder.setText(R.id.video_tv_progress,"0%");
            setStatus(baseViewHolder,item.state);
        }else {
            baseViewHolder.setProgress(R.id.video_progressBar,100);
            baseViewHolder.setText(R.id.video_tv_progress,"100%");
        }

    }



    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List payloads) {
        // Partial bind: when the payload list holds the checkbox id, only the checkbox visibility
        // and checked state are refreshed, skipping the title, thumbnail and progress, so this
        // must mirror the checkbox logic in convert. Any other payload, including none, falls
        // through to a full bind that ends in convert.
        if(payloads.contains(R.id.video_check_box)){
            RspVideoDownEntity item = getItem(position);
            CheckBox checkBox=holder.getView(R.id.video_check_box);
            if (isEditMode){
                checkBox.setVisibility(View.VISIBLE);
            }else {
                checkBox.setVisibility(View.GONE);
            }
            if (selectedItems.contains(item)){
                checkBox.setChecked(true);
            }else {
                checkBox.setChecked(false);
            }
        }else{
            super.onBindViewHolder(holder, position, payloads);
        }

    }

    /**
     * Shows tv_status first, then labels state 4 as paused and 3 as failed, both in the same warm
     * color, and 0 as downloading in gray; any other unfinished state hides the label again.
     */
    private void setStatus(BaseViewHolder baseViewHolder, int state){
        baseViewHolder.setGone(R.id.tv_status, true);
        switch (state){
            case 4:
                baseViewHolder.setText(R.id.tv_status,"已暂停");
                baseViewHolder.setTextColor(R.id.tv_status, 0xffef6b48);
                break;
            case 3:
                baseViewHolder.setText(R.id.tv_status,"下载失败");
                baseViewHolder.setTextColor(R.id.tv_status, 0xffef6b48);
                break;

            case 0:
                baseViewHolder.setText(R.id.tv_status,"下载中");
                baseViewHolder.setTextColor(R.id.tv_status, 0xffa4a7b0);
                break;
            default:
                baseViewHolder.setGone(R.id.tv_status, false);
                break;
        }
    }

    /**
     * Clears the selection on every toggle so that entering or leaving edit mode starts with
     * nothing checked; the listener is not told.
     */
    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
        selectedItems.clear();
        notifyDataSetChanged();
    }

    //全选
    public void selectAll(){
        // Copies every current item into the selection, redraws all rows and reports the full
        // count, for example 5 for a list of 5.
        selectedItems.clear();
        selectedItems.addAll(getData());
        notifyDataSetChanged();
        notifyCheckChange();
    }

    //清除全选
    public void clearSelection(){
        // Empties the selection, redraws and reports 0 to the listener.
        selectedItems.clear();
        notifyDataSetChanged();
        notifyCheckChange();
    }

    private CheckChangeListener checkChangeListener;


    public void setCheckChangeListener(CheckChangeListener listener) {
        this.checkChangeListener = listener;
    }

    /**
     * Does nothing until a listener is set.
     */
    private void notifyCheckChange(){
        if (checkChangeListener!=null){
            checkChangeListener.checkChange(selectedItems.size());
        }
    }

    public interface CheckChangeListener{
        void checkChange(int selectedNum);
    }

    /**
     * Removes each selected entity from the adapter's data list by equals, one matching element
     * per entity, then clears the selection and redraws everything; the listener is called, with
     * 0, only when no items remain.
     */
    public void deleteSelected(){
        for (RspVideoDownEntity entity:selectedItems){
            getData().remove(entity);
        }
        selectedItems.clear();
        notifyDataSetChanged();
        if (getData().size()==0){
            notifyCheckChange();
        }
    }

    /**
     * Returns the adapter's own list rather than a copy, so changes made by the caller change
     * which checkboxes are drawn checked.
     */
    public List<RspVideoDownEntity> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Collects the ques_guid of all items, selected or not, in list order, with capacity sized up
     * front to the item count.
     */
    public ArrayList<String> getQuesGuids(){
        ArrayList<String> ids = new ArrayList<>(getData().size());
        for (RspVideoDownEntity item:getData()){
            ids.add(item.ques_guid);
        }
        return ids;
    }

    /**
     * Ids of the selected entries in selection order; a null entry yields 0 in its slot.
     */
    public long[] getSelectedIds(){
        long[] ids = new long[selectedItems.size()];
        for (int i = 0; i < selectedItems.size(); i++) {
            RspVideoDownEntity item = selectedItems.get(i);
            ids[i] = item != null ? item.id : 0;
        }
        return ids;
    }

    private String formatDuration(int seconds) {
        if (seconds > 3600) {
            return twoDigits(seconds / 3600) + twoDigits(seconds / 60) + ":" + twoDigits(seconds % 60);
        } else {
            return twoDigits(seconds / 60) + ":" + twoDigits(seconds % 60);
        }
    }

    private String twoDigits(int source) {
        return (source >= 0 && source <= 9) ? "0" + source : "" + source;
    }

    /**
     * Index of the first item whose state is not 2 (finished), scanning from the top; for example
     * states [2, 2, 0, 3] give 2, and an empty or all-finished list gives -1.
     */
    public int getFirstUnfinishedIndex() {
        int size = getData().size();
        for (int i = 0; i < size; i++) {
            RspVideoDownEntity data = getData().get(i);
            if (data.state != 2) {
                return i;
            }
        }
        return -1;
    }
}
