/*
 * Drives the practice tab through real fragments against a StandInServer that each case starts and
 * signs into. Helpers host the tab in a bare activity, pick exam conditions from its drop-down
 * popup, and click list rows by data index. Every hosting activity is recorded in a shared static
 * list so teardown can destroy it before the server stops. The cases cover member gating of
 * papers, the tab as the main screen's first page, narrowing papers by exam type, a year with no
 * places, and a grade change reaching a rebuilt view.
 */
package com.pelbelor.qiaokao.aphone.practice;

import static com.pelbelor.qiaokao.aphone.TabJobs.first;
import static com.pelbelor.qiaokao.aphone.TabJobs.fragment;
import static com.pelbelor.qiaokao.aphone.TabJobs.idle;
import static com.pelbelor.qiaokao.aphone.TabJobs.rows;
import static com.pelbelor.qiaokao.aphone.TabJobs.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelor.qiaokao.aphone.TabJobs;
import com.pelbelor.qiaokao.aphone.common.dialog.VipDialog;
import com.pelbelor.qiaokao.aphone.common.eventbus.GradeChangeEvent;
import com.pelbelor.qiaokao.aphone.common.ui.webview.WebEntity;
import com.pelbelor.qiaokao.aphone.practice.entity.rsp.RspTestPaper;
import com.pelbelor.qiaokao.aphone.practice.fragment.PracticeFragment;
import com.pelbelor.qiaokao.aphone.practice.fragment.TestPaperFragment;
import com.pelbelor.qiaokao.aphone.practice.viewmodel.PaperViewModel;
import com.pelbelor.qiaokao.aphone.practice.view.DropTabLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.activity.MainActivity;
import com.pelbelor.qiaokao.aphone.common.config.UserInfoSync;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StandInServer;

/** Job 45 from the practice tab: a subject's papers; a member paper is gated for a non-member and opens for a member. */
@RunWith(RobolectricTestRunner.class)
public class PracticeTabJobTest {

    private StandInServer server;

    /** Closed after each case, so the requests their tabs still wait for reach no tab in the next case. */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void start() throws Exception {
        // A fresh server for every case, so data that one case puts on it cannot leak into the
        // next.
        server = StandInServer.start(0);
        signIn(server);
    }

    @After
    public void stop() {
        // The list is static and outlives each test instance, so every screen added during the
        // case is taken down here and the list is cleared.
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        screens.clear();
        // The server stops only after the screens are destroyed, so no live tab is still sending
        // requests to it.
        server.stop();
    }

    @Test
    public void aFreePaperOpensItsQuestionsAndAMemberPaperAsksANonMemberToJoin() {
        PracticeFragment tab = practiceTab();
        // The paper list is a child page of the tab, looked up in the tab's own child fragment
        // manager.
        TestPaperFragment papers = fragment(tab.getChildFragmentManager(), TestPaperFragment.class);
        // The papers' RecyclerView is passed through TabJobs.rows with a count of two, and the
        // list that call returns is the one read and clicked below.
        RecyclerView list = rows(first(papers.getView(), RecyclerView.class), 2);
        int free = -1;
        int vip = -1;
        // Finds the first data index of each kind: permission 1 is the member paper and permission
        // 0 the free one. The case depends on the list holding at least one of each.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RspTestPaper paper = (RspTestPaper) ((com.chad.library.adapter.base.BaseQuickAdapter) list.getAdapter()).getItem(i);
            // A null item is skipped, so it can set neither index.
            if (paper == null) continue;
            if (paper.permission == 1 && vip < 0) vip = i;
            if (paper.permission == 0 && free < 0) free = i;
        }
        // For a non-member, clicking the member paper must show the VipDialog as a child of the
        // paper page and start no activity.
        click(list, vip);
        assertNotNull(find(papers, VipDialog.class));
        // getNextStartedActivity takes the started intent off the shadow's queue, so null here
        // means the click launched nothing.
        assertNull(shadowOf((android.app.Application) TabJobs.context()).getNextStartedActivity());

        // The free paper opens the answer page: the started intent carries a WebEntity under
        // "param_url" whose URL names answerTheQuestion.html and question_source=7.
        click(list, free);
        Intent next = shadowOf((android.app.Application) TabJobs.context()).getNextStartedActivity();
        assertNotNull(next);
        String url = ((WebEntity) next.getParcelableExtra("param_url")).url;
        assertTrue(url, url.contains("answerTheQuestion.html") && url.contains("question_source=7"));

        // Once the server counts the user a special member, the member paper opens too.
        server.setMember(server.seedUserId(), 20);
        // Refetches the user so the app sees the new membership, then blocks until memberInfo is
        // filled in.
        UserInfoSync.fetchUserInfo();
        TabJobs.waitUntil(() -> App.getUserInfo().memberInfo != null);
        // The dialog from the first click is still attached to the paper page, so it is closed
        // before the member paper is clicked again.
        find(papers, VipDialog.class).dismiss();
        click(list, vip);
        next = shadowOf((android.app.Application) TabJobs.context()).getNextStartedActivity();
        assertNotNull(next);
        assertTrue(((WebEntity) next.getParcelableExtra("param_url")).url.contains("answerTheQuestion.html"));
    }

    @Test
    public void asTheFirstTabOfTheMainScreenThePracticeTabListsItsPapers() {
        // The menu answer lists the practice tab (type 3) before the "me" tab, so practice becomes
        // the main screen's first page.
        server.put("resource.app.getappmenu", "[{\"name\":\"练习\",\"type\":3},{\"name\":\"我的\",\"type\":4}]");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Recorded for teardown like every other hosted screen.
        screens.add(controller);
        MainActivity main = controller.get();
        // Here the paper page is looked up from the activity's fragment manager, not from a
        // hosting tab's child fragment manager.
        TestPaperFragment papers = fragment(main.getSupportFragmentManager(), TestPaperFragment.class);
        rows(first(papers.getView(), RecyclerView.class), 2);
    }

    @Test
    public void choosingTheEndOfTermExamsListsOnlyThosePapers() {
        View papers = pickTheSecondExam();
        RecyclerView list = papers.findViewById(R.id.baseRecycleView);
        DropTabLayout conditions = papers.findViewById(R.id.dropTabLayout);
        // After the second exam is picked, the single listed paper is 602, the same paper the
        // server returns for type 2 in PracticeTabTest.
        assertEquals(602, ((RspTestPaper) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0)).id);
        // The first condition tab now shows the chosen exam's name.
        assertEquals("期末", ((android.widget.TextView) conditions.getChildAt(0)).getText().toString());
        // The choice is also reported to the server: picking position 1 sends type "2".
        assertEquals("2", server.lastRequest("resource.paper.submitpaperselectrecord").get("type"));
    }

    @Test
    public void choosingAnExamWhoseYearHasNoPlacesStillListsItsPapers() {
        // In this select data the first exam has a year with one place, while the second exam's
        // year has an empty child list.
        server.put("resource.paper.getpaperselectdata", "{\"select_data\":[{\"id\":1,\"name\":\"数学\",\"child\":["
                + "{\"id\":1,\"name\":\"期中\",\"child\":[{\"id\":2025,\"name\":\"2025年\",\"child\":[{\"id\":11,\"name\":\"北京\"}]}]},"
                + "{\"id\":2,\"name\":\"期末\",\"child\":[{\"id\":2025,\"name\":\"2025年\",\"child\":[]}]}]}],\"user_data\":[]}");
        DropTabLayout conditions = pickTheSecondExam().findViewById(R.id.dropTabLayout);
        // With no places for the chosen year, the third condition tab keeps its "请选择" prompt, yet
        // the helper has already seen one paper listed.
        assertEquals("请选择", ((android.widget.TextView) conditions.getChildAt(2)).getText().toString());
    }

    @Test
    public void aGradeChangedElsewhereReachesTheTabAfterItsViewIsRebuilt() {
        PracticeFragment tab = practiceTab();
        // The subjects LiveData comes from the ViewModel scoped to the tab, which outlives the
        // view, so the same instance is watched across the rebuild.
        LiveData<?> subjects = ViewModelProviders.of(tab).get(PaperViewModel.class).getSubjects();
        TabJobs.waitUntil(() -> subjects.getValue() != null);
        // Kept so the later wait can tell when the reload has replaced this value.
        Object loaded = subjects.getValue();
        // The page's view is dropped and built again while the page itself stays.
        tab.getParentFragmentManager().beginTransaction().detach(tab).commitNow();
        tab.getParentFragmentManager().beginTransaction().attach(tab).commitNow();
        // Grade 4 is set on the shared user info before the event is posted; the rebuilt view must
        // then show "四年级".
        App.getUserInfo().grade = 4;
        EventBus.getDefault().post(new GradeChangeEvent());
        assertEquals("四年级", ((android.widget.TextView) tab.getView().findViewById(R.id.tv_grade)).getText().toString());
        // the reload answers before the server stops, so its answer can't reach the next test
        TabJobs.waitUntil(() -> subjects.getValue() != loaded);
    }

    /** Opens the papers of the practice tab and picks the second exam in the first condition; its view once one paper is listed. */
    private static View pickTheSecondExam() {
        PracticeFragment tab = practiceTab();
        TestPaperFragment papers = fragment(tab.getChildFragmentManager(), TestPaperFragment.class);
        // The list and the condition bar are found by id, and the list is first passed through
        // TabJobs.rows with a count of two.
        RecyclerView list = rows(papers.getView().findViewById(R.id.baseRecycleView), 2);
        DropTabLayout conditions = papers.getView().findViewById(R.id.dropTabLayout);
        // Clicking the first condition tab opens a popup; the shadow application hands back the
        // latest popup so its choice list can be reached.
        conditions.getChildAt(0).performClick();
        RecyclerView choices = shadowOf((android.app.Application) TabJobs.context()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_recyclerView);
        // The popup's list is laid out first so its view holders exist to click; position 1 is the
        // second exam.
        TabJobs.layOut(choices);
        choices.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Returns only once the paper list's data has shrunk to a single paper after the pick.
        TabJobs.waitUntil(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);
        return papers.getView();
    }

    /** The tab as the main screen's pager makes its current page: created already marked shown (it then loads once). */
    private static PracticeFragment practiceTab() {
        PracticeFragment tab = PracticeFragment.newInstance();
        // A plain AppCompatActivity, set up and recorded in screens so teardown destroys it.
        ActivityController<androidx.appcompat.app.AppCompatActivity> host = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup();
        screens.add(host);
        // commitNow adds the tab synchronously, so its view exists when this returns.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab;
    }

    /**
     * Clicks a row by its data index. The list is scrolled and laid out so the row gets a view
     * holder, and the index is shifted by the adapter's header count because holder positions
     * count headers. For example, with one header, data index 2 is holder position 3. idle then
     * runs the work the click posted.
     */
    private static void click(RecyclerView list, int position) {
        list.scrollToPosition(position);
        TabJobs.layOut(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position + ((com.chad.library.adapter.base.BaseQuickAdapter) list.getAdapter()).getHeaderLayoutCount());
        holder.itemView.performClick();
        idle();
    }

    /**
     * Returns the first child fragment of the given type, or null when none is attached.
     */
    private static <T extends Fragment> T find(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }
}
