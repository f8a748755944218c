/*
 * Lets the user pick words from the list passed in a SkipWordSelectEntity, then either starts a
 * dictation or opens the practice question page. The entity's type sets the title and start-button
 * text, and only the listen type shows the settings button for the dictation interval. Its
 * questionSource decides whether the important-word filter is offered. Row taps toggle the row's
 * check box, the two filter labels check all or important words through the adapter, and the start
 * button collects the words whose checked flag is set. Those words go to WebRouter for practice or
 * to WordDictationTransitActivity for dictation, keeping only words with audio. A speaker tap
 * plays the word and animates its icon between the audio callbacks, and any Filler event on
 * EventBus closes the screen.
 */
package com.pelbelor.qiaokao.aphone.learn.activity.english;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseAudioActivity;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.common.util.WebRouter;
import com.pelbelor.qiaokao.aphone.learn.data.Filler;
import com.pelbelor.qiaokao.aphone.learn.adapter.UnitWordsPracticeAdapter;
import com.pelbelor.qiaokao.aphone.learn.helper.WordConverter;
import com.pelbelor.qiaokao.aphone.learn.dialog.ListenTimeSelectDialog;
import com.pelbelor.qiaokao.aphone.learn.entity.SkipAnswerQuestionEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.SkipWordInfo;
import com.pelbelor.qiaokao.aphone.learn.entity.SkipWordSelectEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.WordInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.BaseActivity;

public class UnitWordsDictationSelectActivity extends QKBaseAudioActivity {

    @BindView(R.id.baseRecycleView) RecyclerView recyclerView;
    @BindView(R.id.tv_word_practice_all) TextView tvWordPracticeAll;
    @BindView(R.id.tv_word_practice_import) TextView tvWordPracticeImport;

    @BindView(R.id.btn_learn_start) TextView btnLearnStart;

    private UnitWordsPracticeAdapter practiceAdapter;

    private SkipWordSelectEntity entity;

    /**
     * Gap between dictated words, 3000 ms by default. It is shown as the current value in the
     * interval dialog and copied into SkipWordInfo by startDictation. It is not saved in instance
     * state, so a recreated screen goes back to 3000.
     */
    private int intervalMillis = 3 * 1000;

    /**
     * Icon of the row whose audio is playing, or null before the first playback. onPlayStarted
     * animates this view and onPlayEnd resets it.
     */
    private ImageView playingIcon;

    /**
     * Kept as a field so onItemClick can look up the on-screen row view for a position.
     */
    private LinearLayoutManager layoutManager;

    public static void start(Context context, SkipWordSelectEntity entity) {
        Intent intent = new Intent(context, UnitWordsDictationSelectActivity.class);
        intent.putExtra("KEY_FIRST", entity);
        if (!(context instanceof BaseActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.learn_eng_unit_word_dictation_activity);
        ButterKnife.bind(this);

        readArguments(savedInstanceState);
        // Registered before init and unregistered in onDestroy, so practiceCloseEvent can finish
        // this screen at any time while it exists.
        EventBus.getDefault().register(this);
        init();
    }

    /**
     * Unlike UnitWordsActivity, there is no fallback object. If nothing is passed, entity stays
     * null, and showWords leaves the list empty and the title unset.
     */
    private void readArguments(Bundle savedInstanceState) {
        Bundle bundle = savedInstanceState;
        if (bundle == null) {
            bundle = getIntent().getExtras();
        }

        if (bundle != null) {
            entity = bundle.getParcelable("KEY_FIRST");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("KEY_FIRST", entity);
        super.onSaveInstanceState(outState);
    }

    /**
     * The adapter must exist before showWords fills it.
     */
    private void init() {
        initRecyclerView();
        showWords();
    }

    /**
     * A type that matches neither constant keeps the default title and button text but still fills
     * the list.
     */
    private void showWords() {
        if (entity != null) {
            if (entity.type == SkipWordSelectEntity.SKIP_TYPE_LISTEN) {
                setTitleText("单词听写");
                btnLearnStart.setText("开始听写");
                if (rightButton != null) {
                    rightButton.setVisibility(View.VISIBLE);
                    rightButton.setImageResource(R.drawable.ic_learn_listen_setting);
                    rightButton.setOnClickListener(this::onSettingClicked);
                }
            } else if (entity.type == SkipWordSelectEntity.SKIP_TYPE_PRACTICE) {
                setTitleText("闯关练习");
                btnLearnStart.setText("开始闯关");
            }

            // When questionSource is 6 the important-word filter label is hidden, so only
            // select-all remains.
            if (entity.questionSource == 6) {
                tvWordPracticeImport.setVisibility(View.GONE);
            } else {
                tvWordPracticeImport.setVisibility(View.VISIBLE);
            }
            // getCheckedWords later reads the checked flags from the adapter's data.
            practiceAdapter.setNewData(entity.words);
        }
    }
    @SensorsDataInstrumented
    private void onSettingClicked(View view) {
        showIntervalDialog();
        // The click is reported to analytics after the dialog has been shown.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
    private void showIntervalDialog() {
        ListenTimeSelectDialog dialog = ListenTimeSelectDialog.newInstance(intervalMillis);
        dialog.setItemSelectListener(this::onIntervalSelected);
        dialog.show(getSupportFragmentManager());
    }

    /**
     * The value chosen in the dialog is stored as-is in intervalMillis, and the dialog is closed.
     * The new value applies to the next dictation started.
     */
    private void onIntervalSelected(View view, int sec, DialogFragment dialog) {
        intervalMillis = sec;
        dialog.dismiss();
    }

    protected void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);

        practiceAdapter = new UnitWordsPracticeAdapter(R.layout.learn_eng_unit_word_practice_item, null);

        practiceAdapter.setOnItemClickListener(this::onItemClick);
        practiceAdapter.setOnItemChildClickListener(this::onItemChildClick);
        recyclerView.setAdapter(practiceAdapter);

        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(ContextCompat.getColor(getApplicationContext(), R.color.list_item_divider))
                .sizeResId(R.dimen.list_item_divider_height)
                .marginResId(R.dimen.activity_horizontal_margin)
                .build());
    }

    /**
     * Toggles the check box of the visible row view directly. findViewByPosition returns null for
     * a row that is off screen, and then the tap does nothing.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        View viewByPosition = layoutManager.findViewByPosition(position);
        if (viewByPosition != null) {
            CheckBox itemWordCb = viewByPosition.findViewById(R.id.cb_learn_word);
            if (itemWordCb.isChecked()) {
                itemWordCb.setChecked(false);
            } else {
                itemWordCb.setChecked(true);
            }
        }
    }

    /**
     * The tapped child view is treated as the row's speaker ImageView. The previous icon's
     * animation is stopped before the reference is replaced, so only one row animates at a time.
     * Words without audio are ignored.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        UnitWordsPracticeAdapter unitWordsAdapter = (UnitWordsPracticeAdapter) adapter;
        WordInfo wordInfo = unitWordsAdapter.getItem(position);
        if (!TextUtils.isEmpty(wordInfo.audio_url)) {
            stopIconAnimation(playingIcon);
            playingIcon = (ImageView) view;
            playAudio(wordInfo.audio_url);
        }
    }

    @Override
    protected void onPlayStarted() {
        playingIcon.setImageResource(R.drawable.btn_audio_animation);
        AnimationDrawable animationDrawable = (AnimationDrawable) playingIcon.getDrawable();
        animationDrawable.start();
    }

    @Override
    protected void onPlayEnd() {
        stopIconAnimation(playingIcon);
    }

    /**
     * Only an icon that currently shows an AnimationDrawable is stopped and reset to the static
     * voice image. Any other drawable is left as it is, and exceptions are swallowed.
     */
    private void stopIconAnimation(ImageView iconView) {
        if (playingIcon == null) return;
        try {
            Drawable animDrawable = iconView.getDrawable();
            if (animDrawable instanceof AnimationDrawable) {
                ((AnimationDrawable) animDrawable).stop();
                iconView.setImageResource(R.drawable.ic_learn_word_voice_3);
            }
        } catch (Exception ignored){
        }
    }

    @OnClick({R.id.tv_word_practice_all, R.id.tv_word_practice_import, R.id.btn_learn_start})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_word_practice_all:
                // The label's current text colour holds the toggle state: blue means on. Turning
                // select-all on checks every word and turns the important label off. Tapping it
                // again while it is blue unchecks all.
                if (tvWordPracticeAll.getCurrentTextColor() == ContextCompat.getColor(App.getContext(), R.color.textColorPrimaryBlue)) {
                    tvWordPracticeAll.setTextColor(ContextCompat.getColor(App.getContext(), R.color.textColorPrimary));
                    practiceAdapter.setAllChecked(false);
                } else {
                    tvWordPracticeAll.setTextColor(ContextCompat.getColor(App.getContext(), R.color.textColorPrimaryBlue));
                    tvWordPracticeImport.setTextColor(ContextCompat.getColor(App.getContext(), R.color.textColorPrimary));
                    practiceAdapter.setAllChecked(true);
                }

                break;
            case R.id.tv_word_practice_import:
                // The important-word filter uses the same colour-based toggle, and turning it on
                // turns select-all off.
                if (tvWordPracticeImport.getCurrentTextColor() == ContextCompat.getColor(App.getContext(), R.color.textColorPrimaryBlue)) {
                    tvWordPracticeImport.setTextColor(ContextCompat.getColor(App.getContext(), R.color.textColorPrimary));
                    practiceAdapter.setImportantChecked(false);
                } else {
                    tvWordPracticeAll.setTextColor(ContextCompat.getColor(App.getContext(), R.color.textColorPrimary));
                    tvWordPracticeImport.setTextColor(ContextCompat.getColor(App.getContext(), R.color.textColorPrimaryBlue));
                    practiceAdapter.setImportantChecked(true);
                }
                break;
            case R.id.btn_learn_start:
                submit();
                break;
                default:break;
        }
    }

    /**
     * If nothing is checked, a toast matching the mode is shown and nothing starts. Otherwise the
     * practice type opens the question page and the listen type starts dictation. Any other type
     * does nothing.
     */
    private void submit() {
        List<WordInfo> list = getCheckedWords();

        if (list == null || list.size() == 0) {
            String errorHint;

            if (entity.type == SkipWordSelectEntity.SKIP_TYPE_PRACTICE) {
                errorHint = "请先选择要闯关的词汇";
            } else {
                errorHint = "请先选择要听写的词汇";
            }

            if (list.size() == 0) {
                ToastUtil.showCenteredToast(errorHint);
                return;
            }
        }

        if (entity.type == SkipWordSelectEntity.SKIP_TYPE_PRACTICE) {
            startQuestionAnswer(list);
        } else if (entity.type == SkipWordSelectEntity.SKIP_TYPE_LISTEN) {
            startDictation(list);
        }
    }

    private void startQuestionAnswer(List<WordInfo> wordInfoList) {
        // Builds a comma-separated id string: words 11, 12 and 13 give "11,12,13". The trailing
        // comma is removed only when something was appended.
        StringBuilder sb = new StringBuilder();
        // 创建一个StringBuilder对象
        for (WordInfo word : wordInfoList) {
            // 遍历wordInfoList列表
            sb.append(word.word_id);
            // 将每个word的word_id添加到sb中
            sb.append(",");
            // 将","添加到sb中
        }
        if (sb.length() > 0)
            // 如果sb的长度大于0
            sb.delete(sb.length() - 1, sb.length());
        // 删除sb中的最后一个","
        SkipAnswerQuestionEntity skipAnswerQuestionEntity = new SkipAnswerQuestionEntity();
        // 创建一个SkipAnswerQuestionEntity对象
        skipAnswerQuestionEntity.setWordsIdStr(sb.toString());
        // 将sb转换为字符串并设置到skipAnswerQuestionEntity中
        skipAnswerQuestionEntity.setSubjectId(String.valueOf(entity.subjectId));
        // 将entity的subjectId转换为字符串并设置到skipAnswerQuestionEntity中
        skipAnswerQuestionEntity.setBookId(entity.bookId);
        // The title, model id and question source are passed on from the entity unchanged.
        skipAnswerQuestionEntity.setKnowledgeName(entity.title);
        skipAnswerQuestionEntity.setModelId(entity.modelId);
        skipAnswerQuestionEntity.setQuestionSource(entity.questionSource);

        WebRouter.openAnswerQuestion(this, skipAnswerQuestionEntity);
    }

    private void startDictation(List<WordInfo> wordInfoList) {
        // Words are converted first, then those without audio are dropped, because dictation plays
        // each word aloud. For example, 5 checked words of which 2 lack an audio_url leave 3. A
        // null converted list becomes an empty list.
        SkipWordInfo skipWordInfo = new SkipWordInfo(WordConverter.convert(wordInfoList), intervalMillis);
        skipWordInfo.setTitle(entity.title);
        skipWordInfo.book_id = entity.bookId;
        skipWordInfo.knowledge_id = entity.catalog_id;
        List<WordInfo> newWordInfoList = new ArrayList<>();
        if (skipWordInfo.wordInfoList != null) {
            for (WordInfo wordInfo : skipWordInfo.wordInfoList) {
                if (!TextUtils.isEmpty(wordInfo.audio_url)) {
                    newWordInfoList.add(wordInfo);
                }
            }
        }
        skipWordInfo.wordInfoList = newWordInfoList;
        WordDictationTransitActivity.start(this, skipWordInfo);
    }

    /**
     * Returns a new list, in adapter order, holding only the words whose checked flag is set. It
     * is empty when none are checked.
     */
    private List<WordInfo> getCheckedWords() {
        List<WordInfo> list = practiceAdapter.getData();
        List<WordInfo> checkedWord = new ArrayList<>();
        for (WordInfo wordInfo : list) {
            if (wordInfo.checked) {
                checkedWord.add(wordInfo);
            }
        }
        return checkedWord;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, and any posted Filler event closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void practiceCloseEvent(Filler closeSyEvent) {
        finish();
    }
}
