package com.pelbelor.qiaokao.aphone.learn;

import static com.pelbelor.qiaokao.aphone.learn.LearnJobs.context;
import static com.pelbelor.qiaokao.aphone.learn.LearnJobs.layOut;
import static com.pelbelor.qiaokao.aphone.learn.LearnJobs.open;
import static com.pelbelor.qiaokao.aphone.learn.LearnJobs.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.learn.activity.huiben.DictionarySearchActivity;
import com.pelbelor.qiaokao.aphone.learn.activity.huiben.DictionarySearchEnglishResultActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;

/**
 * Job 25: the picture-book dictionary suggests words while typing; a chosen word goes into the
 * search history and opens its entry page.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureDictionaryJobTest {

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
    public void chosenSuggestionOpensTheWordAndStaysInHistory() {
        DictionarySearchActivity.start(context(), 1);
        DictionarySearchActivity search = open(DictionarySearchActivity.class);
        ((EditText) search.findViewById(R.id.search_edit)).setText("a");
        RecyclerView results = search.findViewById(R.id.result_recycleView);
        waitUntil(() -> results.getAdapter().getItemCount() > 0);
        layOut(results);
        results.findViewHolderForAdapterPosition(0).itemView.performClick();

        waitUntil(() -> LearnJobs.peekNext(search) != null);
        Intent intent = LearnJobs.next(search);
        assertEquals(DictionarySearchEnglishResultActivity.class.getName(), intent.getComponent().getClassName());
        DictionarySearchEnglishResultActivity entry = Robolectric.buildActivity(DictionarySearchEnglishResultActivity.class, intent).setup().get();
        assertEquals("apple", ((TextView) entry.findViewById(R.id.tv_search)).getText().toString());

        ((EditText) search.findViewById(R.id.search_edit)).setText("");
        RecyclerView history = search.findViewById(R.id.history_recycleView);
        waitUntil(() -> history.getAdapter().getItemCount() == 1);
    }
}
