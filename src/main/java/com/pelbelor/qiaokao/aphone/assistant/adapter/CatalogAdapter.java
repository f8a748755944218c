/*
 * Binds a four-level table of contents (chapter, section, knowledge point, guide) to a
 * RecyclerView list. All levels share one row layout, and the depth shows only as a left indent of
 * 0, 10, 20 or 30 dp. bindCatalogItem switches on the holder's view type, casts the item to
 * CatalogEntity, and fills in the name, an optional page number and an expand arrow. The arrow
 * points down when the item is expanded and right when it is collapsed. Below chapter level, the
 * arrow shows only when the item has children.
 */
package com.pelbelor.qiaokao.aphone.assistant.adapter;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.CatalogEntity;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.GuidItem;

import java.util.List;

import zhl.common.utils.DensityUtil;

public class CatalogAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private GuidItemListener listener;

    /**
     * The four types map to the same layout. This keeps each level in its own recycle pool, so a
     * holder only ever binds rows of one level. That is why type 1 can leave the margin it was
     * inflated with and never reset it.
     */
    public CatalogAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(1, R.layout.assistant_catalog_first);
        addItemType(2, R.layout.assistant_catalog_first);
        addItemType(3, R.layout.assistant_catalog_first);
        addItemType(4, R.layout.assistant_catalog_first);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        bindCatalogItem(helper, item);
    }

    protected void bindCatalogItem(BaseViewHolder holder, MultiItemEntity bean) {
        switch (holder.getItemViewType()) {
            case 1:
                // Every item whose type is 1 to 4 must be a CatalogEntity, or this cast throws
                // ClassCastException.
                CatalogEntity chapter = (CatalogEntity) bean;
                if (chapter.isExpanded()) {
                    holder.setImageResource(R.id.img_catalog_state, R.drawable.assinstant_catalog_down);
                } else {
                    holder.setImageResource(R.id.img_catalog_state, R.drawable.assinstant_catalog_right);
                }

                holder.setText(R.id.tv_catalog_desc, chapter.name);
                // A page_code of zero or below clears the page text, so a recycled row does not
                // keep the previous row's number.
                if (chapter.page_code > 0) {
                    holder.setText(R.id.tv_catalog_page, String.valueOf(chapter.page_code));
                } else {
                    holder.setText(R.id.tv_catalog_page, null);
                }
                break;
            case 2:
                CatalogEntity section = (CatalogEntity) bean;
                RelativeLayout layout_section = holder.getView(R.id.view_content);
                LinearLayout.LayoutParams layout_para_section = (LinearLayout.LayoutParams) layout_section.getLayoutParams();
                // The indent grows by 10 dp per level: 10 here, 20 for type 3 and 30 for type 4.
                layout_para_section.leftMargin = DensityUtil.dpToPx(mContext, 10);
                layout_section.setLayoutParams(layout_para_section);

                // A null or empty child list hides the arrow, so a leaf section shows no expand
                // control.
                if (section.getSubItems() != null && section.getSubItems().size() > 0) {
                    holder.setVisible(R.id.img_catalog_state, true);
                } else {
                    holder.setVisible(R.id.img_catalog_state, false);
                }

                if (section.page_code > 0) {
                    holder.setText(R.id.tv_catalog_page, String.valueOf(section.page_code));
                } else {
                    holder.setText(R.id.tv_catalog_page, null);
                }

                holder.setText(R.id.tv_catalog_desc, section.name);
                // The arrow image is chosen even when the arrow is hidden, so it is right as soon
                // as children make it visible.
                if (section.isExpanded()) {
                    holder.setImageResource(R.id.img_catalog_state, R.drawable.assinstant_catalog_down);
                } else {
                    holder.setImageResource(R.id.img_catalog_state, R.drawable.assinstant_catalog_right);
                }
                break;
            case 3:
                CatalogEntity knowladge = (CatalogEntity) bean;
                RelativeLayout layout_know = holder.getView(R.id.view_content);
                LinearLayout.LayoutParams layout_para_know = (LinearLayout.LayoutParams) layout_know.getLayoutParams();
                layout_para_know.leftMargin = DensityUtil.dpToPx(mContext, 20);
                layout_know.setLayoutParams(layout_para_know);

                if (knowladge.getSubItems() != null && knowladge.getSubItems().size() > 0) {
                    holder.setVisible(R.id.img_catalog_state, true);
                } else {
                    holder.setVisible(R.id.img_catalog_state, false);
                }

                if (knowladge.page_code > 0) {
                    holder.setText(R.id.tv_catalog_page, String.valueOf(knowladge.page_code));
                } else {
                    holder.setText(R.id.tv_catalog_page, null);
                }

                holder.setText(R.id.tv_catalog_desc, knowladge.name);
                if (knowladge.isExpanded()) {
                    holder.setImageResource(R.id.img_catalog_state, R.drawable.assinstant_catalog_down);
                } else {
                    holder.setImageResource(R.id.img_catalog_state, R.drawable.assinstant_catalog_right);
                }
                break;
            case 4:
                // Unlike levels 1 to 3, this level never picks an arrow image and only toggles
                // visibility. A visible arrow therefore keeps whatever image the type-4 holder
                // already has.
                CatalogEntity guid = (CatalogEntity) bean;
                RelativeLayout layout_guid = holder.getView(R.id.view_content);
                LinearLayout.LayoutParams layout_para_guid = (LinearLayout.LayoutParams) layout_guid.getLayoutParams();
                layout_para_guid.leftMargin = DensityUtil.dpToPx(mContext, 30);
                layout_guid.setLayoutParams(layout_para_guid);

                if (guid.getSubItems() != null && guid.getSubItems().size() > 0) {
                    holder.setVisible(R.id.img_catalog_state, true);
                } else {
                    holder.setVisible(R.id.img_catalog_state, false);
                }

                if (guid.page_code > 0) {
                    holder.setText(R.id.tv_catalog_page, String.valueOf(guid.page_code));
                } else {
                    holder.setText(R.id.tv_catalog_page, null);
                }

                holder.setText(R.id.tv_catalog_desc, guid.name);
                break;
            default:
                break;
        }
    }


    public void setListener(GuidItemListener listener) {
        this.listener = listener;
    }

    public interface GuidItemListener {
        void onGuidItemSelected(GuidItem guidItem);
    }

}
