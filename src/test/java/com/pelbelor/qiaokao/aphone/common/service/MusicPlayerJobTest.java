/*
 * Drives MusicService and MusicPlayActivity under Robolectric. ShadowMediaPlayer media info is
 * registered for each URL with a 60 s duration and no preparation delay. The service runs through
 * ServiceController start commands, and the screens bind to a given service through the shadow
 * application's bindService mapping. Time moves only when the test calls idleFor on the main
 * looper, so progress values are computed from those steps. Before each test, mini players that
 * earlier tests left on the process-wide EventBus are removed.
 */
package com.pelbelor.qiaokao.aphone.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.TabJobs;
import com.pelbelor.qiaokao.aphone.common.activity.MusicPlayActivity;
import com.pelbelor.qiaokao.aphone.common.dialog.MusicOptionDialog;
import com.pelbelor.qiaokao.aphone.common.entity.MusicEntity;
import com.pelbelor.qiaokao.aphone.common.ui.music.MusicPlaySmallView;
import com.pelbelor.qiaokao.aphone.common.ui.music.MusicType;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

/**
 * Job 31: the music service plays a play list with a notification whose "next" control moves to
 * the next track; closing the player stops it and removes the notification.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayerJobTest {

    /**
     * The URLs serve as keys for ShadowMediaPlayer's media info.
     */
    private static final String FIRST = "http://127.0.0.1/files/lesson1.mp3";
    private static final String SECOND = "http://127.0.0.1/files/lesson2.mp3";

    private final Application context = ApplicationProvider.getApplicationContext();

    /**
     * Mini players of screens earlier tests left open stay on the process-wide EventBus, and those
     * screens on the app's local broadcasts, where the music service asks for a mini player.
     */
    @Before
    public void dropOtherTestsMiniPlayers() throws Exception {
        // typesBySubscriber is EventBus's private map keyed by subscriber; EventBus offers no
        // public way to list subscribers.
        Field field = EventBus.class.getDeclaredField("typesBySubscriber");
        field.setAccessible(true);
        EventBus bus = EventBus.getDefault();
        // The keys are copied first because unregister changes the map. Iterating the live key set
        // while removing would throw ConcurrentModificationException.
        for (Object subscriber : new ArrayList<>(((Map<?, ?>) field.get(bus)).keySet())) {
            if (subscriber instanceof MusicPlaySmallView) bus.unregister(subscriber);
        }
        TabJobs.freshLocalBroadcasts();
    }

    private static MusicEntity.MusicData track(String url, String title) {
        MusicEntity.MusicData data = new MusicEntity.MusicData();
        data.url = url;
        data.title = title;
        return data;
    }

    @Test
    public void thePlayListPlaysWithNotificationControlsUntilClosed() {
        // A duration of 60 000 ms and a preparation delay of 0 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FIRST), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SECOND), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ArrayList<MusicEntity.MusicData> list = new ArrayList<>();
        list.add(track(FIRST, "第一课"));
        list.add(track(SECOND, "第二课"));
        MusicEntity entity = new MusicEntity().setList(list).setMusicType(MusicType.CN_TEXT_LISTEN);

        Intent play = new Intent(context, MusicService.class).putExtra(MusicService.EXTRA_MUSIC_DATA, entity);
        ServiceController<MusicService> controller = Robolectric.buildService(MusicService.class, play).create().startCommand(0, 1);
        MusicService service = controller.get();
        // Moves the looper clock on by 1 s so the prepare and start callbacks run before the
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("第一课", service.getCurrentData().title);
        assertTrue(service.isAudioPlaying());
        assertEquals(1, shadowOf(notifications).size());

        // setPackage limits the broadcast to this app; it is the "next" action the notification
        // control sends.
        context.sendBroadcast(new Intent("app.next").setPackage(context.getPackageName()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("第二课", service.getCurrentData().title);

        // Starts the same service instance again with the close extra, as startId 2.
        controller.withIntent(new Intent(context, MusicService.class)
                .putExtra(MusicService.EXTRA_MUSIC_CLOSE, MusicService.CLOSE_CODE)).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(service.isAudioPlaying());
        assertEquals(0, shadowOf(notifications).size());
    }
    /**
     * The full player's seek bar follows the audio, its -15 s control moves the audio back 15 s, and
     * its pause control pauses the audio, showing the play control, which resumes it.
     */
    @Test
    public void theFullPlayersSeekBarSkipAndPauseFollowTheAudio() {
        // The service is created without a start intent; the screen opened below supplies the
        // list.
        MusicService service = Robolectric.setupService(MusicService.class);
        ActivityController<MusicPlayActivity> screen = openFullPlayer(service);
        SeekBar bar = screen.get().findViewById(R.id.bubbleSeekBar);
        // After seeking to 30 000 and idling 400 ms, progress is about 30 400, with a tolerance of
        // 300.
        service.seekTo(30000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(60000, bar.getMax());
        assertEquals(30400, bar.getProgress(), 300);

        screen.get().findViewById(R.id.img_forward).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // 30 400 minus 15 000, plus another 400 ms of playback, gives 15 800.
        assertEquals(15800, bar.getProgress(), 300);

        screen.get().findViewById(R.id.img_pause).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(service.isAudioPlaying());
        // isShown checks that the view and all its parents are visible.
        assertTrue(screen.get().findViewById(R.id.img_play).isShown());
        screen.get().findViewById(R.id.img_play).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(service.isAudioPlaying());
        assertTrue(screen.get().findViewById(R.id.img_pause).isShown());
        screen.pause().stop().destroy();
    }

    /** A speed picked from the full player's speed list; the speed control then steps on from it. */
    @Test
    public void theSpeedControlStepsOnAfterASpeedPickedFromTheList() {
        ActivityController<MusicPlayActivity> screen = openFullPlayer(Robolectric.setupService(MusicService.class));

        // Tapping the speed label opens a MusicOptionDialog that lists the speeds.
        screen.get().findViewById(R.id.tv_speed).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView speeds = null;
        for (Fragment f : screen.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof MusicOptionDialog) speeds = f.requireView().findViewById(R.id.recyclerView);
        }
        // The RecyclerView has no child views until it is measured and laid out, so getChildAt
        // would return null without these calls.
        speeds.measure(0, 0);
        speeds.layout(0, 0, 1080, 1920);
        // Index 2 is the third entry, which gives 1.3x.
        speeds.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1.3x", ((TextView) screen.get().findViewById(R.id.tv_speed)).getText().toString());

        // One tap on the speed control steps from the picked 1.3 to 1.5.
        screen.get().findViewById(R.id.view_speed).performClick();
        assertEquals("1.5", ((TextView) screen.get().findViewById(R.id.tv_speed_new)).getText().toString());
        shadowOf(Looper.getMainLooper()).idle(); // lets the next click through
        screen.pause().stop().destroy();
    }

    /** The full player showing FIRST (60 s), bound to the given service. */
    private ActivityController<MusicPlayActivity> openFullPlayer(MusicService service) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FIRST), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ArrayList<MusicEntity.MusicData> list = new ArrayList<>();
        list.add(track(FIRST, "第一课"));
        // bindService calls for MusicService now return this service's binder, so the screen
        // controls the same instance the test checks.
        shadowOf(context).setComponentNameAndServiceForBindService(new ComponentName(context, MusicService.class), service.onBind(null));
        MusicPlayActivity.startWithEntity(context, new MusicEntity().setList(list).setMusicType(MusicType.CN_TEXT_LISTEN));
        // Builds the screen from the intent that startWithEntity queued.
        return Robolectric.buildActivity(MusicPlayActivity.class, shadowOf(context).getNextStartedActivity()).setup();
    }

    /** Job 31's sleep timer: its alarm (MusicAlarmService) stops the playing audio. */
    @Test
    public void theSleepTimersAlarmStopsPlayback() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FIRST), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ArrayList<MusicEntity.MusicData> list = new ArrayList<>();
        list.add(track(FIRST, "第一课"));
        Intent play = new Intent(context, MusicService.class).putExtra(MusicService.EXTRA_MUSIC_DATA,
                new MusicEntity().setList(list).setMusicType(MusicType.CN_TEXT_LISTEN));
        ServiceController<MusicService> music = Robolectric.buildService(MusicService.class, play).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(music.get().isAudioPlaying());

        // the timer's alarm starts the alarm service with its close action
        Robolectric.buildService(MusicAlarmService.class, new Intent(context, MusicAlarmService.class)
                .setAction(MusicAlarmService.ACTION_MUSIC_CLOSE)).create().startCommand(0, 1);
        // The test forwards the intent that MusicAlarmService started to the running MusicService
        // as startId 2, because Robolectric does not deliver it on its own.
        music.withIntent(shadowOf(context).getNextStartedService()).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(music.get().isAudioPlaying());
    }
}
