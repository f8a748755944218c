/*
 * Shows the list of words from a finished dictation run, plays a completion sound, and lets the
 * learner replay a word's audio, open word details, retry the run or finish. onCreate reads a
 * SkipWordInfo from the saved state or the launch extras, fills the adapter from its word list,
 * attaches the QrScanViewModel observers and registers with EventBus so that a Spare or Filler
 * event closes the screen. The audioView field is shared by the row click handler and the playback
 * callbacks, so only the speaker icon of the row last tapped animates. requestQuestions loads the
 * book's question list, picks the question after the current guid and opens it, or shows a finish
 * dialog when there is no next question.
 */
package com.pelbelor.qiaokao.aphone.learn.activity.english;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.dialog.CommonCenterDialog;
import com.pelbelor.qiaokao.aphone.assistant.entity.ComDialog;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseAudioActivity;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.learn.adapter.WordDictationResultAdapter;
import com.pelbelor.qiaokao.aphone.learn.data.Filler;
import com.pelbelor.qiaokao.aphone.learn.data.Spare;
import com.pelbelor.qiaokao.aphone.learn.entity.SkipWordInfo;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqQuestionInfo;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqWordSearch;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.QuestionInfo;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.WordInfo;
import com.pelbelor.qiaokao.aphone.learn.helper.QuestionRouter;
import com.pelbelor.qiaokao.aphone.learn.viewmodel.QrScanViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.BaseActivity;

public class WordDictationResultActivity extends QKBaseAudioActivity {
    /**
     * The same key names the launch extra and the saved-state entry, so restoreState can read
     * skipInfo from either bundle without knowing which one it got.
     */
    private static final String KEY_FIRST = "KEY_FIRST";

    /**
     * 界面跳转
     * @param baseActivity 跳转界面
     * @param skipWordInfo 听写单词信息
     */
    public static void start(Context baseActivity, SkipWordInfo skipWordInfo){
        Intent  intent = new Intent (baseActivity,WordDictationResultActivity.class);
        intent.putExtra(KEY_FIRST,skipWordInfo);
        // Starting an activity from a context that is not an activity, such as the application,
        // requires FLAG_ACTIVITY_NEW_TASK; screens that extend BaseActivity launch it in their own
        // task.
        if(!(baseActivity instanceof BaseActivity)){
            //application跳转
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        baseActivity.startActivity(intent);
    }

    private WordDictationResultAdapter adapter;
    /**
     * Set only by restoreState and read by showResult, the retry and finish buttons and the
     * question routing.
     */
    private SkipWordInfo skipInfo;
    @BindView(R.id.baseRecycleView)
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.learn_eng_word_dictation_result_activity);
        ButterKnife.bind(this);
        // This must run before showResult, which reads skipInfo.wordInfoList. If the KEY_FIRST
        // extra is missing, skipInfo stays null and showResult throws.
        restoreState(savedInstanceState);
        // showResult also creates the adapter through initList, so it has to run before any
        // list click can arrive.
        showResult();
        // Observers are bound with this activity as lifecycle owner, so their callbacks run only
        // while the screen is at least started.
        initViewModel();
        // Paired with the unregister in onDestroy; without that, EventBus would keep a reference
        // to the destroyed activity.
        EventBus.getDefault().register(this);
    }

    /**
     * 数据还原
     */
    private void restoreState(Bundle savedInstanceState) {
        // On a fresh launch there is no saved state, so the intent extras written by start are
        // used instead; after recreation the bundle from onSaveInstanceState carries the same key.
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }

        if (savedInstanceState != null) {
            skipInfo = savedInstanceState.getParcelable(KEY_FIRST);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keeps the word list and book data across recreation, since restoreState prefers this
        // bundle over the intent.
        outState.putParcelable(KEY_FIRST, skipInfo);
        super.onSaveInstanceState(outState);
    }

    private void showResult() {
        initList();
        setTitleText("单词听写");
        adapter.setNewData(skipInfo.wordInfoList);
        // The completion sound is an asset bundled with the app, not a remote URL like the word
        // audio.
        playAssetAudio("lesson_complete.mp3");
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //模块完成后返回事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SpeakCloseEvent(Spare bean) {
        // Any Spare event closes this screen, including those posted by this activity's own dialog
        // handlers.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void practiceCloseEvent(Filler bean) {
        // Filler is what the finish button posts, so tapping finish closes this screen through
        // this handler; WordDictationTransitActivity finishes on the same event.
        finish();
    }

    private void initList() {

        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        // The adapter starts with null data; showResult fills it with setNewData.
        adapter = new WordDictationResultAdapter(R.layout.learn_eng_word_dictation_result_item, null);
        recyclerView.setAdapter(adapter);
        // Both lambdas forward to private methods, which receive the adapter, the tapped view and
        // its adapter position.
        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));

        // Inset dividers between rows use the list divider color and height, indented by the
        // activity horizontal margin.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(ContextCompat.getColor(getApplicationContext(), R.color.list_item_divider))
                .sizeResId(R.dimen.list_item_divider_height).marginResId(R.dimen.activity_horizontal_margin).build());
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        WordDictationResultAdapter damAdapter = (WordDictationResultAdapter) adapter;
        WordInfo wordInfo = damAdapter.getItem(position);
        // Rows without an audio URL ignore the tap. The old icon is reset before audioView is
        // repointed, so the onPlayStarted and onPlayEnd overrides act on the newly tapped icon
        // only.
        if (!TextUtils.isEmpty(wordInfo.audio_url)) {
            stopAudioAnimation(audioView);
            // The cast assumes the child view that raised the click is the row's speaker
            // ImageView.
            audioView = (ImageView) view;
            playAudio(wordInfo.audio_url);
        }
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        WordInfo wordInfo = this.adapter.getItem(position);
        ReqWordSearch reqWordSearch;
        // Saved words are looked up by record id (type 3); otherwise the detail screen gets the
        // tapped position and every word id. Example: tapping the third row of words 11, 12, 13
        // with record_id 0 sends type 2, position 2 and ids [11, 12, 13].
        if (this.adapter.getItem(position).record_id>0) {
            reqWordSearch =new ReqWordSearch()
                    .setType(3)
                    .setRecordId(wordInfo.record_id);
        }else{
            reqWordSearch = new ReqWordSearch()
                    .setType(2)
                    .setWordPosition(position)
                    .setWordIds(toWordIds(this.adapter.getData()));
        }

        EngWordDetailActivity.start(this, reqWordSearch);
    }

    /**
     * Copies word_id in list order, so index i matches adapter position i; an empty list yields an
     * empty array.
     */
    public int[] toWordIds(List<WordInfo> wordInfos) {
        int size = wordInfos.size();
        int[] ids = new int[size];
        for (int i = 0; i < size; i++) {
            ids[i] = wordInfos.get(i).word_id;

        }
        return ids;
    }

    /**
     * Null until the first speaker tap; afterwards it holds the last tapped icon even after its
     * audio ends.
     */
    private ImageView audioView;

    @Override
    protected void onPlayStarted() {
        // With no row tapped yet there is no icon to animate.
        if(audioView==null) return;
        audioView.setImageResource(R.drawable.btn_audio_animation);
        // The cast relies on btn_audio_animation inflating to an AnimationDrawable; it is started
        // after being set so the frames play during playback.
        AnimationDrawable drawable = (AnimationDrawable) audioView.getDrawable();
        drawable.start();
    }

    @Override
    protected void onPlayEnd() {
        stopAudioAnimation(audioView);
    }

    private void stopAudioAnimation(ImageView audioView) {
        if(this.audioView==null) return;
        try {
            Drawable background = audioView.getDrawable();
            // Only a running animation is stopped and swapped for the static voice icon; any other
            // drawable is left as is, and any exception is ignored so playback callbacks never
            // crash the screen.
            if (background instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) background;
                animationDrawable.stop();
                audioView.setImageResource(R.drawable.ic_learn_word_voice_3);
            }
        } catch (Exception e) {
            //ignore
        }
    }

    @OnClick({R.id.view_finish, R.id.view_retry})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.view_retry:
                // Retry starts a new dictation with the same SkipWordInfo and closes this result
                // screen so it is not left on the back stack.
                WordDictationActivity.start(this,skipInfo);
                finish();
                break;
            case R.id.view_finish:
                if(skipInfo.functionType==1){
                    // Posting Filler reaches practiceCloseEvent here, which finishes this activity
                    // along with other Filler subscribers.
                    EventBus.getDefault().post(new Filler());
                }else{
                    EventBus.getDefault().post(new Filler());
                }
                break;
        }
    }

    /**
     * Single-button dialog; its confirm button posts Spare, which closes this screen through
     * SpeakCloseEvent.
     */
    private void showFinishDialog() {
        ComDialog dialog = new ComDialog();
        dialog.title = "提示";
        dialog.content = "恭喜你完成全部模块的学习！";
        dialog.right = "确定";
        CommonCenterDialog centerDialog = CommonCenterDialog.newInstance(dialog);
        centerDialog.setItemClickListener((view, fragment) -> onFinishDialogClick(view, fragment));
        centerDialog.showDialog(getSupportFragmentManager());
    }
    /**
     * Only the right button reacts; the dialog is not dismissed here, and the Spare event finishes
     * the activity that hosts it.
     */
    private static void onFinishDialogClick(View v, DialogFragment dialog) {
        if (v.getId() == R.id.tv_right) {
            EventBus.getDefault().post(new Spare());
        }
    }
    /**
     * Two-button dialog: the left button exits through a Spare event, the right one loads the next
     * module.
     */
    private void showNextModuleDialog() {
        ComDialog dialog = new ComDialog();
        dialog.title = "提示";
        dialog.content = "太棒了！恭喜您完成该模块的学习，再接再厉哦！";
        dialog.left = "直接退出";
        dialog.right = "下一个模块";

        CommonCenterDialog centerDialog = CommonCenterDialog.newInstance(dialog);
        centerDialog.setItemClickListener((view, fragment) -> onNextModuleDialogClick(centerDialog,view, fragment));
        centerDialog.showDialog(getSupportFragmentManager());
    }

    /**
     * The lambda passes centerDialog in so each branch can dismiss it before acting; the right
     * button asks for the book's question list with type 1.
     */
    private void onNextModuleDialogClick(CommonCenterDialog centerDialog, View v, DialogFragment dialog) {
        if (v.getId() == R.id.tv_left) {
            centerDialog.dismiss();
            EventBus.getDefault().post(new Spare());
        } else if (v.getId() == R.id.tv_right) {
            centerDialog.dismiss();
            //下一个模块
            requestQuestions(skipInfo.book_id, 1);
        }
    }

    /**
     * The loading dialog stays up until onQuestionListLoaded finds no next question, a question loads,
     * or an error observer fires.
     */
    private void requestQuestions(int bookId, int type) {
        showLoadingDialog();
        // The list arrives through the questionList observer, which calls onQuestionListLoaded.
        viewModel.loadQuestionList(new ReqQuestionInfo(bookId, type));
    }

    private void requestQuestionsByGuid(String guid, int bookId) {
        // No loading dialog is shown here: it is called while the one from requestQuestions is
        // still up, and onQuestionLoaded dismisses it.
        viewModel.loadQuestion(new ReqQuestionInfo(bookId,guid));
    }

    private QrScanViewModel viewModel;

    private void initViewModel() {
        // Scoped to this activity, so the same ViewModel and its LiveData survive configuration
        // changes.
        viewModel = ViewModelProviders.of(this).get(QrScanViewModel.class);
        viewModel.questionList.observe(this, r -> onQuestionListLoaded(r));
        viewModel.errorMessage.observe(this, r -> onQuestionError(r));
        viewModel.questionInfo.observe(this, r -> onQuestionLoaded(r));
        // The result LiveData is only watched for failures; it shows its message and closes the
        // loading dialog like the other error path.
        viewModel.getResultLiveData().observe(this, r -> onSubmitError(r));
    }

    private void onQuestionListLoaded(List data) {
        // An empty or null guid means the current question has no successor in the list, which
        // ends the flow with the finish dialog.
        String nextGuid = QuestionRouter.nextQuestionGuid(data, skipInfo.guid);
        if (!TextUtils.isEmpty(nextGuid)) {
            requestQuestionsByGuid(nextGuid,skipInfo.book_id);
        } else {
            dismissLoadingDialog();
            showFinishDialog();
        }
    }

    private void onQuestionError(Resource errorRes) {
        dismissLoadingDialog();
        ToastUtil.showCenteredToast(errorRes.message);
    }

    private void onQuestionLoaded(QuestionInfo info) {
        dismissLoadingDialog();
        // Stamps fromType and the current book id onto the loaded question before QuestionRouter
        // opens it.
        info.fromType = QuestionInfo.FROM_TYPE_WORD_WRITE;
        info.book_id = skipInfo.book_id;
        // The stamped fields travel with the question into the screen QuestionRouter opens.
        QuestionRouter.openQuestion(this, info);
    }

    private void onSubmitError(Resource errorRes) {
        dismissLoadingDialog();
        ToastUtil.showCenteredToast(errorRes.message);
    }

}
