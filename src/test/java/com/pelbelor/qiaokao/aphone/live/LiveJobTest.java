package com.pelbelor.qiaokao.aphone.live;

import static com.pelbelor.qiaokao.aphone.TabJobs.idle;
import static com.pelbelor.qiaokao.aphone.TabJobs.open;
import static com.pelbelor.qiaokao.aphone.TabJobs.rows;
import static com.pelbelor.qiaokao.aphone.TabJobs.signIn;
import static com.pelbelor.qiaokao.aphone.TabJobs.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelbelor.live.ui.LiveController;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.dialog.CommentInputDialog;
import com.pelbelor.qiaokao.aphone.common.entity.message.MessageEntity;
import com.pelbelor.qiaokao.aphone.common.util.MessageJumpHelper;
import com.pelbelor.qiaokao.aphone.live.activity.LiveBDActivity;
import com.pelbelor.qiaokao.aphone.home.dialog.TeacherInfoDialog;
import com.pelbelor.qiaokao.aphone.TabJobs;
import com.pelbelor.qiaokao.aphone.home.activity.LiveActivity;
import com.pelbelor.qiaokao.aphone.home.activity.LiveOverActivity;
import com.pelbelor.qiaokao.aphone.home.activity.SquareActivity;
import com.pelbelor.qiaokao.aphone.home.adapter.LiveSquareAdapter;
import com.pelbelor.qiaokao.aphone.home.fragment.FollowFragment;
import com.pelbelor.qiaokao.aphone.home.fragment.LiveListFragment;
import com.pelbelor.qiaokao.aphone.home.fragment.SquareFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;

/** Jobs 53 and 54 from their screens: the live square and followed lives; a live room. */
@RunWith(RobolectricTestRunner.class)
public class LiveJobTest {

    /**
     * Started fresh in start and stopped in stop, so no follow or praise carries over from one
     * test to the next.
     */
    private StandInServer server;

    @Before
    public void start() throws Exception {
        // Port 0 lets the server take any free port.
        server = StandInServer.start(0);
        signIn(server);
    }

    @After
    public void stop() {
        server.stop();
        // Runs main-looper work still queued once the server has gone.
        idle();
    }

    @Test
    public void aLiveFollowedOnTheSquareReadsFollowedThereAndAmongTheFollowed() {
        SquareActivity.start(TabJobs.context());
        // The list must hold at least one live before its first row is read.
        RecyclerView maths = list(TabJobs.fragment(open(SquareActivity.class).getSupportFragmentManager(), SquareFragment.class), 1);
        // The seeded first live of this list has id 201; the follow below acts on it.
        assertEquals(201, ((LiveSquareAdapter) maths.getAdapter()).getItem(0).id);
        // Clicking the follow area of row 0 sends the follow request to the server.
        maths.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_live_follow_click).performClick();
        // The follow reaches the server and its reply the screen (whose row may have reloaded meanwhile:
        // the reply then toggles the reloaded row, so its toast text is not waited for).
        waitUntil(() -> server.lastRequest("voicelive.liveinfo.updatevoiceliveattention") != null
                && String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("关注直播"));

        // The square opened again loads its lives from the server: the followed one reads so.
        SquareActivity.start(TabJobs.context());
        SquareActivity square = open(SquareActivity.class);
        maths = list(TabJobs.fragment(square.getSupportFragmentManager(), SquareFragment.class), 1);
        // Reopened, the square reloads from the server, so this label shows the stored follow
        // state and not only the toggled row.
        assertEquals("已关注", followButton(maths, 0));
        ((ViewPager) square.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Page 1 of the pager, selected just above, holds the followed lives.
        RecyclerView followed = list(TabJobs.fragment(square.getSupportFragmentManager(), FollowFragment.class), 1);
        assertEquals(201, ((LiveSquareAdapter) followed.getAdapter()).getItem(0).id);
        assertEquals("已关注", followButton(followed, 0));
    }

    /**
     * Reads the follow label of the row at the given adapter position; the row needs a view
     * holder, which the layout pass in list provides.
     */
    private static String followButton(RecyclerView lives, int row) {
        return ((TextView) lives.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_live_follow)).getText().toString();
    }

    @Test
    public void aLiveTappedOnTheSquareJoinsItsRoomWithItsTeacherAndTakesAPraiseAndChat() {
        SquareActivity.start(TabJobs.context());
        SquareActivity square = open(SquareActivity.class);
        RecyclerView maths = list(TabJobs.fragment(square.getSupportFragmentManager(), SquareFragment.class), 1);
        // Tapping row 0 opens that live's room.
        maths.findViewHolderForAdapterPosition(0).itemView.performClick();

        LiveActivity room = open(LiveActivity.class);
        // The teacher's name appears once the room's data has come back from the server.
        waitUntil(() -> text(room.getWindow().getDecorView(), "王老师") != null);
        LiveController controls = room.findViewById(R.id.ll_live_controller);
        assertEquals(View.VISIBLE, controls.getVisibility());
        // The praise label starts with the praise word and a space, so matching on that finds it
        // among the controls.
        TextView praise = text(controls, "赞 ");
        // The count follows the two-character prefix: for a label "赞 7", substring(2) gives "7"
        // and before is 7.
        int before = Integer.parseInt(praise.getText().toString().substring(2));
        praise.performClick();
        // The count changes only after the server answers, so the test polls until the label reads
        // one more than before, "赞 8" in that example.
        waitUntil(() -> praise.getText().toString().equals("赞 " + (before + 1)));

        // A chat message typed in the comment box shows in the room; the teacher's name opens the teacher card.
        text(controls, "说点什么").performClick();
        // Lets the transaction that adds the comment dialog run, so the dialog is among the
        // fragments.
        idle();
        // get() throws and fails the test when no comment dialog was added.
        CommentInputDialog input = (CommentInputDialog) room.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CommentInputDialog).findFirst().get();
        ((TextView) input.getView().findViewById(R.id.comment_et_content)).setText("老师好");
        // Submitting puts the message into the room's chat, which is shown inside the controls.
        input.getView().findViewById(R.id.comment_img_submit).performClick();
        idle();
        // A chat line puts a full-width colon before the message, so the search looks for the
        // colon and the text together.
        assertNotNull(text(controls, "：老师好"));
        // The teacher's name shown in the controls opens the teacher card.
        text(controls, "王老师").performClick();
        idle();
        assertTrue(room.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof TeacherInfoDialog));
    }

    @Test
    public void aSquareLiveOpensByItsStateAComingOneOnlyTenMinutesAheadAnEndedOneItsLiveOverPage() {
        // Seconds since the epoch, the unit the start and end times below are written in.
        long now = System.currentTimeMillis() / 1000;
        // One live of the list reply, filled in with id, state, start time and end time.
        String live = "{\"id\":%d,\"title\":\"t\",\"live_status\":%d,\"start_time\":%d,\"end_time\":%d,\"subject\":1,\"template\":1}";
        // Replaces the server's list with three lives: 211 in state 2 starting in an hour, 212 in
        // state 2 starting in five minutes, 213 in state 3 that ended an hour ago.
        server.put("voicelive.liveinfo.getvoicelivelist", "[" + String.format(live, 211, 2, now + 3600, now + 7200) + ","
                + String.format(live, 212, 2, now + 300, now + 3600) + "," + String.format(live, 213, 3, now - 7200, now - 3600) + "]");
        SquareActivity.start(TabJobs.context());
        SquareActivity square = open(SquareActivity.class);
        RecyclerView maths = list(TabJobs.fragment(square.getSupportFragmentManager(), SquareFragment.class), 3);

        // Live 211 starts 3600 seconds away, more than ten minutes, so the tap starts no screen
        // and only a toast says the live has not started.
        maths.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertNull(shadowOf((Application) TabJobs.context()).getNextStartedActivity());
        assertEquals("直播暂未开始", ShadowToast.getTextOfLatestToast());

        // Live 212 starts 300 seconds away, within ten minutes, so the tap starts the live room.
        maths.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(LiveActivity.class.getName(), shadowOf((Application) TabJobs.context()).getNextStartedActivity().getComponent().getClassName());
        // Live 213 has ended, so the tap opens the live-over page, which loads the teacher's name
        // from the server.
        maths.findViewHolderForAdapterPosition(2).itemView.performClick();
        LiveOverActivity over = open(LiveOverActivity.class);
        waitUntil(() -> "王老师".contentEquals(((TextView) over.findViewById(R.id.tv_teacher_name)).getText()));
    }

    @Test
    public void aPushedLiveJoinsItsVideoRoomWithItsTeacher() {
        MessageEntity push = new MessageEntity();
        // The jump carried by the push, as the JSON the helper reads: an op type and live 201 as
        // the source.
        push.jump_op = "{\"op_type\":111,\"source_id\":201}";
        MessageJumpHelper.handleMessageJump(TabJobs.context(), push, false);
        // Polls until the helper has started some activity; peek leaves the started intent in the
        // queue.
        waitUntil(() -> shadowOf((Application) TabJobs.context()).peekNextStartedActivity() != null);
        LiveBDActivity room = open(LiveBDActivity.class);
        waitUntil(() -> text(room.getWindow().getDecorView(), "王老师") != null);
    }

    /** The view under root whose text holds this. */
    private static TextView text(View root, String shown) {
        // Depth-first, each node before its children: the first TextView in that order whose text
        // contains the string wins, so a matching parent is found before a matching child.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(shown)) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), shown);
                if (found != null) return found;
            }
        }
        // null when nothing under root shows the string; callers poll on that.
        return null;
    }

    /** The first subject's live list under a square or follow page. */
    private static RecyclerView list(Fragment page, int count) {
        // A one-slot array lets the lambda, which cannot assign a local, hand the page out.
        LiveListFragment[] first = new LiveListFragment[1];
        waitUntil(() -> {
            for (Fragment f : page.getChildFragmentManager().getFragments()) {
                // Only child pages that have a view and are visible to the user qualify; when
                // several qualify, the last one in the loop is kept.
                if (f instanceof LiveListFragment && f.getView() != null && f.getUserVisibleHint()) first[0] = (LiveListFragment) f;
            }
            return first[0] != null;
        });
        // rows, from TabJobs, waits for the list to show count items.
        RecyclerView list = rows(first[0].getView().findViewById(R.id.baseRecycleView), count);
        // rows counts the adapter's empty view too: wait for the lives themselves.
        waitUntil(() -> ((LiveSquareAdapter) list.getAdapter()).getData().size() >= count);
        // Lays the list out so findViewHolderForAdapterPosition returns holders for its rows.
        TabJobs.layOut(list);
        return list;
    }
}
