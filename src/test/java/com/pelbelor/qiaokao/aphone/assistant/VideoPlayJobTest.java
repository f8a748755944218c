package com.pelbelor.qiaokao.aphone.assistant;

import static com.pelbelor.qiaokao.aphone.assistant.AssistantJobs.waitUntil;
import static com.pelbelor.qiaokao.aphone.assistant.AssistantJobs.toasted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.activity.VideoPlayActivity;
import com.pelbelor.qiaokao.aphone.assistant.dialog.CommentDialog;
import com.pelbelor.qiaokao.aphone.assistant.dialog.OtherTeacherVideoDialog;
import com.pelbelor.qiaokao.aphone.assistant.fragment.VideoPlayFragment;
import com.pelbelor.qiaokao.aphone.assistant.repository.DownloadRepository;
import com.pelbelor.qiaokao.aphone.common.dialog.VipDialog;
import com.pelbelor.qiaokao.aphone.common.dialog.VipDialog2;
import com.pelbelor.qiaokao.aphone.common.entity.UserEntity;
import com.pelbelor.qiaokao.aphone.common.entity.UserMemberEntity;
import com.umeng.socialize.ShareAction;
import com.xiao.zhlvideoplayer.NiceVideoPlayer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

/** Job 37: the explanation-video feed of a question: the teachers' videos, like, and the free-watch limit for a non-member; job 55: sharing a teacher's post. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayJobTest {

    /**
     * Runs once for the class, so every test shares one server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AssistantJobs.startServer();
    }

    /**
     * Runs before every test, so each feed opens for a signed-in user.
     */
    @Before
    public void signIn() {
        AssistantJobs.signIn();
    }

    @Test
    public void feedShowsTheQuestionsVideoOnceWithItsButtonsAndCountsALike() {
        VideoPlayActivity feed = openFeed("q701");

        // likes may still be null, so it is checked before its text; "3" is the count for q701
        // before any tap.
        waitUntil(() -> likes(feed) != null && "3".contentEquals(likes(feed).getText()));
        // the question has one video: no earlier ones come before it
        assertEquals(1, ((ViewPager) feed.findViewById(R.id.viewPager)).getAdapter().getCount());
        // shownPage returns the visible VideoPlayFragment, not one of the neighbours the pager
        // keeps.
        View page = shownPage(feed).requireView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.video_img_collect).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.video_img_comment).getVisibility());
        feed.findViewById(R.id.video_img_like).performClick();
        // One tap raises the count from 3 to 4.
        waitUntil(() -> "4".contentEquals(likes(feed).getText()));
    }

    @Test
    public void aLikeTakenBackAfterLeavingTheFeedIsTakenBackOnTheServer() {
        // The controller is kept so the test can take the screen away and back through its
        // lifecycle.
        ActivityController<VideoPlayActivity> screen = Robolectric.buildActivity(VideoPlayActivity.class, feedIntent("q701")).setup();
        VideoPlayActivity feed = screen.get();
        waitUntil(() -> likes(feed) != null && "3".contentEquals(likes(feed).getText()));
        feed.findViewById(R.id.video_img_like).performClick();
        // Leaving and coming back after the first tap makes the screen send the like; the request
        // carries status "0".
        screen.pause().stop().restart().resume();
        waitUntil(() -> AssistantJobs.server.lastRequest("dynamic.dynamicpraise.submitdynamicpraise") != null);
        assertEquals("0", AssistantJobs.server.lastRequest("dynamic.dynamicpraise.submitdynamicpraise").get("status"));

        shadowOf(Looper.getMainLooper()).idle(); // the page's click listeners take one click at a time
        feed.findViewById(R.id.video_img_like).performClick();
        // After the second tap takes the like back, leaving again sends a request whose status is
        // "1".
        screen.pause().stop();
        waitUntil(() -> "1".equals(AssistantJobs.server.lastRequest("dynamic.dynamicpraise.submitdynamicpraise").get("status")));
    }

    @Test
    public void aMembersDownloadStoresTheVideosBookAmongTheDownloads() {
        // Membership of subject 1 is set before the feed opens, so the screen sees a member.
        signInAsMemberOf(1);

        VideoPlayActivity feed = openFeed("q701");
        waitUntil(() -> likes(feed) != null && "3".contentEquals(likes(feed).getText()));
        shownPage(feed).requireView().findViewById(R.id.tv_other_download).performClick();
        DownloadRepository downloads = new DownloadRepository(feed.getApplication());
        // Polls the download store until record 41 exists; its name must be the book's title.
        waitUntil(() -> downloads.getData(41) != null);
        assertEquals("语文同步练习", downloads.getData(41).name);
    }

    @Test
    public void commentsOfTheVideoOpenAndTheTeacherCanBeFollowed() {
        VideoPlayActivity feed = openFeed("q701");
        waitUntil(() -> likes(feed) != null && "3".contentEquals(likes(feed).getText()));
        View page = shownPage(feed).requireView();

        page.findViewById(R.id.video_img_attention).performClick();
        // The follow button hides at once, before the server answers; the toast below confirms the
        // answer came.
        assertEquals(View.GONE, page.findViewById(R.id.video_img_attention).getVisibility());
        waitUntil(() -> toasted("已关注该老师"));

        shadowOf(Looper.getMainLooper()).idle(); // the page's click listeners take one click at a time
        page.findViewById(R.id.video_img_comment).performClick();
        // The comment sheet may be added to the page's child manager or to the activity's, so both
        // are searched.
        waitUntil(() -> commentShown(shownPage(feed).getChildFragmentManager(), feed.getSupportFragmentManager()));
    }

    @Test
    public void otherTeachersVideosOfTheQuestionAreOfferedAndOneOpensInTheFeed() {
        VideoPlayActivity feed = openFeed("q701");
        waitUntil(() -> likes(feed) != null && "3".contentEquals(likes(feed).getText()));
        shownPage(feed).requireView().findViewById(R.id.video_img_other_teacher_video).performClick();

        // Waits for three things in turn: the dialog is added, its view exists and its list has at
        // least one item.
        waitUntil(() -> otherTeachers(feed) != null && otherTeachers(feed).getView() != null
                && ((RecyclerView) otherTeachers(feed).requireView().findViewById(R.id.recycleView)).getAdapter().getItemCount() > 0);
        RecyclerView list = otherTeachers(feed).requireView().findViewById(R.id.recycleView);
        // The list is measured and laid out by hand at 320 by 470. Without this it creates no row
        // views, and getChildAt(0) would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 470);
        list.getChildAt(0).performClick();
        Intent next = shadowOf(feed).getNextStartedActivity();
        // Tapping the first offered video opens it in a new VideoPlayActivity.
        assertEquals(VideoPlayActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aSharedPostIsCountedAndReportedOnlyWhenTheShareServiceSucceeds() {
        VideoPlayActivity feed = openFeed("q701");
        waitUntil(() -> likes(feed) != null && "3".contentEquals(likes(feed).getText()));
        TextView shares = shownPage(feed).requireView().findViewById(R.id.video_tv_share);
        // The count before sharing; a failed share must leave it unchanged.
        String before = shares.getText().toString();

        // by default the share service reports an error: nothing is counted or reported
        shareToWeChat(shares);
        assertEquals(before, shares.getText().toString());

        // Only the next share reports success, so this second attempt is the one counted.
        ShareAction.setNextResult(true);
        shareToWeChat(shares);
        waitUntil(() -> AssistantJobs.server.lastRequest("dynamic.dynamicshare.submitdynamicshare") != null);
        // The report names post 7001, and the counter then reads "1".
        assertEquals("7001", AssistantJobs.server.lastRequest("dynamic.dynamicshare.submitdynamicshare").get("dynamic_id"));
        assertEquals("1", shares.getText().toString());
    }

    /** Taps share and picks WeChat in the platform list once the share links have come. */
    private static void shareToWeChat(TextView share) {
        shadowOf(Looper.getMainLooper()).idle(); // the page's click listeners take one click at a time
        // The dialog shown before the tap is remembered, so the wait can tell that a new dialog
        // has appeared. It must also be an AlertDialog, since only that type gives the platform
        // list.
        Dialog shown = ShadowDialog.getLatestDialog();
        share.performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != shown && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ListView platforms = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // performItemClick on position 0 calls the list's item-click listener even with no row
        // view and id 0.
        platforms.performItemClick(null, 0, 0);
    }

    /**
     * Returns the first OtherTeacherVideoDialog among the activity's top-level fragments, or null
     * while none has been added.
     */
    private static OtherTeacherVideoDialog otherTeachers(VideoPlayActivity feed) {
        for (Fragment f : feed.getSupportFragmentManager().getFragments()) {
            if (f instanceof OtherTeacherVideoDialog) {
                return (OtherTeacherVideoDialog) f;
            }
        }
        return null;
    }

    /**
     * Depth-first search: returns true at the first TextView, the root included, whose text begins
     * with start.
     */
    private static boolean showsStart(View root, String start) {
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(start)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (showsStart(((ViewGroup) root).getChildAt(i), start)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only the top-level fragments of each given manager are checked, not their children.
     */
    private static boolean commentShown(FragmentManager... managers) {
        for (FragmentManager manager : managers) {
            for (Fragment f : manager.getFragments()) {
                // the video belongs to a teacher's post, so its comments are the post's
                if (f instanceof CommentDialog && f.getView() != null && showsStart(f.getView(), "很有帮助")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aNonMemberIsStoppedAtTheEndOfTheFreeWatchTime() {
        VideoPlayActivity feed = openFeed("q702");
        // q702 is the member-only video; with no membership set, the limit applies.
        VideoView video = playPastTheFreeTime(feed);
        // Either VIP dialog class counts, at any depth of the fragment tree.
        waitUntil(() -> vipDialogShown(feed.getSupportFragmentManager()));
        assertFalse(video.isPlaying());
    }

    @Test
    public void aMemberOfTheVideosSubjectWatchesOn() {
        // the test's own call makes the user a member of subject 2 (English), the video's subject
        signInAsMemberOf(2);

        VideoPlayActivity feed = openFeed("q702");
        VideoView video = playPastTheFreeTime(feed);
        // Two more seconds of looper time would let a delayed stop or dialog show, so the later
        // checks mean the member really watches on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(vipDialogShown(feed.getSupportFragmentManager()));
        assertTrue(video.isPlaying());
    }

    /** Plays the member-only video (its view reports it prepared) to 25 s, past the free-watch time. */
    private static VideoView playPastTheFreeTime(VideoPlayActivity feed) {
        // A like count of "5" shows the q702 page has loaded.
        waitUntil(() -> likes(feed) != null && "5".contentEquals(likes(feed).getText()));
        View page = shownPage(feed).requireView();
        NiceVideoPlayer player = find(page, NiceVideoPlayer.class);
        VideoView video = find(page, VideoView.class);
        // Waits until the player has left its idle state and begun opening the video.
        waitUntil(() -> player.getPlayState() != NiceVideoPlayer.STATE_IDLE);
        // Robolectric's VideoView never prepares by itself, so the registered prepared listener is
        // called directly.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        // Seeks to 25,000 ms, which the javadoc above calls past the free-watch time.
        video.seekTo(25_000);
        // Runs the looper's work for one second of simulated time, so work posted after the seek
        // can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return video;
    }

    private static VideoPlayActivity openFeed(String questionGuid) {
        return Robolectric.buildActivity(VideoPlayActivity.class, feedIntent(questionGuid)).setup().get();
    }

    private static Intent feedIntent(String questionGuid) {
        AppCompatActivity caller = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Storage permissions are granted on the application before the feed exists, so the screen
        // finds them already held.
        shadowOf(caller.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        VideoPlayActivity.startWithGuid(caller, questionGuid);
        // The intent startWithGuid built is taken from the caller's started-activity queue, not
        // launched.
        return shadowOf(caller).getNextStartedActivity();
    }

    /** The page the feed shows (the pager keeps its neighbours too). */
    private static VideoPlayFragment shownPage(VideoPlayActivity feed) {
        for (Fragment f : feed.getSupportFragmentManager().getFragments()) {
            // getUserVisibleHint tells the shown page apart from the neighbours the pager keeps.
            if (f instanceof VideoPlayFragment && f.getUserVisibleHint()) {
                return (VideoPlayFragment) f;
            }
        }
        // Throws rather than returning null, so callers can chain requireView directly.
        throw new AssertionError("no page shown");
    }

    /**
     * Recurses into each fragment's child manager; true as soon as a VipDialog or VipDialog2 is
     * found anywhere.
     */
    private static boolean vipDialogShown(FragmentManager manager) {
        for (Fragment f : manager.getFragments()) {
            if (f instanceof VipDialog || f instanceof VipDialog2 || vipDialogShown(f.getChildFragmentManager())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Preorder depth-first search: returns the root itself if it matches, else the first match
     * among its descendants, else null.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static TextView likes(VideoPlayActivity feed) {
        return feed.findViewById(R.id.video_tv_like);
    }

    /** The test's own call makes the signed-in user a member of the given subject. */
    private static void signInAsMemberOf(int subject) {
        // One MemberInfo with member_type set to the subject and status 0. The list is wrapped in
        // an ArrayList so it stays mutable.
        UserMemberEntity.MemberInfo info = new UserMemberEntity.MemberInfo();
        info.member_type = subject;
        info.status = 0;
        // The current user is changed in place and then logged in again, so the app takes up the
        // new membership.
        UserEntity member = App.getUserInfo();
        member.memberInfo = new UserMemberEntity();
        member.memberInfo.member_info_list = new ArrayList<>(Collections.singletonList(info));
        App.loginUser(member);
    }
}
