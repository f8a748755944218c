/*
 * Follows the path from a quiz's result screen to the payment page. buyFromOffer builds a book
 * with one quiz, starts ZHLTimeQuizResultActivity from a plain host screen and taps the first
 * recommended book. It waits for the offer dialog of the given type to show, taps buy and returns
 * the url of the ComPracticeActivity intent the result screen started. The two tests differ in the
 * user: the seed user from signIn, or that user logged in again with a type 3 membership and a
 * seeded month product.
 */
package com.pelbelor.qiaokao.aphone.learn;

import static com.pelbelor.qiaokao.aphone.learn.LearnJobs.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.TabJobs;
import com.pelbelor.qiaokao.aphone.common.activity.ComPracticeActivity;
import com.pelbelor.qiaokao.aphone.common.entity.UserEntity;
import com.pelbelor.qiaokao.aphone.common.entity.UserMemberEntity;
import com.pelbelor.qiaokao.aphone.common.ui.webview.WebEntity;
import com.pelbelor.qiaokao.aphone.learn.activity.huiben.ZHLTimeQuizResultActivity;
import com.pelbelor.qiaokao.aphone.learn.dialog.AbcBuyDialog;
import com.pelbelor.qiaokao.aphone.learn.dialog.AbcBuyMonthDialog;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.ABCTimeBookEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.ABCTimeQuizAnswerEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.ABCTimeQuizEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.ABCTimeQuizResultEntity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import stubs.server.StandInServer;

/**
 * Job 12: after a quiz, a locked recommended book offers its level's membership; buying opens the
 * payment page at the non-member price (the month offer at the member price for a member).
 */
@RunWith(RobolectricTestRunner.class)
public class PictureBookPurchaseJobTest {

    private StandInServer server;

    @Before
    public void signIn() throws IOException {
        // Started before signIn, which points the app at this server.
        server = LearnJobs.startServer();
        LearnJobs.signIn(server);
    }

    @After
    public void settle() {
        LearnJobs.settle();
    }

    @AfterClass
    public static void stopServers() {
        LearnJobs.stopServers();
    }

    @Test
    public void lockedBookOffersMembershipAtTheNonMemberPrice() {
        // A non-member gets AbcBuyDialog, whose url carries pid 1, membertype 1 and the full price
        // 3000.0.
        String url = buyFromOffer(AbcBuyDialog.class);
        assertTrue(url, url.contains("&pid=1&month=1&membertype=1&price=3000.0&"));
    }

    @Test
    public void monthOfferChargesAMemberTheMemberPrice() {
        // the test's own call: a picture-book member (type 3), as the app keeps a synced membership
        UserMemberEntity.MemberInfo abc = new UserMemberEntity.MemberInfo();
        // The membership is set on the app's logged-in user by loginUser, with one member entry of
        // type 3.
        abc.member_type = 3;
        UserEntity member = App.getUserInfo();
        member.memberInfo = new UserMemberEntity();
        member.memberInfo.member_info_list = new ArrayList<>(Collections.singletonList(abc));
        App.loginUser(member);
        // Month product 2 costs 3000 fen with a member price of 2500, so the member's url must
        // carry 2500.0.
        server.put("pay.abcproduct.getabcmemberproductbycid", "{\"id\":2,\"cat_id\":1000,\"cat_name\":\"A\","
                + "\"des\":\"月卡\",\"price\":3000,\"show_price\":3000,\"member_price\":2500,\"month_count\":1}");
        String url = buyFromOffer(AbcBuyMonthDialog.class);
        assertTrue(url, url.contains("&pid=2&month=1&membertype=3&price=2500.0&"));
    }

    /** From a quiz's result screen, taps the locked recommended book, then buy on the offer; the payment page's address. */
    private static String buyFromOffer(Class<? extends DialogFragment> offerType) {
        // the quiz screen hands on the book with the user's answers and the result
        ABCTimeBookEntity book = new ABCTimeBookEntity();
        // Book 802 in category 1 with one quiz whose user answer is a blank entity; the result
        // screen counts it as 0 right out of 1.
        book.id = 802;
        book.cid = 1;
        book.quiz = new ArrayList<>();
        book.quiz.add(new ABCTimeQuizEntity());
        book.quiz.get(0).user_answer = new ABCTimeQuizAnswerEntity();
        Activity host = LearnJobs.host();
        ZHLTimeQuizResultActivity.start(host, book, new ABCTimeQuizResultEntity(), 1);
        ZHLTimeQuizResultActivity result = LearnJobs.open(host, ZHLTimeQuizResultActivity.class);
        assertEquals("0/1", ((TextView) result.findViewById(R.id.tv_result)).getText().toString());

        // Two recommended books; row 0 is the locked one.
        RecyclerView books = TabJobs.rows(result.findViewById(R.id.rv_recommend), 2);
        books.getChildAt(0).performClick();
        // A one-element array lets the lambda keep the offer it finds, since a lambda cannot
        // assign a local.
        DialogFragment[] offer = new DialogFragment[1];
        // Waits until the offer is attached and its Dialog exists, because the price and the buy
        // button sit in the dialog's own view.
        waitUntil(() -> result.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> offerType.isInstance(f) && (offer[0] = (DialogFragment) f).getDialog() != null));
        // the server's price in fen, shown in yuan
        assertEquals("原价￥30.0", ((TextView) offer[0].getDialog().findViewById(R.id.tv_original_price)).getText().toString());
        // Tapping buy starts the payment page from the result screen.
        offer[0].getDialog().findViewById(R.id.ll_buy).performClick();

        Intent payment = LearnJobs.next(result);
        assertEquals(ComPracticeActivity.class.getName(), payment.getComponent().getClassName());
        // The page's address holds the pid, month, membertype and price query parameters that both
        // tests check.
        return ((WebEntity) payment.getParcelableExtra("param_url")).url;
    }
}
