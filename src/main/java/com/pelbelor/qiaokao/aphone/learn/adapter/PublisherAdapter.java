/*
 * Shows textbook edition rows with their version and publisher names. Both texts turn blue for the
 * row whose version_id matches selectedVersionId and use the primary color otherwise.
 */
package com.pelbelor.qiaokao.aphone.learn.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.RspMaterialSelectEntity;

public class PublisherAdapter extends BaseQuickAdapter<RspMaterialSelectEntity.VersionEntity, BaseViewHolder> {

    /**
     * Starts at 0, so until it is set only a version with id 0 is highlighted.
     */
    private int selectedVersionId;

    public PublisherAdapter() {
        super(R.layout.publisher_dialog_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, RspMaterialSelectEntity.VersionEntity item) {
        renderVersion(helper, item);
    }

    protected void renderVersion(BaseViewHolder holder, RspMaterialSelectEntity.VersionEntity version) {
        // Each branch colors both text views, so recycled rows never keep a stale highlight.
        if (version.version_id == selectedVersionId) {
            holder.setTextColor(R.id.tv_name, ContextCompat.getColor(mContext, R.color.textColorPrimaryBlue));
            holder.setTextColor(R.id.tv_publisher, ContextCompat.getColor(mContext, R.color.textColorPrimaryBlue));
        } else {
            holder.setTextColor(R.id.tv_name, ContextCompat.getColor(mContext, R.color.textColorPrimary));
            holder.setTextColor(R.id.tv_publisher, ContextCompat.getColor(mContext, R.color.textColorPrimary));
        }
        holder.setText(R.id.tv_name, version.version_name);
        holder.setText(R.id.tv_publisher, version.publish_name);
    }

    /**
     * Stores the id without refreshing; a notify call is needed to repaint visible rows.
     */
    public void setSelectedVersionId(int selectedVersionId) {
        this.selectedVersionId = selectedVersionId;
    }
}
