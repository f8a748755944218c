package com.pelbelor.qiaokao.aphone.learn;

import static com.pelbelor.qiaokao.aphone.learn.LearnJobs.tap;
import static com.pelbelor.qiaokao.aphone.learn.LearnJobs.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.learn.activity.huiben.AbcPKWordsActivity;
import com.pelbelor.qiaokao.aphone.learn.activity.huiben.AbcPkSentenceReportActivity;
import com.pelbelor.qiaokao.aphone.learn.activity.huiben.PkPrepareActivity;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.ABCTimeBookEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.ABCTimeQuizEntity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import stubs.server.StandInServer;

/**
 * Job 30 (no screen starts it): the PK screen matches the learner with an opponent from the
 * server and the words PK against that opponent plays its round to the result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PkJobTest.LoadingSoundPool.class)
public class PkJobTest {

    /**
     * A device's SoundPool tells its listener when each sample has loaded; Robolectric's waits for
     * the test to say so. The PK starts its countdown when the countdown sound has loaded.
     */
    @Implements(SoundPool.class)
    public static class LoadingSoundPool extends ShadowSoundPool {
        @Implementation
        @Override
        protected int load(Context context, int resId, int priority) {
            int id = super.load(context, resId, priority);
            new Handler(Looper.getMainLooper()).post(() -> notifyResourceLoaded(resId, true));
            return id;
        }
    }

    private static StandInServer server;

    @AfterClass
    public static void stopServers() {
        LearnJobs.stopServers();
    }

    @Before
    public void signIn() throws IOException {
        server = LearnJobs.startServer();
        LearnJobs.signIn(server);
    }

    @After
    public void settle() {
        LearnJobs.settle();
    }

    @Test
    public void wordsPkMatchesAnOpponentAndPlaysARoundToItsResult() {
        ActivityController<AbcPKWordsActivity> words = openWordsPk();
        AbcPKWordsActivity match = words.get();
        View cat = match.findViewById(R.id.right_card).findViewById(R.id.iv_card1);
        assertTrue(cat.isShown() && cat.getWidth() > 0);
        assertEquals("cat", ((TextView) match.findViewById(R.id.tv_word)).getText().toString());

        // the learner picks the right card before the opponent's wrong one: the round ends won, 1 point
        tap(cat);
        TextView score = match.findViewById(R.id.pk_word_score_win);
        waitUntil(score::isShown);
        assertEquals("1", score.getText().toString());
        words.pause().stop().destroy();
    }

    @Test
    public void theLearnersPickIsSubmittedWithTheTimeItTook() {
        ActivityController<AbcPKWordsActivity> words = openWordsPk();
        AbcPKWordsActivity match = words.get();
        // the learner picks the right card: the submitted answer keeps the time the pick took
        tap(match.findViewById(R.id.right_card).findViewById(R.id.iv_card1));
        waitUntil(() -> server.lastRequest("abctime.book.submitwordpkresult") != null);
        JsonObject answer = JsonParser.parseString(server.lastRequest("abctime.book.submitwordpkresult").get("user_answer"))
                .getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(1, answer.get("isMeSel").getAsInt());
        assertTrue(answer.toString(), answer.get("use_time").getAsLong() > 0);
        words.pause().stop().destroy();
    }

    @Test
    public void aLastQuestionNeitherSideAnswersInTimeEndsTheMatchWithItsResult() {
        // the opponent left the book's one question unanswered
        server.put("abctime.book.getwordpkuser", "{\"book_id\":801,\"be_pk_user_id\":1002,\"be_pk_user_name\":\"小红\","
                + "\"quiz_answer\":[{\"quiz_id\":1,\"user_answer\":0,\"use_time\":0,\"is_right\":0}],\"record_id\":0}");
        ActivityController<AbcPKWordsActivity> words = openWordsPk();
        AbcPKWordsActivity match = words.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        waitUntil(() -> server.lastRequest("abctime.book.submitwordpkresult") != null);
        assertEquals("2", server.lastRequest("abctime.book.submitwordpkresult").get("if_win"));
        assertTrue(match.findViewById(R.id.pk_word_ok).isShown());
        words.pause().stop().destroy();
    }

    /** The words PK on the book's topic question, opened from the PK screen at its first question's cards. */
    private ActivityController<AbcPKWordsActivity> openWordsPk() {
        ABCTimeBookEntity book = new ABCTimeBookEntity();
        book.id = 801;
        book.book_name = "The Big Cat";
        // the book's topic question, as its book info carries it
        ABCTimeQuizEntity quiz = new ABCTimeQuizEntity();
        quiz.id = 1;
        quiz.title = "cat";
        quiz.audio_path = server.url() + "/files/a.mp3";
        quiz.arrows = new ArrayList<>();
        for (String word : new String[] {"cat", "dog", "hat"}) {
            ABCTimeQuizEntity.ArrowEntity card = new ABCTimeQuizEntity.ArrowEntity();
            card.id = quiz.arrows.size() + 1;
            card.title = word;
            card.is_answer = card.id == 1 ? 1 : 0;
            quiz.arrows.add(card);
        }
        book.topic_quiz = new ArrayList<>(Collections.singletonList(quiz));
        Activity host = LearnJobs.host();
        PkPrepareActivity.start(host, 2, book);
        PkPrepareActivity prepare = LearnJobs.open(host, PkPrepareActivity.class);

        tap(prepare.findViewById(R.id.iv_words_sel));
        TextView opponent = prepare.findViewById(R.id.tv_vs_other_name);
        waitUntil(() -> "小红".contentEquals(opponent.getText()));

        tap(prepare.findViewById(R.id.tv_pk_start));
        Intent pk = LearnJobs.next(prepare);
        assertEquals(AbcPKWordsActivity.class.getName(), pk.getComponent().getClassName());

        // the PK opens on its first question; after the countdown and the robot its word and cards come
        ActivityController<AbcPKWordsActivity> words = Robolectric.buildActivity(AbcPKWordsActivity.class, pk).setup();
        AbcPKWordsActivity match = words.get();
        assertTrue(((TextView) match.findViewById(R.id.tv_number)).getText().toString().startsWith("1/"));
        View cat = match.findViewById(R.id.right_card).findViewById(R.id.iv_card1);
        waitUntil(cat::isEnabled);
        return words;
    }

    @Test
    public void aDoneHomeworksSentencePkOpensItsReport() {
        ABCTimeBookEntity book = new ABCTimeBookEntity();
        book.id = 801;
        book.book_name = "The Big Cat";
        // a homework book whose sentence PK is done: its choice opens the report with the two score arcs
        book.oral_status = 1;
        book.homework_id = 1;
        book.sentence_pk_score_max = 80;
        Activity host = LearnJobs.host();
        PkPrepareActivity.start(host, 2, book);
        PkPrepareActivity prepare = LearnJobs.open(host, PkPrepareActivity.class);

        tap(prepare.findViewById(R.id.iv_sentence_sel));
        Intent report = LearnJobs.next(prepare);
        assertEquals(AbcPkSentenceReportActivity.class.getName(), report.getComponent().getClassName());
        ActivityController<AbcPkSentenceReportActivity> screen = Robolectric.buildActivity(AbcPkSentenceReportActivity.class, report).setup();
        assertTrue(screen.get().findViewById(R.id.progress_bar_pracitce_me).isShown());
        screen.pause().stop().destroy();
    }
}
