package com.pelbelor.qiaokao.aphone.assistant;

import static com.pelbelor.qiaokao.aphone.assistant.AssistantJobs.click;
import static com.pelbelor.qiaokao.aphone.assistant.AssistantJobs.shows;
import static com.pelbelor.qiaokao.aphone.assistant.AssistantJobs.toasted;
import static com.pelbelor.qiaokao.aphone.assistant.AssistantJobs.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.activity.ChannelActivity;
import com.pelbelor.qiaokao.aphone.assistant.activity.VideoPlayActivity;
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
        AssistantJobs.startServer();
    }

    @Before
    public void signIn() {
        AssistantJobs.signIn();
    }

    private static ActivityController<ChannelActivity> open(int learningResId) {
        AppCompatActivity caller = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ChannelActivity.start(caller, new ReqChannel(learningResId, 1));
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(ChannelActivity.class, intent).setup();
    }

    @Test
    public void channelShowsItsResourceSubscribesAndStaysUnboughtAfterThePayPage() {
        ActivityController<ChannelActivity> controller = open(41);
        ChannelActivity channel = controller.get();
        View root = channel.findViewById(android.R.id.content);

        waitUntil(() -> shows(root, "语文同步练习") && shows(root, "9.90 元"));
        waitUntil(() -> shows(root, "第一单元"));
        // the unit's part lists its questions; a question opens its explanation video
        RecyclerView parts = channel.findViewById(R.id.rc_content);
        parts.scrollToPosition(parts.getAdapter().getItemCount() - 1);
        waitUntil(() -> shows(root, "基础练习"));
        click(root, "1");
        Intent video = shadowOf(channel).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), video.getComponent().getClassName());

        channel.findViewById(R.id.channel_btn_subscribe).performClick();
        waitUntil(() -> shows(root, "已订阅"));

        shadowOf(Looper.getMainLooper()).idle(); // the screen's click listeners take one click at a time
        channel.findViewById(R.id.channel_btn_share).performClick();
        // the platforms to share to are offered
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        shadowOf(Looper.getMainLooper()).idle();
        channel.findViewById(R.id.channel_img_btn_buy).performClick();
        Intent pay = shadowOf(channel).getNextStartedActivity();
        assertEquals(ComPracticeActivity.class.getName(), pay.getComponent().getClassName());
        WebEntity page = pay.getParcelableExtra(ComPracticeActivity.PARAM_URL);
        assertTrue(page.url, page.url.contains("payBook.html?learning_res_id=41"));

        // back from the pay page without a paid order: the buy button is still offered
        controller.pause().resume();
        assertEquals(View.VISIBLE, channel.findViewById(R.id.channel_img_btn_buy).getVisibility());
    }

    @Test
    public void aResourceTheServerDoesNotKnowShowsTheErrorState() {
        ChannelActivity channel = open(99).get();
        View root = channel.findViewById(android.R.id.content);
        waitUntil(() -> shows(root, "加载失败，点击重试"));
        assertTrue(toasted("not found"));
    }
}
