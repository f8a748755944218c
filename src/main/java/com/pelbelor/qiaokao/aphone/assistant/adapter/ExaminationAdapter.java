/*
 * Shows examinations as cover cards sized to the screen, each with a title, an optional listen tag
 * and a highlight for the selected examination. Selection is held in the adapter and compared by
 * learning_res_id during binding. Changing it does not redraw rows on its own.
 */
package com.pelbelor.qiaokao.aphone.assistant.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.BaseApplication;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspExamination;
import com.pelbelor.qiaokao.aphone.common.util.ImageLoader;

import zhl.common.utils.DensityUtil;

public class ExaminationAdapter extends BaseQuickAdapter<RspExamination, BaseViewHolder> {

    /**
     * This is matched against each row by learning_res_id, not by reference, so an equal id from a
     * fresh response still highlights. It stays null until set, and then no row is highlighted.
     */
    private RspExamination selectedExamination;

    public ExaminationAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, RspExamination item) {
        bindExamination(helper, item);
    }

    protected void bindExamination(BaseViewHolder holder, RspExamination bean) {
        // Screen width minus 96 dp, divided by 3.5, leaves room for three and a half cards. On a
        // 1080 px screen at density 3, (1080 - 288) / 3.5 gives 226 px wide and 293 px tall.
        int size_item = (int) ((BaseApplication.getScreenWidth() - DensityUtil.dpToPx(mContext,96))/3.5);

        FrameLayout layout_item = holder.getView(R.id.view_frame_item);
        LinearLayout.LayoutParams layout_item_para = (LinearLayout.LayoutParams) layout_item.getLayoutParams();
        layout_item_para.width = size_item;
        layout_item_para.height = (int) (size_item*1.3);
        layout_item.setLayoutParams(layout_item_para);

        TextView tv_title = holder.getView(R.id.tv_teaching_assistant_examination_desc);
        LinearLayout.LayoutParams tv_title_para = (LinearLayout.LayoutParams) tv_title.getLayoutParams();
        // The title width is pinned to the card width, so long names wrap under the cover instead
        // of widening the item.
        tv_title_para.width = size_item;
        tv_title.setLayoutParams(tv_title_para);

        ImageLoader.loadListImage((ImageView) holder.getView(R.id.iv_teaching_assistant_examination), bean.cover_img_url);
        holder.setText(R.id.tv_teaching_assistant_examination_desc, bean.name);
        if (selectedExamination != null && selectedExamination.learning_res_id == bean.learning_res_id) {
            holder.setTextColor(R.id.tv_teaching_assistant_examination_desc, App.getContext().getResources().getColor(R.color.textColorPrimaryBlue));
        } else {
            holder.setTextColor(R.id.tv_teaching_assistant_examination_desc, App.getContext().getResources().getColor(R.color.textColorSecondary));
        }

        // The listen tag is shown only when enable_listen equals 1. Any other value hides it.
        if(bean.enable_listen==1){
            holder.getView(R.id.tv_type).setVisibility(View.VISIBLE);
        }else {
            holder.getView(R.id.tv_type).setVisibility(View.GONE);
        }


    }

    public RspExamination getSelectedExamination() {
        return selectedExamination;
    }

    /**
     * This only stores the value. The caller must notify the adapter for the highlight to move.
     */
    public void setSelectedExamination(RspExamination selectedExamination) {
        this.selectedExamination = selectedExamination;
    }
}
