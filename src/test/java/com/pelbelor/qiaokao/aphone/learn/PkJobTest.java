package com.pelbelor.qiaokao.aphone.learn;

import static com.pelbelor.qiaokao.aphone.learn.LearnJobs.tap;
import static com.pelbelor.qiaokao.aphone.learn.LearnJobs.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.learn.activity.huiben.AbcPKWordsActivity;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import stubs.server.StandInServer;

/**
 * Job 30 (no screen starts it): the PK screen matches the learner with an opponent from the
 * server and starts the words PK against that opponent on its first question.
 */
@RunWith(RobolectricTestRunner.class)
public class PkJobTest {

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
    public void wordsPkMatchesAnOpponentAndStarts() {
        ABCTimeBookEntity book = new ABCTimeBookEntity();
        book.id = 801;
        book.book_name = "The Big Cat";
        // the book's topic question, as its book info carries it
        ABCTimeQuizEntity quiz = new ABCTimeQuizEntity();
        quiz.id = 1;
        quiz.title = "cat";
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

        // the PK opens on its first question
        ActivityController<AbcPKWordsActivity> words = Robolectric.buildActivity(AbcPKWordsActivity.class, pk).setup();
        assertTrue(((TextView) words.get().findViewById(R.id.tv_number)).getText().toString().startsWith("1/"));
        words.pause().stop().destroy();
    }
}
