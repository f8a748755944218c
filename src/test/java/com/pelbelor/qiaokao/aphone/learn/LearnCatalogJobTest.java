package com.pelbelor.qiaokao.aphone.learn;

import static com.pelbelor.qiaokao.aphone.TabJobs.fragment;
import static com.pelbelor.qiaokao.aphone.TabJobs.layOut;
import static com.pelbelor.qiaokao.aphone.learn.LearnJobs.openLearnTab;
import static com.pelbelor.qiaokao.aphone.learn.LearnJobs.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.TabJobs;
import com.pelbelor.qiaokao.aphone.common.activity.ComPracticeActivity;
import com.pelbelor.qiaokao.aphone.common.dialog.VipDialog;
import com.pelbelor.qiaokao.aphone.common.util.MemberUtil;
import com.pelbelor.qiaokao.aphone.common.ui.webview.WebEntity;
import com.pelbelor.qiaokao.aphone.learn.activity.VideoActivity;
import com.pelbelor.qiaokao.aphone.learn.activity.chinese.ChineseDictionaryActivity;
import com.pelbelor.qiaokao.aphone.learn.entity.BookVideoEntity;
import com.pelbelor.qiaokao.aphone.learn.fragment.LearnFragment;
import com.pelbelor.qiaokao.aphone.learn.fragment.LearnSubjectFragment;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import stubs.server.StandInServer;

/**
 * Job 17: a subject page lists its units with their learning items; a free item opens its page, a
 * member item tapped by a non-member shows the membership dialog instead of opening, and opens for
 * a member; a video item opens its lesson video; a tool of the page's tool row opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LearnCatalogJobTest {

    private StandInServer server;

    @Before
    public void signIn() throws IOException {
        // A server from LearnJobs for each test, so answers put in one test stay with that test.
        server = LearnJobs.startServer();
        LearnJobs.signIn(server);
    }

    @After
    public void settle() {
        LearnJobs.settle();
    }

    @AfterClass
    public static void stopServers() {
        LearnJobs.stopServers();
    }

    @Test
    public void freeItemOpensAndMemberItemAsksANonMemberToJoin() {
        LearnFragment learn = openLearnTab();
        RecyclerView catalog = catalog(learn);
        // a free item opens its contents page
        ((View) LearnJobs.viewWithText(catalog, "知识讲解").getParent()).performClick();
        // The free item's label sits inside a row view, and it is that parent which takes the tap
        // and starts the page.
        Intent page = LearnJobs.next(learn.getActivity());
        assertEquals(ComPracticeActivity.class.getName(), page.getComponent().getClassName());
        // The page receives a WebEntity whose URL names resource 1 of book 11.
        assertTrue(((WebEntity) page.getParcelableExtra("param_url")).url.contains("contentsPage.html?resource_id=1&book_id=11"));

        ((View) LearnJobs.viewWithText(catalog, "同步练习").getParent()).performClick();
        // Finding the VipDialog among the activity's fragments is the whole check; no page is
        // expected to open for a non-member.
        fragment(learn.getActivity().getSupportFragmentManager(), VipDialog.class);
    }

    @Test
    public void memberItemOpensForAMember() {
        // the test's own call makes the user a member of every subject; the app loads it
        server.setMember(server.seedUserId(), 20);
        LearnFragment learn = openLearnTab();
        // Membership loads asynchronously, so the test waits until MemberUtil reports an active
        // member before tapping the member item.
        waitUntil(MemberUtil::hasActiveSpecialMember);
        RecyclerView catalog = catalog(learn);
        ((View) LearnJobs.viewWithText(catalog, "同步练习").getParent()).performClick();
        Intent page = LearnJobs.next(learn.getActivity());
        // The id is matched with & on both sides, so a value such as click_model_id=20 would not
        // pass.
        assertTrue(((WebEntity) page.getParcelableExtra("param_url")).url.contains("&click_model_id=2&"));
    }

    @Test
    public void videoItemOpensItsLessonVideo() {
        // Replaces the home info with a first unit holding a single item of model_type 5 and a
        // second unit with no items.
        server.put("study.knowledge.gethomeinfov3", "{\"book_info\":{\"book_id\":11,\"book_name\":\"语文三年级上册\",\"grade\":\"三年级\","
                + "\"subject_name\":\"语文\",\"version_name\":\"人教版\",\"term\":\"上册\"},\"catalog_list\":"
                + "[{\"type\":1,\"resource_id\":1,\"resource_name\":\"第一单元\",\"model_list\":"
                + "[{\"id\":\"5\",\"model_id\":5,\"model_name\":\"视频讲解\",\"model_type\":5}]},"
                + "{\"type\":1,\"resource_id\":2,\"resource_name\":\"第二单元\",\"model_list\":[]}]}");
        // That item's model info holds one video, whose URL v.mp4 is what the video screen must
        // receive.
        server.put("study.knowledge.getmodelinfo", "{\"video_list\":[{\"id\":9,\"type\":1,"
                + "\"video\":{\"video_url\":\"v.mp4\",\"video_name\":\"分数的认识\"}}]}");
        // the user lets the app use the camera and storage, as the video asks
        shadowOf((Application) LearnJobs.context()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        LearnFragment learn = openLearnTab();
        RecyclerView catalog = catalog(learn);
        ((View) LearnJobs.viewWithText(catalog, "视频讲解").getParent()).performClick();
        // The video screen starts only after the model info request answers, so the test polls for
        // the intent before taking it.
        waitUntil(() -> shadowOf(learn.getActivity()).peekNextStartedActivity() != null);
        Intent video = LearnJobs.next(learn.getActivity());
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        // The video arrives as a BookVideoEntity extra carrying the URL from the server answer.
        assertEquals("v.mp4", ((BookVideoEntity) video.getParcelableExtra("KEY_BOOK_VIDEO")).video_url);
    }

    @Test
    public void theSubjectPagesToolRowOpensTheDictionary() {
        LearnFragment learn = openLearnTab();
        // The count 3 passed to rows is the expected number of tools in the default tool row.
        RecyclerView tools = TabJobs.rows(fragment(learn.getChildFragmentManager(), LearnSubjectFragment.class)
                .getView().findViewById(R.id.recyclerViewTool), 3);
        ((View) LearnJobs.viewWithText(tools, "字典").getParent()).performClick();
        // Tapping the dictionary tool starts ChineseDictionaryActivity directly, with no screen in
        // between.
        assertEquals(ChineseDictionaryActivity.class.getName(), LearnJobs.next(learn.getActivity()).getComponent().getClassName());
    }

    @Test
    public void aToolNotYetLiveOnlySaysSo() {
        // An answer with no units and a single dictionary tool whose status is 1.
        server.put("study.knowledge.gethomeinfov3", "{\"book_info\":{\"book_id\":11,\"book_name\":\"语文三年级上册\",\"subject_name\":\"语文\"},\"catalog_list\":[],"
                + "\"study_tool_list\":[{\"id\":24,\"name\":\"字典\",\"status\":1,\"book_id\":11}]}");
        LearnFragment learn = openLearnTab();
        RecyclerView tools = TabJobs.rows(fragment(learn.getChildFragmentManager(), LearnSubjectFragment.class)
                .getView().findViewById(R.id.recyclerViewTool), 1);
        ((View) LearnJobs.viewWithText(tools, "字典").getParent()).performClick();
        // A tool with this status only shows a toast.
        assertEquals("功能即将上线，敬请期待", ShadowToast.getTextOfLatestToast());
        // next gives null here, so no activity was started.
        assertNull(LearnJobs.next(learn.getActivity()));
    }

    /** The first subject page's catalog once it holds its units, laid out so that its items can be tapped. */
    private static RecyclerView catalog(LearnFragment learn) {
        // Looks among the learn tab's child fragments for its LearnSubjectFragment and takes that
        // fragment's catalog list.
        RecyclerView catalog = fragment(learn.getChildFragmentManager(), LearnSubjectFragment.class).getView().findViewById(R.id.baseRecycleView);
        // Units arrive from the server asynchronously; the layout that follows gives the rows a
        // size so that taps reach them.
        waitUntil(() -> catalog.getAdapter().getItemCount() > 0);
        layOut(catalog);
        return catalog;
    }
}
