/*
 * Shows a listening-and-reading question: an audio row with play controls, a passage whose tagged
 * phrases become clickable spans, and a swipeable pager holding one child question view per
 * sub-question. bindQuestion stores the state and runs refreshView, which builds the child views,
 * fills the header, wires the audio controller, sets up the pager and applies the schema mode.
 * Answer queries are delegated to the child at currentIndex, which selectQuestion keeps in step
 * with the pager. While attached, the view listens on the default EventBus for events whose
 * parentId matches questionGuid and uses them to advance through its children.
 */
package com.pelbelor.qiaokao.aphone.common.ui.question;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.pelbelor.qiaokao.aphone.common.util.textselecter.SelectableTextHelper;
import com.pelbelor.qiaokao.aphone.common.util.audio.AudioCallbacks;
import com.pelbelor.qiaokao.aphone.common.util.MediaPlayerController;
import com.pelbelor.qiaokao.aphone.common.util.factory.PaperQuestionUtil;
import com.pelbelor.qiaokao.aphone.common.util.factory.TagSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.utils.DensityUtil;
import zhl.common.utils.Logger;

public class ListenReadingQuestionView extends QuestionView {
    private static final String TAG = "LisReadingQuestionView";
    @ViewInject(R.id.tv_question_content)
    private TextView questionContent;

    @ViewInject(R.id.tv_question_count)
    private TextView questionCount;

    @ViewInject(R.id.vp_questions)
    private QViewPager viewPager;
    private Context context;
    private QStateEntity stateEntity;
    @ViewInject(R.id.ll_listen_reading)
    private LinearLayout listenReadingLayout;
    @ViewInject(R.id.rl_listen_reading)
    private RelativeLayout listenReadingRoot;
    @ViewInject(R.id.tv_audio_name_en)
    private TextView audioNameEn;
    @ViewInject(R.id.tv_audio_name_zh)
    TextView audioNameZh;
    @ViewInject(R.id.tv_continue)
    private Button continueButton;
    @ViewInject(R.id.qbv_bottom)
    private QBottomView bottomView;
    @ViewInject(R.id.pb_audio_progress)
    ProgressBar audioProgress;
    @ViewInject(R.id.tv_audio_time)
    TextView audioTime;
    @ViewInject(R.id.iv_audio_horn_img)
    private ImageView hornImage;

    private boolean answered;
    private QuestionPagerAdapter pagerAdapter;
    private List<QInfoEntity> subQuestions = new ArrayList<>();
    private QuestionView[] subQuestionViews = null;
    private int currentIndex;
    private String questionGuid;
    private QInfoEntity questionInfo;
    private QDetailEntity questionDetail;
    private String contentText;
    private AnimationDrawable hornAnimation;
    private MediaPlayerController audioPlayer;
    private AudioCallbacks.PlaybackListener audioListener;
    private Timer progressTimer;
    private TimerTask progressTask;
    private AudioCallbacks.FinishCallback playCallback;
    private SelectableTextHelper textHelper;
    private QUserAnswerEntity userAnswer;
    private boolean isAnswerShown = false;
    private boolean isShowResult = false;

    public ListenReadingQuestionView(Context context) {
        super(context);
        initView(context);
    }

    public ListenReadingQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public ListenReadingQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public static ListenReadingQuestionView create(Context context) {
        return new ListenReadingQuestionView(context);
    }

    /**
     * Takes milliseconds and returns minutes:seconds with two-digit seconds, e.g. 65000 gives 65
     * seconds, 1 minute and 5 left over, so "1:05"; 75000 gives "1:15".
     */
    public static String formatTime(int time) {
        int seconds = time / 1000;
        int singleSecond = seconds % 60;
        if (singleSecond < 10) {
            return seconds / 60 + ":0" + singleSecond;
        } else {
            return seconds / 60 + ":" + singleSecond;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        try {
            // Registration happens on every attach, and the matching unregister is in
            // onDetachedFromWindow; any exception from either step here is swallowed so the attach
            // still completes.
            EventBus.getDefault().register(this);
            if (audioPlayer != null && !audioPlayer.isPlaying()) {
                audioPlayer.release();
            }
        } catch (Exception e) {

        }

        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The three teardown steps share one try block, so if an earlier step throws, the later
        // ones are skipped.
        try {
            textHelper.release();
            EventBus.getDefault().unregister(this);
            audioPlayer.release();
        } catch (Exception e) {

        }

        super.onDetachedFromWindow();
    }

    private void initView(Context context) {
        // Inflation and injection must run before the builder below, because questionContent is
        // only assigned by ViewUtils.inject.
        LayoutInflater.from(context).inflate(R.layout.lisreading_question_view, this, true);
        ViewUtils.inject(this);
        this.context = context;
        SelectableTextHelper.Builder builder = new SelectableTextHelper.Builder(questionContent);
        builder.setHandleColor(getResources().getColor(R.color.orange))
                .setHandleSize(20f)
                .setHighlightColor(getResources().getColor(R.color.orange_transparent));
        textHelper = builder.build();


    }

    @Override
    public void bindQuestion(QInfoEntity info, QStateEntity stateEntity) {
        // The state must be stored before refreshView, since initSubQuestions copies its schema
        // and isLast into every child state.
        this.stateEntity = stateEntity;
        questionInfo = info;
        refreshView();
        setListeners();

    }

    @Override
    public QInfoEntity getQuestionInfo() {
        return questionInfo;
    }

    @Override
    public void setListeners() {
        continueButton.setOnClickListener(this);
        listenReadingRoot.setOnClickListener(this);
    }

    @Override
    public void refreshView() {
        // The order matters: initSubQuestions sets questionDetail, which updateHeader reads. In
        // Schema_Show_Result, updateSchemaMode also calls showResultLayout, so it runs twice.
        initSubQuestions();
        updateHeader();
        initAudioPlayer();
        initPager();
        updateSchemaMode();
        showResultLayout();
    }

    private void updateHeader() {
        //音频
        if (TextUtils.isEmpty(questionDetail.trunk.audio_url)) {
            // With no audio URL the whole clickable audio row is hidden, so onClick can no longer
            // reach playAudio.
            listenReadingRoot.setVisibility(GONE);
        } else {
            hornAnimation = (AnimationDrawable) hornImage.getDrawable();
            // Resets the horn animation to its first frame so a rebind never shows it
            // mid-animation.
            hornAnimation.stop();
            hornAnimation.selectDrawable(0);
            if (!TextUtils.isEmpty(questionInfo.remark)) {
                // The remark holds one name per line: the first line goes to audioNameEn and the
                // optional second line to audioNameZh, e.g. "A\nB" sets both, while plain "A" sets
                // only the first.
                String[] names = questionInfo.remark.trim().split("\n");
                audioNameEn.setText(names[0].trim());
                if (names.length > 1) {
                    audioNameZh.setText(names[1].trim());
                }
            }

        }

        //题干
        if (!TextUtils.isEmpty(questionDetail.trunk.content)) {
            setupContent();
        }
    }

    private void setupContent() {
        // stripTags must run first, because applyTagSpans lays its spans over the stripped
        // contentText.
        stripTags();

        applyTagSpans();
        questionContent.setHighlightColor(getResources().getColor(android.R.color.transparent));
        // LinkMovementMethod lets the TagSpan click handlers receive taps; the transparent
        // highlight color hides the tap highlight.
        questionContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void stripTags() {
        // Removes each opening marker with a numeric id and each closing marker, leaving the inner
        // text, so contentText is the passage as it is displayed.
        Pattern pattern = Pattern.compile("<tag\\sid=\"(\\d*?)\">|</tag>");
        Matcher matcher = pattern.matcher(questionDetail.trunk.content);
        contentText = matcher.replaceAll("");
    }

    /**
     * Returns the text of the first arrow whose id matches, or "" when there are no arrows or none
     * match; applyTagSpans skips tags that get "".
     */
    private String findArrowText(int id) {
        String text = "";
        if (questionDetail.arrows != null && questionDetail.arrows.size() > 0) {
            for (int i = 0; i < questionDetail.arrows.size(); i++) {
                if (questionDetail.arrows.get(i).id == id) {
                    text = questionDetail.arrows.get(i).text;
                    break;
                }
            }
        }
        return text;
    }


    private void applyTagSpans() {
        // Matches on the raw content, so match positions include markup and must be shifted into
        // contentText coordinates.
        Pattern pattern = Pattern.compile("<tag\\sid=\"(\\d*)\">(.*?)</tag>");
        Matcher matcher = pattern.matcher(questionDetail.trunk.content);
        SpannableString spannableString = new SpannableString(contentText);

        int startS, endS, lengthOffset = 0, splitFirstStartS = 0, splitFirstEndS = 0, splitSecondStartS = 0, splitSecondEndS = 0;
        while (matcher.find()) {
            String trueContent = null;
            if (matcher.group() != null) {
                int id = Integer.parseInt(matcher.group(1));
                trueContent = findArrowText(id);
                //开始第一个span的start，end
                startS = matcher.start(0);
                endS = matcher.end(0);
                //开始中间的span的start，end
                splitFirstStartS = matcher.start(2);
                splitFirstEndS = matcher.end(2);

                // lengthOffset is the markup length removed up to and including this tag's opening
                // marker. For content ab<tag id="3">cd</tag>e: startS=2, inner 14..16, endS=22, so
                // the offset becomes 12 and the span is 2..4 ("cd" in "abcde"). Adding the
                // 6-character closing marker then makes the offset 18 for the next tag.
                lengthOffset = lengthOffset + splitFirstStartS - startS;
                splitSecondStartS = splitFirstStartS - lengthOffset;
                splitSecondEndS = splitFirstEndS - lengthOffset;
                lengthOffset = lengthOffset + endS - splitFirstEndS;

                // This skip comes after the offset update, so a tag with no arrow text still
                // counts its markup and later spans stay aligned.
                if (trueContent.length() == 0) {
                    continue;
                }

                TagSpan tagSpan = new TagSpan(splitSecondStartS, splitSecondEndS, trueContent, context, questionContent);
                spannableString.setSpan(tagSpan, tagSpan.getStart(), tagSpan.getEnd(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            }
        }
        questionContent.setText(spannableString);
    }

    /**
     * 处理子题目
     */
    private void initSubQuestions() {
        questionDetail = questionInfo.getQuestionDetail();
        questionGuid = questionInfo.question_guid;
        subQuestions = questionInfo.subQuestionList;
        subQuestionViews = new QuestionView[subQuestions.size()];
        for (int i = 0; i < subQuestions.size(); i++) {
            QStateEntity stateEntity = new QStateEntity();
            // Each child gets its own state: same schema, isLast only for the final child of a
            // parent that is itself last, and parentId set to this question's guid, which
            // onEventMainThread uses to recognise the child's events.
            stateEntity.questionSchema = this.stateEntity.questionSchema;
            stateEntity.isLast = this.stateEntity.isLast && i == (subQuestions.size() - 1);
            stateEntity.parentId = questionGuid;

            QuestionView questionView = PaperQuestionUtil.createQuestionView(context, subQuestions.get(i), stateEntity);
            subQuestionViews[i] = questionView;
        }
    }

    private void initAudioPlayer() {
        // The listener is attached to the controller returned by getInstance; playAudio fetches it
        // again and reattaches the listener before each play.
        audioPlayer = MediaPlayerController.getInstance();
        audioListener = new AudioCallbacks.PlaybackListener() {
            @Override
            public void onCompleted() {
                // Completion resets the time label, the progress bar and the horn to their idle
                // state and resets the player, so the next tap takes the playAudio path.
                audioTime.setText("0:00");
                audioProgress.setProgress(0);
                hornAnimation.stop();
                hornAnimation.selectDrawable(0);
                audioPlayer.reset();
            }

            @Override
            public void onPaused() {
                hornAnimation.stop();
                hornAnimation.selectDrawable(0);
            }

            @Override
            public void onStarted() {
                hornAnimation.start();
                // The progress bar's maximum is the track duration, and the timer feeds it
                // getPosition values, so both use the player's units.
                audioProgress.setMax(audioPlayer.getDuration());
                startProgressTimer();
            }

            @Override
            public void onStopped() {
                hornAnimation.stop();
                hornAnimation.selectDrawable(0);
            }
        };
        playCallback = new AudioCallbacks.FinishCallback() {
            @Override
            public void finishCallback() {
                audioTime.setText("0:00");
                audioProgress.setProgress(0);
                hornAnimation.stop();
                hornAnimation.selectDrawable(0);
                audioPlayer.reset();
            }
        };
        audioPlayer.setListener(audioListener);
    }

    private void initPager() {
        pagerAdapter = new QuestionPagerAdapter();
        // With up to 10 pages kept on each side, most sub-question pages stay attached while the
        // user swipes.
        viewPager.setOffscreenPageLimit(10);
        viewPager.setAdapter(pagerAdapter);
        // The counter shows the current position (highlighted) over the total, starting at "1/N".
        questionCount.setText(Html.fromHtml("<font color='#FF6C00'><big>1</big></font>" + "/" + subQuestions.size()));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                questionCount.setText(Html.fromHtml("<font color='#FF6C00'><big>" + (position + 1) + "</big></font>" + "/" + subQuestions.size()));
                // Switching pages stops any playing audio. changePage is true because the pager
                // has already moved, so only currentIndex and the child selection are updated.
                MediaPlayerController.getInstance().stop();
                selectQuestion(position, true, false);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * 试卷模式处理
     */
    private void updateSchemaMode() {
        // Result and exam modes allow swiping. Every other schema locks the pager, so moving
        // between sub-questions then happens only through QUESTION_NEXT events.
        if (stateEntity.questionSchema == QSchema.Schema_Show_Result) {
            showResultLayout();
            viewPager.setCanScroll(true);
        } else if (stateEntity.questionSchema == QSchema.Schema_Exam) {
            viewPager.setCanScroll(true);
        } else {
            viewPager.setCanScroll(false);
        }
    }

    private void showResultLayout() {
        // Marks the view as being in result mode; setUserAnswer checks isShowResult and reapplies
        // this layout when it is set.
        continueButton.setVisibility(GONE);
        isAnswerShown = false;
        isShowResult = true;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) listenReadingLayout.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.qbv_bottom);
        bottomView.setVisibility(VISIBLE);
        // The division happens before the multiplication, e.g. a 1920-pixel screen gives
        // 1920/5=384, then 384*3=1152 for the bottom view.
        int bottomHeight = DensityUtil.getScreenHeight(context) / 5 * 3;
        bottomView.setContentHeight(bottomHeight);

        // Syncs currentIndex with the pager's page without moving the pager, because changePage is true.
        selectQuestion(viewPager.getCurrentItem(), true, false);
    }

    @Override
    public void restoreSubQuestion(String guid) {
        // Shows the result layout, then jumps without animation to the first sub-question whose
        // guid matches. If no guid matches, only the layout changes.
        if (questionInfo.subQuestionList != null && questionInfo.subQuestionList.size() > 0 && !TextUtils.isEmpty(guid)) {
            showResultLayout();
            for (int i = 0; i < questionInfo.subQuestionList.size(); i++) {
                if (questionInfo.subQuestionList.get(i).question_guid.equals(guid)) {
                    selectQuestion(i, false, false);
                    return;
                }
            }

        }
    }

    @Override
    public void setUserAnswer(QUserAnswerEntity userAnswer) {
        this.userAnswer = userAnswer;
        // Each child receives the answer stored on its own sub-question entity, not the entity
        // passed in. The answered flag makes createPage do the same for any child view it builds
        // later.
        answered = true;
        for (int i = 0; i < subQuestionViews.length; i++) {
            if (subQuestionViews[i] != null) {
                subQuestionViews[i].setUserAnswer(subQuestions.get(i).getUserAnswer());
            }
        }
        if (isShowResult) {
            showResultLayout();
        }
    }

    @Override
    public int getDegree() {
        // getDegree, isRight, getUserAnswerView and getCurrentSubQuestionView all answer for the
        // child at currentIndex only.
        return subQuestionViews[currentIndex].getDegree();
    }

    @Override
    public boolean canSubmit() {
        // Submission is allowed only when every child exists and reports canSubmit; an empty array
        // yields true.
        for (QuestionView questionView : subQuestionViews) {
            if (questionView == null || !questionView.canSubmit()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isRight() {
        return subQuestionViews[currentIndex].isRight();
    }

    @Override
    public String getUserAnswerString() {
        // As a side effect, each child's answer, submit flag, degree and correctness (1 or 0) are
        // copied into its sub-question's answer entity before the current child's string is
        // returned.
        for (int i = 0; i < subQuestionViews.length; i++) {
            QUserAnswerEntity userAnswerEntity = subQuestions.get(i).getUserAnswer(); //获取原对象
            userAnswerEntity.answer = subQuestionViews[i].getUserAnswerString();    //设置内容
            userAnswerEntity.can_submit = subQuestionViews[i].canSubmit();
            userAnswerEntity.degree = subQuestionViews[i].getDegree();
            userAnswerEntity.if_right = subQuestionViews[i].isRight() ? 1 : 0;
            subQuestions.get(i).setUserAnswer(userAnswerEntity);
        }
        int size = subQuestionViews.length;
        // Returns null when currentIndex is outside the array, e.g. with no sub-questions.
        if (currentIndex < 0 || currentIndex >= size) {
            return null;
        }
        return subQuestionViews[currentIndex].getUserAnswerString();
    }

    @Override
    public View getUserAnswerView() {
        return subQuestionViews[currentIndex].getUserAnswerView();
    }

    @Override
    public void updateState(QStateEntity newState) {
        stateEntity = newState;
        // Rebuilds each child's state with the same rules as initSubQuestions, so isLast and
        // parentId stay consistent after the parent's state changes.
        for (int i = 0; i < subQuestionViews.length; i++) {
            if (subQuestionViews[i] != null) {
                QStateEntity stateEntity = new QStateEntity();
                stateEntity.questionSchema = this.stateEntity.questionSchema;
                stateEntity.isLast = this.stateEntity.isLast && i == (subQuestionViews.length - 1);
                stateEntity.parentId = questionGuid;
                subQuestionViews[i].updateState(stateEntity);
            }
        }
        updateSchemaMode();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.rl_listen_reading:
                // The tap cycles playback: playing pauses, paused resumes, and finished or any
                // other state starts the track again through playAudio.
                if (audioPlayer.isPlaying()) {
                    audioPlayer.pause();
                } else if (audioPlayer.getState() == AudioCallbacks.PlayerState.MEDIA_FINISHED) {
                    playAudio();
                } else if (audioPlayer.getState() == AudioCallbacks.PlayerState.MEDIA_PAUSED) {
                    audioPlayer.resume();
                } else {
                    playAudio();
                }
                break;
            case R.id.tv_continue:
                showResultLayout();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void playAudio() {
        audioPlayer = MediaPlayerController.getInstance();
        audioPlayer.setListener(audioListener);
        audioPlayer.playUrl(questionDetail.trunk.audio_url, playCallback, 0);

    }

    /**
     * Each start creates a new Timer that ticks every 100 ms. It cancels itself on the first tick
     * after the player stops playing, e.g. after a pause or completion, so a resume starts a fresh
     * one through onStarted.
     */
    private void startProgressTimer() {
        final Timer timer = new Timer();
        progressTimer = timer;
        progressTask = new TimerTask() {
            @Override
            public void run() {
                if (!audioPlayer.isPlaying()) {
                    timer.cancel();
                    return;
                }
                // TimerTask runs on the timer's thread, so the label and progress updates are
                // posted to the view's UI thread.
                post(new Runnable() {
                    @Override
                    public void run() {
                        String time = formatTime(audioPlayer.getPosition());
                        audioTime.setText(time);
                        audioProgress.setProgress(audioPlayer.getPosition());
                    }
                });
            }
        };

        timer.schedule(progressTask, 0, 100);
    }

    @Override
    public QuestionView getCurrentSubQuestionView() {
        return subQuestionViews[currentIndex];
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuestionEvent e) {
        Logger.log("onEventMainThread","onEventMainThread");
        // Only events carrying a QStateEntity whose parentId equals questionGuid, i.e. those from
        // this view's own children, are handled.
        if (!(e.object instanceof QStateEntity) || !((QStateEntity) e.object).parentId.equals(questionGuid)) {
            return;
        }
        switch (e.eventType) {
            case QUESTION_NEXT:
                // Advances to the next child with animation. On the last child the event is
                // re-posted with this view's own state so the enclosing level moves on.
                if (currentIndex < pagerAdapter.getCount() - 1) {
                    selectQuestion(currentIndex + 1, false, true);
                } else {
                    EventBus.getDefault().post(new QuestionEvent(QuestionEvent.EventType.QUESTION_NEXT, stateEntity));
                }
                break;
            case QUESTION_SUBMIT:
                // A child's submit is turned into a next event for the enclosing level, identified
                // by this view's state.
                EventBus.getDefault().post(new QuestionEvent(QuestionEvent.EventType.QUESTION_NEXT, stateEntity));
                break;
        }
    }

    private void selectQuestion(int index, boolean changePage, boolean smoothChange) {
        // changed is computed before clamping, e.g. with 3 children, currentIndex 2 and index 5,
        // the index is clamped to 2 but changed is still true, so onSelected runs again.
        boolean changed = index != currentIndex;
        if (index >= subQuestions.size()) {
            index = subQuestions.size() - 1;
        }
        currentIndex = index;
        // changePage true means the pager is already on this page, so only the index is synced;
        // false moves the pager itself.
        if (!changePage) {
            if (smoothChange) {
                viewPager.setCurrentItem(currentIndex, true);
            } else {
                viewPager.setCurrentItem(currentIndex, false);
            }
        }
        if (changed && subQuestionViews != null && currentIndex >= 0 && currentIndex < subQuestionViews.length && subQuestionViews[currentIndex] != null) {
            subQuestionViews[currentIndex].onSelected();
        }
        // The done event is posted on every call, even when the index did not change.
        EventBus.getDefault().post(new QuestionEvent(QuestionEvent.EventType.QUESTION_SUB_NEXT_DONE));
    }

    @Override
    public void onSelected() {

    }

    @Override
    public void onPause() {

    }

    /**
     * destroyItem only removes the view from the container; the instance stays in subQuestionViews
     * and createPage adds it back, so a child keeps its state while off screen.
     */
    class QuestionPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPage(container, position);
        }

        @Override
        public int getCount() {
            return subQuestions.size();
        }


        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        public View createPage(ViewGroup container, int position) {
            // This per-position state is used only when the child view has to be built here.
            QStateEntity stateEntity = new QStateEntity();
            stateEntity.questionSchema = ListenReadingQuestionView.this.stateEntity.questionSchema;
            stateEntity.isLast = ListenReadingQuestionView.this.stateEntity.isLast && position == getCount() - 1;
            stateEntity.parentId = questionGuid;
            if (subQuestionViews[position] == null) {
                QuestionView questionView = PaperQuestionUtil.createQuestionView(context, subQuestions.get(position), stateEntity);
                subQuestionViews[position] = questionView;
                // A lazily built child that is already the current one gets onSelected here,
                // because selectQuestion skipped it while it was null.
                if (currentIndex == position) {
                    questionView.onSelected();
                }
                if (answered) {
                    subQuestionViews[position].setUserAnswer(subQuestions.get(position).getUserAnswer());
                }
            }
            container.addView(subQuestionViews[position]);
            return subQuestionViews[position];
        }
    }

}
