/*
 * Runs a practice session over a list of questions, one pager page per question, with finger
 * swiping turned off so pages change only through code. Question views post QuestionEvent messages
 * on the EventBus, and the handler here checks answers, shows the result panel with a sound, moves
 * to the next question or sub-question, and scores the paper on submit. Answers and the last
 * position are written through QUserAnswerDao and PaperDao on every pause and laid back onto the
 * question entities on resume. A StudyTimer follows the same lifecycle, and the shared
 * MediaPlayerController is paused, resumed and released with the activity.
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
import android.widget.ProgressBar;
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
import com.pelbelor.qiaokao.aphone.common.entity.question.PaperType;
import com.pelbelor.qiaokao.aphone.common.entity.question.QInfoEntity;
import com.pelbelor.qiaokao.aphone.common.entity.question.QSchema;
import com.pelbelor.qiaokao.aphone.common.entity.question.QStateEntity;
import com.pelbelor.qiaokao.aphone.common.entity.question.QUserAnswerEntity;
import com.pelbelor.qiaokao.aphone.common.eventbus.QuestionEvent;
import com.pelbelor.qiaokao.aphone.common.ui.question.QResultView;
import com.pelbelor.qiaokao.aphone.common.ui.question.QSpeakView;
import com.pelbelor.qiaokao.aphone.common.ui.question.QViewPager;
import com.pelbelor.qiaokao.aphone.common.ui.question.QuestionView;
import com.pelbelor.qiaokao.aphone.common.util.MediaPlayerController;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.common.util.audio.AudioCallbacks;
import com.pelbelor.qiaokao.aphone.common.util.factory.EmptyHooks;
import com.pelbelor.qiaokao.aphone.common.util.factory.PaperQuestionUtil;
import com.pelbelor.qiaokao.aphone.common.util.factory.StudyTimer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.BaseActivity;
import zhl.common.utils.DensityUtil;

public class QuestionPractiseActivity extends BaseActivity implements zhl.common.request.RequestCallback {

    public static final String ANSWER = "ANSWER";

    @ViewInject(R.id.tv_back)
    private View backView;

    @ViewInject(R.id.pb)
    private ProgressBar progressBar;

    @ViewInject(R.id.vp_pager)
    private QViewPager pager;

    @ViewInject(R.id.question_result_view)
    private QResultView resultView;

    /**
     * 音效
     */
    private SoundPool soundPool;

    private int rightSoundId;
    private int wrongSoundId;
    private int completeSoundId;


    /**
     * Index into questionInfos and questionViews of the page on screen. It starts at 0, changes
     * only in setCurrentQuestion, and is mirrored into paperEntity.last_question_index.
     */
    private int currentIndex;

    /**
     * totalCount and correctCount are set only by checkAnswers.
     */
    private int totalCount;

    private int correctCount;

    /**
     * Read from the intent. It carries the resume position, the per-question map of last
     * sub-question guids and the score, and it is persisted by PaperDao.
     */
    public PaperEntity paperEntity;

    private StudyTimer studyTimer;
    /**
     * One slot per question, filled lazily by the adapter's instantiateItem. Slots stay null for
     * pages never built, so every reader checks or assumes the current page exists.
     */
    private QuestionView[] questionViews = null;
    private List<QInfoEntity> questionInfos = new ArrayList<>();

    //当前状态机
    private QSchema schema = QSchema.Schema_Practise;

    //是否提交
    private boolean submitted = false;

    //是否能播放答案或下一道题
    private boolean canAdvance = false;


    /**
     * Launches only when the list is non-empty; otherwise it shows a toast and starts nothing. The
     * list is cast to Serializable, so a List type that is not serializable throws
     * ClassCastException here.
     */
    public static void start(Context context, List<QInfoEntity> infoEntities, PaperEntity paperEntity) {
        Intent intent = new Intent(context, QuestionPractiseActivity.class);
        if (infoEntities == null || infoEntities.size() == 0) {
            DensityUtil.showToast(context, "没有找到题目，请重试");
        } else {
            intent.putExtra("qInfoEntities", (Serializable) infoEntities);
            intent.putExtra("paperEntity", paperEntity);
            context.startActivity(intent);
        }
    }


    /**
     * ViewUtils.inject must come before initListeners and initData, because backView, pager,
     * progressBar and resultView are injected fields and would still be null. The handler is
     * created before any path that posts to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.question_practise_activity);
        EventBus.getDefault().register(this);
        ViewUtils.inject(this);
        EmptyHooks.onStop();
        handler = new Handler();
        initListeners();
        initData();
    }

    /**
     * A programmatic setCurrentItem also fires onPageSelected, which calls setCurrentQuestion
     * again with isUiAction true. By then currentIndex already equals position, so isChange is
     * false and onSelected is not run twice.
     */
    public void initListeners() {
        backView.setOnClickListener(this);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                MediaPlayerController.getInstance().stop();
                setCurrentQuestion(position, true, false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * questionInfos is filled from the intent only while it is empty, so a second call does not
     * add the questions twice. Progress max is the question count, so the bar reaches full on the
     * last question.
     */
    public void initData() {
        //（1）设置题目试图
        if (questionInfos.size() <= 0) {
            questionInfos.addAll((List<QInfoEntity>) getIntent().getSerializableExtra("qInfoEntities"));
        }
        paperEntity = (PaperEntity) getIntent().getSerializableExtra("paperEntity");
        progressBar.setMax(questionInfos.size());
        resultView.setVisibility(View.GONE);

        //（2）显示题目
        questionViews = new QuestionView[questionInfos.size()];
        pager.setAdapter(new QuestionPagerAdapter());
        pager.setCanScroll(false);
        // Resumes at the stored index. The views do not exist yet at this point, so onSelected for
        // this page is run later by instantiateItem, when currentIndex equals the page position.
        setCurrentQuestion(paperEntity.last_question_index, false, false);

        //（3）音效
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        rightSoundId = soundPool.load(this, R.raw.right_sound, 1);
        wrongSoundId = soundPool.load(this, R.raw.wrong_sound, 1);
        completeSoundId = soundPool.load(this, R.raw.lesson_complete, 1);

        //（4）学习时长
        studyTimer = new StudyTimer(this.mContext, paperEntity.business_id, paperEntity.paper_type == PaperType.Homework_Words ? 3 : 2);
        studyTimer.start();
    }

    /**
     * isChange is computed before clamping, and only the upper bound is clamped. Example: with 5
     * questions, newIndex 7 becomes 4, progress becomes 5, which equals max 5, so the bar drawable
     * switches. Nothing switches it back afterwards. When isUiAction is true the pager is already
     * on the page, so setCurrentItem is skipped.
     */
    private void setCurrentQuestion(int newIndex, boolean isUiAction, boolean smoothScroll) {
        EmptyHooks.onStart();
        boolean isChange = newIndex != currentIndex;
        //越界矫正
        if (newIndex >= questionInfos.size()) {
            newIndex = questionInfos.size() - 1;
        }

        resultView.setVisibility(View.GONE);
        currentIndex = newIndex;
        paperEntity.last_question_index = currentIndex;
        progressBar.setProgress(currentIndex + 1);
        if (progressBar.getProgress() == progressBar.getMax()) {
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.question_practise_progress_bg3));
        }

        if (!isUiAction) {
            if (smoothScroll)
                pager.setCurrentItem(currentIndex, true);
            else
                pager.setCurrentItem(currentIndex, false);
        }

        if (isChange) {
            if (questionViews != null && questionViews[currentIndex] != null) {
                questionViews[currentIndex].onSelected();
            }
        }
    }

    /**
     * Copies answer text, submit flag, degree and correctness from each built view into its
     * entity. Questions whose page was never built keep the answer they already hold, for example
     * one restored in onResume. This must run before checkAnswers or saveProgress reads the
     * entities.
     */
    private void saveUserAnswers() {
        for (int i = 0; i < questionInfos.size(); i++) {
            if (questionViews[i] != null) {
                QUserAnswerEntity userAnswerEntity = questionInfos.get(i).getUserAnswer();
                userAnswerEntity.answer = questionViews[i].getUserAnswerString();
                userAnswerEntity.can_submit = questionViews[i].canSubmit();
                userAnswerEntity.degree = questionViews[i].getDegree();
                userAnswerEntity.if_right = questionViews[i].isRight() ? 1 : 0;
                questionInfos.get(i).setUserAnswer(userAnswerEntity);
            }
        }
    }


    /**
     * Shows the result panel for the view's current sub-question and plays the right or wrong
     * sound. For model_id 13 the view is cast to QSpeakView; any exception in that block, such as
     * a failed cast, is caught and printed, so the panel stays shown.
     */
    private void showResult(int index) {
        if (resultView != null) {
            resultView.setVisibility(View.VISIBLE);
            resultView.setResult(questionViews[index].getCurrentSubQuestionView(), this, paperEntity);
            playSound(questionViews[index].isRight() ? rightSoundId : wrongSoundId);
            resultView.refresh();
            QInfoEntity currentQuestion = questionInfos.get(index);
            if (currentQuestion != null) {
                try {
                    if (currentQuestion.model_id == 13) {
                        QSpeakView qSpeakView = (QSpeakView) questionViews[index];
                        int[] array = qSpeakView.getUserAnswerArray();
                        if (array.length > 0) {
                            Arrays.sort(array);
                            String content = currentQuestion.getQuestionDetail().trunk.content;
                            int last = array[array.length - 1];
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }
    }


    /**
     * Plays at full left and right volume, priority 0, no loop, normal rate.
     */
    private void playSound(int soundId) {
        soundPool.play(soundId, 1.0F, 1.0F, 0, 0, 1.0F);
    }

    /**
     * The back view closes the screen at once, without the double-press check or the
     * EmptyHooks.onEvent report done in onBackPressed.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private boolean backPressed;
    private Handler handler;

    /**
     * Needs two presses within 2000 ms. A press at 0 s shows the toast and schedules the reset; a
     * press at 1.5 s exits, while a press at 2.5 s finds the flag already cleared and shows the
     * toast again.
     */
    @Override
    public void onBackPressed() {
        if (!backPressed) {
            backPressed = true;
            Toast.makeText(this, "再按一次退出做题", Toast.LENGTH_SHORT).show();
            handler.postDelayed(() -> this.resetBackPressed(), 2000);
        } else {
            super.onBackPressed();
            EmptyHooks.onEvent(paperEntity.subject, false,
                    paperEntity.source, paperEntity.source_value, 0);
        }
    }

    private void resetBackPressed() {
        this.backPressed = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final QuestionEvent questionEvent) {
        switch (questionEvent.eventType) {
            // For a question with sub-questions, it finds which sub-question is showing. With 3
            // subs at index 1, the guid of index 2 is stored so the paper reopens there; at index
            // 2, canAdvance is set. An index of -1 sets neither. A question without sub-questions
            // can advance at once.
            case QUESTION_CHECK_ANSWER: {
                if (questionInfos.get(currentIndex).subQuestionList != null
                        && questionInfos.get(currentIndex).subQuestionList.size() != 0) {
                    QInfoEntity qInfoEntity = questionViews[currentIndex].getCurrentSubQuestionView().getQuestionInfo();
                    int index = questionInfos.get(currentIndex).subQuestionList.indexOf(qInfoEntity);
                    if (index < questionInfos.get(currentIndex).subQuestionList.size() - 1
                            && index != -1) {
                        String guid = questionInfos.get(currentIndex).subQuestionList.get(index + 1).question_guid;
                        paperEntity.sub_question_last_index.put(currentIndex, guid); //保存上次阅读到的小题
                    } else if (index == questionInfos.get(currentIndex).subQuestionList.size() - 1) {
                        canAdvance = true;
                    }
                } else {
                    canAdvance = true;
                }
                showResult(currentIndex);
                break;
            }

            case QUESTION_NEXT: {
                QStateEntity stateEntity = (QStateEntity) questionEvent.object;
                // Only top-level events (parentId "-1") move between pages; events from
                // sub-questions are ignored here.
                if (stateEntity.parentId.equals("-1")) {
                    canAdvance = false;
                    // The adapter count equals the question count. On the last page the same event
                    // object is retyped as QUESTION_SUBMIT and handled again, so finishing the
                    // last question submits the paper.
                    if (currentIndex < pager.getAdapter().getCount() - 1) {
                        setCurrentQuestion(currentIndex + 1, false, true);
                    } else {
                        questionEvent.eventType = QuestionEvent.EventType.QUESTION_SUBMIT;
                        onEventMainThread(questionEvent);
                    }
                }
                break;
            }

            case QUESTION_SUB_NEXT_DONE: {
                resultView.setVisibility(View.GONE);
                // Records the sub-question now showing, so that reopening the paper restores it.
                String guid = questionViews[currentIndex].getCurrentSubQuestionView().getQuestionInfo().question_guid;
                paperEntity.sub_question_last_index.put(currentIndex, guid); //保存上次阅读到的小题
                break;
            }


            case QUESTION_SUBMIT: {
                QStateEntity stateEntity = (QStateEntity) questionEvent.object;
                // As with QUESTION_NEXT, only a top-level event triggers scoring.
                if (stateEntity.parentId.equals("-1")) {
                    checkAnswers();
                }
                break;
            }
        }
    }


    /**
     * Only the framework's default state is saved; answers and position are persisted by
     * saveProgress in onPause.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    //验证答案
    private void checkAnswers() {
        // Each question or sub-question weighs its degree + 1, so degree 0 still counts. maxDegree
        // sums all the weights and myDegree sums the weights of right answers. A question with
        // sub-questions counts as correct only if every sub-question is right. A question whose
        // sub-question list is empty is scored as a single question. Every answer gets can_submit
        // set to true.
        saveUserAnswers();
        totalCount = 0;
        int myTotalCount = 0;
        int myCorrectCount = 0;
        int maxDegree = 0;
        int myDegree = 0;
        for (int i = 0; i < questionInfos.size(); i++) {
            QInfoEntity qInfoEntity = questionInfos.get(i);
            if (qInfoEntity.classify == 2 && qInfoEntity.subQuestionList.size() > 0) {
                boolean isRight = true;
                for (int j = 0; j < qInfoEntity.subQuestionList.size(); j++) {
                    qInfoEntity.subQuestionList.get(j).getUserAnswer().can_submit = true;
                    maxDegree = maxDegree + (qInfoEntity.subQuestionList.get(j).getUserAnswer().degree + 1);

                    if (qInfoEntity.subQuestionList.get(j).getUserAnswer().if_right == 1) {
                        myDegree = myDegree + (qInfoEntity.subQuestionList.get(j).getUserAnswer().degree + 1);
                    } else {
                        isRight = false;
                    }
                }
                if (isRight) {
                    myCorrectCount++;
                }
            } else {
                qInfoEntity.getUserAnswer().can_submit = true;
                maxDegree = maxDegree + (qInfoEntity.getUserAnswer().degree + 1);
                if (qInfoEntity.getUserAnswer().if_right == 1) {
                    myDegree = myDegree + (qInfoEntity.getUserAnswer().degree + 1);
                    myCorrectCount++;
                }
            }
        }

        myTotalCount = questionInfos.size();

        totalCount = myTotalCount;
        correctCount = myCorrectCount;

        // The score is scaled to 0..10000. Example: two single questions with degree 0 (right) and
        // degree 2 (wrong) give maxDegree 4 and myDegree 1, so the score is 2500.
        paperEntity.score = (int)(myDegree * 10000.0f / maxDegree);
        onSubmitted();
    }

    private void onSubmitted() {
        ToastUtil.showToast("提交，没开发呢");
    }

    /**
     * Saves on every pause, before the timer is paused and saved, so answers reach the database
     * whenever the screen leaves the foreground.
     */
    @Override
    public void onPause() {
        saveProgress();
        studyTimer.pause();
        studyTimer.save();
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        MediaPlayerController.getInstance().pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only audio that was paused, as onStop does, and does not restart audio that had
        // stopped.
        if (MediaPlayerController.getInstance().getState() == AudioCallbacks.PlayerState.MEDIA_PAUSED) {
            MediaPlayerController.getInstance().resume();
        }
        studyTimer.resume();
        // Overlays stored answers on the entities. An answer without parent_guid matches a
        // top-level question by guid. Any other answer is matched through its parent guid to a
        // classify-2 question, then to a sub-question by guid. Both paths require the top-level
        // question's answer to be non-null, and the first match wins. instantiateItem reads the
        // answer only when it builds a view, so a page already built keeps its own state.
        List<QUserAnswerEntity> userAnswerList = QUserAnswerDao.getInstance().findByPaper(paperEntity);
        if (userAnswerList == null || userAnswerList.isEmpty()) {
            return;
        }

        if (questionInfos == null || questionInfos.isEmpty()) {
            return;
        }

        for (QUserAnswerEntity userAnswerEntity : userAnswerList) {
            if (TextUtils.isEmpty(userAnswerEntity.parent_guid)) {
                for (QInfoEntity qInfoEntity : questionInfos) {
                    if (userAnswerEntity.question_guid.equals(qInfoEntity.question_guid) && qInfoEntity.answer != null) {
                        qInfoEntity.setUserAnswer(userAnswerEntity);
                        break;
                    }
                }

            } else {
                for (QInfoEntity qInfoEntity : questionInfos) {
                    if (qInfoEntity.classify == 2 && qInfoEntity.question_guid.equals(userAnswerEntity.parent_guid)) {
                        if (qInfoEntity.subQuestionList != null && !qInfoEntity.subQuestionList.isEmpty()) {
                            for (QInfoEntity subQInfoEntity : qInfoEntity.subQuestionList) {
                                if (subQInfoEntity.question_guid.equals(userAnswerEntity.question_guid) && qInfoEntity.answer != null) {
                                    subQInfoEntity.setUserAnswer(userAnswerEntity);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Clearing the handler drops a pending back-press reset and a pending delayed finish from
     * finishPaper.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        soundPool.release();
        handler.removeCallbacksAndMessages(null);
        studyTimer.release();
        MediaPlayerController.getInstance().release();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Skipped after submit, so stored records that finishPaper deleted are not written back.
     * Questions with sub-questions contribute one answer per sub-question.
     */
    private void saveProgress() {
        if (submitted) {
            return;
        }
        saveUserAnswers();
        List<QUserAnswerEntity> userAnswerList = new ArrayList<>();
        for (QInfoEntity qInfoEntity : questionInfos) {
            if (qInfoEntity.classify == 2 && qInfoEntity.subQuestionList.size() > 0) {
                for (int i = 0; i < qInfoEntity.subQuestionList.size(); i++) {
                    userAnswerList.add(qInfoEntity.subQuestionList.get(i).getUserAnswer());
                }
            } else {
                userAnswerList.add(qInfoEntity.getUserAnswer());
            }
        }
        QUserAnswerDao.getInstance().saveAnswers(userAnswerList, paperEntity);
        // When the current question is done and is not the last, the next question becomes the
        // resume point. Example: with 5 questions, index 2 and canAdvance set, 3 is saved.
        if (currentIndex != questionInfos.size() - 1 && canAdvance) {
            paperEntity.last_question_index = currentIndex + 1;
        }
        PaperDao.getInstance().savePaper(paperEntity);
    }

    /**
     * Setting submitted makes the saveProgress call during the pause before finishing return
     * early. The stored answers and paper are deleted, and finish runs 2000 ms later unless
     * onDestroy clears the handler first.
     */
    private void finishPaper() {
        playSound(completeSoundId);
        submitted = true;
        QUserAnswerDao.getInstance().deleteByPaper(paperEntity);
        PaperDao.getInstance().deletePaper(paperEntity);
        studyTimer.complete();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2000);
    }

    /**
     * The dialog cannot be cancelled, so the screen is left only through its positive button,
     * which calls finishPaper.
     */
    private void showSubmitDialog() {
        final MessageDialog dialog = new MessageDialog(this);
        dialog.setMessage("恭喜你，作业已提交成功！");
        dialog.setCanCancel(false);
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finishPaper();
                ToastUtil.showToast("这里没开发");
                dialog.close();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.showDialog();
    }

    /**
     * Hides the loading dialog and shows the error message as a toast.
     */
    @Override
    public void onFailure(final zhl.common.request.Request request, final String errorMsg) {
        hideLoadingDialog();
        showToast(errorMsg);
    }

    @Override
    public void onSuccess(final zhl.common.request.Request request, final zhl.common.request.Response response) {
    }

    /**
     * The count is fixed to the questionViews length. destroyItem only removes a view from the
     * container; the view stays cached in the array and is reused with its state when the page is
     * shown again.
     */
    private class QuestionPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return questionViews.length;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The object handed back by instantiateItem is the page view itself.
            return arg0.equals(arg1);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Views are built only on the first visit to a page. Each gets the practice schema, a
            // flag marking the final page, and the entity's stored user answer. The current page
            // is selected here, because setCurrentQuestion ran before any view existed. The
            // sub-question position is restored from the map and may be absent when none was
            // recorded.
            QStateEntity stateEntity = new QStateEntity();
            stateEntity.questionSchema = schema;
            stateEntity.isLast = position == questionInfos.size() - 1;
            if (questionViews[position] == null) {
                QuestionView questionView = PaperQuestionUtil.createQuestionView(QuestionPractiseActivity.this, questionInfos.get(position), stateEntity);
                questionView.setUserAnswer(questionInfos.get(position).getUserAnswer());
                questionViews[position] = questionView;
                if (currentIndex == position) {
                    questionView.onSelected();
                }
                questionView.restoreSubQuestion(paperEntity.sub_question_last_index.get(position)); //题目恢复到上次阅读位置
            }
            container.addView(questionViews[position]);
            return questionViews[position];
        }
    }
}
