/*
 * Shows AI catalog entries as two kinds of rows. An entry whose if_unit_node is 0 gets the
 * level-one heading layout, and any other value gets the level-two layout. getItemViewType picks
 * the row kind, onCreateViewHolder inflates the matching holder, and onBindViewHolder hands off to
 * bindBigItem or bindSmallItem. Those fill in the text, a shortened manual code, the bottom
 * divider and the selection highlight. Every bind reads the shared list and selectPos, so changes
 * to them appear only after the adapter is notified. A row tap is passed, with its entry and bind
 * position, to clickItemListener when one is set.
 */
package com.pelbelor.courseware.ai;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.courseware.PPTHomeControl;
import com.pelbelor.courseware.R;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.util.IClickItemListener;

import java.util.List;

public class AiDirAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type ids returned by getItemViewType; 0 maps to BigViewHolder and the
     * ai_grade_course_level1 layout, 1 to SmallViewHolder and level2.
     */
    private static final int TYPE_BIG_TITLE = 0;
    private static final int TYPE_SMALL_TITLE = 1;
    /**
     * The list is held by reference, not copied, so the caller's list and this field are the same
     * object that every bind reads.
     */
    public List<Presentation.AICatalog> catalogListEntities;
    /**
     * Highlighted row, compared only against the bind position; the default -1 matches no row, and
     * changing it redraws nothing until the adapter is notified.
     */
    public int selectPos = -1;

    /**
     * May be null; a tap then reaches only the analytics call.
     */
    public IClickItemListener<Presentation.AICatalog> clickItemListener;

    public PPTHomeControl homeControl;


    /**
     * Stores the list, listener and highlighted position; pos is used as given, so any value
     * outside the list simply highlights no row.
     */
    public AiDirAdapter(List<Presentation.AICatalog> catalogListEntities,
                        int pos, IClickItemListener<Presentation.AICatalog> clickItemListener) {
        this.catalogListEntities = catalogListEntities;
        this.clickItemListener = clickItemListener;
        this.selectPos = pos;
    }


    @Override
    public int getItemViewType(int position) {
        // Only an exact 0 marks a heading; 1 or any other value yields the small row type.
        if (catalogListEntities.get(position).if_unit_node == 0) {
            return TYPE_BIG_TITLE;
        } else {
            return TYPE_SMALL_TITLE;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View inflate = null;
        // Layout and holder must agree with getItemViewType, because onBindViewHolder casts the
        // holder according to that same type.
        if (viewType == TYPE_BIG_TITLE) {
            inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.ai_grade_course_level1, parent, false);
            viewHolder = new BigViewHolder(inflate);
        } else {
            inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.ai_grade_course_level2, parent, false);
            viewHolder = new SmallViewHolder(inflate);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the data, not read from the holder, so the cast matches only
        // while the entry keeps the if_unit_node it had when the holder was created.
        if (getItemViewType(position) == TYPE_BIG_TITLE) {
            bindBigItem((BigViewHolder) holder, position);
        } else {
            bindSmallItem((SmallViewHolder) holder, position);
        }
    }

    private void bindSmallItem(SmallViewHolder smallViewHolder, int position) {
        Presentation.AICatalog itemCatalog = catalogListEntities.get(position);
        // Reset to the normal icon first because holders are recycled; otherwise a row that was
        // once selected would keep the selected icon.
        smallViewHolder.img_item_state.setImageResource(R.drawable.ppt_course_list_normal);
        // Null or empty content is shown as an empty string.
        String content = "";
        if (!TextUtils.isEmpty(itemCatalog.content)) {
            content = itemCatalog.content;
        }
        smallViewHolder.tv_text_name.setText(content);
        String manualCode = getManualCode(itemCatalog);
        smallViewHolder.tv_manual_code.setText(manualCode);
        // The divider shows only when the next row is a second-level entry; for if_unit_node
        // values [0,1,1,0], rows 0 and 1 get a divider, row 2 does not (next is a heading) and row
        // 3 does not (last row).
        if (position < catalogListEntities.size() - 1) {
            Presentation.AICatalog nextCatalog = catalogListEntities.get(position + 1);
            if (nextCatalog.if_unit_node == 0) {
                // 下一个是一级标题
                smallViewHolder.view_bottom.setVisibility(View.INVISIBLE);
            } else {
                // 下一个二级目录
                smallViewHolder.view_bottom.setVisibility(View.VISIBLE);
            }
        } else {
            // 最后一个,不显示
            smallViewHolder.view_bottom.setVisibility(View.INVISIBLE);
        }
        // The default color is applied before the selection check so a recycled holder drops a
        // previous highlight.
        smallViewHolder.tv_text_name.setTextColor(ContextCompat.getColor(smallViewHolder.tv_text_name.getContext(), R.color.ppt_chinese_class_text_default));
        if (position == selectPos) {
            smallViewHolder.img_item_state.setImageResource(R.drawable.ppt_course_list_select);
            smallViewHolder.tv_text_name.setTextColor(ContextCompat.getColor(smallViewHolder.tv_text_name.getContext(), R.color.ppt_chinese_learning_color));
        }
        // The listener captures the position at bind time, not the holder's current adapter
        // position.
        smallViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (clickItemListener != null) {
                    clickItemListener.onClickItem(itemCatalog, position);
                }
                // Runs after the listener whether or not one is set.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Same steps as bindSmallItem, but heading rows have no state icon, so selection changes only
     * the title color.
     */
    private void bindBigItem(BigViewHolder bigViewHolder, int position) {
        Presentation.AICatalog itemCatalog = catalogListEntities.get(position);
        String content = "";
        if (!TextUtils.isEmpty(itemCatalog.content)) {
            content = itemCatalog.content;
        }
        bigViewHolder.tvTitle.setText(content);
        String manualCode = getManualCode(itemCatalog);
        bigViewHolder.tv_manual_code.setText(manualCode);
        if (position < catalogListEntities.size() - 1) {
            Presentation.AICatalog nextCatalog = catalogListEntities.get(position + 1);
            if (nextCatalog.if_unit_node == 0) {
                // 下一个是一级标题
                bigViewHolder.view_bottom.setVisibility(View.INVISIBLE);
            } else {
                // 下一个二级目录
                bigViewHolder.view_bottom.setVisibility(View.VISIBLE);
            }
        } else {
            // 最后一个,不显示
            bigViewHolder.view_bottom.setVisibility(View.INVISIBLE);
        }
        bigViewHolder.tvTitle.setTextColor(ContextCompat.getColor(bigViewHolder.tvTitle.getContext(), R.color.ppt_chinese_class_text_default));
        if (position == selectPos) {
            bigViewHolder.tvTitle.setTextColor(ContextCompat.getColor(bigViewHolder.tvTitle.getContext(), R.color.ppt_chinese_learning_color));
        }
        bigViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (clickItemListener != null) {
                    clickItemListener.onClickItem(itemCatalog, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Keeps at most 8 characters: a 10-character code "ABCDEFGHIJ" becomes "ABCDEFGH...", an
     * 8-character code is shown whole, and null or empty gives "".
     */
    private String getManualCode(Presentation.AICatalog itemCatalog) {
        String manualCode = "";
        if (!TextUtils.isEmpty(itemCatalog.manual_code)) {
            if (itemCatalog.manual_code.length() <= 8) {
                manualCode = itemCatalog.manual_code;
            } else {
                manualCode = itemCatalog.manual_code.substring(0, 8) + "...";
            }
        }
        return manualCode;
    }

    @Override
    public int getItemCount() {
        // One row per entry; the list must be non-null.
        return catalogListEntities.size();
    }

    /**
     * Holder for second-level rows: manual code, name, state icon and the dashed DividerView under
     * the row.
     */
    static class SmallViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_manual_code;
        private TextView tv_text_name;
        private ImageView img_item_state;
        private DividerView view_bottom;

        public SmallViewHolder(@NonNull View atyView) {
            super(atyView);
            this.tv_manual_code = atyView.findViewById(R.id.tv_manual_code);
            this.tv_text_name = atyView.findViewById(R.id.tv_text_name);
            this.img_item_state = atyView.findViewById(R.id.img_item_state);
            this.view_bottom = atyView.findViewById(R.id.view_bottom);
        }
    }

    /**
     * Holder for heading rows; it has no state icon, so selection is shown by color alone.
     */
    static class BigViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;
        private TextView tv_manual_code;
        private DividerView view_bottom;

        public BigViewHolder(@NonNull View atyView) {
            super(atyView);
            this.tvTitle = atyView.findViewById(R.id.tv_title);
            this.tv_manual_code = atyView.findViewById(R.id.tv_manual_code);
            this.view_bottom = atyView.findViewById(R.id.view_bottom);
        }
    }
}
