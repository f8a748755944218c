package com.pelbelor.qiaokao.aphone.learn;

import static com.pelbelor.qiaokao.aphone.learn.LearnJobs.context;
import static com.pelbelor.qiaokao.aphone.learn.LearnJobs.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.learn.activity.english.HandwritingResultActivity;
import com.pelbelor.qiaokao.aphone.learn.activity.english.UnitWordsDictationSelectActivity;
import com.pelbelor.qiaokao.aphone.learn.activity.english.WordHandwritingActivity;
import com.pelbelor.qiaokao.aphone.learn.activity.english.WordDictationTransitActivity;
import com.pelbelor.qiaokao.aphone.learn.dialog.HandWriteDialog;
import com.pelbelor.qiaokao.aphone.learn.entity.SkipWordSelectEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.SkipWordInfo;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.WordInfo;
import com.sinovoice.hcicloudsdk.api.hwr.HciCloudHwr;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import stubs.server.StandInServer;

/**
 * Job 24: the unit's words are picked for dictation and handed on with their audio, to listen and
 * write or to write by hand (recognised into the answer), whose result closes the dictation
 * screens; words without audio are left out, and nothing starts while no word is picked.
 */
@RunWith(RobolectricTestRunner.class)
public class WordDictationJobTest {

    /**
     * Started once before the first test and stopped once after the last.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signIn() {
        LearnJobs.signIn(server);
    }

    @Test
    public void pickedWordsWithAudioGoToDictation() {
        UnitWordsDictationSelectActivity select = openSelection();
        LearnJobs.tap(select.findViewById(R.id.tv_word_practice_all));
        // Both words are picked, but only apple is expected to be handed on.
        LearnJobs.tap(select.findViewById(R.id.btn_learn_start));

        Intent intent = LearnJobs.next(select);
        assertEquals(WordDictationTransitActivity.class.getName(), intent.getComponent().getClassName());
        SkipWordInfo words = intent.getParcelableExtra("KEY_FIRST");
        // book has no us_audio_url, so the list that is handed on holds one word, not two.
        assertEquals(1, words.wordInfoList.size());
        assertEquals("apple", words.wordInfoList.get(0).word);

        // written by hand on the screen instead, the word comes up to write
        WordDictationTransitActivity transit = Robolectric.buildActivity(WordDictationTransitActivity.class, intent).setup().get();
        LearnJobs.tap(transit.findViewById(R.id.tv_handle_write));
        // findFirst().get() throws if the notice dialog was not added, which fails the test at
        // this point.
        HandWriteDialog notice = (HandWriteDialog) transit.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HandWriteDialog).findFirst().get();
        LearnJobs.tap(notice.requireView().findViewById(R.id.tv_enter));
        WordHandwritingActivity writing = LearnJobs.open(transit, WordHandwritingActivity.class);
        // Total page text for a single word.
        assertEquals(" / 1", ((TextView) writing.findViewById(R.id.tv_total_page)).getText().toString());

        // the word written on the pad is recognised into the answer (candidates given by the test)
        HciCloudHwr.setNextCandidates("apple", "apply");
        View pad = writing.findViewById(R.id.signaturePad);
        // One stroke: a down at (10,10) at time 0, then an up at (30,40) at 50 ms, given as
        // obtain(downTime, eventTime, action, x, y, metaState).
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 30, 40, 0));
        LearnJobs.waitUntil(() -> "apple".equals(((EditText) writing.findViewById(R.id.tv_result)).getText().toString()));

        // checked and handed in, its result opens; 完成 closes it with the dictation screens
        LearnJobs.tap(writing.findViewById(R.id.btn_next));
        // The first tap on btn_next checks the answer and the second hands it in, which starts the
        // result screen.
        LearnJobs.tap(writing.findViewById(R.id.btn_next));
        HandwritingResultActivity result = LearnJobs.open(writing, HandwritingResultActivity.class);
        LearnJobs.tap(result.findViewById(R.id.btn_finish));
        // All three screens are expected to be finishing after the single tap on the result
        // screen.
        assertTrue(result.isFinishing() && writing.isFinishing() && transit.isFinishing());
    }

    @Test
    public void nothingPickedStartsNothing() {
        UnitWordsDictationSelectActivity select = openSelection();
        LearnJobs.tap(select.findViewById(R.id.btn_learn_start));
        // With nothing picked, the start button only shows the toast and starts no screen.
        assertEquals("请先选择要听写的词汇", ShadowToast.getTextOfLatestToast());
        assertNull(LearnJobs.next(select));
    }

    @Test
    public void aTurnedSelectionStillStartsItsWords() {
        startSelection();
        UnitWordsDictationSelectActivity select = Robolectric.buildActivity(UnitWordsDictationSelectActivity.class,
                shadowOf((Application) context()).getNextStartedActivity()).setup().recreate().get();
        LearnJobs.tap(select.findViewById(R.id.tv_word_practice_all));
        LearnJobs.tap(select.findViewById(R.id.btn_learn_start));
        assertEquals(WordDictationTransitActivity.class.getName(), LearnJobs.next(select).getComponent().getClassName());
    }

    private static UnitWordsDictationSelectActivity openSelection() {
        startSelection();
        // startSelection only requests the start, and open then builds the screen from it.
        return open(UnitWordsDictationSelectActivity.class);
    }

    /** As the listen-and-write question opens it: the unit's words, for dictation (type 2). */
    private static void startSelection() {
        WordInfo apple = new WordInfo();
        apple.word_id = 901;
        apple.word = "apple";
        // Only apple gets an audio URL, and that is what separates the two words in the selection.
        apple.us_audio_url = server.url() + "/files/a.mp3";
        WordInfo book = new WordInfo();
        book.word_id = 902;
        book.word = "book";
        SkipWordSelectEntity entity = new SkipWordSelectEntity();
        // Type 2 is the dictation type that the listen-and-write question passes.
        entity.type = 2;
        entity.title = "Unit 1";
        entity.words = new ArrayList<>(Arrays.asList(apple, book));
        UnitWordsDictationSelectActivity.start(context(), entity);
    }
}
