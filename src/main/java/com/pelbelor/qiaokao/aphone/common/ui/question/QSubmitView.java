/*
 * Renders the answer-sheet panel: a grid of numbered buttons, one per question, and a submit
 * button. setData supplies the question list and schema. The inner adapter reads those same outer
 * fields, so the grid is attached only once a list is present. Tapping a number posts
 * QUESTION_GO_PAGE with that question's zero-based index; the submit button posts QUESTION_SUBMIT.
 */
package com.pelbelor.qiaokao.aphone.common.ui.question;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.entity.question.QInfoEntity;
import com.pelbelor.qiaokao.aphone.common.entity.question.QSchema;
import com.pelbelor.qiaokao.aphone.common.entity.question.QStateEntity;
import com.pelbelor.qiaokao.aphone.common.entity.question.QUserAnswerEntity;
import com.pelbelor.qiaokao.aphone.common.eventbus.QuestionEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class QSubmitView extends FrameLayout implements View.OnClickListener {
    @ViewInject(R.id.grid_view)
    private GridView gridView;
    @ViewInject(R.id.btn_submit)
    private Button submitButton;
    private QSubmitAdapter adapter;
    private List<QInfoEntity> infoList;
    private QSchema schema;

    public QSubmitView(Context context) {
        super(context);
        initView(context);
    }

    public QSubmitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @TargetApi(11)
    public QSubmitView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.question_submit_view, this, true);
        // In the layout editor, injection, listeners and adapter setup are skipped, so the preview
        // does not run this code.
        if (!isInEditMode()) {
            ViewUtils.inject(this);
            bindEvents();
            createAdapter();
        }
    }

    private void bindEvents() {
        submitButton.setOnClickListener(this);
    }

    private void createAdapter() {
        adapter = new QSubmitAdapter(getContext());
    }

    public void setData(List<QInfoEntity> infoList, QSchema schema) {
        this.infoList = infoList;
        this.schema = schema;
        // Submit starts enabled and is turned off as soon as any question's answer has can_submit
        // false. An empty list leaves it enabled, and each info must return a non-null user
        // answer.
        submitButton.setEnabled(true);
        if (infoList != null) {
            for (QInfoEntity info : infoList) {
                QUserAnswerEntity answer = info.getUserAnswer();
                if (!answer.can_submit) {
                    submitButton.setEnabled(false);
                    break;
                }
            }
        }
        if (this.infoList != null) {
            gridView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        // Show_Result hides submit; nothing in this class makes it visible again.
        if (this.schema == QSchema.Schema_Show_Result) {
            submitButton.setVisibility(GONE);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // The event carries a new, empty QStateEntity, not any question's state.
                EventBus.getDefault().post(new QuestionEvent(QuestionEvent.EventType.QUESTION_SUBMIT, new QStateEntity()));
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * An inner class, so getCount and getView read the enclosing view's current infoList and
     * schema. getCount needs a non-null list, which setData guarantees before attaching the
     * adapter.
     */
    public class QSubmitAdapter extends BaseAdapter implements OnClickListener {
        private LayoutInflater inflater;

        public QSubmitAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return infoList.size();
        }

        @Override
        public Object getItem(int position) {
            return getInfo(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public QInfoEntity getInfo(int position) {
            return infoList.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // This local button shadows the outer submit button field; it is the grid cell's
            // button, kept as the row view's tag so recycled views skip findViewById.
            Button submitButton;
            View view;
            if (convertView == null) {
                view = inflater.inflate(R.layout.question_submit_view_item, null);
                submitButton = (Button) view.findViewById(R.id.btn_submit);
                view.setTag(submitButton);
            } else {
                view = convertView;
                submitButton = (Button) view.getTag();
            }

            QInfoEntity info = getInfo(position);
            QUserAnswerEntity answer = info.getUserAnswer();
            // In result mode, green means if_right is 1 and red anything else; otherwise green
            // means can_submit and gray means not yet.
            if (schema == QSchema.Schema_Show_Result) {
                if (answer.if_right == 1) {
                    submitButton.setBackgroundResource(R.drawable.question_submit_green_btn);
                } else {
                    submitButton.setBackgroundResource(R.drawable.question_submit_red_btn);
                }
            } else {
                if (answer.can_submit) {
                    submitButton.setBackgroundResource(R.drawable.question_submit_green_btn);
                } else {
                    submitButton.setBackgroundResource(R.drawable.question_submit_gray_btn);
                }
            }

            // Addition runs before the concatenation, so position 0 is labelled "1".
            String title = position + 1 + "";
            submitButton.setText(title);
            // The view id is overwritten with the position so onClick can read the index back from
            // getId.
            submitButton.setId(position);
            submitButton.setOnClickListener(this);

            return view;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            int position = v.getId();
            EventBus.getDefault().post(new QuestionEvent(QuestionEvent.EventType.QUESTION_GO_PAGE, position));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
