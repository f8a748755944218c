/*
 * Shows the result of a head-to-head reading match between the current user and an opponent on one
 * picture book. The book, both submissions and a book type arrive as intent extras built by start.
 * initViews reads them, sets avatars, plays a win or lose animation with its sound, and shows the
 * redo and submit buttons only for homework books. initResultLists turns each submission's
 * per-sentence results into rows that play their recording on tap through the shared
 * MediaPlayerController. Submitting posts request 10023; on success it posts EventBus events and
 * shows a dialog whose dismissal closes the screen.
 */
package com.pelbelor.qiaokao.aphone.learn.activity.huiben;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.util.audio.AudioCallbacks;
import com.pelbelor.qiaokao.aphone.common.util.MediaPlayerController;
import com.pelbelor.qiaokao.aphone.common.util.AvatarUrlHelper;
import com.pelbelor.qiaokao.aphone.learn.adapter.zhltime.PkResultListAdapter;
import com.pelbelor.qiaokao.aphone.learn.offlinebook.BookZipManager;
import com.pelbelor.qiaokao.aphone.learn.offlinebook.OssUploader;
import com.pelbelor.qiaokao.aphone.learn.helper.PathUtils;
import com.pelbelor.qiaokao.aphone.learn.data.Marker;
import com.pelbelor.qiaokao.aphone.learn.data.abctime.PkResultEvent;
import com.pelbelor.qiaokao.aphone.learn.dialog.SimpleAbcDialog;
import com.pelbelor.qiaokao.aphone.learn.dialog.SuccessDialog;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.ABCTimeBookEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.AbcHomeworkResultEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.AbcListEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.SubmitEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.SubmitPKResultEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.oss.OssEvent;
import com.pelbelor.qiaokao.aphone.learn.entity.oss.OssEventEntity;
import com.pelbelor.qiaokao.aphone.learn.ui.abctime.ABCTimeTextView;
import com.pelbelor.qiaokao.aphone.learn.ui.abctime.ABCTimeTitleBar;
import com.pelbelor.qiaokao.aphone.learn.ui.abctime.ColorArcProgressBar;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;

/**
 * Implements RequestCallback so the homework submit request reports back to onSuccess or onFailure
 * on this activity.
 */
public class AbcPkResultActivity extends QKBaseActivity implements RequestCallback {
    private static final String EXTRA_BOOK_ENTITY = "ABCTimeBookEntity";
    private static final String EXTRA_ME_LIST = "melist";
    private static final String EXTRA_OTHER_LIST = "OTHER_LIST";
    public static final String EXTRA_BOOK_TYPE = "BOOK_TYPE";
    @ViewInject(R.id.submit_pk_sentence)
    ABCTimeTextView submitPkSentence;
    @ViewInject(R.id.progress_bar_pracitce_me)
    ColorArcProgressBar meProgressBar;  //进度条
    @ViewInject(R.id.progress_bar_pracitce_other)
    ColorArcProgressBar otherProgressBar;
    @ViewInject(R.id.iv_head_abc_other_ex)
    SimpleDraweeView otherAvatar;
    @ViewInject(R.id.iv_head_abc_me_ex)
    SimpleDraweeView meAvatar;
    private PkResultListAdapter meAdapter;
    private PkResultListAdapter otherAdapter;
    private SoundPool winSoundPool;
    private SoundPool loseSoundPool;
    private int winSoundId;
    private int loseSoundId;
    /**
     * The current user's submission; it supplies the win flag, the total and per-sentence scores,
     * the record id and the book id used when submitting.
     */
    private SubmitEntity meSubmit;
    private AbcHomeworkResultEntity homeworkResult;
    /**
     * The opponent's submission; it supplies the opponent's avatar, total score and per-sentence
     * results.
     */
    private SubmitPKResultEntity otherSubmit;
    /**
     * Its homework_id decides homework mode, and its book_pages give the sentence text for row i
     * of both lists.
     */
    private ABCTimeBookEntity bookEntity;
    private SimpleAbcDialog confirmDialog;  //提交作业提交
    private SuccessDialog tipDialog;   //成功
    @ViewInject(R.id.title_bar)
    ABCTimeTitleBar titleBar;
    @ViewInject(R.id.animation_win)
    LottieAnimationView winAnimation;
    @ViewInject(R.id.animation_lose)
    LottieAnimationView loseAnimation;
    @ViewInject(R.id.rv_result_list_me)
    RecyclerView meList;
    @ViewInject(R.id.rv_result_list_other)
    RecyclerView otherList;
    @ViewInject(R.id.pk_sentence_again)
    ABCTimeTextView againButton;
    /**
     * Row models for both lists; the adapters and the tap handlers share these same lists, so
     * is_play changes made in a handler are seen on the next rebind.
     */
    private List<AbcListEntity> meItems = new ArrayList<>();
    private List<AbcListEntity> otherItems = new ArrayList<>();
    /**
     * Stays 1 when the launching intent has no book type extra; it is passed on to the submit
     * request and to PkPrepareActivity.
     */
    private int bookType = 1;

    /**
     * Puts the three entities into the intent as Serializable extras, which initViews reads back
     * with getSerializableExtra under the same keys.
     */
    public static void start(Context context, SubmitEntity submitEntity, SubmitPKResultEntity otherSubmit, ABCTimeBookEntity book, int abcType) {
        Intent intent = new Intent(context, AbcPkResultActivity.class);
        intent.putExtra(EXTRA_ME_LIST, submitEntity);
        intent.putExtra(EXTRA_BOOK_ENTITY, book);
        intent.putExtra(EXTRA_OTHER_LIST, otherSubmit);
        intent.putExtra(EXTRA_BOOK_TYPE, abcType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before initResultLists, because initResultLists reads the book and both
        // submit entities that initViews takes from the intent.
        setContentView(R.layout.activity_abc_pk_result);
        ViewUtils.inject(this);
        initViews();
        initResultLists();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the shared player that onPause paused, so a recording interrupted by leaving the
        // screen continues on return.
        MediaPlayerController.getInstance().resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        MediaPlayerController.getInstance().pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared player and whichever SoundPool initViews created; only one of the
        // two pools exists per screen, hence the null checks.
        MediaPlayerController.getInstance().release();
        if (winSoundPool != null) {
            winSoundPool.release();
        }
        if (loseSoundPool != null) {
            loseSoundPool.release();
        }
        // Clears the state the title bar received through setBook in initToolbar.
        titleBar.clearState();
    }

    /**
     * Reads all intent extras first; the book, both submissions and the win flag are dereferenced
     * without null checks, so a caller must supply every entity.
     */
    public void initViews() {
        bookEntity = (ABCTimeBookEntity) getIntent().getSerializableExtra(EXTRA_BOOK_ENTITY);
        meSubmit = (SubmitEntity) getIntent().getSerializableExtra(EXTRA_ME_LIST);
        otherSubmit = (SubmitPKResultEntity) getIntent().getSerializableExtra(EXTRA_OTHER_LIST);
        bookType = getIntent().getIntExtra(EXTRA_BOOK_TYPE, 1);
        /* 作业模式下显示重练和提交按钮 */
        if (bookEntity.homework_id > 0) {
            againButton.setVisibility(View.VISIBLE);
            submitPkSentence.setVisibility(View.VISIBLE);
            againButton.setOnClickListener(this);
            submitPkSentence.setOnClickListener(this);
            initSuccessDialog();
        } else {
            againButton.setVisibility(View.GONE);
            submitPkSentence.setVisibility(View.GONE);
        }
        initToolbar();
        otherAvatar.setImageURI(AvatarUrlHelper.getAvatarUrl(otherSubmit.be_pk_user_avatar));
        meAvatar.setImageURI(App.getUserInfo().avatar_url);
        // Win flag values 1 and 2 both play the win animation; every other value, including 0,
        // plays the lose animation.
        if (meSubmit.if_win == 1 || meSubmit.if_win == 2) {
            playWinAnimation();
        } else {
            playLoseAnimation();
        }
    }

    private void initToolbar() {
        titleBar.setBook(bookEntity);
    }

    private void playWinAnimation() {
        // The pool allows up to 10 streams; the sound loads asynchronously, so the animation is
        // only started inside the load-complete callback.
        winSoundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        winSoundId = winSoundPool.load(this, R.raw.youwinmp3, 1);
        winSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                winAnimation.setVisibility(View.VISIBLE);
                winAnimation.addAnimatorListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation){
                        // Plays at left volume 0.5 and right volume 0.7 with priority 3, no loop
                        // and normal rate, at the moment the animation starts so sound and picture
                        // line up.
                        winSoundPool.play(winSoundId, 0.5f, 0.7f, 3, 0, 1);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation){
                        // Hides the animation once it ends so it does not cover the result lists.
                        winAnimation.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation){

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation){

                    }
                });
                winAnimation.playAnimation();
            }
        });
    }

    private void playLoseAnimation() {  //失败时 动画和音效
        // Same sequence as playWinAnimation, but with the lose sound and animation view.
        loseSoundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        loseSoundId = loseSoundPool.load(this, R.raw.youlosemp3, 1);
        loseSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                loseAnimation.setVisibility(View.VISIBLE);
                loseAnimation.addAnimatorListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation){
                        loseSoundPool.play(loseSoundId, 0.5f, 0.7f, 3, 0, 1);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation){
                        loseAnimation.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation){

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation){

                    }
                });
                loseAnimation.playAnimation();
            }
        });
    }

    public void initResultLists() {
        initMeList();
        initOtherList();
        // Both bars run from 0 to 100 and each total score is divided by 100 first; for example a
        // score of 8500 shows as 85.
        meProgressBar.setMaxValues(100);
        meProgressBar.setCurrentValues(meSubmit.score / 100);
        otherProgressBar.setMaxValues(100);
        otherProgressBar.setCurrentValues(otherSubmit.score / 100);
    }

    private void initMeList() {  //我的结果列表
        // Row i takes its text from book page i, so the book must have at least as many pages as
        // there are sentence results, or the get throws.
        for (int i = 0; i < meSubmit.sentence_result.size(); i++) {
            AbcListEntity entity = new AbcListEntity();
            entity.comment = bookEntity.book_pages.get(i).page_content;
            entity.audio_url = meSubmit.sentence_result.get(i).audio_url;
            // Per-sentence scores are divided by 100 like the totals; 7200 becomes 72.
            entity.score = meSubmit.sentence_result.get(i).score / 100;
            meItems.add(entity);
        }
        meAdapter = new PkResultListAdapter(this, meItems);
        meList.setLayoutManager(new LinearLayoutManager(this));
        meList.setAdapter(meAdapter);
        meAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            /***
             *
             * @param adapter QuickAdapter
             * @param view 控件
             * @param position 当前item位置
             */
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // Clears the playing flag on every row in both lists and rebinds both adapters, so
                // that at most one row across the two lists shows as playing.
                for (int i = 0; i < meItems.size(); i++) {
                    meItems.get(i).is_play = 0;
                }
                for (int i = 0; i < otherItems.size(); i++) {
                    otherItems.get(i).is_play = 0;
                }
                meAdapter.notifyDataSetChanged();
                otherAdapter.notifyDataSetChanged();
                meItems.get(position).is_play = 1;
                // Marks the tapped row's state icon directly so it changes at once, without
                // waiting for a rebind.
                adapter.getViewByPosition(meList, position, R.id.iv_state).setSelected(true);
                MediaPlayerController.getInstance().playUrl(meItems.get(position).audio_url, new AudioCallbacks.FinishCallback() {
                    @Override
                    public void finishCallback() {
                        meItems.get(position).is_play = 0;
                        // When playback ends the row view may no longer be available, so the icon
                        // is only reset if the adapter still returns a view.
                        if (adapter.getViewByPosition(meList, position, R.id.iv_state) != null) {
                            adapter.getViewByPosition(meList, position, R.id.iv_state).setSelected(false);
                        }
                    }
                }, 0);
            }
        });
    }

    private void initOtherList() {   //对方结果列表
        BookZipManager bookZipManager = new BookZipManager(bookEntity);
        // If the book's zip files load, lidHost is the first mp3 path cut at its last slash by
        // PathUtils.substringBeforeLast; otherwise it is empty and no local path is set.
        String lidHost = bookZipManager.loadAbcZipFiles() != null ? PathUtils.substringBeforeLast(bookZipManager.loadAbcZipFiles().mp3.get(0).path, "/") : "";
        // Cuts one more segment at the last slash, so the local sentence files are looked up one
        // directory above the first mp3 path.
        lidHost = PathUtils.substringBeforeLast(lidHost, "/");
        for (int i = 0; i < otherSubmit.sentence_result.size(); i++) {
            AbcListEntity entity = new AbcListEntity();
            entity.comment = bookEntity.book_pages.get(i).page_content; //内容
            String url = otherSubmit.sentence_result.get(i).audio_url;   //url  地址
            // An opponent row uses the opponent's recording when present and otherwise falls back
            // to the book page's own audio path.
            if (!TextUtils.isEmpty(url)) {
                entity.audio_url = url;
            } else {
                entity.audio_url = bookEntity.book_pages.get(i).audioPath;
            }
            if (!TextUtils.isEmpty(lidHost)) {
                // Local file names are 1-based: row index 0 maps to lidHost + "/p1.mp3", index 4
                // to "/p5.mp3".
                entity.audio_url_local = lidHost + "/p" + (i + 1) + ".mp3"; //绘本本地地址url
            }
            entity.score = otherSubmit.sentence_result.get(i).score / 100;
            otherItems.add(entity);
        }
        otherAdapter = new PkResultListAdapter(this, otherItems);
        otherList.setLayoutManager(new LinearLayoutManager(this));
        otherList.setAdapter(otherAdapter);
        otherAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                for (int i = 0; i < meItems.size(); i++) {
                    meItems.get(i).is_play = 0;
                }
                for (int i = 0; i < otherItems.size(); i++) {
                    otherItems.get(i).is_play = 0;
                }
                meAdapter.notifyDataSetChanged();
                otherAdapter.notifyDataSetChanged();
                otherItems.get(position).is_play = 1;
                adapter.getViewByPosition(otherList, position, R.id.iv_state).setSelected(true);
                // A non-empty URL (opponent recording or page audio) is played as a URL; only when
                // both are empty does it play the local file built from lidHost.
                if (!TextUtils.isEmpty(otherItems.get(position).audio_url)) {
                    MediaPlayerController.getInstance().playUrl(otherItems.get(position).audio_url, new AudioCallbacks.FinishCallback() {
                        @Override
                        public void finishCallback() {
                            otherItems.get(position).is_play = 0;
                            if (adapter.getViewByPosition(otherList, position, R.id.iv_state) != null) {
                                adapter.getViewByPosition(otherList, position, R.id.iv_state).setSelected(false);
                            }
                        }
                    }, 0);
                } else {
                    // If lidHost was empty, audio_url_local was never set, so this plays whatever
                    // that field holds by default.
                    MediaPlayerController.getInstance().playFile(otherItems.get(position).audio_url_local, new AudioCallbacks.FinishCallback() {
                        @Override
                        public void finishCallback() {
                            otherItems.get(position).is_play = 0;
                            if (adapter.getViewByPosition(otherList, position, R.id.iv_state) != null) {
                                adapter.getViewByPosition(otherList, position, R.id.iv_state).setSelected(false);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            // Back closes the screen without submitting anything.
            case R.id.iv_back:  //退回
                finish();
                break;
            case R.id.pk_sentence_again:
                // Opens the preparation screen again with the same book and type plus mode 2, then
                // closes this result screen.
                PkPrepareActivity.start(this,bookType,bookEntity,2);
                finish();
                break;
            case R.id.submit_pk_sentence:
                // The confirmation dialog is built once and reused on later taps; this path
                // returns early, so it records the click tracking itself.
                if (confirmDialog != null) {
                    confirmDialog.show(this);                  //提交作业dialog
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                confirmDialog = new SimpleAbcDialog.SimpleAbcDialogBuilder().setContent("作业只能提交一次，提交之后无法进行更改？")
                        .setLeftText("再想想").setRightText("确认提交").setListener(new SimpleAbcDialog.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(int which) {
                                // Only which == 1 submits; any other button just closes the
                                // dialog.
                                if (which == 1) {
                                    // Shows a loading dialog that onSuccess or onFailure hides
                                    // when the request ends.
                                    showLoadingDialog();
                                    homeworkResult = new AbcHomeworkResultEntity();
                                    homeworkResult.homework_id = bookEntity.homework_id;
                                    homeworkResult.homework_item_type = bookEntity.homework_item_type;
                                    homeworkResult.record_id = meSubmit.pk_record_id;
                                    homeworkResult.score = meSubmit.score;
                                    homeworkResult.book_id = meSubmit.book_id;
                                    homeworkResult.spend_time = bookEntity.spend_time;
                                    // The type value 5 and request code 10023 go to the request;
                                    // onSuccess matches the same code to recognise this submit.
                                    homeworkResult.type = 5;
                                    execute(RequestFactory.create(10023, homeworkResult,bookType), AbcPkResultActivity.this);
                                    // Also records a submit event for upload; its second argument
                                    // is "0" when the book has a homework id above zero and "1"
                                    // otherwise.
                                    OssEventEntity event = new OssEventEntity(OssEvent.PK_SENTENCE_SUBMIT,
                                            bookEntity.homework_id > 0? "0" : "1",
                                            bookEntity.id + "",bookEntity.book_name,
                                            meSubmit.if_win + "", null,
                                            bookEntity.id + "", bookEntity.cat_name, bookEntity.scene);
                                    OssUploader.saveEvent(event);
                                }
                            }
                        }).build();
                confirmDialog.show(this);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onSuccess(Request request, Response response) {
        hideLoadingDialog();
        // A response that arrives but reports failure shows the server message instead of the
        // success dialog.
        if (response.isSuccess()) {
            if (request.getRequestCode() == 10023) {
                // Posts a Marker and a PkResultEvent to the default EventBus for any subscribers
                // before showing the success dialog.
                EventBus.getDefault().post(new Marker());
                EventBus.getDefault().post(new PkResultEvent());
                // tipDialog exists only in homework mode, which is where the submit button is
                // shown.
                if (tipDialog != null)
                    tipDialog.show(this);
            }
        } else {
            toast(response.getMessage());
        }
    }

    @Override
    public void onFailure(Request request, String msg) {
        // Hides the loading dialog and shows the failure message; the dialog stays built, so the
        // user can tap submit again.
        hideLoadingDialog();
        toast(msg);
    }

    private void initSuccessDialog() {
        tipDialog = new SuccessDialog();
        tipDialog.setMessage("提交成功");
        // Not cancelable, so the user must dismiss it through its own action, which finishes the
        // activity through onDismissed.
        tipDialog.setCancelable(false);
        tipDialog.setListener(new SuccessDialog.SuccessListener() {
            @Override
            public void onDismissed() {
                finish();
            }
        });
    }
}
