package com.pelbelor.qiaokao.aphone.learn;

import static com.pelbelor.qiaokao.aphone.TabJobs.fragment;
import static com.pelbelor.qiaokao.aphone.TabJobs.layOut;
import static com.pelbelor.qiaokao.aphone.learn.LearnJobs.openLearnTab;
import static com.pelbelor.qiaokao.aphone.learn.LearnJobs.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelor.qiaokao.aphone.R;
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
}
