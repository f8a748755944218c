/*
 * Shows the outcome of a handwriting dictation round: a coloured right/wrong count, a score that
 * counts up on a round progress bar, and a list of every written word marked correct or wrong. On
 * creation it reads the score, the submit flag, the next unit and the submit parameters from the
 * launching intent. When a score is present it fills the screen and, if the submit parameters
 * carry a positive book id, sends the written words and their ids through the submit view model.
 * Buttons close the screen and broadcast practice-state or close events over EventBus, or send
 * request 492 and show a confirmation dialog when it succeeds. A second view model loads a book's
 * question list to find and open the module after the current guid.
 */
package com.pelbelor.qiaokao.aphone.learn.activity.english;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.dialog.CommonCenterDialog;
import com.pelbelor.qiaokao.aphone.assistant.entity.ComDialog;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.dialog.MessageDialog;
import com.pelbelor.qiaokao.aphone.common.entity.CourseCatalogEntity;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.learn.data.Filler;
import com.pelbelor.qiaokao.aphone.learn.data.Spare;
import com.pelbelor.qiaokao.aphone.learn.data.ErrorCodeEvent;
import com.pelbelor.qiaokao.aphone.learn.data.HomeworkSubmittedEvent;
import com.pelbelor.qiaokao.aphone.learn.data.PracticeStateEvent;
import com.pelbelor.qiaokao.aphone.learn.helper.QuestionRouter;
import com.pelbelor.qiaokao.aphone.learn.viewmodel.SubmitResultViewModel;
import com.pelbelor.qiaokao.aphone.learn.viewmodel.QrScanViewModel;
import com.pelbelor.qiaokao.aphone.learn.entity.HandwritingResultEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.HandwritingScoreEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqQuestionInfo;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqSubmitQuestionsResult;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqWordSearch;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.QuestionInfo;
import com.pelbelor.qiaokao.aphone.learn.ui.RoundProgressBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.BaseActivity;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;

public class HandwritingResultActivity extends QKBaseActivity implements RequestCallback {
    public static final String SCORE_ENTITY_KEY = "KEY_SCORE_ENTITY";
    public static final String NEXT_UNIT_KEY = "KEY_NEXT_UNIT";
    public static final String CAN_SUBMIT_KEY = "KEY_CAN_SUBMIT";

    @ViewInject(R.id.tv_result)
    private TextView resultView;
    @ViewInject(R.id.btn_dictate_again)
    private Button dictateAgainButton;
    @ViewInject(R.id.btn_next_unit)
    private Button nextUnitButton;
    @ViewInject(R.id.ll_next)
    private LinearLayout nextLayout;
    @ViewInject(R.id.btn_submit)
    private Button submitButton;
    @ViewInject(R.id.ll_submit)
    private LinearLayout submitLayout;
    @ViewInject(R.id.btn_do_again)
    private Button doAgainButton;
    @ViewInject(R.id.lv_words)
    private ListView wordsListView;
    private Context context;

    private HandwritingScoreEntity scoreEntity;

    private SoundPool soundPool;
    private int successSoundId;
    private int failSoundId;

    private int animatedScore;

    private boolean canSubmit;

    private CourseCatalogEntity nextUnit;
    /**
     * 提交结果要用的一些ID
     */
    private ReqSubmitQuestionsResult submitResult;
    private SubmitResultViewModel resultViewModel;
    private QrScanViewModel questionViewModel;

    /**
     * The submit parameters travel under the literal key "KEY_FIRST", which loadArguments reads
     * back with getParcelableExtra, so the two strings must stay identical; the score entity and
     * next unit go as Serializable extras.
     */
    public static void start(BaseActivity baseActivity, HandwritingScoreEntity entity, boolean canSubmit, CourseCatalogEntity nextUnit, ReqSubmitQuestionsResult result) {
        Intent intent = new Intent(baseActivity, HandwritingResultActivity.class);
        intent.putExtra(SCORE_ENTITY_KEY, entity);
        intent.putExtra(CAN_SUBMIT_KEY, canSubmit);
        intent.putExtra(NEXT_UNIT_KEY, nextUnit);
        intent.putExtra("KEY_FIRST", result);
        baseActivity.startActivity(intent);
    }

    @ViewInject(R.id.iv_back)
    private ImageView backButton;
    @ViewInject(R.id.rpb_score)
    private RoundProgressBar scoreProgressBar;
    @ViewInject(R.id.tv_score_num)
    private TextView scoreText;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handwriting_result);
        ViewUtils.inject(this);
        setContentFitsSystemWindows(false);
        // The submit view model must exist before loadArguments runs, because loadArguments may
        // call submitAnswers, which uses it right away; questionViewModel is only created later in
        // initViewModels.
        resultViewModel = ViewModelProviders.of(this).get(SubmitResultViewModel.class);
        // ViewUtils.inject has already bound the views that loadArguments fills, while click
        // listeners are attached only afterwards in initViews.
        loadArguments();
        initViews();
        initViewModels();

        // 注册EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 从 EventBus 移除当前对象
        EventBus.getDefault().unregister(this);

        // stop animate score
        scoreHandler.removeCallbacksAndMessages(null);

        // soundPool is created only through showResultText, so it stays null when no score entity
        // arrived.
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }

    public void initViews()
    {
        dictateAgainButton.setOnClickListener(this);
        nextUnitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        doAgainButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // 完成按钮
        findViewById(R.id.btn_finish).setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    public void loadArguments()
    {
        context = this;
        scoreEntity = (HandwritingScoreEntity) getIntent().getSerializableExtra(SCORE_ENTITY_KEY);
        nextUnit = (CourseCatalogEntity) getIntent().getSerializableExtra(NEXT_UNIT_KEY);
        // 提交结果需要的参数
        submitResult = getIntent().getParcelableExtra("KEY_FIRST");
        // Defaults to false, so without this extra the homework submit and redo buttons are
        // disabled.
        canSubmit = getIntent().getBooleanExtra(CAN_SUBMIT_KEY, false);

        // Without a score the screen keeps its layout defaults and only shows a toast; the button
        // listeners are still attached in initViews.
        if (scoreEntity != null)
        {
            showResultText();
            submitAnswers();
        }
        else
            showToast("分数还没计算出来，请再试一次");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SpeakCloseEvent(Spare event) {
        finish();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void practiceCloseEvent(Filler event) {
        finish();
    }

    private void submitAnswers() {
        // Nothing is sent without submit parameters or with a book_id of zero or below.
        if (submitResult == null || submitResult.book_id <= 0)
            return;

        // Both lists are filled in resultList order, so index i of remark and of word_id_list
        // describe the same written word.
        ArrayList<String> words = new ArrayList<>(scoreEntity.resultList.size());
        ArrayList<Integer> ids = new ArrayList<>(scoreEntity.resultList.size());
        for (HandwritingResultEntity e : scoreEntity.resultList) {
            words.add(e.result);
            ids.add(e.id);
        }
        submitResult.remark = words;
        submitResult.word_id_list = ids;

        resultViewModel.submitQuestionsResult(submitResult);
    }

    private void showResultText()
    {
        StringBuilder sb = new StringBuilder();
        // The counts are red-orange inside black text; for example, right_count 8 and wrong_count
        // 2 give "正确 8 个，错误 2 个".
        sb.append("<font color=\"#000000\">正确 </font>")
                .append("<font color=\"#F35C3D\">")
                .append(String.valueOf(scoreEntity.right_count))
                .append("</font>")
                .append("<font color=\"#000000\"> 个，错误 </font>")
                .append("<font color=\"#F35C3D\">")
                .append(String.valueOf(scoreEntity.wrong_count))
                .append("</font>")
                .append("<font color=\"#000000\"> 个</font>");
        resultView.setText(Html.fromHtml(sb.toString()));
        // The sound pool is loaded before animateScore, which may play one of its sounds.
        updateButtons();
        initSoundPool();
        animateScore();
        initWordsList();
    }

    private void updateButtons()
    {
        // 非作业时显示"下一单元"，作业时显示提交
        if (scoreEntity.homework_id == 0)
        {
            submitLayout.setVisibility(View.GONE);
            nextLayout.setVisibility(View.VISIBLE);
            // For example, a score of 79 hides "next unit", and so does a missing nextUnit even at
            // a score of 100.
            nextUnitButton.setVisibility(scoreEntity.score >= 80 && nextUnit != null ? View.VISIBLE : View.GONE);
        }
        else
        {
            submitLayout.setVisibility(View.VISIBLE);
            nextLayout.setVisibility(View.GONE);
            // Submit and redo are enabled or disabled together, both following the canSubmit
            // extra.
            submitButton.setEnabled(canSubmit);
            doAgainButton.setEnabled(canSubmit);
        }
    }

    /**
     * scoreEntity必须不为空
     */
    private void animateScore()
    {
        // A score of zero or below is shown directly as 0 with no count-up animation.
        if (scoreEntity.score <= 0)
        {
            scoreText.setText("0");
            scoreProgressBar.setProgress(0);
            // 只有非作业时加音效
            if (scoreEntity.homework_id == 0)
                playSound(failSoundId);
        }
        else
        {
            // 只有非作业时加音效
            if (scoreEntity.homework_id == 0)
            {
                // A score below 60 plays the fail sound and 60 or more plays the success sound;
                // for example, 59 fails and 60 succeeds.
                if (scoreEntity.score < 60)
                    playSound(failSoundId);
                else
                    playSound(successSoundId);
            }

            // With a maximum of 100, each score point equals one progress step.
            scoreProgressBar.setMax(100);
            // 延迟0.4秒再开始动画
            scoreHandler.sendEmptyMessageDelayed(0, 400);
        }
    }

    // 这个handler只供当前用
    Handler scoreHandler = new Handler(){
        // Each message adds 1 and schedules the next one 10 ms later while animatedScore is at
        // most the score. For a score of 85, the first message at 400 ms shows 1 and the 85th
        // shows 85 about 1240 ms in. The 86th message raises the count to 86 and schedules nothing
        // further.
        @Override
        public void handleMessage(Message msg) {
            animatedScore++;
            if (animatedScore <= scoreEntity.score)
            {
                scoreText.setText(String.valueOf(animatedScore));
                scoreProgressBar.setProgress(animatedScore);
                sendEmptyMessageDelayed(0, 10);
            }
        }
    };

    private void initSoundPool()
    {
        // 参数1：设置同时允许播放多少个音频
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        // 参数2：播放的音频资源
        successSoundId = soundPool.load(this, R.raw.ow_result_success, 1);
        // SoundPool.load returns the ids kept here for playSound; the third constructor argument,
        // 5, is the sample-rate quality setting.
        failSoundId = soundPool.load(this, R.raw.ow_result_fail, 1);
    }

    private void playSound(int soundId)
    {
    }

    private void initWordsList()
    {
        wordsListView.setAdapter(new ResultAdapter());
        // Rows map one to one onto resultList, so the clicked position indexes the same entity the
        // adapter drew.
        wordsListView.setOnItemClickListener((parent, view, position, id) -> {
            HandwritingResultEntity entity = scoreEntity.resultList.get(position);
            ReqWordSearch search;
            // Words from source 1 are looked up by their expected answer text with type 1; all
            // others by word id and record id with type 3; both searches set from to 2.
            if (entity.source == 1)
                search = new ReqWordSearch(entity.answer).setType(1);
            else
                search = new ReqWordSearch().setType(3).setWordId(entity.id).setRecordId(entity.recordId);
            search.from = 2;
            EngWordDetailActivity.start(HandwritingResultActivity.this, search);
        });
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_finish:
                // A functionType of 1 posts Spare; any other value, or missing submit parameters,
                // posts Filler.
                if (submitResult != null && submitResult.functionType == 1) {
                    EventBus.getDefault().post(new Spare());
                } else {
                    EventBus.getDefault().post(new Filler());
                }
                break;
            // Both events finish this screen too, since it subscribes to Spare and Filler, as
            // the other dictation screens do, so they close together with it.
            case R.id.btn_dictate_again:
            case R.id.btn_do_again:
                // The state codes used here are 1 for redo, 2 for back, and 4 after a successful
                // submit in onSuccess.
                EventBus.getDefault().post(new PracticeStateEvent(1));
                finish();
                break;
            case R.id.btn_submit:
                showLoadingDialog();
                // Id 492 is the value onSuccess checks for; the loading dialog is hidden in
                // onSuccess or onFailure.
                executeRequest(RequestFactory.create(492, scoreEntity), this);
                break;
            case R.id.iv_back:
                EventBus.getDefault().post(new PracticeStateEvent(2));
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key goes through the same path as the back button, posting
        // PracticeStateEvent(2) and finishing.
        backButton.performClick();
    }

    private void showFinishDialog() {
        MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.setMessage("恭喜你，听写单词作业已提交成功！");
        // The dialog cannot be cancelled, so the user can only leave it with the OK button, which
        // broadcasts HomeworkSubmittedEvent before closing this screen.
        messageDialog.setCancelable(false);
        messageDialog.setPositiveButton("确定", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new HomeworkSubmittedEvent());
                messageDialog.dismiss();
                HandwritingResultActivity.this.finish();
            }
        });
        messageDialog.show();
    }

    private class ResultAdapter extends BaseAdapter
    {

        @Override
        public int getCount() {
            // A null resultList yields an empty list rather than a failure in the adapter.
            return scoreEntity.resultList == null ? 0 : scoreEntity.resultList.size();
        }

        @Override
        public Object getItem(int position) {
            return getEntity(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public HandwritingResultEntity getEntity(int position)
        {
            return scoreEntity.resultList.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HandwritingResultEntity entity = getEntity(position);
            ResultViewHolder holder;
            // A row view is inflated only when no recycled view is offered, and its holder is
            // stored as the tag so reused rows skip the injection.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.word_handwriting_result_lv_item, parent, false);
                holder = new ResultViewHolder(convertView);
                convertView.setTag(holder);
            }
            else
                holder = (ResultViewHolder) convertView.getTag();
            if (entity != null)
            {
                // The asset font is loaded again from assets each time a row is bound.
                holder.wordText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ENGLISHLING-REGULAR.ttf"));
                holder.wordText.setText(entity.result);
                if (entity.isCorrect) {
                    holder.markImage.setImageResource(R.drawable.handwriting_mark_correct);
                    // INVISIBLE rather than GONE keeps the answer line's space, so correct and
                    // wrong rows keep the same height.
                    holder.answerText.setVisibility(View.INVISIBLE);
                } else {
                    holder.markImage.setImageResource(R.drawable.handwriting_mark_wrong);
                    showAnswer(holder.answerText, entity.answer);
                }
            }
            return convertView;
        }

        private void showAnswer(TextView textView, String s) {
            // An empty or null answer hides the answer view.
            if (!TextUtils.isEmpty(s)) {
                // The localized "answer is" prefix is joined with the expected word as plain text.
                textView.setText(getResources().getText(R.string.answer_is) + s);
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setText("");
                textView.setVisibility(View.INVISIBLE);
            }
        }

        private class ResultViewHolder
        {
            @ViewInject(R.id.tv_word)
            private TextView wordText;
            @ViewInject(R.id.iv_mark)
            private ImageView markImage;
            @ViewInject(R.id.tv_answer)
            private TextView answerText;

            public ResultViewHolder(View view)
            {
                ViewUtils.inject(this, view);
            }
        }
    }

    @Override
    public void onSuccess(Request request, Response response) {
        hideLoadingDialog();
        // A successful response to any request other than 492 simply returns, with no event or
        // dialog.
        if (response.isSuccess()) {
            // 正常处理
            if (request.getRequestId() == 492) {
                EventBus.getDefault().post(new PracticeStateEvent(4));
                showFinishDialog();
            }
            return;
        }
        // Code 2 also broadcasts ErrorCodeEvent before the server message is shown.
        if (response.getCode() == 2) {
            EventBus.getDefault().post(new ErrorCodeEvent());
        }
        showToast(response.getMessage());
    }

    @Override
    public void onFailure(Request request, String msg) {
        hideLoadingDialog();
        // Transport-level failures show the message passed in by the request layer.
        showToast(msg);
    }

    private void showAllModulesDialog() {
        ComDialog dialogModel = new ComDialog();
        dialogModel.title = "提示";
        dialogModel.content = "恭喜你完成全部模块的学习！";
        dialogModel.right = "确定";
        CommonCenterDialog customDialog = CommonCenterDialog.newInstance(dialogModel);
        // The listener is static because it only posts to EventBus; Spare then closes this screen
        // through SpeakCloseEvent.
        customDialog.setItemClickListener(HandwritingResultActivity::onFinishDialogClick);
        customDialog.showDialog(getSupportFragmentManager());
    }

    private static void onFinishDialogClick(View view, DialogFragment dialog) {
        // 点击"确定"，和用户点击"完成"一样
        if (view.getId() == R.id.tv_right) {
            EventBus.getDefault().post(new Spare());
        }
    }

    private void showModuleDialog() {
        ComDialog dialog = new ComDialog();
        dialog.title = "提示";
        dialog.content = "太棒了！恭喜您完成该模块的学习，再接再厉哦！";
        dialog.left = "直接退出";
        dialog.right = "下一个模块";
        CommonCenterDialog dialog2 = CommonCenterDialog.newInstance(dialog);
        dialog2.setItemClickListener(HandwritingResultActivity.this::onModuleDialogClick);
        dialog2.showDialog(getSupportFragmentManager());
    }

    private void onModuleDialogClick(View v, DialogFragment dialog) {
        int id = v.getId();
        // "Exit" posts Spare, while "next module" loads the current book's question list with
        // functionType 1.
        if (id == R.id.tv_left) {
            // "直接退出"
            EventBus.getDefault().post(new Spare());
        } else if (id == R.id.tv_right) {
            // "下一个模块"
            requestQuestionsById(submitResult.book_id, 1);
        }
    }

    /**
     * The loading dialog stays up until the list handler finds no next module, or the question
     * info arrives, or an error is reported.
     */
    private void requestQuestionsById(int bookId, int functionType) {
        showLoadingDialog();
        questionViewModel.loadQuestionList(new ReqQuestionInfo(bookId, functionType));
    }

    private void requestQuestionsByText(String guid, int bookId) {
        // No loading dialog is shown here, because the one opened by requestQuestionsById is still
        // showing.
        questionViewModel.loadQuestion(new ReqQuestionInfo(bookId, guid));
    }

    private void initViewModels() {
        questionViewModel = ViewModelProviders.of(this).get(QrScanViewModel.class);
        // Both error streams dismiss the loading dialog and toast the resource message, while the
        // list and info streams drive the next-module flow.
        questionViewModel.questionList.observe(this, this::onQuestionListLoaded);
        questionViewModel.errorMessage.observe(this, this::onSubmitError);
        questionViewModel.questionInfo.observe(this, this::onQuestionInfoLoaded);
        questionViewModel.getResultLiveData().observe(this, this::onRequestError);
    }

    /**
     * 根据当前guid找到下一个模块并请求其内容
     *
     * @param list
     */
    private void onQuestionListLoaded(List list) {
        // The router picks the guid that follows the current submitResult.guid in the list; an
        // empty or null result means no further module, so the all-done dialog appears.
        String nextGuid = QuestionRouter.nextQuestionGuid(list, submitResult.guid);
        if (!TextUtils.isEmpty(nextGuid)) {
            requestQuestionsByText(nextGuid, submitResult.book_id);
        } else {
            // 没有下一个模块，提示已完成全部模块
            dismissLoadingDialog();
            showAllModulesDialog();
        }
    }

    private void onSubmitError(Resource resource) {
        dismissLoadingDialog();
        ToastUtil.showToast(resource.message);
    }

    private void onQuestionInfoLoaded(QuestionInfo info) {
        dismissLoadingDialog();
        // Before routing, the question is tagged as coming from word writing and given the current
        // book id.
        info.fromType = QuestionInfo.FROM_TYPE_WORD_WRITE;
        info.book_id = submitResult.book_id;
        QuestionRouter.openQuestion(this, info);
    }

    private void onRequestError(Resource resource) {
        dismissLoadingDialog();
        ToastUtil.showToast(resource.message);
    }
}
