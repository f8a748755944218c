/*
 * Checks the textbook choice screen that a learn subject page opens, with each test getting its
 * own server and a signed-in user. openChoice taps the subject page's textbook line and builds
 * MaterialSelectActivity from the intent that tap started. The tests then tap rows of the choice's
 * book list or of its edition dialog, and read the result back from the screen or from the tab's
 * LearnViewModel. Replies seeded with server.put before openLearnTab decide which editions, books
 * and point-reading choices appear. The PEP test opens the learn tab twice, before and after the
 * server makes the user a member.
 */
package com.pelbelor.qiaokao.aphone.learn;

import static com.pelbelor.qiaokao.aphone.TabJobs.fragment;
import static com.pelbelor.qiaokao.aphone.learn.LearnJobs.openLearnTab;
import static com.pelbelor.qiaokao.aphone.learn.LearnJobs.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.TabJobs;
import com.pelbelor.qiaokao.aphone.common.dialog.RjBookSelectDialog;
import com.pelbelor.qiaokao.aphone.common.util.MemberUtil;
import com.pelbelor.qiaokao.aphone.learn.activity.MaterialSelectActivity;
import com.pelbelor.qiaokao.aphone.learn.dialog.PublisherDialog;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.RspLearnSubjectEntity;
import com.pelbelor.qiaokao.aphone.learn.fragment.LearnFragment;
import com.pelbelor.qiaokao.aphone.learn.fragment.LearnSubjectFragment;
import com.pelbelor.qiaokao.aphone.learn.viewmodel.LearnViewModel;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import stubs.server.StandInServer;

/**
 * Job 16: from the learn tab's subject page the textbook choice opens on the subject's edition;
 * picking another book of it, or of another edition, saves that book as the subject's textbook.
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialSelectJobTest {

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
    public void pickingAnotherBookSavesItForTheSubject() {
        LearnFragment learn = openLearnTab();
        // Taken from the tab's own view-model store; this is the instance in which the pick made
        // on the choice screen shows up.
        LearnViewModel subjects = ViewModelProviders.of(learn).get(LearnViewModel.class);
        MaterialSelectActivity choice = openChoice(learn);
        // Two books of the shown edition: row 0 is the subject's current book and row 1 the other
        // one.
        RecyclerView books = TabJobs.rows(choice.findViewById(R.id.recyclerView), 2);
        assertEquals("人教版", ((TextView) choice.findViewById(R.id.tv_version_name)).getText().toString());
        // the current book changes nothing
        books.getChildAt(0).performClick();
        // Tapping the current book leaves the screen open; only a different book finishes it.
        assertFalse(choice.isFinishing());

        books.getChildAt(1).performClick();
        assertTrue(choice.isFinishing());
        // Subject 0 is 语文, and its book name is updated in memory before the server has answered
        // the save.
        assertEquals("语文三年级下册", subjects.getSubjects().get(0).book_name);
        // and the server keeps it
        waitUntil(() -> Boolean.TRUE.equals(subjects.submitSuccess.getValue()));
    }

    /**
     * Job 13: the PEP point-reading choice shows for a gold member whose English book (subject 2)
     * on the server is the PEP edition, and stays locked for a non-member; billing answers unpaid.
     */
    @Test
    public void pepChoiceShowsForAGoldMemberWithAPepBook() {
        // Subject 2 is English, and the user's English book is book 31 of edition 1, 人教版, period
        // 1.
        server.put("user.userinfo.getstudentversionbooklist", "[{\"subject_id\":2,\"subject_name\":\"英语\",\"grade_id\":3,"
                + "\"version_id\":1,\"version_name\":\"人教版\",\"book_id\":31,\"book_name\":\"英语三年级上册\",\"period\":1}]");
        // One choice remains, and book 31, volume 1, is already the point-reading book; it later
        // shows as 三年级上.
        server.put("pay.rjbook.getrjbookchoiceinfo", "{\"remaining_selection_count\":1,"
                + "\"rj_book_choice\":[{\"book_id\":\"31\",\"grade_id\":3,\"volume\":1}]}");
        // the seed user is not a member
        MaterialSelectActivity choice = openChoice(openLearnTab());
        // Asked for one row only so that the book list has loaded before view_rj's visibility is
        // read.
        TabJobs.rows(choice.findViewById(R.id.recyclerView), 1);
        assertEquals(View.GONE, choice.findViewById(R.id.view_rj).getVisibility());

        // the test's own call makes the user a gold member
        server.setMember(server.seedUserId(), 2);
        LearnFragment learn = openLearnTab();
        waitUntil(MemberUtil::hasActiveVipMember);
        choice = openChoice(learn);
        TabJobs.rows(choice.findViewById(R.id.recyclerView), 1);
        assertEquals(View.VISIBLE, choice.findViewById(R.id.view_rj).getVisibility());
        // The PEP row shows grade and volume of the chosen book 31 from the choice reply.
        assertEquals("三年级上", ((TextView) choice.findViewById(R.id.tv_rj_book_name)).getText().toString());
        // The change link opens RjBookSelectDialog, whose title is checked to be the point-reading
        // choice.
        choice.findViewById(R.id.tv_change_rj_book).performClick();
        RjBookSelectDialog books = fragment(choice.getSupportFragmentManager(), RjBookSelectDialog.class);
        assertEquals("点读课本选择", ((TextView) books.getView().findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void anotherEditionShowsItsBooksAndItsBookIsSaved() {
        // Two editions of subject 3 with one book each: 人教版 with book 11 and 外研版 with book 13.
        server.put("study.knowledge.getversionbooklistv2", "[" + edition(1, "人教版", 11) + "," + edition(2, "外研版", 13) + "]");
        LearnFragment learn = openLearnTab();
        MaterialSelectActivity choice = openChoice(learn);
        TextView name = choice.findViewById(R.id.tv_version_name);
        // The header's edition name comes from a reply, so the test waits for 人教版 before changing
        // it.
        waitUntil(() -> "人教版".contentEquals(name.getText()));
        choice.findViewById(R.id.tv_change_book).performClick();
        PublisherDialog editions = fragment(choice.getSupportFragmentManager(), PublisherDialog.class);
        // Row 1 of the edition dialog is 外研版, and picking it renames the header at once.
        TabJobs.rows(editions.getView().findViewById(R.id.recyclerView), 2).getChildAt(1).performClick();
        assertEquals("外研版", name.getText().toString());

        // The new edition's only book is book 13; tapping it finishes the screen and saves version
        // 2 and book 13 on subject 0.
        TabJobs.rows(choice.findViewById(R.id.recyclerView), 1).getChildAt(0).performClick();
        assertTrue(choice.isFinishing());
        RspLearnSubjectEntity chinese = ViewModelProviders.of(learn).get(LearnViewModel.class).getSubjects().get(0);
        assertEquals(2, chinese.version_id);
        assertEquals(13, chinese.book_id);
    }

    @Test
    public void anEditionWithoutBooksListsNone() {
        // The second edition's book_list is empty.
        server.put("study.knowledge.getversionbooklistv2", "[" + edition(1, "人教版", 11)
                + ",{\"subject_id\":3,\"version_id\":2,\"version_name\":\"外研版\",\"book_list\":[]}]");
        MaterialSelectActivity choice = openChoice(openLearnTab());
        RecyclerView books = TabJobs.rows(choice.findViewById(R.id.recyclerView), 1);
        choice.findViewById(R.id.tv_change_book).performClick();
        PublisherDialog editions = fragment(choice.getSupportFragmentManager(), PublisherDialog.class);
        TabJobs.rows(editions.getView().findViewById(R.id.recyclerView), 2).getChildAt(1).performClick();
        assertEquals("外研版", ((TextView) choice.findViewById(R.id.tv_version_name)).getText().toString());
        // books still points at the screen's book list, whose adapter now holds zero books instead
        // of 人教版's one.
        assertEquals(0, ((BaseQuickAdapter<?, ?>) books.getAdapter()).getData().size());
    }

    /**
     * Builds one edition of subject 3 with a single third-grade, volume 1 book named 语文;
     * edition(2, "外研版", 13), for example, gives version_id 2 and book_id 13.
     */
    private static String edition(int id, String name, int bookId) {
        return "{\"subject_id\":3,\"version_id\":" + id + ",\"version_name\":\"" + name + "\",\"book_list\":"
                + "[{\"book_id\":" + bookId + ",\"name\":\"语文\",\"grade_id\":3,\"volume\":1}]}";
    }

    /** The subject page's textbook line opens the choice for the shown subject. */
    private static MaterialSelectActivity openChoice(LearnFragment learn) {
        // tv_grade on the learn tab's LearnSubjectFragment is the textbook line, and tapping it
        // starts the choice from the main screen.
        fragment(learn.getChildFragmentManager(), LearnSubjectFragment.class).getView().findViewById(R.id.tv_grade).performClick();
        Intent intent = LearnJobs.next(learn.getActivity());
        return Robolectric.buildActivity(MaterialSelectActivity.class, intent).setup().get();
    }
}
