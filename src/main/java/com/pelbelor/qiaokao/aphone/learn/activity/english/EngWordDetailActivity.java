/*
 * Shows the detail screen for one English word: the word, an optional image, phonetic rows with
 * speaker buttons, and a stack of section views for meanings, formations, etymas, sentences,
 * phrases and tags. The ReqWordSearch extra decides how the word is fetched (notebook record,
 * query search, one id out of a wordIds list, or a single word_id) and whether the previous/next
 * bar is shown. EngWordViewModel delivers the response through LiveData to setWordInfo, which
 * stores the RspEngWordInfo that the collect button later reads and changes. Collecting and
 * cancelling go through CollectionViewModel; each successful result updates collection_id and
 * if_collection in place and posts at most one EventBus event, chosen by from and type. Deletion
 * goes through NotebookViewModel and closes the screen on success, and a subscribed label-change
 * event replaces the tag view for the matching record.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.flexbox.FlexboxLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.dialog.CommonCenterDialog;
import com.pelbelor.qiaokao.aphone.assistant.entity.ComDialog;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseAudioActivity;
import com.pelbelor.qiaokao.aphone.common.base2.CollectionViewModel;
import com.pelbelor.qiaokao.aphone.common.dialog.ListSingleLineBottomDialog;
import com.pelbelor.qiaokao.aphone.common.entity.CommonBottomDialogEntity;
import com.pelbelor.qiaokao.aphone.common.entity.ReqCancelCollection;
import com.pelbelor.qiaokao.aphone.common.entity.ReqCollection;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.entity.RspCollection;
import com.pelbelor.qiaokao.aphone.common.eventbus.EngWordCollectionEvent;
import com.pelbelor.qiaokao.aphone.common.eventbus.MyCollectionWordEvent;
import com.pelbelor.qiaokao.aphone.common.eventbus.WordWebCollectionEvent;
import com.pelbelor.qiaokao.aphone.common.util.ImageLoader;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.learn.activity.english.view.EngLabelView;
import com.pelbelor.qiaokao.aphone.learn.activity.english.view.EtymaView;
import com.pelbelor.qiaokao.aphone.learn.activity.english.view.MeaningView;
import com.pelbelor.qiaokao.aphone.learn.activity.english.view.PhraseView;
import com.pelbelor.qiaokao.aphone.learn.activity.english.view.SentenceView;
import com.pelbelor.qiaokao.aphone.learn.activity.english.view.WordFormationView;
import com.pelbelor.qiaokao.aphone.learn.dialog.FeedbackBottomDialog;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqQuesFeedback;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqWordSearch;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.EngWordInfo;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.RspEngWordInfo;
import com.pelbelor.qiaokao.aphone.learn.viewmodel.EngWordViewModel;
import com.pelbelor.qiaokao.aphone.me.activity.QuesLabelManageActivity;
import com.pelbelor.qiaokao.aphone.me.entity.SkipLabel;
import com.pelbelor.qiaokao.aphone.me.eventbus.NotebookItemChangeEvent;
import com.pelbelor.qiaokao.aphone.me.eventbus.QuesLabelChangeEvent;
import com.pelbelor.qiaokao.aphone.me.viewmodel.NotebookViewModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.BaseActivity;

public class EngWordDetailActivity extends QKBaseAudioActivity {

    @BindView(R.id.tv_word)
    TextView tvWord;
    @BindView(R.id.flex_box_layout)
    FlexboxLayout flexBoxLayout;
    @BindView(R.id.view_container)
    LinearLayout viewContainer;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.tv_word_pre)
    TextView tvWordPre;
    @BindView(R.id.tv_word_next)
    TextView tvWordNext;
    @BindView(R.id.view_bottom)
    LinearLayout viewBottom;
    @BindView(R.id.imgView)
    ImageView imgView;

    /**
     * Launch parameters, set once by loadArguments and then read by init, loadWord, the collection
     * handlers and the label event handler.
     */
    private ReqWordSearch wordSearch;
    private NotebookViewModel notebookViewModel;
    private EngWordViewModel wordViewModel;
    /**
     * Last response from the view model, null until the first load arrives. Its collection_id
     * decides the button icon and whether a tap cancels or adds a collection.
     */
    private RspEngWordInfo wordInfo;
    private CollectionViewModel collectionViewModel;
    /**
     * Tag view currently in viewContainer, kept so quesLabelChangeEvent can remove it before
     * adding a replacement.
     */
    private EngLabelView labelView;
    /**
     * Position in wordSearch.wordIds for type 2. Previous/next moves it by one, and loadWord reads
     * wordIds[wordIndex].
     */
    private int wordIndex;
    /**
     * True only while playback was started from a phonetic speaker, so onPlayStarted animates that
     * icon and not during sentence playback.
     */
    private boolean isAudioPlaying;
    /**
     * Last tapped phonetic speaker icon. onPlayEnd resets it, and so does the next phonetic tap.
     */
    private ImageView currentAudioView;

    /**
     * 通过单词查询参数启动
     */
    public static void start(Context context, ReqWordSearch wordSearch) {
        Intent intent = new Intent(context, EngWordDetailActivity.class);
        intent.putExtra("KEY_FIRST", wordSearch);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity context.
        // Only a BaseActivity context skips the flag.
        if (!(context instanceof BaseActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before init, which enables or disables tvWordPre and
        // tvWordNext. Registration comes last, after the state the event handlers read has been
        // set up.
        super.onCreate(savedInstanceState);
        showTitleLine = false;
        setContentView(R.layout.learn_eng_wrod_detail_activity);
        ButterKnife.bind(this);
        loadArguments(savedInstanceState);
        init();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Saved state is preferred over the intent. If savedState is non-null but holds no KEY_FIRST,
     * getParcelable returns null and the last check reads the intent extra instead.
     */
    private void loadArguments(Bundle savedState) {
        Bundle bundle = savedState;
        if (savedState == null) {
            bundle = getIntent().getExtras();
        }
        if (bundle != null) {
            wordSearch = bundle.getParcelable("KEY_FIRST");
        }
        if (wordSearch == null) {
            wordSearch = getIntent().getParcelableExtra("KEY_FIRST");
        }
    }

    private void init() {
        // The collect button is set up even when wordSearch is null. In that case the method
        // returns before any loading, so no content is requested.
        setupCollectButton();
        setTitleText("单词详情");
        if (wordSearch == null) return;
        // Types 1, 3 and 5 hide the previous/next bar. Type 2 keeps it and sets the button states.
        // Any other type keeps the bar with its default states.
        if (wordSearch.type == 1
                || wordSearch.type == 3
                || wordSearch.type == 5) {
            hideBottomBar();
        } else if (wordSearch.type == 2) {
            // Example: 3 ids with wordPosition 2 disables only next, wordPosition 0 disables only
            // previous, and a single id disables both.
            wordIndex = wordSearch.wordPosition;
            if (wordIndex == 0) {
                tvWordPre.setEnabled(false);
            }
            if (wordSearch.wordIds.length == 1) {
                tvWordPre.setEnabled(false);
                tvWordNext.setEnabled(false);
            }
            if (wordIndex == wordSearch.wordIds.length - 1) {
                tvWordNext.setEnabled(false);
            }
        }
        initLoadingLayout();
        showLoadingLayout();
        initViewModels();
        loadWord();
    }

    /**
     * Each observer is tied to this activity's lifecycle. wordInfoData feeds setWordInfo, and
     * every resource on the result stream is passed to the base class through onWordInfoResource.
     */
    private void initViewModels() {
        wordViewModel = ViewModelProviders.of(this).get(EngWordViewModel.class);
        wordViewModel.wordInfoData.observe(this, this::setWordInfo);
        wordViewModel.getResultLiveData().observe(this, this::onWordInfoResource);
        notebookViewModel = ViewModelProviders.of(this).get(NotebookViewModel.class);
        notebookViewModel.getRemoveResult().observe(this, this::onDeleteResult);
        notebookViewModel.getRemoveError().observe(this, this::onDeleteFailed);
        collectionViewModel = ViewModelProviders.of(this).get(CollectionViewModel.class);
        collectionViewModel.addCollectionResult.observe(this, this::onCollectResult);
        collectionViewModel.cancelCollectionResult.observe(this, this::onCancelCollectResult);
    }

    /**
     * The whole response is stored before showWordDetail runs, because showWordDetail reads
     * this.wordInfo for collection_id and tags while its parameter is only the inner word_info.
     */
    private void setWordInfo(RspEngWordInfo info) {
        wordInfo = info;
        showWordDetail(info.word_info);
    }

    private void onWordInfoResource(Resource resource) {
        onLoadError(resource);
    }

    /**
     * The record shown no longer exists, so the screen posts NotebookItemChangeEvent and finishes.
     */
    private void onDeleteResult(Resource resource) {
        ToastUtil.showCenteredToast("删除成功");
        dismissLoadingDialog();
        EventBus.getDefault().post(new NotebookItemChangeEvent());
        finish();
    }

    private void onDeleteFailed(Resource resource) {
        dismissLoadingDialog();
        ToastUtil.showCenteredToast(resource.message);
    }

    /**
     * On success, data is cast to RspCollection for the new id. Updating wordInfo in place makes
     * the next tap cancel. from 1 posts MyCollectionWordEvent with wordSearch.position, from 2
     * posts the web event, otherwise type 1 posts EngWordCollectionEvent keyed by word_info.id;
     * any other case posts nothing.
     */
    private void onCollectResult(Resource resource) {
        dismissLoadingDialog();
        if (resource.status == Resource.Status.SUCCESS) {
            setCollectedIcon(true);
            ToastUtil.showCenteredToast("收藏成功");
            wordInfo.collection_id = ((RspCollection) resource.data).collection_id;
            wordInfo.if_collection = 1;
            if (wordSearch.from == 1) {
                EventBus.getDefault().post(new MyCollectionWordEvent(wordInfo.if_collection, wordInfo.collection_id, wordSearch.position));
            } else if (wordSearch.from == 2) {
                EventBus.getDefault().post(buildWebCollectionEvent());
            } else if (wordSearch.type == 1) {
                EventBus.getDefault().post(new EngWordCollectionEvent(wordInfo.word_info.id, wordInfo.if_collection, wordInfo.collection_id));
            }
        } else {
            showErrorMessage(resource.message);
        }
    }

    /**
     * Mirrors onCollectResult. Setting collection_id to 0 is what toggleCollection reads as not
     * collected.
     */
    private void onCancelCollectResult(Resource resource) {
        dismissLoadingDialog();
        if (resource.status == Resource.Status.SUCCESS) {
            ToastUtil.showCenteredToast("取消收藏成功");
            setCollectedIcon(false);
            wordInfo.collection_id = 0;
            wordInfo.if_collection = 0;
            if (wordSearch.from == 1) {
                EventBus.getDefault().post(new MyCollectionWordEvent(wordInfo.if_collection, wordInfo.collection_id, wordSearch.position));
            } else if (wordSearch.from == 2) {
                EventBus.getDefault().post(buildWebCollectionEvent());
            } else if (wordSearch.type == 1) {
                EventBus.getDefault().post(new EngWordCollectionEvent(wordInfo.word_info.id, wordInfo.if_collection, wordInfo.collection_id));
            }
        } else {
            showErrorMessage(resource.message);
        }
    }


    /**
     * resource_id is taken from word_info.word_id. The source falls back to 4 when favorSource is
     * zero or negative.
     */
    private WordWebCollectionEvent buildWebCollectionEvent() {
        WordWebCollectionEvent collection = new WordWebCollectionEvent();
        collection.collection_id = wordInfo.collection_id;
        collection.if_collection = wordInfo.if_collection;
        collection.resource_id = wordInfo.word_info.word_id;
        collection.type = 1;
        if (wordSearch.favorSource > 0) {
            collection.source = wordSearch.favorSource;
        } else {
            collection.source = 4;
        }
        return collection;
    }

    /**
     * A positive record_id takes precedence over type, so a notebook record always loads through
     * getNotebookWord. Type 5 without a record_id requests nothing. The method is called from
     * init, onRetry and the previous/next clicks.
     */
    private void loadWord() {
        if (wordSearch.record_id > 0) {
            wordViewModel.getNotebookWord(wordSearch);
        } else if (wordSearch.type == 1) {
            wordViewModel.searchWord(new ReqWordSearch(wordSearch.query));
        } else if (wordSearch.type == 2) {
            wordViewModel.getWordById(new ReqWordSearch().setWordId(wordSearch.wordIds[wordIndex]));
        } else if (wordSearch.type == 3) {
            wordViewModel.getWordById(new ReqWordSearch().setWordId(wordSearch.word_id));
        }
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        loadWord();
    }

    /**
     * A null word_info shows the empty layout. Otherwise the scroll resets to the top and
     * viewContainer is rebuilt from scratch, because previous/next reuse the same container.
     * Sections are added only for non-empty lists, in a fixed order.
     */
    private void showWordDetail(EngWordInfo wordInfo) {
        hideLoadingLayout();
        dismissLoadingDialog();
        if (wordInfo == null) {
            showEmptyLayout();
            return;
        }
        // The icon follows collection_id > 0, not if_collection.
        if (this.wordInfo.collection_id > 0) {
            setCollectedIcon(true);
        } else {
            setCollectedIcon(false);
        }
        nestedScrollView.scrollTo(0, 0);
        tvWord.setText(wordInfo.word);
        if (!TextUtils.isEmpty(wordInfo.image_url)) {
            imgView.setVisibility(View.VISIBLE);
            ImageLoader.loadGrayImage(this, imgView, wordInfo.image_url);
        } else {
            imgView.setVisibility(View.GONE);
        }
        // This also drops any earlier labelView from the container; the field is reassigned below
        // only when tags exist.
        viewContainer.removeAllViews();
        showPhonetics(wordInfo);
        if (wordInfo.meanings != null && wordInfo.meanings.size() > 0) {
            viewContainer.addView(new MeaningView(this).addMeanings(wordInfo.meanings));
        }
        if (wordInfo.word_formation != null && wordInfo.word_formation.size() > 0) {
            viewContainer.addView(new WordFormationView(this).addFormations(wordInfo.word_formation));
        }
        if (wordInfo.etymas != null && wordInfo.etymas.size() > 0) {
            viewContainer.addView(new EtymaView(this).addEtymas(wordInfo.etymas));
        }
        if (wordInfo.senetenses != null && wordInfo.senetenses.size() > 0) {
            SentenceView sentenceView = new SentenceView(this, "教材例句").addSentences(wordInfo.senetenses, wordInfo.word);
            sentenceView.setImageClickCallBack(this::playExampleAudio);
            viewContainer.addView(sentenceView);
        }
        if (wordInfo.bilingual_senetenses != null && wordInfo.bilingual_senetenses.size() > 0) {
            SentenceView sentenceView = new SentenceView(this, "双语例句").addSentences(wordInfo.bilingual_senetenses, wordInfo.word);
            sentenceView.setImageClickCallBack(this::playBilingualAudio);
            viewContainer.addView(sentenceView);
        }
        if (wordInfo.phrases != null && wordInfo.phrases.size() > 0) {
            viewContainer.addView(new PhraseView(this).addPhrases(wordInfo.phrases, wordInfo.word));
        }
        // Tags come from the outer response, not from word_info, which is why quesLabelChangeEvent
        // updates wordInfo.tags.
        if (this.wordInfo != null && this.wordInfo.tags != null && this.wordInfo.tags.size() > 0) {
            viewContainer.addView(labelView = new EngLabelView(mContext).addLabels(this.wordInfo.tags));
        }
    }

    /**
     * 例句播放
     */
    private void playExampleAudio(String audioUrl) {
        // Clearing the flag makes onPlayStarted leave currentAudioView still while a sentence
        // plays.
        isAudioPlaying = false;
        playAudio(audioUrl);
    }

    /**
     * 双语例句播放
     */
    private void playBilingualAudio(String audioUrl) {
        isAudioPlaying = false;
        playAudio(audioUrl);
    }

    /**
     * Only the first phonetic entry is used. The British row ("英") and the American row ("美") each
     * appear only when their phonetic text is present. With no phonetics but an audio_url, a
     * single row shows the speaker with empty text.
     */
    private void showPhonetics(EngWordInfo wordInfo) {
        flexBoxLayout.removeAllViews();
        if (wordInfo.phonetics != null && wordInfo.phonetics.size() > 0) {
            EngWordInfo.Phonetic phonetic = wordInfo.phonetics.get(0);
            if (!TextUtils.isEmpty(phonetic.phone)) {
                flexBoxLayout.addView(createPhoneticView("英", phonetic.phone, phonetic.voice));
            }
            if (!TextUtils.isEmpty(phonetic.us_phone)) {
                flexBoxLayout.addView(createPhoneticView("美", phonetic.us_phone, phonetic.us_voice));
            }
        } else if (!TextUtils.isEmpty(wordInfo.audio_url)) {
            flexBoxLayout.addView(createPhoneticView(null, null, wordInfo.audio_url));
        }
    }

    @Override
    protected void onPlayStarted() {
        // Both checks are needed: no icon means nothing to animate, and the flag limits animation
        // to phonetic playback. The cast relies on btn_audio_animation being an animation list.
        if (currentAudioView == null) return;
        if (!isAudioPlaying) return;
        currentAudioView.setImageResource(R.drawable.btn_audio_animation);
        AnimationDrawable ad = (AnimationDrawable) currentAudioView.getDrawable();// 逐帧播放动画
        ad.start();
    }

    @Override
    protected void onPlayEnd() {
        resetAudioIcon(currentAudioView);
    }

    /**
     * Acts only when the icon currently holds an AnimationDrawable, so an icon that never started
     * animating keeps its image. Any exception is swallowed.
     */
    private void resetAudioIcon(ImageView imageView) {
        if (imageView == null) return;
        try {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).stop();
                imageView.setImageResource(R.drawable.ic_learn_word_voice_3);
            }
        } catch (Exception e) {
        }
    }

    /**
     * type and phonetic may be null. For example, "英" with "wɜːd" gives "英[wɜːd]", and both null
     * give an empty label. The speaker is hidden when voiceUrl is empty.
     */
    private View createPhoneticView(String type, String phonetic, String voiceUrl) {
        View view = getLayoutInflater().inflate(R.layout.learn_eng_dictionary_phonetic_symbol_day, null);
        TextView tvContent = view.findViewById(R.id.tv_content);
        ImageView imgVoice = view.findViewById(R.id.img_voice);
        if (!TextUtils.isEmpty(voiceUrl)) {
            imgVoice.setOnClickListener(v -> onPhoneticVoiceClick(imgVoice, voiceUrl, v));
            imgVoice.setVisibility(View.VISIBLE);
        } else {
            imgVoice.setVisibility(View.GONE);
        }
        StringBuilder content = new StringBuilder();
        if (!TextUtils.isEmpty(type)) {
            content.append(type);
        }
        if (!TextUtils.isEmpty(phonetic)) {
            content.append("[");
            content.append(phonetic);
            content.append("]");
        }
        tvContent.setText(content.toString());
        return view;
    }

    /**
     * 音标点击
     */
    @SensorsDataInstrumented
    private void onPhoneticVoiceClick(ImageView imageView, String audioUrl, View v) {
        // The order matters: the previous icon is reset before currentAudioView is replaced. The
        // flag and the view are set before playAudio so onPlayStarted animates the tapped icon.
        isAudioPlaying = true;
        resetAudioIcon(currentAudioView);
        currentAudioView = imageView;
        playAudio(audioUrl);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The cast assumes the scroll view sits in a RelativeLayout. The bottom margin is zeroed so
     * the content fills the space the bar left.
     */
    private void hideBottomBar() {
        viewBottom.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) nestedScrollView.getLayoutParams();
        layoutParams.bottomMargin = 0;
        nestedScrollView.setLayoutParams(layoutParams);
    }

    /**
     * The index moves before the bounds check, and an out-of-range index returns without loading.
     * Moving away from an end re-enables the opposite button. Example: 3 ids at index 2, previous
     * goes to 1, enables next and loads wordIds[1].
     */
    @OnClick({R.id.tv_word_pre, R.id.tv_word_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_word_pre:
                wordIndex--;
                if (wordIndex < 0) {
                    return;
                }
                if (wordIndex == 0) {
                    tvWordPre.setEnabled(false);
                }
                if (!tvWordNext.isEnabled()) {
                    tvWordNext.setEnabled(true);
                }
                showRequestLoading();
                loadWord();
                break;
            case R.id.tv_word_next:
                wordIndex++;
                if (wordIndex >= wordSearch.wordIds.length) {
                    return;
                }
                if (wordIndex == wordSearch.wordIds.length - 1) {
                    tvWordNext.setEnabled(false);
                }
                if (!tvWordPre.isEnabled()) {
                    tvWordPre.setEnabled(true);
                }
                showRequestLoading();
                loadWord();
                break;
        }
    }


    /**
     * rightButton comes from the base class. It shows the uncollected icon until a loaded word
     * says otherwise.
     */
    private void setupCollectButton() {
        rightButton.setVisibility(View.VISIBLE);
        setCollectedIcon(false);
        rightButton.setOnClickListener(this::onCollectClicked);
    }

    @SensorsDataInstrumented
    private void onCollectClicked(View v) {
        toggleCollection();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void setCollectedIcon(boolean isCollected) {
        if (isCollected) {
            rightButton.setImageResource(R.drawable.ic_collection_new_checked);
        } else {
            rightButton.setImageResource(R.drawable.ic_collection_new_default);
        }
    }

    /**
     * Ignored until a word has loaded. A positive collection_id means cancel. Type 1 collects by
     * word_info.id and other types by word_info.word_id, matching the ids used in the posted
     * events.
     */
    private void toggleCollection() {
        if (wordInfo == null || wordInfo.word_info == null) {
            return;
        }
        if (wordInfo.collection_id > 0) {
            cancelCollection(wordInfo.collection_id);
        } else {
            if (wordSearch.type == 1) {
                collectWord(wordInfo.word_info.id, wordInfo.word_info.word);
            } else {
                collectWord(wordInfo.word_info.word_id, wordInfo.word_info.word);
            }
        }
    }

    /**
     * Delivered on the main thread and handled only for the record this screen shows. The tag view
     * is replaced, or just removed when the new tags are empty. wordInfo.tags is updated so a
     * later rebuild shows the new tags. wordInfo must already be loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void quesLabelChangeEvent(QuesLabelChangeEvent event) {
        if (event.record_id == wordSearch.record_id) {
            if (labelView != null) {
                viewContainer.removeView(labelView);
            }
            if (event.tags != null && event.tags.size() > 0) {
                viewContainer.addView(labelView = new EngLabelView(mContext).addLabels(event.tags));
            }
            wordInfo.tags = event.tags;
        }
    }

    /**
     * The entry ids 1, 2 and 3 are the values onMenuItemClick dispatches on.
     */
    private void showWordMenu() {
        CommonBottomDialogEntity bottomDialogEntity = new CommonBottomDialogEntity();
        bottomDialogEntity.title = "单词操作";
        ArrayList<CommonBottomDialogEntity.BottomEntity> entities = new ArrayList<>(3);
        entities.add(new CommonBottomDialogEntity.BottomEntity(1, "编辑标签"));
        entities.add(new CommonBottomDialogEntity.BottomEntity(2, "删除单词"));
        entities.add(new CommonBottomDialogEntity.BottomEntity(3, "错误反馈"));
        bottomDialogEntity.list = entities;
        ListSingleLineBottomDialog singleLineBottomDialog = ListSingleLineBottomDialog.newInstance(bottomDialogEntity);
        singleLineBottomDialog.setItemClickListener(this::onMenuItemClick);
        singleLineBottomDialog.show(getSupportFragmentManager());
    }

    /**
     * The menu is dismissed first. Editing labels opens the manager only for notebook records,
     * with type 2 passed.
     */
    private void onMenuItemClick(CommonBottomDialogEntity.BottomEntity bottomEntity, DialogFragment dialogFragment) {
        dialogFragment.dismiss();
        if (bottomEntity.id == 3) {
            showFeedbackDialog();
        } else if (bottomEntity.id == 2) {
            showDeleteConfirmDialog();
        } else if (bottomEntity.id == 1) {
            if (wordSearch != null && wordSearch.record_id > 0) {
                QuesLabelManageActivity.start(this, new SkipLabel().setRecord_id(wordSearch.record_id).setType(2));
            }
        }
    }

    /**
     * The word is filled in only once it has loaded; source_type is fixed at 3.
     */
    private void showFeedbackDialog() {
        ReqQuesFeedback reqQuesFeedback = new ReqQuesFeedback();
        reqQuesFeedback.source_type = 3;
        if (wordInfo != null && wordInfo.word_info != null) {
            reqQuesFeedback.content = wordInfo.word_info.word;
        }
        FeedbackBottomDialog feedbackBottomDialog = FeedbackBottomDialog.newInstance(reqQuesFeedback);
        feedbackBottomDialog.show(getSupportFragmentManager());
    }

    private void showDeleteConfirmDialog() {
        ComDialog comDialog = new ComDialog();
        comDialog.setLeft("取消").setRight("确定").setTitle("提示").setContent("删除后,将无法恢复,请谨慎操作！");
        CommonCenterDialog confirmDialog = CommonCenterDialog.newInstance(comDialog);
        confirmDialog.setItemClickListener(this::onDeleteDialogClick);
        confirmDialog.show(getSupportFragmentManager());
    }

    /**
     * Only tv_right deletes. Any other view id is ignored and the dialog stays open.
     */
    private void onDeleteDialogClick(View view, DialogFragment dialogFragment) {
        if (view.getId() == R.id.tv_left) {
            dialogFragment.dismiss();
        } else if (view.getId() == R.id.tv_right) {//确定
            deleteWord();
            dialogFragment.dismiss();
        }
    }

    /**
     * Sends the single record id as a string. The loading dialog shown here is dismissed by
     * onDeleteResult or onDeleteFailed.
     */
    private void deleteWord() {
        if (wordSearch == null) {
            return;
        }
        List<String> list = new ArrayList<>(1);
        list.add(String.valueOf(wordSearch.record_id));
        showLoadingMessage("请求中");
        notebookViewModel.removeNotebookItems(list);
    }

    private void cancelCollection(int collectionId) {
        showRequestLoading();
        ReqCancelCollection reqCancelCollection = new ReqCancelCollection();
        reqCancelCollection.addCollectionId(collectionId);
        collectionViewModel.cancelCollection(reqCancelCollection);
    }

    /**
     * Source: type 1 gives 3, otherwise a positive favorSource is used, and otherwise 1. Example:
     * type 2 with favorSource 0 gives source 1.
     */
    private void collectWord(int resource_id, String resource_content) {
        showRequestLoading();
        ReqCollection collection = new ReqCollection();
        collection.type = 1;
        if (wordSearch.type == 1) {
            collection.source = 3;
        } else if (wordSearch.favorSource > 0) {
            collection.source = wordSearch.favorSource;
        } else {
            collection.source = 1;
        }
        collection.resource_id = resource_id;
        collection.resource_content = resource_content;
        collectionViewModel.addCollection(collection);
    }
}
