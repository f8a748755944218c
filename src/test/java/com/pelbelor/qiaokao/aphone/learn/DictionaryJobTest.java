/*
 * Opens the Chinese and English dictionary screens through their static start helpers against one
 * StandInServer shared by the class, and checks the word of the day, the search results and the
 * detail screens. Each start helper only records an intent on the application context; next()
 * takes that intent and Robolectric builds the activity from it. Server answers arrive off the
 * main thread, so the tests poll with waitUntil, which idles the main looper between checks,
 * before reading any text. The server starts once before all tests, a user signs in before each
 * test, and the server stops after the last test.
 */
package com.pelbelor.qiaokao.aphone.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.test.core.app.ApplicationProvider;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.learn.activity.chinese.ChineseDictionaryActivity;
import com.pelbelor.qiaokao.aphone.learn.activity.chinese.ChineseWordDetailActivity;
import com.pelbelor.qiaokao.aphone.learn.activity.english.EngWordDetailActivity;
import com.pelbelor.qiaokao.aphone.learn.activity.english.EnglishDictionaryActivity;
import com.pelbelor.qiaokao.aphone.learn.activity.english.WordSearchActivity;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqDayWord;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import stubs.server.StandInServer;

/**
 * Job 23: the subject page's dictionary tools open the Chinese and English dictionaries, which
 * show the word of the day from the server and lead on to the word's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class DictionaryJobTest {

    private static StandInServer server;

    private final Application context = ApplicationProvider.getApplicationContext();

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
        // Runs before each test, since Robolectric gives each test a fresh application.
        LearnJobs.signIn(server);
    }

    @Test
    public void chineseDictionaryShowsTheCharacterOfTheDayAndOpensItsDetail() {
        // The start helper records the intent on the application context, and next() picks it up
        // on the following line.
        ChineseDictionaryActivity.start(context, new ReqDayWord(1));
        Activity dictionary = Robolectric.buildActivity(ChineseDictionaryActivity.class, next()).setup().get();
        TextView word = dictionary.findViewById(R.id.tv_word);
        // contentEquals compares the characters of the CharSequence, whatever its type, against
        // the character of the day.
        waitUntil(() -> "学".contentEquals(word.getText()));

        dictionary.findViewById(R.id.view_word).performClick();
        // Only the started intent's target is checked here; the detail screen is exercised in its
        // own test.
        Intent detail = shadowOf(dictionary).getNextStartedActivity();
        assertEquals(ChineseWordDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void chineseDictionarySearchListsTheCharactersAndWordsFound() {
        ChineseDictionaryActivity.start(context, new ReqDayWord(1));
        Activity dictionary = Robolectric.buildActivity(ChineseDictionaryActivity.class, next()).setup().get();
        dictionary.findViewById(R.id.view_search).performClick();
        // The search screen is started by the dictionary activity, so its intent is taken from the
        // dictionary's shadow, not from the application's.
        Activity search = Robolectric.buildActivity(WordSearchActivity.class, shadowOf(dictionary).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.et_input)).setText("大");
        RecyclerView found = search.findViewById(R.id.baseRecycleView);
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) found.getAdapter();
        // Two results are expected: the character itself and one word that contains it.
        waitUntil(() -> rows.getData().size() == 2);
        // An exact 1080 by 1920 measure and layout makes the RecyclerView bind rows, so their view
        // holders can be looked up.
        found.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        found.layout(0, 0, 1080, 1920);
        // The ideographic space U+3000 separates the word from its bracketed pinyin.
        assertEquals("大\u3000[dà]", word(found, 0));
        assertEquals("大家\u3000[dà jiā]", word(found, 1));
    }

    private static String word(RecyclerView list, int row) {
        // scrollToPosition takes effect only at the next layout, hence the measure and layout that
        // follow before the holder is looked up.
        list.scrollToPosition(row);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, which the
        // scroll and layout above avoid.
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_learn_eng_unit_word)).getText().toString();
    }

    @Test
    public void chineseWordDetailShowsTheMeaningsOfTheCharacter() {
        // Starts the detail screen straight from a character, without going through the
        // dictionary.
        ChineseWordDetailActivity.startWithWord(context, "大");
        Activity detail = Robolectric.buildActivity(ChineseWordDetailActivity.class, next()).setup().get();
        TextView word = detail.findViewById(R.id.tv_word);
        ViewGroup sections = detail.findViewById(R.id.view_container);
        waitUntil(() -> "大".contentEquals(word.getText()));
        // Meaning sections are added once the detail has loaded; at least one must appear.
        assertTrue(sections.getChildCount() > 0);
    }

    @Test
    public void englishDictionaryShowsTheWordOfTheDayAndOpensItsDetail() {
        EnglishDictionaryActivity.start(context, new ReqDayWord(1));
        Activity dictionary = Robolectric.buildActivity(EnglishDictionaryActivity.class, next()).setup().get();
        TextView word = dictionary.findViewById(R.id.tv_word);
        waitUntil(() -> "apple".contentEquals(word.getText()));

        dictionary.findViewById(R.id.view_word).performClick();
        // Unlike the Chinese test, the English detail screen is built and its word is checked.
        Activity detail = Robolectric.buildActivity(EngWordDetailActivity.class, shadowOf(dictionary).getNextStartedActivity()).setup().get();
        TextView detailWord = detail.findViewById(R.id.tv_word);
        waitUntil(() -> "apple".contentEquals(detailWord.getText()));
        // one word: no paging to a previous or next one
        assertEquals(View.GONE, detail.findViewById(R.id.view_bottom).getVisibility());
    }

    private Intent next() {
        // Takes the intent sent through the application context by a start helper, and fails if
        // none was sent.
        Intent intent = shadowOf(context).getNextStartedActivity();
        assertTrue(intent != null);
        return intent;
    }

    /** Requests run on background threads and answer on the main looper. */
    private static void waitUntil(BooleanSupplier condition) {
        // A ten-second wall-clock limit; any pass after it fails with the message timed out.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling runs the main-looper callbacks that finished requests have posted; the 10 ms
            // sleep gives background threads time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt during the wait ends the test as a failure.
                throw new AssertionError(e);
            }
        }
    }
}
