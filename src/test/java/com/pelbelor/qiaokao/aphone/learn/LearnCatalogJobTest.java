package com.pelbelor.qiaokao.aphone.learn;

import static com.pelbelor.qiaokao.aphone.TabJobs.fragment;
import static com.pelbelor.qiaokao.aphone.TabJobs.layOut;
import static com.pelbelor.qiaokao.aphone.learn.LearnJobs.openLearnTab;
import static com.pelbelor.qiaokao.aphone.learn.LearnJobs.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.TabJobs;
import com.pelbelor.qiaokao.aphone.common.activity.ComPracticeActivity;
import com.pelbelor.qiaokao.aphone.common.dialog.VipDialog;
import com.pelbelor.qiaokao.aphone.common.util.MemberUtil;
import com.pelbelor.qiaokao.aphone.common.ui.webview.WebEntity;
import com.pelbelor.qiaokao.aphone.learn.fragment.LearnFragment;
import com.pelbelor.qiaokao.aphone.learn.fragment.LearnSubjectFragment;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import stubs.server.StandInServer;

/**
 * Job 17: a subject page lists its units with their learning items; a free item opens its page, a
 * member item tapped by a non-member shows the membership dialog instead of opening.
 */
@RunWith(RobolectricTestRunner.class)
public class LearnCatalogJobTest {

    private StandInServer server;

    @Before
    public void signIn() throws IOException {
        server = LearnJobs.startServer();
        LearnJobs.signIn(server);
    }

    @After
    public void idle() {
        // ButterKnife's click guard re-arms on the main looper
        TabJobs.idle();
    }

    @AfterClass
    public static void stopServers() {
        LearnJobs.stopServers();
    }

    @Test
    public void memberItemShowsTheMembershipDialogToANonMember() {
        LearnFragment learn = openLearnTab();
        ViewPager pages = learn.getView().findViewById(R.id.viewPager);
        waitUntil(() -> pages.getAdapter() != null);
        LearnSubjectFragment subject = fragment(learn.getChildFragmentManager(), LearnSubjectFragment.class);
        RecyclerView catalog = subject.getView().findViewById(R.id.baseRecycleView);
        waitUntil(() -> catalog.getAdapter().getItemCount() > 0);
        layOut(catalog);
        // a free item opens its contents page
        ((View) LearnJobs.viewWithText(catalog, "知识讲解").getParent()).performClick();
        Intent page = LearnJobs.next(learn.getActivity());
        assertEquals(ComPracticeActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(((WebEntity) page.getParcelableExtra("param_url")).url.contains("contentsPage.html?resource_id=1&book_id=11"));

        ((View) LearnJobs.viewWithText(catalog, "同步练习").getParent()).performClick();
        fragment(learn.getActivity().getSupportFragmentManager(), VipDialog.class);
    }

    @Test
    public void memberItemOpensForAMember() {
        // the test's own call makes the user a member of every subject; the app loads it
        server.setMember(server.seedUserId(), 20);
        LearnFragment learn = openLearnTab();
        waitUntil(MemberUtil::hasActiveSpecialMember);
        LearnSubjectFragment subject = fragment(learn.getChildFragmentManager(), LearnSubjectFragment.class);
        RecyclerView catalog = subject.getView().findViewById(R.id.baseRecycleView);
        waitUntil(() -> catalog.getAdapter().getItemCount() > 0);
        layOut(catalog);
        ((View) LearnJobs.viewWithText(catalog, "同步练习").getParent()).performClick();
        Intent page = LearnJobs.next(learn.getActivity());
        assertTrue(((WebEntity) page.getParcelableExtra("param_url")).url.contains("&click_model_id=2&"));
    }
}
