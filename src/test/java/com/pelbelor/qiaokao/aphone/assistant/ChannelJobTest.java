/*
 * Robolectric tests of ChannelActivity against the server AssistantJobs starts once for the class,
 * with the seed user signed in before each test. open calls ChannelActivity.start from a throwaway
 * activity and builds the screen from the intent that call produced, so the screen gets the same
 * extras a real caller passes. The first test goes through one channel in order: header and price,
 * module rows, a question's video screen, subscribing, the share dialog and the pay page, then a
 * pause and resume. The other two tests use an id the server does not know, to check the error
 * state and that the catalog stays closed.
 */
package com.pelbelor.qiaokao.aphone.assistant;

import static com.pelbelor.qiaokao.aphone.assistant.AssistantJobs.dialog;
import static com.pelbelor.qiaokao.aphone.assistant.AssistantJobs.shows;
import static com.pelbelor.qiaokao.aphone.assistant.AssistantJobs.toasted;
import static com.pelbelor.qiaokao.aphone.assistant.AssistantJobs.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.TabJobs;
import com.pelbelor.qiaokao.aphone.assistant.activity.ChannelActivity;
import com.pelbelor.qiaokao.aphone.assistant.activity.VideoPlayActivity;
import com.pelbelor.qiaokao.aphone.assistant.dialog.CatalogDialog;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqChannel;
import com.pelbelor.qiaokao.aphone.common.activity.ComPracticeActivity;
import com.pelbelor.qiaokao.aphone.common.ui.webview.WebEntity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Job 36: a learning-resource channel: header, modules and their questions, subscribing, sharing, and buying (the order stays unpaid). */
@RunWith(RobolectricTestRunner.class)
public class ChannelJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class, so a record one test changes stays changed for the class's
        // later tests.
        AssistantJobs.startServer();
    }

    @Before
    public void signIn() {
        AssistantJobs.signIn();
    }

    private static ActivityController<ChannelActivity> open(int learningResId) {
        AppCompatActivity caller = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ChannelActivity.start(caller, new ReqChannel(learningResId, 1));
        // getNextStartedActivity hands back the intent start() produced without launching
        // anything, so the real screen is built from it below.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(ChannelActivity.class, intent).setup();
    }

    @Test
    public void channelShowsItsResourceSubscribesAndStaysUnboughtAfterThePayPage() {
        // 41 is a resource in the server's seed records; its header and price texts are awaited
        // next.
        ActivityController<ChannelActivity> controller = open(41);
        ChannelActivity channel = controller.get();
        View root = channel.findViewById(android.R.id.content);

        waitUntil(() -> shows(root, "语文同步练习") && shows(root, "9.90 元"));
        // The module rows come separately from the header, so they get their own wait.
        waitUntil(() -> shows(root, "第一单元"));
        // The unit's questions show by number under it (the units open expanded); a question opens its videos.
        RecyclerView modules = channel.findViewById(R.id.rc_content);
        BaseQuickAdapter<?, ?> units = (BaseQuickAdapter<?, ?>) modules.getAdapter();
        // Both data rows have to be loaded before the list is scrolled and laid out.
        waitUntil(() -> units.getData().size() == 2);
        // Adapter positions count the adapter's header views first, so headerLayoutCount + 1 is
        // the data row at index 1; with one header view that is position 2.
        modules.scrollToPosition(units.getHeaderLayoutCount() + 1);
        // findViewHolderForAdapterPosition only returns holders of rows that have been laid out,
        // so the list is laid out after the scroll.
        TabJobs.layOut(modules);
        ViewGroup questions = modules.findViewHolderForAdapterPosition(units.getHeaderLayoutCount() + 1).itemView.findViewById(R.id.flex_box_layout);
        assertEquals("1", ((TextView) questions.getChildAt(0).findViewById(R.id.tv_num)).getText().toString());
        questions.getChildAt(0).performClick();
        Intent videos = shadowOf(channel).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), videos.getComponent().getClassName());
        // The video screen gets the clicked question's id under the KEY_FOURTH extra.
        assertEquals("q701", videos.getStringExtra("KEY_FOURTH"));

        shadowOf(Looper.getMainLooper()).idle();
        channel.findViewById(R.id.channel_btn_subscribe).performClick();
        // The subscribed label only appears once the server has answered.
        waitUntil(() -> shows(root, "已订阅"));

        shadowOf(Looper.getMainLooper()).idle(); // the screen's click listeners take one click at a time
        channel.findViewById(R.id.channel_btn_share).performClick();
        // the platforms to share to are offered
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // Dismissed so the open dialog does not sit over the screen when the buy button is
        // clicked.
        ShadowDialog.getLatestDialog().dismiss();

        shadowOf(Looper.getMainLooper()).idle();
        channel.findViewById(R.id.channel_img_btn_buy).performClick();
        Intent pay = shadowOf(channel).getNextStartedActivity();
        assertEquals(ComPracticeActivity.class.getName(), pay.getComponent().getClassName());
        WebEntity page = pay.getParcelableExtra(ComPracticeActivity.PARAM_URL);
        // The pay page is a web page whose url carries the resource id that open passed.
        assertTrue(page.url, page.url.contains("payBook.html?learning_res_id=41"));

        // back from the pay page without a paid order: the buy button is still offered
        controller.pause().resume();
        // With no paid order on the server, resuming leaves the buy button visible.
        assertEquals(View.VISIBLE, channel.findViewById(R.id.channel_img_btn_buy).getVisibility());
    }

    @Test
    public void aResourceTheServerDoesNotKnowShowsTheErrorState() {
        // 99 is missing from the server's records, so loading fails and the screen shows its retry
        // text.
        ChannelActivity channel = open(99).get();
        View root = channel.findViewById(android.R.id.content);
        waitUntil(() -> shows(root, "加载失败，点击重试"));
        // The toast shows the server's error message.
        assertTrue(toasted("not found"));
    }

    @Test
    public void theCatalogButtonOpensNothingWhileTheChannelHasNotLoaded() {
        ChannelActivity channel = open(99).get();
        waitUntil(() -> shows(channel.findViewById(android.R.id.content), "加载失败，点击重试"));
        channel.findViewById(R.id.img_catalog).performClick();
        // Idling lets any fragment transaction the click posted run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // No CatalogDialog was added, because the channel never loaded.
        assertNull(dialog(channel, CatalogDialog.class));
    }
}
