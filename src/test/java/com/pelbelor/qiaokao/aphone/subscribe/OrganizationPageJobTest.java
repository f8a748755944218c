/*
 * Robolectric tests that drive the organization page, its singles tab and the search page against
 * a server object started fresh for each test. Each test opens an activity through its static
 * start method and waits for the server's reply to be bound to views or adapter data. Only then
 * does it read rows by adapter position. start signs in against that server before any page opens,
 * and stop shuts the server down and then calls TabJobs.idle. The albumNames and names helpers
 * turn an adapter's data into the list of names that the assertions compare in order.
 */
package com.pelbelor.qiaokao.aphone.subscribe;

import static com.pelbelor.qiaokao.aphone.TabJobs.context;
import static com.pelbelor.qiaokao.aphone.TabJobs.open;
import static com.pelbelor.qiaokao.aphone.TabJobs.rows;
import static com.pelbelor.qiaokao.aphone.TabJobs.signIn;
import static com.pelbelor.qiaokao.aphone.TabJobs.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.SlidingTabLayout;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.TabJobs;
import com.pelbelor.qiaokao.aphone.subscribe.activity.MySubscribeActivity;
import com.pelbelor.qiaokao.aphone.subscribe.activity.OrganizationActivity;
import com.pelbelor.qiaokao.aphone.subscribe.activity.SearchActivity;
import com.pelbelor.qiaokao.aphone.subscribe.entity.AlbumEntity;
import com.pelbelor.qiaokao.aphone.subscribe.entity.SubscribeEntity;
import com.pelbelor.qiaokao.aphone.subscribe.entity.req.ReqOrgInfo;
import com.pelbelor.qiaokao.aphone.subscribe.fragment.AlbumFragment;
import com.pelbelor.qiaokao.aphone.subscribe.fragment.SubscribeDynamicFragment;
import com.pelbelor.qiaokao.aphone.subscribe.fragment.SubscribeSingleFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StandInServer;

/** Job 52: an organization's page (its dynamics and albums) as a subscription row opens it; finding an organization by name and subscribing to it. */
@RunWith(RobolectricTestRunner.class)
public class OrganizationPageJobTest {

    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInServer.start(0);
        // Sign-in has to follow the server start, because every test opens a page at once and that
        // page's requests go to the server created here.
        signIn(server);
    }

    @After
    public void stop() {
        server.stop();
        TabJobs.idle();
    }

    @Test
    public void theOrganizationPageShowsItsNameDescriptionAndDynamics() {
        // Organization 402 is the one the server answers with the name 英语角 and the description
        // 每天学英语, as the assertions below expect.
        OrganizationActivity.start(context(), new ReqOrgInfo(402));
        OrganizationActivity page = open(OrganizationActivity.class);
        TextView name = page.findViewById(R.id.subscribe_org_tv_name);
        // The organization info arrives asynchronously, so the test polls the bound text instead
        // of reading it straight after open.
        waitUntil(() -> "英语角".equals(name.getText().toString()));
        assertEquals("每天学英语", ((TextView) page.findViewById(R.id.subscribe_org_tv_desc)).getText().toString());

        // its first tab, 动态, lists its dynamics with their titles
        SubscribeDynamicFragment dynamics = TabJobs.fragment(page.getSupportFragmentManager(), SubscribeDynamicFragment.class);
        RecyclerView list = rows(dynamics.getView().findViewById(R.id.baseRecycleView), 1);
        // The test waits until the adapter holds data before laying out, because a layout pass
        // over an empty adapter creates no row holders.
        waitUntil(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);
        // findViewHolderForAdapterPosition returns null for a position that has not been laid out,
        // so a layout pass runs before the lookup.
        TabJobs.layOut(list);
        // BaseQuickAdapter places header views ahead of the data, so the first data row sits at
        // the header count; with one header, the first dynamic is at position 1.
        int row = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount();
        assertEquals("现在进行时", ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.subscribe_item_tv_desc)).getText().toString());
        // with its like to tap
        assertTrue(list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.video_img_like).getWidth() > 0);

        // its 专辑 tab lists the albums it counts
        ((android.view.View) ((SlidingTabLayout) page.findViewById(R.id.tabLayout)).getTitleView(1).getParent()).performClick();
        AlbumFragment albums = TabJobs.fragment(page.getSupportFragmentManager(), AlbumFragment.class);
        RecyclerView shown = TabJobs.first(albums.getView(), RecyclerView.class);
        // The adapter may not be attached yet when the album fragment first appears, so the check
        // tests for null before reading the names in order.
        waitUntil(() -> shown.getAdapter() != null && albumNames(shown).equals(List.of("自然拼读", "英语绘本")));
    }

    @Test
    public void aSingleWithoutAnyPictureStillShowsInTheSinglesTab() {
        // This overrides the reply for the singles list with one entry that has no picture field
        // and an empty question_mapping, and a play_count of 7 that the row must show.
        server.put("subscription.subinfo.getsubsinglelistv2", "[{\"task_video_id\":703,\"dynamic_id\":0,\"id\":402,"
                + "\"title\":\"音标\",\"play_count\":7,\"question_mapping\":[]}]");
        OrganizationActivity.start(context(), new ReqOrgInfo(402));
        OrganizationActivity page = open(OrganizationActivity.class);
        TextView name = page.findViewById(R.id.subscribe_org_tv_name);
        waitUntil(() -> "英语角".equals(name.getText().toString()));

        ((android.view.View) ((SlidingTabLayout) page.findViewById(R.id.tabLayout)).getTitleView(2).getParent()).performClick();
        SubscribeSingleFragment singles = TabJobs.fragment(page.getSupportFragmentManager(), SubscribeSingleFragment.class);
        RecyclerView grid = rows(singles.getView().findViewById(R.id.baseRecycleView), 1);
        // This row is looked up at position 0 with no header offset, unlike the dynamics list
        // above.
        assertEquals("7", ((TextView) grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.org_single_item_tv_count)).getText().toString());
    }

    @Test
    public void aSearchFindsTheOrganizationsOfThatNameAndOneSubscribedThereIsAmongMySubscriptions() {
        SearchActivity.start(context());
        SearchActivity search = open(SearchActivity.class);
        EditText word = search.findViewById(R.id.et_word);
        word.setText("英语");
        // The IME search action is fired on the field the way the keyboard's search key would fire
        // it; the search runs on that action, not on text entry.
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = rows(search.findViewById(R.id.baseRecycleView), 1);
        // The test waits for any result and then asserts the exact list, so a wrong result fails
        // with both lists shown instead of timing out.
        waitUntil(() -> !names(found).isEmpty());
        assertEquals(List.of("英语角"), names(found));

        // The state view of the first result row, at the header count, is tapped to subscribe to
        // 英语角.
        found.findViewHolderForAdapterPosition(((BaseQuickAdapter<?, ?>) found.getAdapter()).getHeaderLayoutCount())
                .itemView.findViewById(R.id.subscribe_search_org_tv_state).performClick();
        // The test waits for the status update to reach the server before it leaves the page, so
        // that the subscriptions list loaded next already includes it.
        waitUntil(() -> server.lastRequest("subscription.subinfo.updatesubstatus") != null);
        TabJobs.idle();

        search.startActivity(new android.content.Intent(search, MySubscribeActivity.class));
        MySubscribeActivity mine = open(MySubscribeActivity.class);
        // The list is expected to hold two subscriptions: the one that exists before the test plus
        // the one just added.
        RecyclerView subscriptions = rows(mine.findViewById(R.id.baseRecycleView), 2);
        waitUntil(() -> names(subscriptions).size() == 2);
        TabJobs.layOut(subscriptions);
        int headers = ((BaseQuickAdapter<?, ?>) subscriptions.getAdapter()).getHeaderLayoutCount();
        // The row's name is used as the assertion message, so a failure shows which subscription
        // lacks the cancel label.
        for (int i = 0; i < 2; i++) {
            // each row offers to cancel its subscription
            assertEquals(names(subscriptions).get(i), "取消订阅", ((TextView) subscriptions.findViewHolderForAdapterPosition(headers + i)
                    .itemView.findViewById(R.id.subscribe_search_org_tv_state)).getText().toString());
        }
    }

    /**
     * Each data row is cast to AlbumEntity, so the adapter may hold only album entries; the names
     * keep adapter order.
     */
    private static List<String> albumNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (Object row : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            names.add(((AlbumEntity) row).name);
        }
        return names;
    }

    /**
     * The same reader serves the search results and the subscriptions list, since both adapters
     * hold SubscribeEntity rows.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (Object row : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            names.add(((SubscribeEntity) row).getName());
        }
        return names;
    }
}
