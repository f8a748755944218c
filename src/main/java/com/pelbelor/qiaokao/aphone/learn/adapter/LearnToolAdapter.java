/*
 * Binds each learning-tool row with a state label derived from the tool's status, the tool name,
 * and an icon loaded through ImageLoader.loadBlankImage. convert only forwards to renderTool, so a
 * subclass can override just the rendering step.
 */
package com.pelbelor.qiaokao.aphone.learn.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.util.ImageLoader;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.RspLearnToolEntity;

import java.util.List;

public class LearnToolAdapter extends BaseQuickAdapter<RspLearnToolEntity, BaseViewHolder> {

    public LearnToolAdapter(int layoutResId, @Nullable List<RspLearnToolEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RspLearnToolEntity item) {
        renderTool(helper, item);
    }

    protected void renderTool(BaseViewHolder holder, RspLearnToolEntity tool) {
        // The development and coming-soon statuses show the label with their own text, and online
        // hides it. A status matching none of the three constants leaves the label's text and
        // visibility as the recycled view last had them.
        TextView stateText = holder.getView(R.id.tv_tool_state);
        // 2=开发中, 1=即将上线, 3=正常
        if (tool.status == RspLearnToolEntity.STATUS_DEVELERP) {
            stateText.setText("开发中");
            stateText.setVisibility(View.VISIBLE);
        } else if (tool.status == RspLearnToolEntity.STATUS_OPEN_SOON) {
            stateText.setText("即将上线");
            stateText.setVisibility(View.VISIBLE);
        } else if (tool.status == RspLearnToolEntity.STATUS_ONLINE) {
            stateText.setVisibility(View.GONE);
        }
        holder.setText(R.id.tv_tool_desc, tool.name);
        ImageView icon = holder.getView(R.id.img_tool_icon);
        ImageLoader.loadBlankImage(icon, tool.img_url);
    }
}
