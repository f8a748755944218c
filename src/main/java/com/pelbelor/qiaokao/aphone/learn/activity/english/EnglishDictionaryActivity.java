/*
 * Shows one English word from a day-word request: its picture, text, part of speech with meanings,
 * British and American phonetic rows with playable audio, and a collect toggle. The request is
 * restored from saved state or from the launch intent and sent through EngDayWordViewModel. The
 * loaded EngDayWordInfo is kept in wordInfo, which the collect, detail and refresh handlers all
 * read. Collection changes arrive through CollectionViewModel results and through EventBus events
 * matched by word_id, and both update collection_id and the icon. playingVoiceView tracks the one
 * phonetic icon whose animation runs while the inherited audio player plays.
 */
package com.pelbelor.qiaokao.aphone.learn.activity.english;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.flexbox.FlexboxLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseAudioActivity;
import com.pelbelor.qiaokao.aphone.common.base2.CollectionViewModel;
import com.pelbelor.qiaokao.aphone.common.entity.ReqCancelCollection;
import com.pelbelor.qiaokao.aphone.common.entity.ReqCollection;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.entity.RspCollection;
import com.pelbelor.qiaokao.aphone.common.eventbus.EngWordCollectionEvent;
import com.pelbelor.qiaokao.aphone.common.util.ImageLoader;
import com.pelbelor.qiaokao.aphone.common.util.StatusBarUtil;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqDayWord;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqWordSearch;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.EngDayWordInfo;
import com.pelbelor.qiaokao.aphone.learn.viewmodel.EngDayWordViewModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zhl.common.base.BaseActivity;

/**
 * 名称：英语词典
 */
public class EnglishDictionaryActivity extends QKBaseAudioActivity {

    @BindView(R.id.view_header)
    LinearLayout viewHeader;
    @BindView(R.id.tv_word)
    TextView tvWord;
    @BindView(R.id.flex_box_layout)
    FlexboxLayout flexBoxLayout;
    @BindView(R.id.tv_word_explanation)
    TextView tvWordExplanation;
    @BindView(R.id.view_refresh)
    TextView viewRefresh;
    @BindView(R.id.img_word)
    RoundedImageView imgWord;
    @BindView(R.id.img_collect)
    ImageView imgCollect;
    /**
     * Null until the first load. Click handlers check it. The collection result observers read it
     * without a check, because collect requests are only sent from onCollectClicked after its own
     * non-null check.
     */
    private EngDayWordInfo wordInfo;
    /**
     * Icon of the phonetic row clicked last. onPlayStarted animates it and onPlayEnd resets it. It
     * is null until some voice icon is clicked.
     */
    private ImageView playingVoiceView;
    /**
     * Request parcel received through start. Once a word is shown, requestDayWord overwrites its
     * word before each reload.
     */
    private ReqDayWord dayWordRequest;

    /**
     * The request travels under "KEY_FIRST". A context that is not a BaseActivity gets
     * FLAG_ACTIVITY_NEW_TASK, so a launch from a non-activity context such as the application can
     * still start the screen.
     */
    public static void start(Context context, ReqDayWord req) {
        Intent intent = new Intent(context, EnglishDictionaryActivity.class);
        intent.putExtra("KEY_FIRST", req);
        if (!(context instanceof BaseActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private CollectionViewModel collectionViewModel;
    private EngDayWordViewModel engDayWordViewModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fitsSystemWindows = false;
        showTitleLine = false;
        setContentView(R.layout.learn_eng_dictionary_activity);

        ButterKnife.bind(this);
        StatusBarUtil.setTranslucentStatus(this);
        // Saved state takes priority over the launch intent. Both are read under the same
        // "KEY_FIRST" key that start writes.
        restoreRequest(savedInstanceState);

        // Runs after restoreRequest, because init ends with requestDayWord, which sends
        // dayWordRequest.
        init();
        // Receives collection-change events until onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    /**
     * If there is neither saved state nor intent extras, dayWordRequest stays null.
     */
    private void restoreRequest(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        if (savedInstanceState != null) {
            dayWordRequest = savedInstanceState.getParcelable("KEY_FIRST");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved so a recreated activity reloads the same request, including any word written into
        // it by requestDayWord.
        outState.putParcelable("KEY_FIRST", dayWordRequest);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Order matters here: the observers are attached before requestDayWord fires, and the loading
     * layout covers the screen until showWord hides it.
     */
    private void init() {
        initViewModels();
        initLoadingLayout();
        showLoadingLayout();
        initHeader();
        requestDayWord();
    }

    /**
     * 收藏状态发生改变的事件
     */
    @Subscribe
    public void wordCollectionChangeEvent(EngWordCollectionEvent event) {
        // Events for other words are ignored. The icon follows collection_id, not if_collection.
        // For example, collection_id 0 shows the default icon even if if_collection says
        // otherwise.
        if (wordInfo != null && event.word_id == wordInfo.word_id) {
            wordInfo.collection_id = event.collection_id;
            wordInfo.if_collection = event.if_collection;
            if (wordInfo.collection_id > 0) {
                updateCollectIcon(true);
            } else {
                updateCollectIcon(false);
            }
        }
    }

    private void initViewModels() {
        engDayWordViewModel = ViewModelProviders.of(this).get(EngDayWordViewModel.class);
        // dayWordData delivers the loaded word. The result live data carries load status, which
        // goes to onLoadError.
        engDayWordViewModel.dayWordData.observe(this, (this::onDayWordLoaded));
        engDayWordViewModel.getResultLiveData().observe(this, (this::onDayWordResource));

        collectionViewModel = ViewModelProviders.of(this).get(CollectionViewModel.class);
        collectionViewModel.addCollectionResult.observe(this, (this::onCollectResult));
        collectionViewModel.cancelCollectionResult.observe(this, (this::onCancelCollectResult));
    }

    private void onDayWordLoaded(EngDayWordInfo wordInfo) {
        showWord(wordInfo);
    }

    private void onDayWordResource(Resource resource) {
        onLoadError(resource);
    }

    private void onCollectResult(Resource resource) {
        dismissLoadingDialog();
        if (resource.status == Resource.Status.SUCCESS) {
            updateCollectIcon(true);
            ToastUtil.showCenteredToast("收藏成功");
            // Keeping the returned id means the next click cancels this collection instead of
            // adding a second one.
            wordInfo.collection_id = ((RspCollection) resource.data).collection_id;
        } else {
            showError(resource.message);
        }
    }

    private void onCancelCollectResult(Resource resource) {

        dismissLoadingDialog();
        if (resource.status == Resource.Status.SUCCESS) {
            ToastUtil.showCenteredToast("取消收藏成功");
            updateCollectIcon(false);
            // Resetting to 0 makes the next click add a new collection.
            wordInfo.collection_id = 0;
        } else {
            showError(resource.message);
        }
    }

    private void updateCollectIcon(boolean isCollected) {
        if (isCollected) {
            imgCollect.setImageResource(R.drawable.ic_collection_new_checked);
        } else {
            imgCollect.setImageResource(R.drawable.ic_collection_new_default);
        }
    }

    private void initHeader() {
        setTitleText("英语词典");
        // Posted so the header's measured height is available. adjustHeaderPadding then enlarges
        // the header.
        viewHeader.post(this::adjustHeaderPadding);
    }

    /**
     * Example: a 48px header with a 24px status bar becomes 72px tall with 24px top padding, so
     * its content sits below the translucent status bar.
     */
    private void adjustHeaderPadding() {
        int viewHeight = viewHeader.getHeight();
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(getApplicationContext());
        ViewGroup.LayoutParams params = viewHeader.getLayoutParams();
        params.height = viewHeight + statusBarHeight;
        viewHeader.setLayoutParams(params);
        viewHeader.setPadding(0, statusBarHeight, 0, 0);
    }


    private void showWord(EngDayWordInfo wordInfo) {

        // Both are hidden because a first load shows the full-screen layout and a refresh shows
        // the dialog.
        hideLoadingLayout();
        dismissLoadingDialog();

        this.wordInfo = wordInfo;

        if (!TextUtils.isEmpty(wordInfo.image_url)) {
            imgWord.setVisibility(View.VISIBLE);
            ImageLoader.loadImageFitWidth(this, imgWord, wordInfo.image_url);
        } else {
            imgWord.setVisibility(View.GONE);
        }
        tvWord.setText(wordInfo.word);

        // 释义
        StringBuilder meanBuilder = new StringBuilder();
        // Meanings are joined with ";" and the trailing one is dropped, then pos is prefixed
        // directly. For example, pos "v." with ["run","flee"] gives "v.run;flee". A null or empty
        // list leaves pos alone.
        if (wordInfo.meaning != null) {
            for (String mean : wordInfo.meaning) {
                meanBuilder.append(mean).append(";");
            }
            if (meanBuilder.length() > 0) {
                meanBuilder.delete(meanBuilder.length() - 1, meanBuilder.length());
            }
        }
        tvWordExplanation.setText(wordInfo.pos + meanBuilder.toString());

        // Cleared so a reload does not stack extra phonetic rows.
        flexBoxLayout.removeAllViews();

        // A row appears if either the phonetics or the audio exists. Without phonetics the label
        // is just "英", and without audio the speaker icon is hidden.
        if (!TextUtils.isEmpty(wordInfo.phonetics) || !TextUtils.isEmpty(wordInfo.audio_url)) {
            String enShort;
            if (!TextUtils.isEmpty(wordInfo.phonetics)) {
                enShort = "英[" + wordInfo.phonetics + "]";
            } else {
                enShort = "英";
            }
            View tvHead = createPhoneticView(enShort, wordInfo.audio_url);
            flexBoxLayout.addView(tvHead);
        }

        if (!TextUtils.isEmpty(wordInfo.us_phonetics) || !TextUtils.isEmpty(wordInfo.us_audio_url)) {
            String usShort;
            if (!TextUtils.isEmpty(wordInfo.us_phonetics)) {
                usShort = "美[" + wordInfo.us_phonetics + "]";
            } else {
                usShort = "美";
            }
            View tvHead = createPhoneticView(usShort, wordInfo.us_audio_url);
            flexBoxLayout.addView(tvHead);
        }

        // Same rule as the event handler: a positive collection_id means collected.
        if (this.wordInfo.collection_id > 0) {
            updateCollectIcon(true);
        } else {
            updateCollectIcon(false);
        }

    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // Retry sends the request again, with the current word if one is shown.
        requestDayWord();
    }

    /**
     * Inflated without a parent, so FlexboxLayout.addView supplies the layout params. The click
     * lambda captures this row's own icon and URL.
     */
    private View createPhoneticView(String text, String voiceUrl) {
        View phoneticView = getLayoutInflater().inflate(R.layout.learn_eng_dictionary_phonetic_symbol_day, null);
        TextView tvContent = phoneticView.findViewById(R.id.tv_content);
        ImageView imgVoice = phoneticView.findViewById(R.id.img_voice);
        if (TextUtils.isEmpty(voiceUrl)) {
            imgVoice.setVisibility(View.GONE);
        } else {
            imgVoice.setOnClickListener(v -> onVoiceClicked(imgVoice, voiceUrl, v));
            imgVoice.setVisibility(View.VISIBLE);
        }
        tvContent.setText(text);
        return phoneticView;
    }


    @SensorsDataInstrumented
    private void onVoiceClicked(ImageView imgVoice, String voiceUrl, View v) {
        // The previous row's animation stops before the new icon takes over, so at most one row
        // animates.
        resetVoiceIcon(this.playingVoiceView);
        this.playingVoiceView = imgVoice;
        playAudio(voiceUrl);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    @Override
    protected void onPlayStarted() {
        // Casts because this drawable resource is expected to be an animation list. It relies on
        // onVoiceClicked having set playingVoiceView before playback starts.
        playingVoiceView.setImageResource(R.drawable.btn_audio_animation);
        ((AnimationDrawable) playingVoiceView.getDrawable()).start();
    }

    @Override
    protected void onPlayEnd() {
        resetVoiceIcon(playingVoiceView);
    }

    /**
     * Only an icon still showing the animation is stopped and set back to the static voice
     * drawable. Any exception is swallowed.
     */
    private void resetVoiceIcon(ImageView imgVoice) {
        if (playingVoiceView == null) {
            return;
        }
        try {
            Drawable drawable = imgVoice.getDrawable();
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).stop();
                imgVoice.setImageResource(R.drawable.ic_learn_word_voice_3);
            }
        } catch (Exception ignored) {
        }
    }

    @OnClick({R.id.img_collect, R.id.view_search, R.id.view_word, R.id.view_refresh})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_collect:
                onCollectClicked();
                break;
            case R.id.view_search:
                WordSearchActivity.start(this, 2);
                break;
            case R.id.view_word:
                // Before the first load there is no word to open in detail.
                if (wordInfo == null) {
                    return;
                }
                EngWordDetailActivity.start( this, new ReqWordSearch(wordInfo.word).setType(1));
                break;
            case R.id.view_refresh:
                // A dialog is used rather than the loading layout because a word is already on
                // screen. showWord dismisses it.
                showLoadingDialog();
                requestDayWord();
                break;
        }
    }

    /**
     * 收藏&取消收藏
     */
    private void onCollectClicked() {
        if (wordInfo != null) {
            // Each click toggles: a positive id cancels, anything else adds.
            if (wordInfo.collection_id > 0) {
                cancelCollection(wordInfo.collection_id);
            } else {
                addCollection(wordInfo.word_id, wordInfo.word);
            }
        }
    }

    /**
     * Once a word is shown, its text is written into the request, so reloads and saved state carry
     * that word.
     */
    private void requestDayWord() {
        if (wordInfo != null) {
            dayWordRequest.setWord(wordInfo.word);
        }
        engDayWordViewModel.requestDayWord(dayWordRequest);
    }

    private void cancelCollection(int collection_id) {
        // onCancelCollectResult dismisses this dialog on success and on failure.
        showLoadingDialog();
        ReqCancelCollection req = new ReqCancelCollection();
        req.addCollectionId(collection_id);
        collectionViewModel.cancelCollection(req);
    }

    private void addCollection(int wordId, String word) {
        // onCollectResult dismisses this dialog whatever the outcome.
        showLoadingDialog();
        ReqCollection req = new ReqCollection();
        req.type = 1;
        req.source = 3;
        req.resource_id = wordId;
        req.resource_content = word;
        collectionViewModel.addCollection(req);
    }

}
