package com.pelbelor.qiaokao.aphone.learn;

import static com.pelbelor.qiaokao.aphone.learn.LearnJobs.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.TabJobs;
import com.pelbelor.qiaokao.aphone.common.activity.ComPracticeActivity;
import com.pelbelor.qiaokao.aphone.common.ui.webview.WebEntity;
import com.pelbelor.qiaokao.aphone.learn.activity.huiben.ZHLTimeQuizResultActivity;
import com.pelbelor.qiaokao.aphone.learn.dialog.AbcBuyDialog;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.ABCTimeBookEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.ABCTimeQuizAnswerEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.ABCTimeQuizEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.ABCTimeQuizResultEntity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import stubs.server.StandInServer;

/**
 * Job 12: after a quiz, a locked recommended book offers its level's membership; buying opens the
 * payment page at the non-member price, and the unpaid user stays a non-member.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureBookPurchaseJobTest {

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
    public void lockedBookOffersMembershipAtTheNonMemberPrice() {
        // the quiz screen hands on the book with the user's answers and the result
        ABCTimeBookEntity book = new ABCTimeBookEntity();
        book.id = 802;
        book.cid = 1;
        book.quiz = new ArrayList<>();
        book.quiz.add(new ABCTimeQuizEntity());
        book.quiz.get(0).user_answer = new ABCTimeQuizAnswerEntity();
        Activity host = LearnJobs.host();
        ZHLTimeQuizResultActivity.start(host, book, new ABCTimeQuizResultEntity(), 1);
        ZHLTimeQuizResultActivity result = LearnJobs.open(host, ZHLTimeQuizResultActivity.class);
        assertEquals("0/1", ((TextView) result.findViewById(R.id.tv_result)).getText().toString());

        RecyclerView books = TabJobs.rows(result.findViewById(R.id.rv_recommend), 2);
        books.getChildAt(0).performClick();
        AbcBuyDialog[] offer = new AbcBuyDialog[1];
        waitUntil(() -> result.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof AbcBuyDialog && (offer[0] = (AbcBuyDialog) f).getDialog() != null));
        offer[0].getDialog().findViewById(R.id.ll_buy).performClick();

        Intent payment = LearnJobs.next(result);
        assertEquals(ComPracticeActivity.class.getName(), payment.getComponent().getClassName());
        String url = ((WebEntity) payment.getParcelableExtra("param_url")).url;
        assertTrue(url, url.contains("&pid=1&month=1&membertype=1&price=30.0&"));
    }
}
