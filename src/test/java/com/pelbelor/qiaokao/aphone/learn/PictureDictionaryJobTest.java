package com.pelbelor.qiaokao.aphone.learn;

import static com.pelbelor.qiaokao.aphone.learn.LearnJobs.tap;
import static com.pelbelor.qiaokao.aphone.learn.LearnJobs.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.TabJobs;
import com.pelbelor.qiaokao.aphone.learn.activity.huiben.DictionarySearchActivity;
import com.pelbelor.qiaokao.aphone.learn.activity.huiben.DictionarySearchEnglishResultActivity;
import com.pelbelor.qiaokao.aphone.learn.dialog.ClearHistoryDialog;
import com.pelbelor.qiaokao.aphone.learn.entity.zhltime.SearchResultEntity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import stubs.server.StandInServer;

/**
 * Job 25: the picture-book dictionary recommends words, suggests words for what is typed, opens
 * the chosen word's entry page and keeps it in the search history until it is cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureDictionaryJobTest {

    /**
     * Static and replaced before each test by a freshly started server; LearnJobs.stopServers runs
     * once after the whole class.
     */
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
    public void suggestionOpensTheWordAndStaysInHistory() {
        DictionarySearchActivity search = openSearch();
        Intent entry = chooseFirstSuggestion(search);
        assertEquals(DictionarySearchEnglishResultActivity.class.getName(), entry.getComponent().getClassName());

        ((EditText) search.findViewById(R.id.search_edit)).setText("");
        // With the box emptied, the history panel returns and holds exactly the one word chosen
        // just before.
        RecyclerView history = search.findViewById(R.id.history_recycleView);
        assertEquals(View.VISIBLE, search.findViewById(R.id.history_layout).getVisibility());
        assertEquals(1, history.getAdapter().getItemCount());

        // a new search shows its suggestions in place of the history
        ((EditText) search.findViewById(R.id.search_edit)).setText("b");
        RecyclerView results = search.findViewById(R.id.result_recycleView);
        // Typing "b" must both show the result list and put "book" first, so the history panel has
        // given way to fresh suggestions.
        waitUntil(() -> results.isShown() && "book".equals(((SearchResultEntity) ((BaseQuickAdapter<?, ?>) results.getAdapter()).getItem(0)).title));
        assertFalse(history.isShown());
        // a word the dictionary has nothing for: the list says so in place of the old suggestions
        ((EditText) search.findViewById(R.id.search_edit)).setText("zz");
        // The list is laid out again on each poll so viewWithText can find the empty-message row.
        // The "book" check makes sure leftover rows from the "b" search cannot pass.
        waitUntil(() -> {
            TabJobs.layOut(results);
            return LearnJobs.viewWithText(results, "没有找到相关单词") != null && LearnJobs.viewWithText(results, "book") == null;
        });
        ((EditText) search.findViewById(R.id.search_edit)).setText("");

        // Clearing asks first; once confirmed the history is gone and the recommendations return.
        tap(search.findViewById(R.id.clear_history));
        // The clear button only opens this ClearHistoryDialog; the history stays until its confirm
        // view is tapped.
        DialogFragment confirm = (DialogFragment) search.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ClearHistoryDialog).findFirst().get();
        tap(confirm.getDialog().findViewById(R.id.tv_confirm));
        // After confirming, the history panel is gone and the recommendations panel shows in its
        // place.
        assertEquals(View.GONE, search.findViewById(R.id.history_layout).getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_recommend_layout).getVisibility());
    }

    @Test
    public void theEntryPageShowsTheWordAndKeepsItCollected() {
        Intent entry = chooseFirstSuggestion(openSearch());
        // Robolectric records a started activity without launching it, so the entry page is built
        // here from the returned intent.
        Activity page = Robolectric.buildActivity(DictionarySearchEnglishResultActivity.class, entry).setup().get();
        assertEquals("apple", ((TextView) page.findViewById(R.id.tv_word)).getText().toString());
        ImageView collect = page.findViewById(R.id.iv_collect);
        waitUntil(() -> collect.getVisibility() == View.VISIBLE);
        tap(collect);
        waitUntil(() -> "已收藏".equals(ShadowToast.getTextOfLatestToast()));

        // A second page built from the same intent has to take its collected icon from the
        // server's reply, which shows the collect tap was saved.
        ImageView again = Robolectric.buildActivity(DictionarySearchEnglishResultActivity.class, entry).setup().get()
                .findViewById(R.id.iv_collect);
        // the entry's collected state comes with the word's reply
        waitUntil(() -> again.getVisibility() == View.VISIBLE && again.getDrawable() != null
                && shadowOf(again.getDrawable()).getCreatedFromResId() == R.drawable.word_collected);
    }

    /** The search screen as the entry page's search button opens it, its recommendations loaded. */
    private static DictionarySearchActivity openSearch() {
        Activity host = LearnJobs.host();
        // The search screen is started with 1, as the entry page's search button starts it.
        DictionarySearchActivity.start(host, 1);
        DictionarySearchActivity search = LearnJobs.open(host, DictionarySearchActivity.class);
        RecyclerView recommended = search.findViewById(R.id.search_recommend_recycleView);
        // The test server returns two recommendations; waiting for both means the screen has
        // finished loading before any typing.
        waitUntil(() -> recommended.getAdapter().getItemCount() == 2);
        return search;
    }

    /** Types "a", taps the first suggestion and answers the screen that opens for it. */
    private static Intent chooseFirstSuggestion(DictionarySearchActivity search) {
        ((EditText) search.findViewById(R.id.search_edit)).setText("a");
        RecyclerView results = search.findViewById(R.id.result_recycleView);
        BaseQuickAdapter<?, ?> suggestions = (BaseQuickAdapter<?, ?>) results.getAdapter();
        // The tap below waits until more than one suggestion has loaded, so that position 0 points
        // at real data.
        waitUntil(() -> suggestions.getData().size() > 1);
        // The item click listener is called directly with position 0, as a tap on the first row
        // would call it.
        suggestions.getOnItemClickListener().onItemClick(suggestions, results, 0);
        Intent[] opened = new Intent[1];
        // The click's work may finish only after this line, so the started intent is polled until
        // it appears.
        waitUntil(() -> (opened[0] = LearnJobs.next(search)) != null);
        return opened[0];
    }
}
