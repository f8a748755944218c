package com.pelbelor.qiaokao.aphone.learn;

import static com.pelbelor.qiaokao.aphone.learn.LearnJobs.context;
import static com.pelbelor.qiaokao.aphone.learn.LearnJobs.tap;
import static com.pelbelor.qiaokao.aphone.learn.LearnJobs.viewWithText;
import static com.pelbelor.qiaokao.aphone.learn.LearnJobs.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.config.AppConfig;
import com.pelbelor.qiaokao.aphone.common.config.UserInfoSync;
import com.pelbelor.qiaokao.aphone.common.download.DownloadManager;
import com.pelbelor.qiaokao.aphone.common.util.MemberUtil;
import com.pelbelor.qiaokao.aphone.common.util.audio.AudioCallbacks;
import com.pelbelor.qiaokao.aphone.common.util.audio.AudioPlayer;
import com.pelbelor.qiaokao.aphone.learn.activity.english.ReadBookActivity;
import com.pelbelor.qiaokao.aphone.learn.helper.BookDownloader;
import com.pelbelor.qiaokao.aphone.learn.ui.BookImageClickView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;

import stubs.server.StandInServer;

/**
 * Job 18: the subject page's point-reading downloads the book and draws its page, a page's region plays its own
 * downloaded audio, the contents lead to a unit's page, and a non-member is held at the free pages.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadBookJobTest {

    private static StandInServer server;
    private ActivityController<ReadBookActivity> screen;
    private ReadBookActivity reader;
    private ViewPager pages;

    @AfterClass
    public static void stopServers() {
        LearnJobs.stopServers();
    }

    @Before
    public void signIn() throws IOException {
        server = LearnJobs.startServer();
        LearnJobs.signIn(server);
        // The downloader's record of files on disk lives for the process; each test has its own disk.
        DownloadManager.releaseAll();
        App.getUserInfo().term = 1;
    }

    /** The subject page's call: grade and volume from the user's book, the type its book id. */
    private void openBook(int bookId) {
        ReadBookActivity.startWithIds(context(), 0, 0, bookId);
        screen = Robolectric.buildActivity(ReadBookActivity.class, shadowOf((Application) context()).getNextStartedActivity()).setup();
        reader = screen.get();
        pages = reader.findViewById(R.id.vp_container);
    }

    /**
     * Waits for the shown pages and for the answer to the book's version check, which shows the pages again (grade 3,
     * volume 1, book 31, exercise type 0, business 100007, request type 2; isCached is true until the check answers).
     * The seed's page ids (3101, 3102) stay clear of download id 1, which adverts and courseware share.
     */
    private void openDownloadedBook() {
        openBook(31);
        waitUntil(() -> !BookDownloader.isCached(3, 1, 31, 0, 100007, 2)
                && pages.getAdapter().getCount() == 2 && "init".equals(pages.getChildAt(0).getTag()));
    }

    /** The screen listens for download events for the process: it stops listening when it goes. */
    @After
    public void closeBook() {
        screen.pause().stop().destroy();
        LearnJobs.settle();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thePageDrawsItsImage() {
        openDownloadedBook();
        SimpleDraweeView image = pages.getChildAt(0).findViewById(R.id.iv_image);
        waitUntil(() -> image.getHierarchy().hasImage());
    }

    @Test
    public void aRegionPlaysItsDownloadedAudio() {
        openDownloadedBook();
        String audio = AppConfig.getAudioPath(2001);
        assertTrue(new File(audio).exists());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(1500, 0));

        BookImageClickView page = (BookImageClickView) pages.getChildAt(0);
        // the region covers its part of the page (page pixels scaled to the screen), where a finger can hit it
        android.view.View region = page.getRegionViewMap().values().iterator().next();
        assertTrue(region.getWidth() > 0 && region.getHeight() > 0);
        tap(region);
        assertEquals(AudioCallbacks.PlayerState.MEDIA_STARTED, AudioPlayer.getInstance().getState());
    }

    @Test
    public void contentsListTheUnitsAndANonMemberStaysOnTheFreePage() {
        openDownloadedBook();
        tap(reader.findViewById(R.id.tv_directory));
        DialogFragment contents = (DialogFragment) reader.getSupportFragmentManager().getFragments().get(0);
        ListView units = contents.getDialog().findViewById(R.id.tlv);
        // Below the header row: a row per unit.
        assertEquals(3, units.getAdapter().getCount());
        TextView second = units.getAdapter().getView(2, null, units).findViewById(R.id.title);
        assertEquals("Unit 2 Colours", second.getText().toString());
        // the drawer shows the rows across its width, their unit titles with room to be read
        assertTrue(units.getChildAt(2).findViewById(R.id.title).getWidth() > 0);

        tap(units.getAdapter().getView(2, null, units).findViewById(R.id.ll_title));
        assertEquals(0, pages.getCurrentItem());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aMemberReadsPastTheFreePages() {
        openDownloadedBook();
        server.setMember(server.seedUserId(), 2);
        UserInfoSync.fetchUserInfo();
        waitUntil(MemberUtil::hasActiveVipMember);

        pages.setCurrentItem(1);
        assertEquals(1, pages.getCurrentItem());
    }

    @Test
    public void aBookTheServerLacksOffersARetryAndCancelLeaves() {
        openBook(99);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "请求数据失败，是否重试？") != null);
        assertEquals(0, pages.getAdapter().getCount());
        tap(viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消"));
        assertTrue(reader.isFinishing());
    }
}
