/*
 * Robolectric tests of the subscribe tab, each showing a new SubscribeFragment through
 * TabJobs.showTab against a server started before each test. They tap a row's like, comment and
 * share views and follow the resulting requests, dialogs and adapter data. Two tests first
 * recreate the fragment's view with rebuildView and then check that an EventBus like and a share
 * link still reach the rebuilt list. contents reads only the top-level comments from a comment
 * dialog's adapter.
 */
package com.pelbelor.qiaokao.aphone.subscribe;

import static com.pelbelor.qiaokao.aphone.TabJobs.first;
import static com.pelbelor.qiaokao.aphone.TabJobs.rows;
import static com.pelbelor.qiaokao.aphone.TabJobs.showTab;
import static com.pelbelor.qiaokao.aphone.TabJobs.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.TabJobs;
import com.pelbelor.qiaokao.aphone.assistant.dialog.CommentDialog;
import com.pelbelor.qiaokao.aphone.assistant.dialog.CommentInputDialog;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.CommentEntity;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspVideoPlay;
import com.pelbelor.qiaokao.aphone.assistant.event.PraiseEvent;
import com.pelbelor.qiaokao.aphone.assistant.viewmodel.VideoViewModel;
import com.pelbelor.qiaokao.aphone.subscribe.fragment.SubscribeFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StandInServer;
import zhl.common.base.LoadingDialog;

/** Job 51 from the subscribe tab: my subscriptions' teacher dynamics, liking one, and their comments. */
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
        // The raw BaseQuickAdapter type is used so that getData can be cast per row to
        // RspVideoPlay.
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        assertEquals(7001, ((RspVideoPlay) adapter.getData().get(0)).dynamic_id);

        // Liking the first dynamic counts it on the row and reaches the server.
        RspVideoPlay first = (RspVideoPlay) adapter.getData().get(0);
        // The count is read before the tap, because the tap updates the same entity object.
        int before = first.praise_count;
        // Scrolling to the first data row and laying out makes sure its holder exists before the
        // click.
        list.scrollToPosition(adapter.getHeaderLayoutCount());
        TabJobs.layOut(list);
        android.view.View row = list.findViewHolderForAdapterPosition(adapter.getHeaderLayoutCount()).itemView;
        row.findViewById(R.id.video_img_like).performClick();
        TabJobs.waitUntil(() -> server.lastRequest("dynamic.dynamicpraise.submitdynamicpraise") != null);
        // The server records form values as strings, so the dynamic id is compared as "7001".
        assertEquals("7001", server.lastRequest("dynamic.dynamicpraise.submitdynamicpraise").get("dynamics_id"));
        // the row at that place counts it (a reply that reloads the list rebinds the row with the server's count)
        TabJobs.waitUntil(() -> {
            TabJobs.layOut(list);
            android.view.View shown = list.findViewHolderForAdapterPosition(adapter.getHeaderLayoutCount()).itemView;
            return ((TextView) shown.findViewById(R.id.subscribe_item_tv_all_star)).getText().toString().startsWith(String.valueOf(before + 1));
        });

        // its comments come with their count, which the comment list reads
        list.findViewHolderForAdapterPosition(adapter.getHeaderLayoutCount()).itemView.findViewById(R.id.subscribe_item_tv_comment).performClick();
        CommentDialog comments = TabJobs.fragment(tab.getChildFragmentManager(), CommentDialog.class);
        TabJobs.waitUntil(() -> contents(comments.requireView().findViewById(R.id.recycleView)).equals(List.of("很有帮助")));
        assertEquals("1条评论", ((TextView) comments.requireView().findViewById(R.id.video_tv_comment_count)).getText().toString());
    }

    @Test
    public void aDynamicsCommentsAreItsOwnAndOnePostedThereJoinsThem() {
        SubscribeFragment tab = showTab(SubscribeFragment.newInstance());
        RecyclerView list = rows(first(tab.getView(), RecyclerView.class), 2);
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        // The second dynamic sits one place after the header count; with one header it is at
        // position 2.
        int second = adapter.getHeaderLayoutCount() + 1;
        assertEquals(7002, ((RspVideoPlay) adapter.getData().get(1)).dynamic_id);
        list.scrollToPosition(second);
        TabJobs.layOut(list);
        list.findViewHolderForAdapterPosition(second).itemView.findViewById(R.id.subscribe_item_tv_comment).performClick();
        // no comment on it yet: the list is empty; a comment posted on it comes back as its only one
        CommentDialog comments = TabJobs.fragment(tab.getChildFragmentManager(), CommentDialog.class);
        // Idling lets the dialog finish loading the empty comment list before input starts, so the
        // posted comment is not overwritten by that load.
        TabJobs.idle();
        // The input view opens a CommentInputDialog inside the comment dialog's own child fragment
        // manager.
        comments.requireView().findViewById(R.id.view_input).performClick();
        CommentInputDialog input = TabJobs.fragment(comments.getChildFragmentManager(), CommentInputDialog.class);
        ((TextView) input.requireView().findViewById(R.id.comment_et_content)).setText("讲得真好");
        input.requireView().findViewById(R.id.comment_img_submit).performClick();
        RecyclerView shown = comments.requireView().findViewById(R.id.recycleView);
        TabJobs.waitUntil(() -> contents(shown).contains("讲得真好"));
        // The exact list holds only the new comment, which shows the dialog lists dynamic 7002's
        // comments and not those of 7001.
        assertEquals(List.of("讲得真好"), contents(shown));
        // the count the list comes back with is the server's, which counts it
        assertEquals("1条评论", ((TextView) comments.requireView().findViewById(R.id.video_tv_comment_count)).getText().toString());
    }

    @Test
    public void shareTappedTwiceLeavesNoLoadingDialogOnceTheShareOpens() {
        SubscribeFragment tab = showTab(SubscribeFragment.newInstance());
        RecyclerView list = rows(first(tab.getView(), RecyclerView.class), 2);
        int row = ((BaseQuickAdapter) list.getAdapter()).getHeaderLayoutCount();
        list.scrollToPosition(row);
        TabJobs.layOut(list);
        android.view.View share = list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.subscribe_item_tv_share);
        // a second tap before the first loading dialog is up
        share.performClick();
        share.performClick();
        // The share's AlertDialog marks the share as open. The idle lets any pending dismissals
        // run before the check for a LoadingDialog left among the activity's fragments.
        TabJobs.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        TabJobs.idle();
        assertTrue(tab.requireActivity().getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof LoadingDialog));
    }

    @Test
    public void aLikeGivenElsewhereReachesTheTabAfterItsViewIsRebuilt() {
        SubscribeFragment tab = showTab(SubscribeFragment.newInstance());
        RecyclerView list = rebuildView(tab);
        RspVideoPlay first = (RspVideoPlay) ((BaseQuickAdapter) list.getAdapter()).getData().get(0);
        // The event is posted on the default bus after the view rebuild. Because the assertion
        // reads is_praise on the same entity object, the rebuilt tab's subscriber must update the
        // adapter's entity in place.
        EventBus.getDefault().post(new PraiseEvent(1, first.dynamic_id, first.praise_count + 1));
        assertEquals(1, first.is_praise);
    }

    @Test
    public void aShareAfterTheViewIsRebuiltLinksTheDynamicOnce() {
        SubscribeFragment tab = showTab(SubscribeFragment.newInstance());
        RecyclerView list = rebuildView(tab);
        int row = ((BaseQuickAdapter) list.getAdapter()).getHeaderLayoutCount();
        list.scrollToPosition(row);
        TabJobs.layOut(list);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.subscribe_item_tv_share).performClick();
        TabJobs.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // The share entities come from the VideoViewModel scoped to the tab, which survives the
        // view rebuild.
        String link = ViewModelProviders.of(tab).get(VideoViewModel.class).shareEntities.getValue().get(0).share_url;
        // The split with limit -1 keeps trailing empty parts, so parts minus one counts the
        // separators; "x&task_id=5" gives two parts, which is one occurrence.
        assertEquals(1, link.split("&task_id=", -1).length - 1);
    }

    /** Drops the page's view and builds it again while the page itself stays; gives the new list. */
    private static RecyclerView rebuildView(SubscribeFragment tab) {
        // The test waits for the first view's rows so that the original view has loaded before it
        // is dropped.
        rows(first(tab.getView(), RecyclerView.class), 2);
        // Detach then attach, each with commitNow, destroys and recreates the view synchronously
        // while the fragment instance and its view models stay.
        tab.getParentFragmentManager().beginTransaction().detach(tab).commitNow();
        tab.getParentFragmentManager().beginTransaction().attach(tab).commitNow();
        return rows(first(tab.getView(), RecyclerView.class), 2);
    }

    /** The comments (not replies) a comment list shows. */
    private static List<String> contents(RecyclerView list) {
        List<String> shown = new ArrayList<>();
        for (Object row : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            // Only rows of type TYPE_COMMENT count, so replies in the same adapter are left out.
            if (((CommentEntity) row).customType == CommentEntity.TYPE_COMMENT) {
                shown.add(((CommentEntity) row).content);
            }
        }
        return shown;
    }
}
