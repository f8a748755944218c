package com.pelbelor.qiaokao.aphone.subscribe;

import static com.pelbelor.qiaokao.aphone.TabJobs.first;
import static com.pelbelor.qiaokao.aphone.TabJobs.rows;
import static com.pelbelor.qiaokao.aphone.TabJobs.showTab;
import static com.pelbelor.qiaokao.aphone.TabJobs.signIn;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.TabJobs;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspVideoPlay;
import com.pelbelor.qiaokao.aphone.subscribe.fragment.SubscribeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;

/** Job 51 from the subscribe tab: my subscriptions' teacher dynamics, and liking one. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeTabJobTest {

    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInServer.start(0);
        signIn(server);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theTabListsTheDynamicsOfMySubscriptionsAndLikesOne() {
        SubscribeFragment tab = showTab(SubscribeFragment.newInstance());
        RecyclerView list = rows(first(tab.getView(), RecyclerView.class), 2);
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        assertEquals(7001, ((RspVideoPlay) adapter.getData().get(0)).dynamic_id);

        // Liking the first dynamic counts it on the row and reaches the server.
        RspVideoPlay first = (RspVideoPlay) adapter.getData().get(0);
        int before = first.praise_count;
        list.scrollToPosition(adapter.getHeaderLayoutCount());
        TabJobs.layOut(list);
        android.view.View row = list.findViewHolderForAdapterPosition(adapter.getHeaderLayoutCount()).itemView;
        row.findViewById(R.id.video_img_like).performClick();
        TabJobs.waitUntil(() -> server.lastRequest("dynamic.dynamicpraise.submitdynamicpraise") != null);
        assertEquals("7001", server.lastRequest("dynamic.dynamicpraise.submitdynamicpraise").get("dynamics_id"));
        assertEquals(String.valueOf(before + 1), ((TextView) row.findViewById(R.id.subscribe_item_tv_all_star)).getText().toString());
    }
}
