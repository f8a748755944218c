/*
 * Renders exam content grouped by module. Each module row shows its name and a flexbox with one
 * tile per question, inflated in code on every bind. Tiles whose guid is in cachedGuids show a
 * download icon and ignore selection taps. Other tiles toggle their guid in selectedGuids and
 * report the count to the optional listener. Binding also writes a display title into each
 * question object, built from the prefix, the module page label and the question order, so
 * setPrefix needs to be called before rows are bound.
 */
package com.pelbelor.qiaokao.aphone.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspExamContent.ResourceModule;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspExamContent.ResourceModuleQues;

import java.util.ArrayList;

public class ExamContentAdapter extends BaseQuickAdapter<ResourceModule, BaseViewHolder> {
    private Context context;
    /**
     * Supplied by the caller and only read here. A guid found in it makes the tile show the
     * download icon and refuse selection.
     */
    private ArrayList<String> cachedGuids;
    /**
     * Guids the user picked. The list lives across rebinds, so tiles restore their selection mark.
     */
    private ArrayList<String> selectedGuids;
    private String prefix;
    private SelectionListener selectionListener;

    public ExamContentAdapter(Context context, int layoutResId, ArrayList<String> cachedGuids) {
        super(layoutResId);
        this.context = context;
        this.cachedGuids = cachedGuids;
        this.selectedGuids = new ArrayList<>();
    }

    @Override
    protected void convert(BaseViewHolder holder, ResourceModule item) {
        fillModule(holder, item);
    }

    protected void fillModule(BaseViewHolder holder, ResourceModule item) {
        String module_name = item.module_name;
        holder.setText(R.id.tv_teaching_assistant_page_num, module_name);

        FlexboxLayout box = (FlexboxLayout) holder.getView(R.id.flex_box_layout);
        // The old tiles are removed before refilling because a recycled row still holds the tiles
        // of the module it showed before.
        box.removeAllViews();

        for (ResourceModuleQues ques : item.res_module_ques) {
            // The page label wraps module_name in fixed text, and the same module_name is also
            // shown as the row title.
            addQuestionView(holder, box, ques, "第" + module_name + "页");
        }
    }

    private void addQuestionView(BaseViewHolder holder, FlexboxLayout box, final ResourceModuleQues ques, String page) {
        // Inflating with a null parent ignores the root layout params from the XML, so
        // FlexboxLayout gives the tile default params when it is added.
        View questionView = LayoutInflater.from(context).inflate(R.layout.me_video_cache_subject, null, false);
        TextView tv_num = questionView.findViewById(R.id.tv_num);
        final ImageView select = questionView.findViewById(R.id.img_video_selected);
        ImageView download = questionView.findViewById(R.id.img_video_download);
        tv_num.setText(String.valueOf(ques.ques_order));
        // Overwrites the title on every bind. For example, prefix "语文", module_name "3" and order
        // 5 give "语文第3页第5题".
        ques.title = prefix + page + "第" + ques.ques_order + "题";
        // INVISIBLE rather than GONE keeps the tile the same size whether or not the mark shows.
        if (selectedGuids.contains(ques.ques_guid)) {
            select.setVisibility(View.VISIBLE);
        } else {
            select.setVisibility(View.INVISIBLE);
        }
        if (cachedGuids.contains(ques.ques_guid)) {
            download.setVisibility(View.VISIBLE);
        } else {
            download.setVisibility(View.INVISIBLE);
        }
        questionView.setOnClickListener(v -> onQuestionClick(ques, select, v));
        box.addView(questionView);
    }

    @SensorsDataInstrumented
    private void onQuestionClick(ResourceModuleQues ques, ImageView select, View v) {
        // Cached questions cannot be selected. The click is still tracked before returning.
        if (cachedGuids.contains(ques.ques_guid)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // The mark's visibility stands for the current state. Because binding set it from
        // selectedGuids, hiding it removes the guid and showing it adds the guid once.
        if (select.getVisibility() == View.VISIBLE) {
            select.setVisibility(View.INVISIBLE);
            selectedGuids.remove(ques.ques_guid);
        } else {
            select.setVisibility(View.VISIBLE);
            selectedGuids.add(ques.ques_guid);
        }
        notifyCountChange();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    private void notifyCountChange() {
        if (selectionListener != null) {
            selectionListener.onCountChanged(selectedGuids.size());
        }
    }

    public ArrayList<String> getSelectedGuids() {
        // Returns the live list, not a copy.
        return selectedGuids;
    }

    public interface SelectionListener {
        void onCountChanged(int count);
    }
}
