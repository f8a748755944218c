package com.pelbelor.qiaokao.aphone.learn;

import static com.pelbelor.qiaokao.aphone.TabJobs.fragment;
import static com.pelbelor.qiaokao.aphone.TabJobs.layOut;
import static com.pelbelor.qiaokao.aphone.learn.LearnJobs.openLearnTab;
import static com.pelbelor.qiaokao.aphone.learn.LearnJobs.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.TabJobs;
import com.pelbelor.qiaokao.aphone.learn.activity.MaterialSelectActivity;
import com.pelbelor.qiaokao.aphone.learn.fragment.LearnFragment;
import com.pelbelor.qiaokao.aphone.learn.fragment.LearnSubjectFragment;
import com.pelbelor.qiaokao.aphone.learn.viewmodel.LearnViewModel;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;

/**
 * Job 16: from the learn tab's subject page the textbook choice opens on the subject's edition;
 * picking another book of it saves that book as the subject's textbook.
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialSelectJobTest {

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
    public void pickingAnotherBookSavesItForTheSubject() {
        LearnFragment learn = openLearnTab();
        LearnViewModel subjects = ViewModelProviders.of(learn).get(LearnViewModel.class);
        // the subject page's textbook line opens the choice
        LearnSubjectFragment page = fragment(learn.getChildFragmentManager(), LearnSubjectFragment.class);
        page.getView().findViewById(R.id.tv_grade).performClick();
        Intent intent = LearnJobs.next(learn.getActivity());
        MaterialSelectActivity choice = Robolectric.buildActivity(MaterialSelectActivity.class, intent).setup().get();
        RecyclerView books = choice.findViewById(R.id.recyclerView);
        waitUntil(() -> books.getAdapter() != null && books.getAdapter().getItemCount() == 2);
        assertEquals("人教版", ((TextView) choice.findViewById(R.id.tv_version_name)).getText().toString());
        layOut(books);
        // the current book changes nothing
        books.getChildAt(0).performClick();
        assertFalse(choice.isFinishing());

        books.getChildAt(1).performClick();
        assertTrue(choice.isFinishing());
        assertEquals("语文三年级下册", subjects.getSubjects().get(0).book_name);
        // and the server keeps it
        waitUntil(() -> Boolean.TRUE.equals(subjects.submitSuccess.getValue()));
    }

    /** Job 13: the PEP point-reading choice shows only once the PEP edition is opened; billing answers unpaid. */
    @Test
    public void pepEditionStaysLockedForAGoldMember() {
        // the test's own call makes the user a gold member, who chose a PEP book as the server
        // would answer once the edition is opened
        server.setMember(server.seedUserId(), 2);
        server.put("pay.rjbook.getrjbookchoiceinfo", "{\"remaining_selection_count\":1,"
                + "\"rj_book_choice\":[{\"book_id\":\"31\",\"grade_id\":3,\"volume\":1}]}");

        LearnFragment learn = openLearnTab();
        ViewPager pages = learn.getView().findViewById(R.id.viewPager);
        waitUntil(() -> pages.getAdapter() != null);
        pages.setCurrentItem(1);
        ((FragmentPagerAdapter) pages.getAdapter()).getItem(1).getView().findViewById(R.id.tv_grade).performClick();
        MaterialSelectActivity choice = Robolectric.buildActivity(MaterialSelectActivity.class, LearnJobs.next(learn.getActivity())).setup().get();
        RecyclerView books = TabJobs.rows(choice.findViewById(R.id.recyclerView), 1);
        assertTrue(LearnJobs.viewWithText(books, "数学三年级上册") != null);
        assertEquals(View.GONE, choice.findViewById(R.id.view_rj).getVisibility());
    }
}
