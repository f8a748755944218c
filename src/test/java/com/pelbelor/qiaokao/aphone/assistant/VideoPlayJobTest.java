package com.pelbelor.qiaokao.aphone.assistant;

import static com.pelbelor.qiaokao.aphone.assistant.AssistantJobs.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.activity.VideoPlayActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 37: the explanation-video feed of a question: the teachers' videos, like, and the free-watch limit for a non-member. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AssistantJobs.startServer();
    }

    @Before
    public void signIn() {
        AssistantJobs.signIn();
    }

    @Test
    public void feedShowsTheQuestionsVideoAndCountsALike() {
        AppCompatActivity caller = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // the feed loads once the storage permission is granted
        shadowOf(caller.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        VideoPlayActivity.startWithGuid(caller, "q701");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        VideoPlayActivity feed = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();

        waitUntil(() -> likes(feed) != null && "3".contentEquals(likes(feed).getText()));
        feed.findViewById(R.id.video_img_like).performClick();
        waitUntil(() -> "4".contentEquals(likes(feed).getText()));
    }

    private static TextView likes(VideoPlayActivity feed) {
        return feed.findViewById(R.id.video_tv_like);
    }
}
