package com.pelbelor.qiaokao.aphone.assistant;

import static com.pelbelor.qiaokao.aphone.assistant.AssistantJobs.click;
import static com.pelbelor.qiaokao.aphone.assistant.AssistantJobs.dialog;
import static com.pelbelor.qiaokao.aphone.assistant.AssistantJobs.find;
import static com.pelbelor.qiaokao.aphone.assistant.AssistantJobs.shows;
import static com.pelbelor.qiaokao.aphone.assistant.AssistantJobs.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.activity.ReadBookCampaignActivity;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.OneDirectoryUnderQuestioniEntity;
import com.pelbelor.qiaokao.aphone.assistant.fragment.ListenCourseDialog;
import com.pelbelor.qiaokao.aphone.assistant.view.BookImageListenView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 35: listening to a book by its catalog: the first unit with questions opens on its pages; the catalog lists the units and a tapped unit is chosen. */
@RunWith(RobolectricTestRunner.class)
public class ReadBookCampaignJobTest {

    /**
     * Runs once for the class, so both tests talk to the same server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AssistantJobs.startServer();
    }

    /**
     * Runs before every test, so each one starts signed in.
     */
    @Before
    public void signIn() {
        AssistantJobs.signIn();
    }

    @Test
    public void bookOpensOnTheFirstUnitsPagesAndItsCatalogListsTheUnits() {
        AppCompatActivity caller = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ReadBookCampaignActivity.start(caller, 501, "语文同步练习");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        // The controller is kept, not just the activity, so the test can drive pause, stop and
        // destroy at its end.
        ActivityController<ReadBookCampaignActivity> controller = Robolectric.buildActivity(ReadBookCampaignActivity.class, intent).setup();
        ReadBookCampaignActivity campaign = controller.get();

        ViewPager pages = campaign.findViewById(R.id.vp_container);
        // The book is expected to open on exactly one page, so the adapter must exist and count 1.
        waitUntil(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 1);
        // the audio bar shows its play control before the first play
        ViewGroup audioBar = campaign.findViewById(R.id.ll_audio_bts);
        waitUntil(() -> audioBar.getChildCount() > 1);
        // A width above 0 shows the play control has been laid out at a visible size: a view that
        // is gone is given width 0.
        assertTrue(audioBar.getChildAt(0).findViewById(R.id.iv_play).getWidth() > 0);

        campaign.findViewById(R.id.iv_directory).performClick();
        waitUntil(() -> dialog(campaign, ListenCourseDialog.class) != null
                && shows(dialog(campaign, ListenCourseDialog.class).requireView(), "第一单元"));

        // tapping a unit closes the catalog on that unit: opened again, it marks the unit
        click(dialog(campaign, ListenCourseDialog.class).requireView(), "第二单元");
        // The catalog counts as closed once the dialog lookup finds no ListenCourseDialog.
        waitUntil(() -> dialog(campaign, ListenCourseDialog.class) == null);
        campaign.findViewById(R.id.iv_directory).performClick();
        waitUntil(() -> dialog(campaign, ListenCourseDialog.class) != null
                && shows(dialog(campaign, ListenCourseDialog.class).requireView(), "第二单元"));
        TextView unit = (TextView) find(dialog(campaign, ListenCourseDialog.class).requireView(), "第二单元");
        // The chosen unit is marked by its text colour: the resolved color_5EA900 value must equal
        // the row's current colour.
        assertEquals(campaign.getResources().getColor(R.color.color_5EA900), unit.getCurrentTextColor());
        // Takes the screen through its remaining lifecycle steps before the test returns.
        controller.pause().stop().destroy();
    }

    @Test
    public void aPageShownAgainKeepsOneMarkPerAnswer() {
        AppCompatActivity caller = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ReadBookCampaignActivity.start(caller, 501, "语文同步练习");
        ActivityController<ReadBookCampaignActivity> controller = Robolectric.buildActivity(ReadBookCampaignActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup();
        ViewPager pages = controller.get().findViewById(R.id.vp_container);
        // Waits for the pager to hold one child view, which is cast to BookImageListenView below.
        waitUntil(() -> pages.getChildCount() == 1);
        BookImageListenView page = (BookImageListenView) pages.getChildAt(0);
        // A width above 0 is the sign that the page has finished setting itself up from its
        // entity. The loop below relies on the same sign after resetting it to 0.
        waitUntil(() -> page.getQuestioniEntity().width > 0);
        ViewGroup container = page.findViewById(R.id.fl_page_container);
        // Baseline number of views in the page container, taken before the extra answer area is
        // added.
        int shown = container.getChildCount();

        // a circled answer adds one mark; the page is shown twice with it
        OneDirectoryUnderQuestioniEntity entity = page.getQuestioniEntity();
        // The added area has id 2, type 4 and answer "1". Its location is given as fractions of
        // the page: x from 0.1 to 0.5, y from 0.3 to 0.4.
        OneDirectoryUnderQuestioniEntity.SubQuestionsBean.QuestionAreasBean circle = new OneDirectoryUnderQuestioniEntity.SubQuestionsBean.QuestionAreasBean();
        circle.id = 2;
        circle.type = 4;
        circle.answer = "1";
        circle.relative_location = "{\"x1\":0.1,\"y1\":0.3,\"x2\":0.5,\"y2\":0.4}";
        entity.sub_questions.get(0).question_areas.add(circle);
        for (int i = 0; i < 2; i++) {
            // Resetting the width makes the wait below see this round's setQuestionPage finish,
            // not the previous round's.
            entity.width = 0;
            page.setQuestionPage(entity);
            waitUntil(() -> entity.width > 0);
        }
        // Two rounds with one added area must leave exactly one more view, so showing a page again
        // does not duplicate its marks.
        assertEquals(shown + 1, container.getChildCount());
        controller.pause().stop().destroy();
    }
}
