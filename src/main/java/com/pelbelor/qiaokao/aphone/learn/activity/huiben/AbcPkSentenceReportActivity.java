/*
 * Shows the sentence-by-sentence result of a reading PK between the user and an opponent, from a
 * book and a PK result passed in the start intent. onCreate injects views and then runs initViews,
 * which reads both extras, sets the avatars and score bars, and turns each player's sentence
 * results into row entries. Only after that are the two lists built over those same entry lists.
 * Both lists share one audio player singleton and the is_play flags of both lists, so a tap in
 * either list clears every playing state before the tapped recording starts. The player is paused,
 * resumed and released along with this screen's lifecycle.
 */
package com.pelbelor.qiaokao.aphone.learn.activity.huiben;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.util.ImageUtils;
import com.pelbelor.qiaokao.aphone.common.util.MediaPlayerController;
import com.pelbelor.qiaokao.aphone.common.util.audio.AudioCallbacks;
import com.pelbelor.qiaokao.aphone.learn.adapter.zhltime.PkResultListAdapter;
import com.pelbelor.qiaokao.aphone.learn.helper.PathUtils;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.ABCTimeBookEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.ABCTimeBookZipFileEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.AbcListEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.GetPKResultEntity;
import com.pelbelor.qiaokao.aphone.learn.offlinebook.BookZipManager;
import com.pelbelor.qiaokao.aphone.learn.ui.abctime.ABCTimeTitleBar;
import com.pelbelor.qiaokao.aphone.learn.ui.abctime.ColorArcProgressBar;

import java.util.ArrayList;
import java.util.List;

public class AbcPkSentenceReportActivity extends QKBaseActivity {
    /**
     * Extra keys shared by start and initViews; initViews reads both values back with
     * getSerializableExtra and casts them to the entity types.
     */
    private static final String BOOK_KEY = "ABCTimeBookEntity";
    private static final String PK_RESULT_KEY = "get_pk_result_entity";
    @ViewInject(R.id.title_bar)
    ABCTimeTitleBar titleBar;
    @ViewInject(R.id.rv_result_list_me)
    RecyclerView meResultList;
    @ViewInject(R.id.rv_result_list_other)
    RecyclerView otherResultList;
    @ViewInject(R.id.progress_bar_pracitce_me)
    ColorArcProgressBar meProgressBar;
    @ViewInject(R.id.progress_bar_pracitce_other)
    ColorArcProgressBar otherProgressBar;
    @ViewInject(R.id.iv_head_abc_other_ex)
    SimpleDraweeView otherAvatarView;
    @ViewInject(R.id.iv_head_abc_me_ex)
    SimpleDraweeView meAvatarView;
    private PkResultListAdapter meResultAdapter;
    private PkResultListAdapter otherResultAdapter;
    /**
     * Row data owned by this activity; the adapters are built over these same list objects, so
     * changes to the entries show up after a notify.
     */
    private List<AbcListEntity> meAnswers = new ArrayList<>();
    private List<AbcListEntity> otherAnswers = new ArrayList<>();
    private ABCTimeBookEntity book;
    private GetPKResultEntity pkResult;

    /**
     * Entry point for other screens; it packs the book and the PK result under the two keys that
     * initViews reads back.
     */
    public static void start(Context context, ABCTimeBookEntity book, GetPKResultEntity pkResult) {
        Intent starter = new Intent(context, AbcPkSentenceReportActivity.class);
        starter.putExtra(BOOK_KEY, book);
        starter.putExtra(PK_RESULT_KEY, pkResult);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abc_pk_result_report);
        // Injection must run before initViews and initResultLists, because both use the @ViewInject
        // fields.
        ViewUtils.inject(this);
        // initViews fills meAnswers and otherAnswers before initResultLists builds adapters over
        // those same lists, so the adapters get full data without a notify.
        initViews();
        initResultLists();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player is a process-wide singleton, so it is resumed and paused here to follow this
        // screen's visibility and released in onDestroy.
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
        MediaPlayerController.getInstance().release();
        titleBar.clearState();
    }
    public void initViews() {
        book = (ABCTimeBookEntity) getIntent().getSerializableExtra(BOOK_KEY);
        pkResult = (GetPKResultEntity) getIntent().getSerializableExtra(PK_RESULT_KEY);
        initToolbar();
        // With no PK result, the avatars, bars and lists stay empty, and initResultLists still
        // builds both lists over the empty entry lists.
        if (pkResult!=null) {
            otherAvatarView.setImageURI(ImageUtils.toUri(pkResult.be_pk_user_avatar));
            meAvatarView.setImageURI(ImageUtils.toUri(pkResult.pk_user_avatar));
            meProgressBar.setMaxValues(100);
            // The raw score is divided by 100 to fit a bar whose maximum is 100; a pk_score of
            // 8500, for example, shows as 85.
            meProgressBar.setCurrentValues(pkResult.pk_score / 100);
            otherProgressBar.setMaxValues(100);
            otherProgressBar.setCurrentValues(pkResult.be_pk_score / 100);
            fillMeAnswers();
            fillOtherAnswers();
        }
    }

    private void initToolbar() {
        titleBar.setBook(book);
    }

    public void initResultLists() {
        initMeList();
        initOtherList();
    }

    private void initMeList() {
        meResultAdapter = new PkResultListAdapter(this, meAnswers);
        meResultList.setLayoutManager(new LinearLayoutManager(this));
        meResultList.setAdapter(meResultAdapter);
        meResultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final BaseQuickAdapter adapter, View view, final int position) {
                // Resets the playing flag on every row of both lists and then redraws both, so a
                // row still marked from an earlier tap in either list loses its state.
                for (int i = 0; i < meAnswers.size(); i++) {
                    meAnswers.get(i).is_play = 0;
                }
                for (int i = 0; i < otherAnswers.size(); i++) {
                    otherAnswers.get(i).is_play = 0;
                }
                meResultAdapter.notifyDataSetChanged();
                otherResultAdapter.notifyDataSetChanged();
                meAnswers.get(position).is_play = 1;
                // The tapped row's state icon is selected directly on its view rather than through
                // a rebind, so it shows as playing at once.
                adapter.getViewByPosition(meResultList, position, R.id.iv_state).setSelected(true);
                MediaPlayerController.getInstance().playUrl(meAnswers.get(position).audio_url, new AudioCallbacks.FinishCallback() {
                    @Override
                    public void finishCallback() {
                        meAnswers.get(position).is_play = 0;
                        // The finish callback can run after the row has left the screen;
                        // getViewByPosition then returns null, and only the flag is cleared.
                        if (adapter.getViewByPosition(meResultList, position, R.id.iv_state)!=null)
                        adapter.getViewByPosition(meResultList, position, R.id.iv_state).setSelected(false);
                    }
                }, 0);
            }
        });
    }

    private void initOtherList() {
        otherResultAdapter = new PkResultListAdapter(this, otherAnswers);
        otherResultList.setLayoutManager(new LinearLayoutManager(this));
        otherResultList.setAdapter(otherResultAdapter);
        otherResultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final BaseQuickAdapter adapter, View view, final int position) {
                for (int i = 0; i < meAnswers.size(); i++) {
                    meAnswers.get(i).is_play = 0;
                }
                for (int i = 0; i < otherAnswers.size(); i++) {
                    otherAnswers.get(i).is_play = 0;
                }
                meResultAdapter.notifyDataSetChanged();
                otherResultAdapter.notifyDataSetChanged();
                otherAnswers.get(position).is_play = 1;
                adapter.getViewByPosition(otherResultList, position, R.id.iv_state).setSelected(true);
                // An opponent's row plays the uploaded recording when there is one; otherwise it
                // plays the local page audio path set in fillOtherAnswers, which stays unset when
                // the book's zip files could not be loaded.
                if (!TextUtils.isEmpty(otherAnswers.get(position).audio_url)) {
                    MediaPlayerController.getInstance().playUrl(otherAnswers.get(position).audio_url, new AudioCallbacks.FinishCallback() {
                        @Override
                        public void finishCallback() {
                            otherAnswers.get(position).is_play = 0;
                            if (adapter.getViewByPosition(otherResultList, position, R.id.iv_state)!=null)
                                adapter.getViewByPosition(otherResultList, position, R.id.iv_state).setSelected(false);

                        }
                    }, 0);
                } else {
                    // no remote recording, fall back to the book's local audio
                    MediaPlayerController.getInstance().playFile(otherAnswers.get(position).audio_url_local, new AudioCallbacks.FinishCallback() {
                        @Override
                        public void finishCallback() {
                            otherAnswers.get(position).is_play = 0;
                            if (adapter.getViewByPosition(otherResultList, position, R.id.iv_state)!=null)
                            adapter.getViewByPosition(otherResultList, position, R.id.iv_state).setSelected(false);
                        }
                    });
                }
            }
        });
    }

    private void fillOtherAnswers() {
        String path = "";
        // Finds the folder of the book's downloaded mp3 files from the first mp3 entry; path stays
        // empty when loadAbcZipFiles returns null.
        BookZipManager bookZipHelper = new BookZipManager(book);
        ABCTimeBookZipFileEntity abcTimeBookZip = bookZipHelper.loadAbcZipFiles();
        if (abcTimeBookZip != null) {
            path = PathUtils.joinPath(bookZipHelper.loadAbcZipFiles().mp3.get(0).path, "/");
        }
        if (pkResult.be_pk_user_sentence_result != null && pkResult.be_pk_user_sentence_result.size() > 0) {
            for (int i = 0; i < pkResult.be_pk_user_sentence_result.size(); i++) {
                AbcListEntity abcListEntity = new AbcListEntity();
                // Sentence i is paired with book page i, so book_pages needs at least as many
                // pages as there are sentence results.
                abcListEntity.comment = book.book_pages.get(i).page_content;
                abcListEntity.audio_url = pkResult.be_pk_user_sentence_result.get(i).audio_url;
                if (!TextUtils.isEmpty(path)) {
                    // Local page audio is named by page number starting from one, so with a folder
                    // path F the first sentence maps to F/p1.mp3.
                    abcListEntity.audio_url_local = path + "/" + "p" + (i + 1) + ".mp3";
                }
                // Uses the same scaling as the overall scores, so a sentence score of 9000 is
                // stored as 90.
                abcListEntity.score = pkResult.be_pk_user_sentence_result.get(i).score / 100;
                otherAnswers.add(abcListEntity);
            }
        }
    }

    private void fillMeAnswers() {
        // The user's own rows get no local fallback audio, because the click handler for the
        // user's list only plays audio_url.
        if (pkResult.pk_user_sentence_result != null && pkResult.pk_user_sentence_result.size() > 0) {
            for (int i = 0; i < pkResult.pk_user_sentence_result.size(); i++) {
                AbcListEntity abcListEntity = new AbcListEntity();
                abcListEntity.comment = book.book_pages.get(i).page_content;
                abcListEntity.audio_url = pkResult.pk_user_sentence_result.get(i).audio_url;
                abcListEntity.score = pkResult.pk_user_sentence_result.get(i).score / 100;
                meAnswers.add(abcListEntity);
            }
        }
    }
}
