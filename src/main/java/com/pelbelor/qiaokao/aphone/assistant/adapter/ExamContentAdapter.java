/*
 * Lays out each exam resource module as a page number followed by a wrap-around row of numbered
 * circles, one per question. bindModule takes the page number out of the module name, clears the
 * reused FlexboxLayout and calls addQuestionView for each question. addQuestionView also builds
 * the question's title from titlePrefix, the page and the question order, and stores it on the
 * question. Tapping a circle opens the video player for that question's guid and reports the click
 * to Sensors analytics.
 */
package com.pelbelor.qiaokao.aphone.assistant.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.BaseApplication;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.activity.VideoPlayActivity;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspExamContent;

import zhl.common.utils.DensityUtil;

public class ExamContentAdapter extends BaseQuickAdapter<RspExamContent.ResourceModule, BaseViewHolder> {
    /**
     * This is prepended to every question title built in addQuestionView, so it should be set
     * before rows bind. If it is null, the title starts with "null".
     */
    private String titlePrefix;
    private Context context;

    public void setTitlePrefix(String titlePrefix) {
        this.titlePrefix = titlePrefix;
    }

    public ExamContentAdapter(Context context, int layoutResId) {
        super(layoutResId);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RspExamContent.ResourceModule item) {
        bindModule(helper, item);
    }

    protected void bindModule(BaseViewHolder holder, RspExamContent.ResourceModule bean) {
        String pageNumber = "";
        if (!TextUtils.isEmpty(bean.module_name)) {
            // The page number is the text between the first "第" and the last character. For
            // example, "第12页" gives indexOf 0 and substring(1, 3), which is "12". With no "第",
            // indexOf returns -1, so only the last character is dropped.
            int startCut = bean.module_name.indexOf("第");
            pageNumber = bean.module_name.substring(startCut + 1, bean.module_name.length() - 1);
        }
        holder.setText(R.id.tv_teaching_assistant_page_num, pageNumber);

        final FlexboxLayout flexboxLayout = holder.getView(R.id.flex_box_layout);
        // The holder is recycled, so the previous module's circles must be removed before new ones
        // are added.
        flexboxLayout.removeAllViews();

        for (RspExamContent.ResourceModuleQues ques : bean.res_module_ques) {
            addQuestionView(holder, flexboxLayout, ques, "第" + pageNumber + "页");
        }
    }

    /**
     * Each circle is 25 dp square with a 28 dp left gap. Its text colour comes from a colour state
     * list, so the colour can follow the view's state.
     */
    private void addQuestionView(final BaseViewHolder baseViewHolder, FlexboxLayout flexboxLayout, final RspExamContent.ResourceModuleQues ques, String pageId) {
        final TextView textView = new TextView(context);
        int size = DensityUtil.dpToPx(context, 25);
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(size, size);
        params.leftMargin = DensityUtil.dpToPx(context, 28);
        textView.setBackgroundResource(R.drawable.teacher_assistant_math_exam_count_shape_circle);
        textView.setLayoutParams(params);
        textView.setTextSize(14);
        textView.setGravity(Gravity.CENTER);
        ColorStateList csl = BaseApplication.get().getResources().getColorStateList(R.color.subject_item_text);
        textView.setTextColor(csl);
        textView.setText(String.valueOf(ques.ques_order));
        // This changes the model in place. With prefix P, page "12" and order 3, the title becomes
        // P + "第12页" + "第3题". The title is rewritten on every bind.
        ques.title = titlePrefix + pageId + "第" + ques.ques_order + "题";
        textView.setOnClickListener(v -> {
            onQuestionClicked(ques,v);
        });
        flexboxLayout.addView(textView);
    }

    /**
     * The annotation, together with trackViewOnClick after navigation, records the tap as a click
     * event in Sensors analytics.
     */
    @SensorsDataInstrumented
    private void onQuestionClicked(RspExamContent.ResourceModuleQues ques, View view) {
        VideoPlayActivity.startWithGuid(context, ques.ques_guid);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
