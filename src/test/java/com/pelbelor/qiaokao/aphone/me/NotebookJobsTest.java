package com.pelbelor.qiaokao.aphone.me;

import org.robolectric.android.controller.ActivityController;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayout;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.assistant.dialog.CommonCenterDialog;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.common.entity.UserEntity;
import com.pelbelor.qiaokao.aphone.common.service.MusicService;
import com.pelbelor.qiaokao.aphone.me.activity.BookLabelManageActivity;
import com.pelbelor.qiaokao.aphone.me.activity.ErrorNotebookActivity;
import com.pelbelor.qiaokao.aphone.me.activity.MyNotebookActivity;
import com.pelbelor.qiaokao.aphone.me.activity.QuesLabelManageActivity;
import com.pelbelor.qiaokao.aphone.me.activity.ReviewPaperListActivity;
import com.pelbelor.qiaokao.aphone.me.activity.SelectKeyNotebookActivity;
import com.pelbelor.qiaokao.aphone.me.activity.WrongBookActivity;
import com.pelbelor.qiaokao.aphone.me.adapter.ReviewPaperListAdapter;
import com.pelbelor.qiaokao.aphone.me.dialog.LabelInputBottomDialog;
import com.pelbelor.qiaokao.aphone.me.fragment.CommonNotebookListFragment;
import com.pelbelor.qiaokao.aphone.me.entity.BundleNotebookList;
import com.pelbelor.qiaokao.aphone.me.entity.KeyNotebookEntity;
import com.pelbelor.qiaokao.aphone.me.entity.SkipLabel;
import com.pelbelor.qiaokao.aphone.me.entity.rsp.ReviewPaperItem;
import com.pelbelor.qiaokao.aphone.me.eventbus.QuesLabelChangeEvent;
import com.pelbelor.qiaokao.aphone.me.fragment.KeyNotebookFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.StandInServer;

/**
 * Jobs 41 and 42 from the screens the me tab opens, for the signed-in seed user: the
 * wrong-question book with its review papers (sorted, checked and deleted), the notebooks by
 * subject, one filtered by its tags, a key-point notebook, and the user's own tags renamed.
 */
@RunWith(RobolectricTestRunner.class)
public class NotebookJobsTest {

    /**
     * An instance field, unlike a static one shared by the class, so each test runs against a
     * newly started server.
     */
    private StandInServer server;

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() throws Exception {
        server = StandInServer.start(0);
        System.setProperty("zhl.server.url", server.url());
        assertTrue(App.loginOauth(context, server.userName(), server.password(), new AppRequest<>(), false).getData());
        UserEntity user = new UserEntity();
        user.user_id = App.getToken().user_id;
        user.grade = 3;
        App.loginUser(user);
        MusicService music = Robolectric.buildService(MusicService.class).create().get();
        shadowOf((Application) context).setComponentNameAndServiceForBindService(
                new ComponentName(context, MusicService.class), music.onBind(null));
    }

    @After
    public void stopServer() {
        // Screens are destroyed and the looper idled before the server stops, so work still
        // pending runs while the server is up.
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    @Test
    public void wrongBookShowsTheSubjectsAndOpensTheReviewPapers() {
        WrongBookActivity book = open(new Intent(context, WrongBookActivity.class));
        RecyclerView papers = book.findViewById(R.id.recyclerView_paper);
        RecyclerView subjects = book.findViewById(R.id.recyclerView_wrong_book);
        // The two lists fill from replies. The test waits until each holds exactly one entry.
        waitUntil(() -> papers.getAdapter().getItemCount() == 1 && subjects.getAdapter().getItemCount() == 1);

        // A RecyclerView creates its row views only after measure and layout, so layout forces
        // both before getChildAt(0) is read.
        layout(papers).getChildAt(0).performClick();
        // The click only records the started intent; Robolectric does not launch it, so the test
        // opens it itself.
        Intent next = shadowOf(book).getNextStartedActivity();
        assertEquals(ReviewPaperListActivity.class.getName(), next.getComponent().getClassName());
        ReviewPaperListActivity review = open(next);
        RecyclerView list = review.findViewById(R.id.baseRecycleView);
        SwipeRefreshLayout refresh = review.findViewById(R.id.baseSwipeRefreshLayout);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // The starting order must be the reverse of the order expected after the time-order
        // control is clicked.
        assertEquals(List.of("数学错题复习卷二", "数学错题复习卷一"), paperNames(list));

        // the papers come in the other time order, the arrow turned
        TextView order = review.findViewById(R.id.tv_time_order);
        order.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The wait needs both the refresh to end and the names to appear swapped; checking only
        // the names could pass before the refresh finishes.
        waitUntil(() -> !refresh.isRefreshing() && paperNames(list).equals(List.of("数学错题复习卷一", "数学错题复习卷二")));
        // Index 2 of getCompoundDrawables is the end (right) drawable, and the shadow tells which
        // resource created it.
        assertEquals(R.drawable.ic_paper_time_up, shadowOf(order.getCompoundDrawables()[2]).getCreatedFromResId());

        // edit, check all and delete them
        review.findViewById(R.id.plat_tv_right).performClick();
        // Check-all follows the click that entered edit mode. The count label then reads two
        // checked at once, with no reply to wait for.
        review.findViewById(R.id.img_check_all).performClick();
        assertEquals("已选（2）", ((TextView) review.findViewById(R.id.tv_checked_count)).getText().toString());
        review.findViewById(R.id.tv_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The idle has committed the confirm dialog. Here findFirst().get() throws if no
        // CommonCenterDialog is among the fragments.
        CommonCenterDialog confirm = (CommonCenterDialog) review.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CommonCenterDialog).findFirst().get();
        confirm.requireView().findViewById(R.id.tv_right).performClick();
        // Passes once the adapter's data list is empty after the delete.
        waitUntil(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty());
    }

    @Test
    public void checkedReviewPapersStayCheckedWhenTheScreenComesBack() {
        WrongBookActivity book = open(new Intent(context, WrongBookActivity.class));
        RecyclerView papers = book.findViewById(R.id.recyclerView_paper);
        waitUntil(() -> papers.getAdapter().getItemCount() == 1);
        layout(papers).getChildAt(0).performClick();
        ReviewPaperListActivity review = open(shadowOf(book).getNextStartedActivity());
        RecyclerView list = review.findViewById(R.id.baseRecycleView);
        SwipeRefreshLayout refresh = review.findViewById(R.id.baseSwipeRefreshLayout);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        TextView edit = review.findViewById(R.id.plat_tv_right);
        edit.performClick();
        review.findViewById(R.id.img_check_all).performClick();
        // The last recorded controller belongs to the review screen, opened most recently. Pausing
        // and resuming it acts like returning to the screen.
        screens.get(screens.size() - 1).pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Waits for any refresh the resume started before checking that the screen is still in
        // edit mode and both papers are still checked.
        waitUntil(() -> !refresh.isRefreshing());
        assertEquals("取消", edit.getText().toString());
        assertEquals(2, ((ReviewPaperListAdapter) list.getAdapter()).getCheckedCount());
    }

    @Test
    public void notebooksComeOnePagePerSubjectWithTheirBooks() {
        MyNotebookActivity notebooks = open(new Intent(context, MyNotebookActivity.class));
        // Counts only notebook pages whose view exists, and waits for two of them.
        waitUntil(() -> pages(notebooks).size() == 2);
        RecyclerView books = pages(notebooks).get(0).getView().findViewById(R.id.baseRecycleView);
        waitUntil(() -> books.getAdapter() != null && books.getAdapter().getItemCount() > 0);
    }

    @Test
    public void keyPointNotebooksAreOfferedToPickFrom() {
        SelectKeyNotebookActivity select = open(new Intent(context, SelectKeyNotebookActivity.class));
        RecyclerView[] list = new RecyclerView[1];
        // The fragments are scanned again on each poll, because the KeyNotebookFragment may not
        // have its view yet.
        waitUntil(() -> {
            for (Fragment page : select.getSupportFragmentManager().getFragments()) {
                if (page instanceof KeyNotebookFragment && page.getView() != null) {
                    list[0] = page.getView().findViewById(R.id.baseRecycleView);
                }
            }
            // The item count must exceed one before item 0 is read as a KeyNotebookEntity.
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 1;
        });
        // The user's key-point notebook, then the tile that adds one.
        assertEquals("数学重点", ((KeyNotebookEntity) ((BaseQuickAdapter) list[0].getAdapter()).getItem(0)).name);
    }

    @Test
    public void aNotebookFiltersByAnotherTagWithoutSubTags() {
        // Only grade, name and subject id are set on the bundle passed under KEY_FIRST.
        BundleNotebookList notebook = new BundleNotebookList();
        notebook.grade = 3;
        notebook.name = "数学错题本";
        notebook.subject_id = 1;
        ErrorNotebookActivity page = open(new Intent(context, ErrorNotebookActivity.class).putExtra("KEY_FIRST", notebook));
        TextView firstTag = page.findViewById(R.id.tv_tag_first);
        // The first tag's label is filled in from a reply, so the test waits for its text.
        waitUntil(() -> "易错".contentEquals(firstTag.getText()));
        firstTag.performClick();
        // The click opens a popup. The application's shadow gives the latest popup window, and its
        // flexbox holds the tags to choose from.
        FlexboxLayout tags = shadowOf((Application) context).getLatestPopupWindow().getContentView().findViewById(R.id.flex_box_layout);
        tags.getChildAt(1).performClick();
        // Choosing child 1 of the flexbox must replace the first tag's label.
        assertEquals("重点", firstTag.getText().toString());
    }

    @Test
    public void aRenamedTagKeepsItsTileUnderTheNewName() {
        // As a practice page opens the tag manager through the web bridge.
        BookLabelManageActivity.start(context, new SkipLabel().setType(2));
        // start only records the intent on the application, so the test takes it from there and
        // opens it.
        BookLabelManageActivity tagsPage = open(shadowOf((Application) context).getNextStartedActivity());
        FlexboxLayout ownTags = tagsPage.findViewById(R.id.flexBox_label_person);
        // The user's tag, then the tile that adds one.
        waitUntil(() -> ownTags.getChildCount() == 2);
        TextView tag = (TextView) ownTags.getChildAt(0);
        assertEquals("重点", tag.getText().toString());

        // A long click opens a popup with an edit action. The idle after that action commits the
        // input dialog so the test can find it.
        tag.performLongClick();
        shadowOf((Application) context).getLatestPopupWindow().getContentView().findViewById(R.id.tv_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LabelInputBottomDialog input = (LabelInputBottomDialog) tagsPage.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LabelInputBottomDialog).findFirst().get();
        ((EditText) input.getDialog().findViewById(R.id.editText)).setText("必背");
        // Saving must send note.tag.updatenotetag with the new name. The same tile then shows the
        // new name, and the count stays at two.
        input.getDialog().findViewById(R.id.tv_save).performClick();

        waitUntil(() -> server.lastRequest("note.tag.updatenotetag") != null);
        assertEquals("必背", server.lastRequest("note.tag.updatenotetag").get("name"));
        waitUntil(() -> "必背".contentEquals(tag.getText()));
        assertEquals(2, ownTags.getChildCount());
    }

    @Test
    public void aQuestionSavedWithNoLabelsTellsTheScreensItHasNone() {
        // The manager opens for question record 71, and that id must come back in the event.
        QuesLabelManageActivity.start(context, new SkipLabel().setType(1).setRecord_id(71));
        QuesLabelManageActivity labels = open(shadowOf((Application) context).getNextStartedActivity());
        FlexboxLayout systemTags = labels.findViewById(R.id.flexBox_label_system);
        waitUntil(() -> systemTags.getChildCount() == 2);
        // A tag picked and put back, then saved.
        systemTags.getChildAt(0).performClick();
        // A second click on the same tile unpicks it, so the save goes out with no tags picked.
        systemTags.getChildAt(0).performClick();
        LabelChanges changes = new LabelChanges();
        // Registered only around the save so that earlier events are not collected. The finally
        // block unregisters it even if the wait fails, so the default bus does not keep it for
        // later tests.
        EventBus.getDefault().register(changes);
        try {
            labels.findViewById(R.id.btn_save).performClick();
            // The save ends by finishing the screen, and by then the event has been posted.
            waitUntil(labels::isFinishing);
        } finally {
            EventBus.getDefault().unregister(changes);
        }
        // Only the first event received is checked: it must carry record id 71 and an empty tag
        // list.
        assertEquals(71, changes.got.get(0).record_id);
        assertEquals(List.of(), changes.got.get(0).tags);
    }

    /** The label changes the manager tells the screens. */
    public static class LabelChanges {
        final List<QuesLabelChangeEvent> got = new ArrayList<>();

        @Subscribe
        public void onChange(QuesLabelChangeEvent event) {
            got.add(event);
        }
    }

    /**
     * A notebook fragment counts as a page only once its view exists.
     */
    private static List<CommonNotebookListFragment> pages(FragmentActivity activity) {
        List<CommonNotebookListFragment> pages = new ArrayList<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CommonNotebookListFragment && fragment.getView() != null) {
                pages.add((CommonNotebookListFragment) fragment);
            }
        }
        return pages;
    }

    /**
     * The class comes from the intent's component, so the intent must be explicit. A class that
     * cannot be found becomes a test failure.
     */
    private <T extends Activity> T open(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = opened(Robolectric.buildActivity(type, intent).setup()).get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Reads the adapter as a BaseQuickAdapter whose data items are ReviewPaperItem objects.
     */
    private static List<String> paperNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (Object paper : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            names.add(((ReviewPaperItem) paper).name);
        }
        return names;
    }

    private static RecyclerView layout(RecyclerView list) {
        // measure(0, 0) passes zero specs, that is UNSPECIFIED with size 0. The layout then gives
        // the list a 1000 by 2000 box, so rows are created.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /**
     * Polls for up to 10 seconds, idling the main looper and sleeping 10 ms between checks.
     */
    private static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Screens opened by the test; closed at its end so that no late reply reaches the next test. */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /**
     * Records the controller so stopServer destroys it, and returns it unchanged for chaining.
     */
    private <A extends Activity> ActivityController<A> opened(ActivityController<A> screen) {
        screens.add(screen);
        return screen;
    }
}
