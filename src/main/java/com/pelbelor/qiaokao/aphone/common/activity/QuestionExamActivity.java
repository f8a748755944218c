/*
 * Hosts a paged exam in which each question in the list passed through the Intent gets its own
 * QuestionView page inside a ViewPager. The views are built lazily and cached by position, so
 * their answers outlive page recycling. Page moves from swipes, EventBus question events and the
 * answer card all go through goToPage. That method keeps currentIndex and
 * paperEntity.last_question_index in step. Answers are copied from the views into the entities
 * before the answer card opens, before scoring and on every pause, where they are written to the
 * answer and paper DAOs.
 */
package com.pelbelor.qiaokao.aphone.common.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.dao.PaperDao;
import com.pelbelor.qiaokao.aphone.common.dao.QUserAnswerDao;
import com.pelbelor.qiaokao.aphone.common.dialog.MessageDialog;
import com.pelbelor.qiaokao.aphone.common.entity.question.PaperEntity;
import com.pelbelor.qiaokao.aphone.common.entity.question.QInfoEntity;
import com.pelbelor.qiaokao.aphone.common.entity.question.QSchema;
import com.pelbelor.qiaokao.aphone.common.entity.question.QStateEntity;
import com.pelbelor.qiaokao.aphone.common.entity.question.QUserAnswerEntity;
import com.pelbelor.qiaokao.aphone.common.eventbus.QuestionEvent;
import com.pelbelor.qiaokao.aphone.common.ui.question.QSpeakView;
import com.pelbelor.qiaokao.aphone.common.ui.question.QSubmitView;
import com.pelbelor.qiaokao.aphone.common.ui.question.QViewPager;
import com.pelbelor.qiaokao.aphone.common.ui.question.QuestionView;
import com.pelbelor.qiaokao.aphone.common.util.GuideHelper;
import com.pelbelor.qiaokao.aphone.common.util.MediaPlayerController;
import com.pelbelor.qiaokao.aphone.common.util.audio.AudioCallbacks;
import com.pelbelor.qiaokao.aphone.common.util.factory.PaperQuestionUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.BaseActivity;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.Response;
import zhl.common.utils.DensityUtil;

/**
 * Receives QuestionEvent messages on the main thread between registration in onCreate and
 * unregistration in onDestroy. It also handles clicks for the back button and the answer-card
 * icon.
 */
public class QuestionExamActivity extends BaseActivity implements RequestCallback {
    @ViewInject(R.id.tv_back)
    private View backButton;

    @ViewInject(R.id.tv_time)
    private TextView timeText;

    @ViewInject(R.id.ll_lookup)
    private View lookupView;

    @ViewInject(R.id.tv_current_page)
    private TextView currentPageText;

    @ViewInject(R.id.tv_total_page)
    private TextView totalPageText;

    @ViewInject(R.id.vp_pager)
    private QViewPager viewPager;

    @ViewInject(R.id.question_submit_view)
    private QSubmitView submitView;

    @ViewInject(R.id.iv_answer_card)
    private ImageView answerCardView;

    /**
     * Indexed like questionInfos and sized in loadData. A null slot means that page's view has not
     * been built yet.
     */
    private QuestionView[] questionViews = null;
    private List<QInfoEntity> questionInfos = new ArrayList<>();
    public PaperEntity paperEntity;

    /**
     * 当前题目下标，0开始
     */
    private int currentIndex;


    private QSchema questionSchema = QSchema.Schema_Exam;

    /**
     * 点击两次返回退出
     */
    private boolean exitPending;
    private MessageDialog dialog;

    /**
     * Created in loadData and released in onDestroy. completeSoundId is the id returned when the
     * clip is loaded into it.
     */
    private SoundPool soundPool;
    private int completeSoundId;
    private boolean submitted = false;
    /**
     * Carries the delayed reset of exitPending. onDestroy clears its pending callbacks.
     */
    protected Handler handler = new Handler();

    /**
     * Both extras are read back with getSerializableExtra, so the list and the PaperEntity must be
     * Serializable. A null or empty list only shows a toast and starts nothing.
     */
    public static void start(Context context, List<QInfoEntity> questionInfoList, PaperEntity entity) {
        Intent intent = new Intent(context, QuestionExamActivity.class);

        if (questionInfoList != null && questionInfoList.size() != 0) {
            intent.putExtra("qInfoEntities", (Serializable) questionInfoList);
            intent.putExtra("paperEntity", entity);
            context.startActivity(intent);
        } else {
            DensityUtil.showToast(context, "没有找到题目，请重试");
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.question_exam_activity);
        EventBus.getDefault().register(this);

        // Must come before setupListeners and loadData, because the @ViewInject fields stay null
        // until it runs.
        ViewUtils.inject(this);
        setupListeners();
        loadData();
    }

    @Override
    public void onFailure(Request request, String errMsg) {
        hideLoadingDialog();
        showToast(errMsg);
    }

    @Override
    public void onSuccess(Request request, Response response) {
    }

    /**
     * Click handling for both views goes to onClick below. Swipes are routed through the page
     * listener.
     */
    public void setupListeners() {
        this.backButton.setOnClickListener(this);
        this.answerCardView.setOnClickListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Stops audio that belongs to the page being left.
                MediaPlayerController.getInstance().stop();
                // Runs while currentIndex still points at the previous page, because goToPage has
                // not updated it yet.
                handleCurrentQuestion();
                // isFromScroller is true because the pager is already on page i, so goToPage must
                // not call setCurrentItem again.
                goToPage(i, true, false);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }


    public void loadData() {
        // Copies the Intent list into the existing list. The adapter and goToPage then read this
        // list for every count and bound.
        questionInfos.addAll((List<QInfoEntity>) getIntent().getSerializableExtra("qInfoEntities"));
        paperEntity = (PaperEntity) getIntent().getSerializableExtra("paperEntity");
        // Must be sized before the adapter is set, because getCount returns this array's length.
        questionViews = new QuestionView[questionInfos.size()];
        submitView.setVisibility(View.GONE);
        viewPager.setAdapter(new QuestionPagerAdapter());
        // Resumes at the saved index without animation. For example, a saved index of 7 opens page
        // 8.
        goToPage(paperEntity.last_question_index, false, false);
        // The pool plays up to 10 streams at once on the system stream. The last argument is the
        // sample-rate quality.
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        completeSoundId = soundPool.load(this, R.raw.lesson_complete, 1);
        centerDialog();
    }

    private void centerDialog() {
        RelativeLayout.LayoutParams paramsCenter = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsCenter.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        GuideHelper.showCentered(this, (ViewGroup) getWindow().getDecorView(), paramsCenter);
    }

    /**
     * Each question view is built once, on its first request, and kept in questionViews.
     * destroyItem only detaches it, so a page that scrolls out and back reuses the same view with
     * its answers.
     */
    private class QuestionPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return questionViews.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view.equals(o);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The state tells the view which schema it runs in and whether it is the final
            // question. With 5 questions, only position 4 gets isLast set to true.
            QStateEntity qStateEntity = new QStateEntity();
            qStateEntity.questionSchema = questionSchema;
            qStateEntity.isLast = (position == (questionInfos.size() - 1));

            if (questionViews[position] == null) {
                QuestionView questionView = PaperQuestionUtil.createQuestionView(QuestionExamActivity.this.context, questionInfos.get(position), qStateEntity);
                questionView.setUserAnswer(questionInfos.get(position).getUserAnswer());
                questionViews[position] = questionView;
                // goToPage skips onSelected while the slot is null, so the start page is selected
                // here once its view exists.
                if (currentIndex == position) {
                    questionView.onSelected();
                }

                // Restores the sub-question that QUESTION_SUB_NEXT_DONE recorded for this page.
                // Pages with no recorded guid start from their first sub-question.
                if (paperEntity.sub_question_last_index != null&& !TextUtils.isEmpty(paperEntity.sub_question_last_index.get(position))) {
                    questionView.restoreSubQuestion(paperEntity.sub_question_last_index.get(position));
                }

                // Asks the pager to lay itself out again 100 ms after the new view is built.
                questionView.postDelayed(() -> refreshLayout(), 100);
            }

            container.addView(questionViews[position]);

            return questionViews[position];
        }

        private void refreshLayout() {
            viewPager.requestLayout();
        }
    }

    /**
     * isFromScroller means the pager already shows the page. isSmooth picks an animated or instant
     * jump when the pager has to be moved.
     */
    private void goToPage(int index, boolean isFromScroller, boolean isSmooth) {
        // Compared before clamping. For example, a request for page 9 while on the last of 3 pages
        // gives changed as true, clamps the index to 2 and re-selects page 2.
        boolean changed = (index != currentIndex);
        if (index >= questionInfos.size()) {
            index = questionInfos.size() - 1;
        }
        currentIndex = index;

        // Keeps the resume index that saveProgress writes to the paper in step with the visible
        // page.
        paperEntity.last_question_index = currentIndex;

        // Shown 1-based. Index 2 of 3 reads "3" and "/3".
        currentPageText.setText((currentIndex + 1) + "");
        totalPageText.setText("/" + questionInfos.size());

        if (!isFromScroller) {
            if (isSmooth) {
                viewPager.setCurrentItem(index, true);
            } else {
                viewPager.setCurrentItem(index, false);
            }
        }

        // Only views that have already been built are notified. A view built later is selected in
        // instantiateItem instead.
        if (changed && questionViews != null && questionViews[currentIndex] != null) {
            questionViews[currentIndex].onSelected();
        }
    }

    /**
     * Copies each built view's answer, submit readiness, degree and correctness into the answer
     * entity of its question. Questions whose view was never built keep the answer they already
     * held.
     */
    private void saveAnswers() {
        for (int i = 0; i < questionInfos.size(); i++) {
            if (questionViews[i] != null) {
                QUserAnswerEntity userAnswerEntity = questionInfos.get(i).getUserAnswer();
                userAnswerEntity.answer = questionViews[i].getUserAnswerString();
                userAnswerEntity.can_submit = questionViews[i].canSubmit();
                userAnswerEntity.degree = questionViews[i].getDegree();
                // Stored as an int flag: 1 for right and 0 for wrong.
                userAnswerEntity.if_right = questionViews[i].isRight() ? 1 : 0;
                questionInfos.get(i).setUserAnswer(userAnswerEntity);
            }
        }
    }

    /**
     * Reads the view at currentIndex, so callers run it before goToPage changes the index. It does
     * nothing for a page whose view is not built or cannot yet be submitted.
     */
    private void handleCurrentQuestion() {
        QuestionView view = questionViews[currentIndex];
        if (view == null) return;

        if (view.canSubmit()) {
            QInfoEntity qInfoEntity = questionInfos.get(currentIndex);
            if (qInfoEntity != null) {
                try {
                    switch (qInfoEntity.model_id) {
                        //口答题
                        case 13:
                            int[] segSet = ((QSpeakView) questionViews[currentIndex]).getUserAnswerArray();
                            if (segSet.length > 0) {
                                Arrays.sort(segSet);
                                String segTitle = qInfoEntity.getQuestionDetail().trunk.content;
                                int correctLength = segSet[segSet.length - 1];
                            }
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void playSound(int sound) {
        soundPool.play(sound, 1, 1, 0, 0, 1);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Tapping the answer-card icon toggles the card. lookupView's selected state records
        // whether the card is open.
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.iv_answer_card:
                if (lookupView.isSelected()) {
                    lookupView.setSelected(false);
                    submitView.setVisibility(View.GONE);
                } else {
                    // Answers are saved first so the submit view lists up-to-date answers for
                    // every built page.
                    saveAnswers();
                    lookupView.setSelected(true);
                    submitView.setVisibility(View.VISIBLE);
                    submitView.setData(questionInfos, questionSchema);
                }
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onBackPressed() {
        // The first press arms exitPending and shows a toast. A second press within 2000 ms,
        // before resetExitPending runs, leaves the screen.
        if (!exitPending) {
            exitPending = true;
            Toast.makeText(this, "再按一次退出做题", Toast.LENGTH_SHORT).show();
            handler.postDelayed(this::resetExitPending, 2000);
        } else {
            super.onBackPressed();
        }
    }

    private void resetExitPending() {
        exitPending = false;
    }

    private void onScoreReady() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuestionEvent event) {
        switch (event.eventType) {
            case QUESTION_NEXT:
                QStateEntity state = (QStateEntity) event.object;
                // Only events whose state has parentId "-1" move between pages. Other
                // QUESTION_NEXT events are ignored here.
                if (state.parentId.equals("-1")) {
                    if(currentIndex < viewPager.getAdapter().getCount() - 1) {
                        handleCurrentQuestion();
                        goToPage(currentIndex+1, false, true);
                    }else {
                        // On the last page the same event object is retyped and handled again as a
                        // submit. Its state object still carries parentId "-1", so submitPaper
                        // runs.
                        event.eventType = QuestionEvent.EventType.QUESTION_SUBMIT;
                        onEventMainThread(event);
                    }
                }
                break;
            case QUESTION_GO_PAGE:
                int index = (int) event.object;
                // Requests past the last page are ignored. The answer card closes either way.
                if (index <= viewPager.getAdapter().getCount() - 1) {
                    handleCurrentQuestion();
                    goToPage(index, false, false);
                }
                submitView.setVisibility(View.GONE);
                lookupView.setSelected(false);
                break;
            case QUESTION_SUBMIT:
                QStateEntity qStateEntity =(QStateEntity) event.object;
                if (qStateEntity.parentId.equals("-1")) {
                    submitPaper();
                }
                break;
            case QUESTION_SUB_NEXT_DONE:
                // Records the guid of the sub-question now shown on this page. instantiateItem
                // reads it to restore the position if the view is rebuilt.
                String guid = questionViews[currentIndex].getCurrentSubQuestionView().getQuestionInfo().question_guid;
                paperEntity.sub_question_last_index.put(currentIndex, guid);
                break;
            default:
                break;
        }
    }

    /**
     * Stops at the first question or sub-question whose answer cannot be submitted and shows the
     * unfinished dialog. In that case no score is set.
     */
    private void submitPaper() {
        saveAnswers();

        //检查题目是否做完
        int rightCount = 0;
        int total = 0;
        for (int i = 0; i < questionInfos.size(); i++) {
            QInfoEntity entity = questionInfos.get(i);

            // A question with classify 2 and a non-empty sub-question list is scored through its
            // sub-questions instead of its own answer.
            if (entity.classify == 2 && entity.subQuestionList.size() > 0) {
                for (int index = 0; index < entity.subQuestionList.size(); index++) {
                    if (entity.subQuestionList.get(index).getUserAnswer().can_submit == false) {
                        showUnfinishedDialog();
                        return;
                    } else {
                        // Each item weighs degree + 1. Right items add the same weight to
                        // rightCount.
                        total += (entity.subQuestionList.get(index).getUserAnswer().degree + 1);
                        if (entity.subQuestionList.get(index).getUserAnswer().if_right == 1) {
                            rightCount += (entity.subQuestionList.get(index).getUserAnswer().degree + 1);
                        }
                    }
                }
            } else {
                if (entity.getUserAnswer().can_submit == false) {
                    showUnfinishedDialog();
                    return;
                }else {
                    total += (entity.getUserAnswer().degree + 1);
                    if (entity.getUserAnswer().if_right == 1) {
                        rightCount += (entity.getUserAnswer().degree + 1);
                    }
                }
            }
        }

        // Full marks are 10000. For example, weights 1 and 2 with only the second right give 2 *
        // 10000 / 3 = 6666.67, which is cast down to 6666.
        paperEntity.score = (int)(rightCount * 10000.0f / total);
        onScoreReady();
    }

    private void forceSubmitPaper() {
        saveAnswers();
        int rightCount = 0;
        int total = 0;
        for (int i = 0; i < questionInfos.size(); i++) {
            QInfoEntity entity = questionInfos.get(i);

            if (entity.classify == 2 && entity.subQuestionList.size() > 0) {
                for (int index = 0; index < entity.subQuestionList.size(); index++) {
                    entity.subQuestionList.get(index).getUserAnswer().can_submit = true;

                    total += (entity.subQuestionList.get(index).getUserAnswer().degree + 1);
                    if (entity.subQuestionList.get(index).getUserAnswer().if_right == 1) {
                        rightCount += (entity.subQuestionList.get(index).getUserAnswer().degree + 1);
                    }
                }
            } else {
                entity.getUserAnswer().can_submit = true;

                total += (entity.getUserAnswer().degree + 1);
                if (entity.getUserAnswer().if_right == 1) {
                    rightCount += (entity.getUserAnswer().degree + 1);
                }
            }
        }

        paperEntity.score = (int)(rightCount * 10000.0f / total);
        onScoreReady();
    }

    private void showTimeoutDialog() {
        dialog = new MessageDialog(this);
        dialog.setCancelable(false);
        dialog.setMessage("做题时间已超时规定用时，请选择“重新做一遍”或者“提交本次答案”");
        dialog.setPositiveButton("提交", new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                forceSubmitPaper();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        dialog.setNegativeButton("重新做一遍", new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                questionViews = new QuestionView[questionInfos.size()];     // 这边会去重新初始化题目
                paperEntity.take_time = 0;
                for (QInfoEntity entity : questionInfos) {
                    entity.setUserAnswer(null);
                }

                goToPage(0, false, false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        dialog.show();
    }

    /**
     * The dialog cannot be cancelled, so it closes only through one of its two buttons.
     */
    private void showUnfinishedDialog() {
        dialog = new MessageDialog(this);
        dialog.setCancelable(false);
        dialog.setMessage("还有题目未完成，不能提交结果，是否立即查看？");
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                lookupView.performClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        dialog.show();
    }

    @Override
    public void onPause() {
        // Saves before the base class pauses, so progress is written each time the screen leaves
        // the foreground.
        saveProgress();
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pauses the shared player. onResume resumes it only if it is still in the paused state.
        MediaPlayerController.getInstance().pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(MediaPlayerController.getInstance().getState() == AudioCallbacks.PlayerState.MEDIA_PAUSED) {
            MediaPlayerController.getInstance().resume();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops pending delayed callbacks so none of them runs on the destroyed activity.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        MediaPlayerController.getInstance().release();
        soundPool.release();

        // Pairs with the registration in onCreate. After this, no further QuestionEvents reach
        // this instance.
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    /**
     * Skipped once submitted is true. Otherwise it refreshes the answers from the views and
     * flattens them into one list: each sub-question's answer for a question with classify 2 and
     * sub-questions, or the question's own answer for the rest. That list is saved together with
     * the paper, which carries the resume index.
     */
    private void saveProgress() {
        if(!submitted){
            saveAnswers();
            List<QUserAnswerEntity> allAnswers = new ArrayList<>();
            for (QInfoEntity entity : questionInfos) {
                if (entity.classify == 2 && entity.subQuestionList.size() > 0) {
                    for (int index = 0; index < entity.subQuestionList.size(); index++) {
                        allAnswers.add(entity.subQuestionList.get(index).getUserAnswer());
                    }
                } else {
                    allAnswers.add(entity.getUserAnswer());
                }
            }

            QUserAnswerDao.getInstance().saveAnswers(allAnswers, paperEntity);
            PaperDao.getInstance().savePaper(paperEntity);
        }
    }

    /**
     * 练习结束
     */
    private void finishExam() {
        playSound(completeSoundId);
        submitted = true;
        QUserAnswerDao.getInstance().deleteByPaper(paperEntity);
        PaperDao.getInstance().deletePaper(paperEntity);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2000);
    }

}
