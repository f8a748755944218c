/*
 * Robolectric tests of CoachingBookDetailActivity against the server AssistantJobs starts once for
 * the class, with the seed user signed in before each test. open starts the screen from the
 * application context and builds it from the intent captured there. One test adds a book to the
 * shelf, rates it through the ScoreDialog and its ScoreBar, opens the share dialog and then a
 * module screen. Another takes a book off the shelf through the confirmation dialog and checks the
 * result with myShelf, which reads the shelf as CoachingBooksFragment lists it. A last test checks
 * that an intent without a book id closes the screen.
 */
package com.pelbelor.qiaokao.aphone.assistant;

import static com.pelbelor.qiaokao.aphone.assistant.AssistantJobs.dialog;
import static com.pelbelor.qiaokao.aphone.assistant.AssistantJobs.shows;
import static com.pelbelor.qiaokao.aphone.assistant.AssistantJobs.toasted;
import static com.pelbelor.qiaokao.aphone.assistant.AssistantJobs.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.activity.CoachingBookDetailActivity;
import com.pelbelor.qiaokao.aphone.assistant.activity.DigitalTeachingActivity;
import com.pelbelor.qiaokao.aphone.assistant.dialog.CommonCenterDialog;
import com.pelbelor.qiaokao.aphone.assistant.dialog.ScoreDialog;
import com.pelbelor.qiaokao.aphone.common.ui.ScoreBar;
import com.pelbelor.qiaokao.aphone.assistant.entity.coaching.BookInfo;
import com.pelbelor.qiaokao.aphone.assistant.fragment.CoachingBooksFragment;
import com.pelbelor.qiaokao.aphone.common.util.tracking.BookType;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Job 33: a coaching book's page: shelf, rating, sharing and its modules (the member-only parts are gated in the module's catalog, job 34). */
@RunWith(RobolectricTestRunner.class)
public class CoachingBookDetailJobTest {

    /**
     * The application context; start() is given it, so the started intent is read from the
     * application's shadow.
     */
    private final Application context = ApplicationProvider.getApplicationContext();

    @BeforeClass
    public static void startServer() throws Exception {
        AssistantJobs.startServer();
    }

    @Before
    public void signIn() {
        AssistantJobs.signIn();
    }

    private CoachingBookDetailActivity open(long bookId) {
        // The book type is only passed through into the screen's intent.
        CoachingBookDetailActivity.start(context, bookId, BookType.BOOK_BOOK_SHOP_ALL);
        Intent intent = shadowOf(context).getNextStartedActivity();
        return Robolectric.buildActivity(CoachingBookDetailActivity.class, intent).setup().get();
    }

    @Test
    public void bookPageShowsTheBookAddsItToTheShelfRatesItAndOpensItsModules() {
        // 501 is a book in the server's seed records.
        CoachingBookDetailActivity detail = open(501);
        View root = detail.findViewById(android.R.id.content);
        waitUntil(() -> shows(root, "语文同步练习"));

        // The action button toggles the shelf; the label changes only after the server answers.
        detail.findViewById(R.id.action_button).performClick();
        waitUntil(() -> shows(root, "已加入"));
        assertTrue(toasted("已加入我的书架"));

        detail.findViewById(R.id.comment_button).performClick();
        // The ScoreDialog fragment is found before its view exists, so both are awaited.
        waitUntil(() -> findScoreDialog(detail) != null && findScoreDialog(detail).getView() != null);
        // untouched, the bar holds no score and submitting asks for one
        View rating = findScoreDialog(detail).getView();
        ScoreBar stars = rating.findViewById(R.id.rating_bar);
        // Drawing into a bitmap the size of the bar runs its draw code without a window.
        stars.draw(new Canvas(Bitmap.createBitmap(stars.getWidth(), stars.getHeight(), Bitmap.Config.ARGB_8888)));
        // A delta of 0 means the score must be exactly zero.
        assertEquals(0f, stars.getScore(), 0f);
        rating.findViewById(R.id.submit).performClick();
        assertTrue(toasted("请评分后再提交"));
        // four of the five stars touched (the bar takes the score as it draws), then submitted
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, stars.getWidth() * 0.7f, stars.getHeight() / 2f, 0));
        stars.draw(new Canvas(Bitmap.createBitmap(stars.getWidth(), stars.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals(4f, stars.getScore(), 0f);
        rating.findViewById(R.id.submit).performClick();
        // The thanks toast comes only after the server accepts the score, so it is awaited rather
        // than checked at once.
        waitUntil(() -> toasted("感谢您的点评！"));

        detail.findViewById(R.id.share_button).performClick();
        // Sharing offers its platforms in an AlertDialog, which is only checked and closed here.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        detail.findViewById(R.id.module_digital_teaching).performClick();
        // The module button starts DigitalTeachingActivity; the intent is checked without
        // launching it.
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(DigitalTeachingActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void takingABookOffTheShelfAsksFirstAndOnlyTheConfirmationTakesItOff() {
        // 502 starts off the shelf, as the add label awaited below shows.
        CoachingBookDetailActivity detail = open(502);
        View root = detail.findViewById(android.R.id.content);
        waitUntil(() -> shows(root, "加入书架"));
        detail.findViewById(R.id.action_button).performClick();
        waitUntil(() -> shows(root, "已加入"));
        // Read back through the tab, which lists the newly added book after the one already on the
        // shelf.
        assertEquals(List.of("语文同步练习", "数学口算天天练"), myShelf());

        detail.findViewById(R.id.action_button).performClick();
        waitUntil(() -> dialog(detail, CommonCenterDialog.class) != null);
        dialog(detail, CommonCenterDialog.class).requireView().findViewById(R.id.tv_right).performClick(); // 取消
        // Cancelling sends nothing, so the label is checked straight away without waiting.
        assertTrue(shows(root, "已加入"));

        // Idling runs the posted task that lets the screen's click listener accept the next click.
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.action_button).performClick();
        waitUntil(() -> dialog(detail, CommonCenterDialog.class) != null);
        dialog(detail, CommonCenterDialog.class).requireView().findViewById(R.id.tv_left).performClick(); // 确定
        // Only after confirming does the server take the book off and the add label come back.
        waitUntil(() -> shows(root, "加入书架"));
        assertTrue(toasted("已移出我的书架"));
        assertEquals(List.of("语文同步练习"), myShelf());
    }

    /** The books on my shelf, as the coaching-book tab lists them (under its title 常用教辅). */
    private static List<String> myShelf() {
        // A new host each call, so the shelf is read from the server as it is at the time of the
        // call.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, CoachingBooksFragment.newInstance()).commitNow();
        View root = host.findViewById(android.R.id.content);
        waitUntil(() -> shows(root, "常用教辅"));
        List<String> mine = new ArrayList<>();
        // Rows of item type 0 are the shelf's books; rows of any other type are left out.
        for (Object row : ((BaseQuickAdapter<?, ?>) shelfList(root).getAdapter()).getData()) {
            if (((BookInfo) row).itemType == 0) {
                mine.add(((BookInfo) row).name);
            }
        }
        return mine;
    }

    /** The list holding the shelf's rows. */
    private static RecyclerView shelfList(View view) {
        // The list is recognised by an adapter that holds BookInfo rows; the search goes depth
        // first, the first match wins, and null means none was found.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof BaseQuickAdapter
                && ((BaseQuickAdapter<?, ?>) ((RecyclerView) view).getAdapter()).getData().stream().anyMatch(row -> row instanceof BookInfo)) {
            return (RecyclerView) view;
        }
        // A view that is not a ViewGroup ends the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = shelfList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aBookWithoutAnIdClosesWithAMessage() {
        // The intent has no book id extra at all.
        CoachingBookDetailActivity detail = Robolectric.buildActivity(CoachingBookDetailActivity.class,
                new Intent(context, CoachingBookDetailActivity.class)).setup().get();
        // The screen finishes during setup, before any request.
        assertTrue(detail.isFinishing());
        assertTrue(toasted("书本信息异常"));
    }

    /**
     * The first ScoreDialog among the activity's fragments, or null while none has been added.
     */
    private static Fragment findScoreDialog(CoachingBookDetailActivity detail) {
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof ScoreDialog) {
                return f;
            }
        }
        return null;
    }
}
