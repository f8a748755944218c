/*
 * Shows the intro screen before a word dictation: the title and word count from a SkipWordInfo, a
 * spoken tip, a practice/test mode toggle and two ways to start. The mode field is read by both
 * paths: startDictation copies it into skipInfo.practiceType before opening WordDictationActivity,
 * and handwriting passes it to WordHandwritingActivity with single-word entries built from the
 * list. onNewIntent swaps in a new SkipWordInfo and refreshes the labels, and Spare or Filler
 * events on EventBus close the screen.
 */
package com.pelbelor.qiaokao.aphone.learn.activity.english;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseAudioActivity;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.learn.data.Filler;
import com.pelbelor.qiaokao.aphone.learn.data.Spare;
import com.pelbelor.qiaokao.aphone.learn.dialog.HandWriteDialog;
import com.pelbelor.qiaokao.aphone.learn.entity.ReciteWordEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.SkipWordInfo;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqSubmitQuestionsResult;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.WordInfo;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.BaseActivity;

public class WordDictationTransitActivity extends QKBaseAudioActivity {

    private static final String KEY_FIRST = "KEY_FIRST";
    public static final int PRACTICE_MODE = 0;//练习模式
    /**
     * These two values are the only ones mode takes; the tv_mode click flips between them.
     */
    public static final int TEST_MODE = 1;//测试模式
    /**
     * 界面跳转
     * @param baseActivity 跳转界面
     * @param skipWordInfo 听写单词信息
     */
    public static void start(Context baseActivity, SkipWordInfo skipWordInfo){
        Intent  intent = new Intent (baseActivity,WordDictationTransitActivity.class);
        intent.putExtra(KEY_FIRST,skipWordInfo);
        // setFlags replaces the intent's flags; the new intent has none, so only NEW_TASK is set,
        // and only for a non-activity context.
        if(!(baseActivity instanceof BaseActivity)){
            //application跳转
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        baseActivity.startActivity(intent);
    }

    @BindView(R.id.tv_word_title)
    TextView tvWordTitle;
    @BindView(R.id.tv_word_number)
    TextView tvWordNumber;
    @BindView(R.id.tv_mode)
    TextView tvMode;
    private SkipWordInfo skipInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // State is restored before the views exist; showInfo runs after ButterKnife.bind because
        // it writes to the bound text views.
        restoreState(savedInstanceState);
        setContentView(R.layout.learn_eng_word_dictation_transition_activity);
        ButterKnife.bind(this);
        showInfo(skipInfo);
        setTitleText("单词听写");
        playAssetAudio("learnListenTip.mp3");
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents without a SkipWordInfo are ignored, keeping the current data and labels.
        if(intent==null) return;
        if(intent.getExtras()==null) return;
        SkipWordInfo wordInfo = intent.getExtras().getParcelable(KEY_FIRST);
        if(wordInfo==null) return;
        skipInfo = wordInfo;
        showInfo(skipInfo);
        playAssetAudio("learnListenTip.mp3");
    }

    //模块完成后返回事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SpeakCloseEvent(Spare bean) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void practiceCloseEvent(Filler bean) {
        finish();
    }

    /**
     * 数据还原
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }

        if (savedInstanceState != null) {
            skipInfo = savedInstanceState.getParcelable(KEY_FIRST);
        }
        // When the saved bundle exists but holds no entry under the key, the launch extras are
        // read as a second source.
        if (skipInfo == null && getIntent().getExtras() != null) {
            skipInfo = getIntent().getExtras().getParcelable(KEY_FIRST);
        }
    }

    private void showInfo(SkipWordInfo skipInfo) {
        if(skipInfo!=null){
            tvWordTitle.setText(skipInfo.title);
            // Example: a list of 12 words shows "共12个单词". The list must be non-null here.
            tvWordNumber.setText("共" + skipInfo.wordInfoList.size() + "个单词");
        }
    }

    private void startDictation() {
        // The mode is copied before the empty check, so practiceType is updated even when
        // dictation does not start.
        skipInfo.practiceType=mode;
        // An empty list stops here with a toast instead of opening the dictation screen.
        if(skipInfo.wordInfoList.size()==0){
            ToastUtil.showCenteredToast("所选单词音频均不存在，无法进行听写");
            return;
        }
        WordDictationActivity.start(this,skipInfo);
    }

    /**
     * Starts as practice mode each time the activity is created.
     */
    private int mode = PRACTICE_MODE;//默认为练习模式
    @OnClick({R.id.tv_start, R.id.tv_mode,R.id.tv_handle_write})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.tv_start:
                startDictation();
                break;
            case R.id.tv_mode:
                if(mode==PRACTICE_MODE){
                    mode=TEST_MODE;
                    tvMode.setText("测试模式");
                    ToastUtil.showCenteredToast("模式已经切换为了测试模式");
                }else if(mode==TEST_MODE){
                    mode=PRACTICE_MODE;
                    tvMode.setText("练习模式");
                    ToastUtil.showCenteredToast("模式已经切换为了练习模式");
                }
                break;
            case R.id.tv_handle_write:
                showHandWriteDialog();
                break;
        }
    }

    private void showHandWriteDialog() {
        HandWriteDialog dialog = HandWriteDialog.newInstance();
        dialog.setItemClickListener((view, fragment) -> onHandWriteDialogClick(view, fragment));
        dialog.showDialog(getSupportFragmentManager());
    }

    private void onHandWriteDialogClick(View view, DialogFragment fragment) {
        // The dialog is dismissed before the handwriting screen opens, whatever view raised the
        // click.
        fragment.dismiss();
        startHandwriting();
    }

    private void startHandwriting() {
        ArrayList<ReciteWordEntity> reciteWordEntities = new ArrayList<>();
        for (WordInfo word : skipInfo.wordInfoList) {
            // Only single words with audio are kept. Example: "apple" with an audio URL passes,
            // while "ice cream" or a word with an empty audio_url is skipped.
            if (!TextUtils.isEmpty(word.audio_url) && !word.word.contains(" ")) {
                ReciteWordEntity reciteWord = new ReciteWordEntity();
                reciteWord.audio_url = word.audio_url;
                reciteWord.english_text = word.word;
                reciteWord.id = word.word_id;
                reciteWord.source = word.source;
                reciteWord.record_id = word.record_id;
                reciteWordEntities.add(reciteWord);
            }
        }
        // If every word was filtered out, the learner gets a toast and nothing starts.
        if(reciteWordEntities.size()==0){
            ToastUtil.showCenteredToast("所选单词为均为词组或音频不存在，无法进行屏幕书写");
        }else{
            ReqSubmitQuestionsResult reqInfo = new ReqSubmitQuestionsResult();
            reqInfo.knowledge_id = skipInfo.knowledge_id;
            reqInfo.knowledge_name = skipInfo.title;
            // Source, subject and type are fixed codes; only the knowledge, book, guid and
            // function values come from skipInfo.
            reqInfo.source = 3;
            reqInfo.subject_id = 2;
            reqInfo.type = 3;
            reqInfo.book_id = skipInfo.book_id;
            reqInfo.guid = skipInfo.guid;
            reqInfo.functionType = skipInfo.functionType;
            // The current mode goes along with the filtered words and the submit request.
            WordHandwritingActivity.startWithResult(this, reciteWordEntities, null, mode,reqInfo);
        }
    }
}
