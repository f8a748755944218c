/*
 * Shows a reading-comprehension question: a shared passage on top and a ViewPager below with one
 * child QuestionView per sub-question. fillSubQuestions renders the passage, builds each child
 * through PaperQuestionUtil with a derived state that carries this question's guid as parentId,
 * and then wires up the pager. Answer, state, scoring and selection calls are passed on to the
 * children, some to every child and some only to the one at currentIndex. While attached it
 * listens on the default EventBus for submit and next events from its own children, to turn pages
 * or pass the event upward.
 */
package com.pelbelor.qiaokao.aphone.common.ui.question;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.entity.question.QDetailEntity;
import com.pelbelor.qiaokao.aphone.common.entity.question.QInfoEntity;
import com.pelbelor.qiaokao.aphone.common.entity.question.QSchema;
import com.pelbelor.qiaokao.aphone.common.entity.question.QStateEntity;
import com.pelbelor.qiaokao.aphone.common.entity.question.QUserAnswerEntity;
import com.pelbelor.qiaokao.aphone.common.eventbus.QuestionEvent;
import com.pelbelor.qiaokao.aphone.common.util.MediaPlayerController;
import com.pelbelor.qiaokao.aphone.common.util.factory.PaperQuestionUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.utils.DensityUtil;
import zhl.common.utils.Logger;

public class QReadingComprehensionView extends QuestionView {

    @ViewInject(R.id.vp_questions)
    private QViewPager questionPager;
    @ViewInject(R.id.tv_question_count)
    private TextView countText;
    @ViewInject(R.id.tv_body)
    private TextView bodyText;
    @ViewInject(R.id.rl_body)
    private RelativeLayout bodyLayout;
    @ViewInject(R.id.qbv_bottom)
    private QBottomView bottomView;
    /**
     * Copied from the question's guid in fillSubQuestions and stamped as parentId on every child
     * state, so onEventMainThread can tell its own children's events from others.
     */
    private String parentGuid;

    private Context context;

    public static QReadingComprehensionView create(Context context) {
        return new QReadingComprehensionView(context);
    }

    public QReadingComprehensionView(Context context) {
        super(context);
        init(context);
    }

    public QReadingComprehensionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QReadingComprehensionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onAttachedToWindow() {
        // register throws if this instance is already registered; the exception is swallowed so a
        // second attach does not crash. Events are received only between attach and detach.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception ignore) {

        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception ignore) {

        }
        super.onDetachedFromWindow();
    }

    private void init(Context context) {
        this.context = context;
        // Inflation must happen before ViewUtils.inject, because the injected fields are looked up
        // in the inflated layout.
        LayoutInflater.from(context).inflate(R.layout.question_reading_comprehension_view, this, true);
        ViewUtils.inject(this);
    }

    /**
     * The click is only reported to the Sensors tracking helper; nothing else reacts to it.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private QDetailEntity detailEntity;

    @Override
    public void bindQuestion(QInfoEntity entity, QStateEntity state) {
        // Both entities must be stored before fillSubQuestions, which reads infoEntity and
        // stateEntity.
        this.stateEntity = state;
        this.infoEntity = entity;
        onLoad();
        fillSubQuestions();
    }

    @Override
    public void onLoad() {

    }

    @Override
    public void fillSubQuestions() {
        detailEntity = infoEntity.getQuestionDetail();
        // For an HTML passage the TextView is swapped for a MaxHeightWebView. Its height is capped
        // at the screen height minus 200dp, e.g. 1920px − 600px = 1320px at density 3.
        if(detailEntity.trunk.isHtmlText()) {
            bodyLayout.removeView(bodyText);
            MaxHeightWebView web = new MaxHeightWebView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -1);
            web.setLayoutParams(lp);
            web.setMaxHeight(DensityUtil.getScreenHeight(getContext()) - DensityUtil.dip2px(getContext(), 200.0F));
            bodyLayout.addView(web);
            web.loadData(detailEntity.trunk.content,"text/html;charset=UTF-8",null);
            web.setBackgroundColor(getResources().getColor(R.color.question_gray_bg));
        }else{
            bodyText.setText(detailEntity.trunk.content);
        }
        parentGuid = infoEntity.question_guid;
        subQuestions = infoEntity.subQuestionList;
        // The array is sized to the sub-question count and filled here, one slot per sub-question,
        // in list order.
        subQuestionViews = new QuestionView[subQuestions.size()];
        for (int i = 0; i < subQuestions.size(); i++) {
            QStateEntity subState = new QStateEntity();
            subState.questionSchema = stateEntity.questionSchema;
            // Only the final child inherits isLast, and only when this question is itself last;
            // with 3 sub-questions, only index 2 can be true.
            subState.isLast = stateEntity.isLast && i == subQuestions.size() - 1;
            subState.parentId = parentGuid;
            QuestionView questionView = PaperQuestionUtil.createQuestionView(context, subQuestions.get(i), subState);
            subQuestionViews[i] = questionView;
        }
        // setupPager needs subQuestions and subQuestionViews filled first, since the adapter reads
        // both.
        setupPager();
        updateScrollState();
    }

    private void setupPager() {
        // The counter starts at "1/n" with the current number highlighted and enlarged.
        countText.setText(Html
                .fromHtml("<font color='#FF6C00'><big>" + (1)
                        + "</big></font>/" + subQuestions.size()));
        pagerAdapter = new QuestionPagerAdapter();
        questionPager.setAdapter(pagerAdapter);
        questionPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                countText.setText(Html
                        .fromHtml("<font color='#FF6C00'><big>" + (position + 1)
                                + "</big></font>/" + subQuestions.size()));
                // Any playing audio is stopped on a page change. fromTouch is true because the
                // pager has already moved to this position.
                MediaPlayerController.getInstance().stop();
                selectSubQuestion(position, true, false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Integer division happens before the multiply: 1920 / 5 * 3 = 384 * 3 = 1152px.
        bottomView.setMaxHeight(DensityUtil.getScreenHeight(context) / 5 * 3);
    }

    private void updateScrollState() {
        // Swiping is allowed only when showing results or in exam mode. In other schemas the pager
        // moves only through selectSubQuestion, e.g. on QUESTION_NEXT.
        if (stateEntity.questionSchema == QSchema.Schema_Show_Result || stateEntity.questionSchema == QSchema.Schema_Exam)
            questionPager.setCanScroll(true);
        else
            questionPager.setCanScroll(false);
    }

    @Override
    public QInfoEntity getQuestionInfo() {
        return infoEntity;
    }

    @Override
    public void setUserAnswer(QUserAnswerEntity userAnswer) {
        this.userAnswer = userAnswer;
        // Once answered is set, the adapter also applies stored answers to any child it creates
        // later. Each child gets its own sub-question's answer, not the userAnswer passed in.
        answered = true;
        for (int i = 0; i < subQuestionViews.length; i++) {
            if (subQuestionViews[i] != null) {
                QUserAnswerEntity answerEntity = subQuestions.get(i).getUserAnswer();
                subQuestionViews[i].setUserAnswer(answerEntity);
            }
        }
    }

    @Override
    public int getDegree() {
        // Reports only the child at currentIndex; the other sub-questions are not combined into
        // the result.
        return subQuestionViews[currentIndex].getDegree();
    }

    @Override
    public void updateState(QStateEntity state) {
        this.stateEntity = state;
        for (int i = 0; i < subQuestionViews.length; i++) {
            if (subQuestionViews[i] != null) {
                QStateEntity subState = new QStateEntity();
                subState.questionSchema = stateEntity.questionSchema;
                // The same isLast rule as in fillSubQuestions, applied to fresh state objects
                // built for each child.
                subState.isLast = stateEntity.isLast && i == subQuestionViews.length - 1;
                subState.parentId = parentGuid;
                subQuestionViews[i].updateState(subState);
            }
        }
        updateScrollState();
    }

    private QStateEntity stateEntity;
    private QInfoEntity infoEntity;
    private QuestionPagerAdapter pagerAdapter;
    /**
     * Index of the shown sub-question, starting at 0; only selectSubQuestion changes it, and
     * several methods index subQuestionViews with it.
     */
    private int currentIndex;
    private List<QInfoEntity> subQuestions = new ArrayList<>();
    private QuestionView[] subQuestionViews = null;
    private QUserAnswerEntity userAnswer;
    private boolean answered;

    @Override
    public boolean canSubmit() {
        // a sub question whose view was never created counts as not answered
        for (int i = 0; i < subQuestionViews.length; i++) {
            if (subQuestionViews[i] == null || !subQuestionViews[i].canSubmit()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isRight() {
        // Like getDegree, this reflects only the current child.
        return subQuestionViews[currentIndex].isRight();
    }

    @Override
    public void onSelected() {
        subQuestionViews[currentIndex].onSelected();
    }

    @Override
    public String getUserAnswerString() {
        // Writes each child's answer string, submit flag, degree and correctness (1 or 0) back
        // into its sub-question entity, then returns only the current child's answer string.
        for (int i = 0; i < subQuestionViews.length; i++) {
            QUserAnswerEntity answerEntity = subQuestions.get(i).getUserAnswer();
            answerEntity.answer = subQuestionViews[i].getUserAnswerString();
            answerEntity.can_submit = subQuestionViews[i].canSubmit();
            answerEntity.degree = subQuestionViews[i].getDegree();
            answerEntity.if_right = subQuestionViews[i].isRight() ? 1 : 0;
            subQuestions.get(i).setUserAnswer(answerEntity);
        }
        return subQuestionViews[currentIndex].getUserAnswerString();
    }

    @Override
    public View getUserAnswerView() {
        return subQuestionViews[currentIndex].getUserAnswerView();
    }

    @Override
    public void onRelease() {

    }

    @Override
    public QuestionView getCurrentSubQuestionView() {
        return subQuestionViews[currentIndex];
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuestionEvent event) {
        Logger.log("onEventMainThread", "onEventMainThread");
        // Only events whose object is a QStateEntity carrying this view's parentGuid are handled;
        // events from other questions' children are ignored.
        if (event.object instanceof QStateEntity &&
                ((QStateEntity) event.object).parentId
                        .equals(parentGuid)) {
            switch (event.eventType) {
                case QUESTION_SUBMIT:
                    // A child's submit is turned into QUESTION_NEXT carrying this view's own
                    // state, not the child's.
                    EventBus.getDefault().post(new QuestionEvent(QuestionEvent.EventType.QUESTION_NEXT, stateEntity));
                    break;
                case QUESTION_NEXT:
                    // With 4 sub-questions and currentIndex 3, 3 < 3 fails, so the event is passed
                    // upward with this view's state instead of turning the page.
                    if (currentIndex < pagerAdapter.getCount() - 1) {
                        selectSubQuestion(currentIndex + 1, false, true);
                    } else {
                        EventBus.getDefault().post(new QuestionEvent(QuestionEvent.EventType.QUESTION_NEXT, stateEntity));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // fromTouch: the pager has already moved, so it is not scrolled again
    private void selectSubQuestion(int index, boolean fromTouch, boolean isClick) {
        // changed is computed before clamping. With 3 sub-questions, currentIndex 2 and index 5,
        // changed is true, index clamps to 2, and the current child still gets onSelected.
        boolean changed = index != currentIndex;
        if (index >= subQuestions.size()) {
            index = subQuestions.size() - 1;
        }
        currentIndex = index;
        // Moves from code scroll the pager, animated only for isClick; touch-driven moves skip
        // this step because the pager is already there.
        if (!fromTouch) {
            if (isClick)
                questionPager.setCurrentItem(index, true);
            else
                questionPager.setCurrentItem(index, false);
        }
        // Posted on every call, whether or not the index changed.
        EventBus.getDefault().post(new QuestionEvent(QuestionEvent.EventType.QUESTION_SUB_NEXT_DONE));
        if (changed && subQuestionViews != null && subQuestionViews[currentIndex] != null) {
            subQuestionViews[currentIndex].onSelected();
        }

    }

    @Override
    public void restoreSubQuestion(String questionGuid) {
        // A linear search by guid selects the first match without animation; a guid that matches
        // nothing leaves the selection unchanged.
        if (infoEntity.subQuestionList != null && infoEntity.subQuestionList.size() > 0) {
            for (int i = 0; i < infoEntity.subQuestionList.size(); i++) {
                if (infoEntity.subQuestionList.get(i).question_guid.equals(questionGuid)) {
                    selectSubQuestion(i, false, false);
                    return;
                }
            }
        }
    }


    /**
     * Pages reuse the cached views in subQuestionViews, so a page removed by destroyItem comes
     * back as the same child instance with its state kept.
     */
    class QuestionPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createItem(container, position);
        }

        @Override
        public int getCount() {
            return subQuestions.size();
        }

        public View createItem(ViewGroup container, int position) {
            QStateEntity state = new QStateEntity();
            state.questionSchema = stateEntity.questionSchema;
            state.isLast = stateEntity.isLast && position == getCount() - 1;
            state.parentId = parentGuid;
            // A missing slot is filled here. The new child is selected if it is the current page
            // and receives its stored answer if setUserAnswer has already run.
            if (subQuestionViews[position] == null) {
                QuestionView questionView = PaperQuestionUtil.createQuestionView(context, subQuestions.get(position), state);
                subQuestionViews[position] = questionView;
                if (currentIndex == position) {
                    questionView.onSelected();
                }
                if (answered) {
                    subQuestionViews[position].setUserAnswer(subQuestions.get(position).getUserAnswer());
                }
            }
            // ViewGroup.addView throws if the child still has a parent; destroyItem removes it
            // first, so a cached view can be added again.
            container.addView(subQuestionViews[position]);
            return subQuestionViews[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself, so an identity check is enough.
            return arg0 == arg1;
        }
    }
}
