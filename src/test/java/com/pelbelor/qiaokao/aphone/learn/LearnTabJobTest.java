/*
 * Drives the learn tab end to end under Robolectric. Each test gets its own server and a signed-in
 * third-grade user, opens the app through splash and main screen with openLearnTab, and then reads
 * views, dialogs and view models once waitUntil has let background replies land on the main
 * looper. Replies seeded with server.put are set before openLearnTab, so that the tab's first
 * requests already get them. settle runs after every test, and the servers are stopped together
 * only when the class is done.
 */
package com.pelbelor.qiaokao.aphone.learn;

import static com.pelbelor.qiaokao.aphone.learn.LearnJobs.openLearnTab;
import static com.pelbelor.qiaokao.aphone.learn.LearnJobs.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelbelor.qiaokao.aphone.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.qiaokao.aphone.TabJobs;
import com.pelbelor.qiaokao.aphone.assistant.dialog.CommonCenterDialog;
import com.pelbelor.qiaokao.aphone.common.base2.EventStateViewModel;
import com.pelbelor.qiaokao.aphone.common.dialog.ListSingleLineBottomDialog;
import com.pelbelor.qiaokao.aphone.common.ui.webview.WebEntity;
import com.pelbelor.qiaokao.aphone.home.viewmodel.UserViewModel;
import com.pelbelor.qiaokao.aphone.learn.dialog.FreeVipDialog;
import com.pelbelor.qiaokao.aphone.learn.fragment.LearnFragment;
import com.pelbelor.qiaokao.aphone.me.activity.SchoolAreaSelectActivity;
import com.pelbelor.qiaokao.aphone.me.entity.AreaInfo;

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
 * Job 15: the learn tab shows the grade and one page per subject of the user's textbooks; the
 * daily reward dialog pops only when the server says so; the grade bar changes the user's grade;
 * the sign button shows the day's sign and opens the sign page; a picked area shows in the location bar.
 */
@RunWith(RobolectricTestRunner.class)
public class LearnTabJobTest {

    /**
     * A fresh server per test, so a reply seeded with put in one test cannot reach another.
     */
    private StandInServer server;

    @Before
    public void signIn() throws IOException {
        // Has to come first, because signIn points the app at this server's url and signs in
        // against it.
        server = LearnJobs.startServer();
        LearnJobs.signIn(server);
    }

    @After
    public void settle() {
        LearnJobs.settle();
    }

    @AfterClass
    public static void stopServers() {
        // Static and run after the class, so the servers of all its tests are stopped in one go.
        LearnJobs.stopServers();
    }

    @Test
    public void learnTabShowsGradeAndOnePagePerSubject() {
        LearnFragment learn = openLearnTab();
        ViewPager pages = learn.getView().findViewById(R.id.viewPager);
        // The adapter may not be set yet right after openLearnTab; waitUntil idles the main looper
        // until it is, or fails after ten seconds.
        waitUntil(() -> pages.getAdapter() != null);
        // Three pages, the first titled 语文, are what the seeded account's textbooks give, and the
        // grade 3 set in signIn shows as 三年级.
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals("语文", pages.getAdapter().getPageTitle(0).toString());
        assertEquals("三年级", ((TextView) learn.getView().findViewById(R.id.tv_grade)).getText().toString());
        // Without a reward reply seeded on the server, no FreeVipDialog is among the tab's child
        // fragments.
        assertTrue(learn.getChildFragmentManager().getFragments().stream().noneMatch(f -> f instanceof FreeVipDialog));
        // laid out on a 1080x1920 screen, the subject pages get room below the bars
        View window = learn.getActivity().getWindow().getDecorView();
        // Measuring and laying out the decor view at an exact 1080x1920 gives the pager a real
        // height to check, which could otherwise read zero.
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);
        assertTrue(pages.getHeight() > 0);
    }

    @Test
    public void rewardDialogPopsWhenTheServerSaysSo() {
        // Seeded before the tab opens, so the tab's own reward request gets if_pop true and the
        // dialog pops.
        server.put("member.qkmember.getrewardresult", "{\"if_pop\":true}");
        LearnFragment learn = openLearnTab();
        FreeVipDialog dialog = TabJobs.fragment(learn.getChildFragmentManager(), FreeVipDialog.class);
        // claiming the reward tells the user once the server has answered
        dialog.getView().findViewById(R.id.tv_vip_get).performClick();
        // The toast comes only once the claim request has answered, so the latest toast is polled
        // rather than checked once.
        waitUntil(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pickingAnotherGradeShowsAndSavesIt() {
        LearnFragment learn = openLearnTab();
        TextView grade = learn.getView().findViewById(R.id.tv_grade);
        grade.performClick();
        ListSingleLineBottomDialog grades = TabJobs.fragment(learn.getChildFragmentManager(), ListSingleLineBottomDialog.class);
        // Six rows are asked for in the grade list, and tapping row 0 picks 七年级, which the bar
        // shows at once.
        TabJobs.rows(grades.getView().findViewById(R.id.recyclerView), 6).getChildAt(0).performClick();
        assertEquals("七年级", grade.getText().toString());
        UserViewModel users = ViewModelProviders.of(learn).get(UserViewModel.class);
        // The bar's text changes at once, but the UserViewModel's user reaches grade 7 only after
        // saving, which is why the test waits.
        waitUntil(() -> users.user.getValue() != null && users.user.getValue().grade == 7);
    }

    @Test
    public void signButtonShowsTodaysSignAndOpensTheSignPage() {
        // if_sign 1 in the home-page config reply makes the sign button show its signed image.
        server.put("resource.app.gethomepageintelligentconfig", "{\"if_sign\":1}");
        LearnFragment learn = openLearnTab();
        ImageView sign = learn.getView().findViewById(R.id.img_btn_sign);
        // Robolectric's shadow keeps the resource id a drawable was created from, and that id
        // tells the signed image apart from any other.
        waitUntil(() -> sign.getDrawable() != null
                && shadowOf(sign.getDrawable()).getCreatedFromResId() == R.drawable.img_btn_img_btn_sign_signed);
        sign.performClick();
        // The tap starts an activity; its intent carries a WebEntity under param_url, whose url
        // must end in the sign page's path.
        Intent page = LearnJobs.next(learn.getActivity());
        assertTrue(((WebEntity) page.getParcelableExtra("param_url")).url.endsWith("views/pages/new/smartCurrencySign.html"));
    }

    @Test
    public void theSubjectGuideIsReadyWhenItsFlagsAreSetBeforeAnyIsDelivered() {
        // A view-model check with no screen or server: all three flags and both marks are set
        // before isFirstSubjectGuideReady is asked.
        EventStateViewModel events = new EventStateViewModel();
        events.setMainActivityResume(true);
        events.setLearnTabChecked(true);
        events.setFirstSubjectTabChecked(true);
        events.markFirstSubjectBannerOk();
        events.markFirstSubjectToolsLayoutOk();
        assertTrue(events.isFirstSubjectGuideReady());
    }

    @Test
    public void pickedAreaShowsInTheLocationBar() {
        LearnFragment learn = openLearnTab();
        TextView location = learn.getView().findViewById(R.id.tv_location);
        location.performClick();
        // The location bar starts the area picker for a result; peek leaves that request queued,
        // and the picker is built by hand from its intent.
        Intent pick = shadowOf(learn.getActivity()).peekNextStartedActivityForResult().intent;
        SchoolAreaSelectActivity areas = Robolectric.buildActivity(SchoolAreaSelectActivity.class, pick).setup().get();
        RecyclerView list = areas.findViewById(R.id.rv_area);
        // province, city and area: the first of each
        for (String code : new String[] {"110000", "110100", "110101"}) {
            // Each level loads after the tap on the one before, so the test waits until the first
            // row's code is the expected one: 110000 for the province, then 110100 for the city,
            // then 110101 for the area.
            waitUntil(() -> list.getAdapter() != null
                    && code.equals(((AreaInfo) ((BaseQuickAdapter) list.getAdapter()).getData().get(0)).code));
            // Laid out so that getChildAt(0) returns a row that can be tapped.
            TabJobs.layOut(list);
            list.getChildAt(0).performClick();
        }
        CommonCenterDialog confirm = TabJobs.fragment(areas.getSupportFragmentManager(), CommonCenterDialog.class);
        // The confirm dialog's right button accepts the area and finishes the picker.
        confirm.getView().findViewById(R.id.tv_right).performClick();
        assertTrue(areas.isFinishing());
        // The picker was built by hand, so its result code and intent are handed to the main
        // screen for the same pick intent.
        shadowOf(learn.getActivity()).receiveResult(pick, shadowOf(areas).getResultCode(), shadowOf(areas).getResultIntent());
        // The bar shows the name of the last level picked, the area, not the province or the city.
        assertEquals("东城区", location.getText().toString());
    }
}
