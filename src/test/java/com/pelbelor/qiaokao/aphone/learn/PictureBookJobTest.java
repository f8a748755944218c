package com.pelbelor.qiaokao.aphone.learn;

import static com.pelbelor.qiaokao.aphone.learn.LearnJobs.context;
import static com.pelbelor.qiaokao.aphone.learn.LearnJobs.layOut;
import static com.pelbelor.qiaokao.aphone.learn.LearnJobs.open;
import static com.pelbelor.qiaokao.aphone.learn.LearnJobs.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.learn.activity.huiben.ZHLBookListActivity;
import com.pelbelor.qiaokao.aphone.learn.activity.huiben.ZHLBookMenuEnglishActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;

/**
 * Jobs 26 and 27: the picture-book shelf lists the books under their level, and a book on it opens
 * that book's home page; a level's title row opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureBookJobTest {

    private static StandInServer server;
    private ZHLBookListActivity screen;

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
    public void shelfBookOpensItsHomePage() {
        RecyclerView shelf = openShelf();
        shelf.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = LearnJobs.next(screen);
        assertEquals(ZHLBookMenuEnglishActivity.class.getName(), intent.getComponent().getClassName());

        ZHLBookMenuEnglishActivity home = Robolectric.buildActivity(ZHLBookMenuEnglishActivity.class, intent).setup().get();
        TextView title = home.findViewById(R.id.tv_title);
        waitUntil(() -> "The Big Cat".contentEquals(title.getText()));
    }

    @Test
    public void levelTitleOpensNothing() {
        RecyclerView shelf = openShelf();
        shelf.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertNull(LearnJobs.next(screen));
    }

    private RecyclerView openShelf() {
        ZHLBookListActivity.start(context());
        screen = open(ZHLBookListActivity.class);
        RecyclerView shelf = screen.findViewById(R.id.book_list_recycleView);
        waitUntil(() -> shelf.getAdapter().getItemCount() > 2);
        layOut(shelf);
        return shelf;
    }
}
