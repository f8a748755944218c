/*
 * Binds each row of the fans dialog list. A StudentInfoListBean supplies the round avatar and real
 * name, and the divider under the row is hidden on the last entry. convert casts each item and
 * hands it to bindFan, so the list must hold only StudentInfoListBean objects.
 */
package com.pelbelor.qiaokao.aphone.live.adpter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.util.ImageLoader;
import com.pelbelor.qiaokao.aphone.live.entity.StudentInfoListBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class LiveFansListAdapter extends BaseQuickAdapter {
    public LiveFansListAdapter(@Nullable List data) {
        super(R.layout.dialog_fans_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindFan(helper, (StudentInfoListBean) item);
    }

    protected void bindFan(BaseViewHolder holder, StudentInfoListBean liveListItemEntity) {
        CircleImageView civ_header = holder.getView(R.id.iv_header);
        TextView tv_name = holder.getView(R.id.tv_name);
        View lineView = holder.getView(R.id.view_line);
        // The last row is found by comparing student_id with the final list item, so any row that
        // shares that id also loses its divider.
        if (((StudentInfoListBean) mData.get(mData.size() - 1)).student_id == liveListItemEntity.student_id) {
            lineView.setVisibility(View.INVISIBLE);
        } else {
            lineView.setVisibility(View.VISIBLE);
        }
        ImageLoader.loadHeaderImage(civ_header, liveListItemEntity.avatar_url);
        tv_name.setText(liveListItemEntity.real_name);
    }
}
