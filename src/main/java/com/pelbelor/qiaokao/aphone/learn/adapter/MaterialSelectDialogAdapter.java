/*
 * Binds textbook option rows in a dialog, sizing and aligning the tv_desc text according to
 * layoutType and coloring the item whose id equals selectedId blue. Layout type and selection are
 * set through setters and take effect on the next bind.
 */
package com.pelbelor.qiaokao.aphone.learn.adapter;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.learn.entity.CommonMaterialEntity;

/**
 * 教材选择对话框适配器
 */
public class MaterialSelectDialogAdapter extends BaseQuickAdapter<CommonMaterialEntity, BaseViewHolder> {

    public static final int NO_SELECTION = -1;  // 无选中项

    private int selectedId = NO_SELECTION;      // 选中项ID
    private int layoutType;                     // 布局类型:2=全幅,3=靠右,其他=靠左

    public MaterialSelectDialogAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonMaterialEntity item) {
        renderItem(helper, item);
    }

    protected void renderItem(BaseViewHolder holder, CommonMaterialEntity item) {
        TextView descText = holder.getView(R.id.tv_desc);
        // The cast requires tv_desc's parent to be a LinearLayout; any other parent type throws
        // ClassCastException.
        LinearLayout.LayoutParams layoutParameters = (LinearLayout.LayoutParams) descText.getLayoutParams();
        if (layoutType == 2) {
            layoutParameters.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (layoutType == 3) {
            // Width is a third of the screen width by integer division, so a 1080 px screen gives
            // 360 px. This branch aligns right and the default branch aligns left.
            layoutParameters.width = App.getScreenWidth() / 3;
            layoutParameters.gravity = Gravity.RIGHT;
        } else {
            layoutParameters.width = App.getScreenWidth() / 3;
            layoutParameters.gravity = Gravity.LEFT;
        }
        descText.setLayoutParams(layoutParameters);
        // With the default NO_SELECTION, no row turns blue unless an item's id is -1.
        if (item.id == selectedId) {
            descText.setTextColor(mContext.getResources().getColor(R.color.textColorPrimaryBlue));
        } else {
            descText.setTextColor(mContext.getResources().getColor(R.color.textColorSecondary));
        }
        holder.setText(R.id.tv_desc, item.desc);
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }
}
