/*
 * Robolectric tests of CoachingBooksFragment hosted in a bare activity, against the server
 * AssistantJobs starts once for the class. The first test waits for the shelf with its recommended
 * section and then switches to the shop page. The second makes the shop's list operation fail,
 * checks the error state, restarts the server so later tests get the seed records, and switches
 * back to check that the shelf page shows its books and no error.
 */
package com.pelbelor.qiaokao.aphone.assistant;

import static com.pelbelor.qiaokao.aphone.assistant.AssistantJobs.shows;
import static org.junit.Assert.assertFalse;
import static com.pelbelor.qiaokao.aphone.assistant.AssistantJobs.waitUntil;

import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.fragment.CoachingBooksFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 32: the coaching-book tab shows my shelf with the recommended books under it, and the book shop. */
@RunWith(RobolectricTestRunner.class)
public class CoachingBooksJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AssistantJobs.startServer();
    }

    @Before
    public void signIn() {
        AssistantJobs.signIn();
    }

    @Test
    public void myShelfListsMyBooksThenTheRecommendedOnesAndTheShopListsTheRest() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, CoachingBooksFragment.newInstance()).commitNow();
        View root = host.findViewById(android.R.id.content);

        waitUntil(() -> shows(root, "推荐教辅"));
        waitUntil(() -> shows(root, "语文同步练习"));

        RadioGroup tabs = host.findViewById(R.id.radio_group);
        // The second radio button switches to the shop page, whose books load from the server.
        tabs.getChildAt(1).performClick();
        waitUntil(() -> shows(root, "数学口算天天练"));
    }

    @Test
    public void theShopFailingToLoadLeavesMyShelfAsItWas() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CoachingBooksFragment books = CoachingBooksFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, books).commitNow();
        View root = host.findViewById(android.R.id.content);
        waitUntil(() -> shows(root, "语文同步练习"));

        // From here on the server answers the shop's list operation with this body, and the shop
        // shows its load-failure text.
        AssistantJobs.server.put("exercisebook.book.getexercisebooklist", "{\"@one\":[]}");
        RadioGroup tabs = host.findViewById(R.id.radio_group);
        tabs.getChildAt(1).performClick();
        waitUntil(() -> shows(root, "加载失败，点击重试"));
        // The next test gets the seed records again.
        AssistantJobs.startServer();

        tabs.getChildAt(0).performClick();
        // The shelf is the child fragment tagged "f0"; searching only its view keeps the shop
        // page's error text out of the check.
        View myShelf = books.getChildFragmentManager().findFragmentByTag("f0").getView();
        waitUntil(() -> shows(myShelf, "语文同步练习"));
        // The shop's failure did not spread to the shelf page.
        assertFalse(shows(myShelf, "加载失败，点击重试"));
    }
}
