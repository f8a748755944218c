/*
 * Shows a Chinese character of the day and lets the user fetch another. A ReqDayWord, taken from
 * the launching intent or from saved state after recreation, is passed to CnWordViewModel. Its
 * dayWordData feeds showWord and its result LiveData feeds onDayWordFailed; both handlers dismiss
 * the loading dialog that a refresh tap shows. The word on screen is kept in wordInfo and reused
 * as the next request's character, as the target of the detail screen and as the audio source.
 */
package com.pelbelor.qiaokao.aphone.learn.activity.chinese;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseAudioActivity;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.learn.activity.english.WordSearchActivity;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqDayWord;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.CnDayWordInfo;
import com.pelbelor.qiaokao.aphone.learn.viewmodel.CnWordViewModel;

import zhl.common.base.BaseActivity;

/**
 * 名称：汉语词典. The character of the day, a search entry and a refresh for another character.
 */
public class ChineseDictionaryActivity extends QKBaseAudioActivity implements View.OnClickListener {

    /**
     * Filled by showWord from each loaded CnDayWordInfo.
     */
    private TextView tvWord;
    private TextView tvPinyin;
    private TextView tvExplanation;
    private View imgVoice;
    /**
     * Sent on every load; requestDayWord writes the shown character into it, and
     * onSaveInstanceState stores it.
     */
    private ReqDayWord dayWordRequest;
    /**
     * Null until the first word arrives; each click handler checks it before use.
     */
    private CnDayWordInfo wordInfo;
    private CnWordViewModel viewModel;

    public static void start(Context context, ReqDayWord req) {
        Intent intent = new Intent(context, ChineseDictionaryActivity.class);
        intent.putExtra("KEY_FIRST", req);
        // A context that is not a BaseActivity gets FLAG_ACTIVITY_NEW_TASK, which Android requires
        // when an activity is started from outside an activity.
        if (!(context instanceof BaseActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.learn_cn_dictionary_activity);
        setTitleText("汉语词典");
        tvWord = findViewById(R.id.tv_word);
        tvPinyin = findViewById(R.id.tv_pinyin);
        tvExplanation = findViewById(R.id.tv_word_explanation);
        imgVoice = findViewById(R.id.img_voice);
        findViewById(R.id.view_search).setOnClickListener(this);
        findViewById(R.id.view_word).setOnClickListener(this);
        findViewById(R.id.view_refresh).setOnClickListener(this);
        imgVoice.setOnClickListener(this);
        // Saved state wins over the intent, so a recreated screen keeps the request it last sent,
        // including the character requestDayWord wrote into it.
        Bundle state = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        if (state != null) {
            dayWordRequest = state.getParcelable("KEY_FIRST");
        }
        // A missing extra or key falls back to ReqDayWord(0), so requestDayWord never gets a null
        // request.
        if (dayWordRequest == null) {
            dayWordRequest = new ReqDayWord(0);
        }
        viewModel = ViewModelProviders.of(this).get(CnWordViewModel.class);
        // Both observers are attached before the first requestDayWord call.
        viewModel.dayWordData.observe(this, this::showWord);
        viewModel.getResultLiveData().observe(this, this::onDayWordFailed);
        requestDayWord();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the request together with the last character it carried, so recreation resumes
        // from it.
        outState.putParcelable("KEY_FIRST", dayWordRequest);
        super.onSaveInstanceState(outState);
    }

    private void onDayWordFailed(Resource<String> resource) {
        dismissLoadingDialog();
        showToast(resource.message);
    }

    /**
     * After the first character, the request carries the one on screen so another is chosen.
     */
    private void requestDayWord() {
        // On the first call wordInfo is null and the request goes out as built; once 山 is shown, a
        // refresh sends character 山.
        if (wordInfo != null) {
            dayWordRequest.character = wordInfo.character;
        }
        viewModel.requestDayWord(dayWordRequest);
    }

    private void showWord(CnDayWordInfo info) {
        dismissLoadingDialog();
        wordInfo = info;
        tvWord.setText(info.character);
        // A null pinyin shows empty text rather than "[null]"; "shān" shows as "[shān]".
        tvPinyin.setText(info.pinyin == null ? "" : "[" + info.pinyin + "]");
        tvExplanation.setText(info.meaning);
        // The voice icon is hidden when the word has no audio; the click handler checks the same
        // condition again.
        imgVoice.setVisibility(TextUtils.isEmpty(info.voice) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_search:
                WordSearchActivity.start(this, WordSearchActivity.TYPE_CHINESE);
                break;
            case R.id.view_word:
                // Tapping before the first word loads does nothing.
                if (wordInfo != null) {
                    ChineseWordDetailActivity.startWithWord(this, wordInfo.character);
                }
                break;
            case R.id.view_refresh:
                // The dialog stays up until showWord or onDayWordFailed dismisses it.
                showLoadingDialog();
                requestDayWord();
                break;
            case R.id.img_voice:
                // Guards a tap that comes before any word has loaded, or when the word has no
                // audio.
                if (wordInfo != null && !TextUtils.isEmpty(wordInfo.voice)) {
                    playAudio(wordInfo.voice);
                }
                break;
        }
    }
}
