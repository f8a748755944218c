/*
 * Plays one locked picture-book track through the music service for a signed-in user, opens a
 * screen that carries the mini player, and checks that playback runs through the free part and
 * then stops at position 0. Robolectric's shadow media player is given durations for the book
 * audio and the tip audio, so the service can prepare and play them. The main looper is advanced
 * in steps to move virtual time. Teardown destroys the screen so its mini player leaves the
 * process-wide EventBus.
 */
package com.pelbelor.qiaokao.aphone.common.ui.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.common.activity.ComPracticeActivity;
import com.pelbelor.qiaokao.aphone.common.entity.MusicEntity;
import com.pelbelor.qiaokao.aphone.common.entity.UserEntity;
import com.pelbelor.qiaokao.aphone.common.service.MusicService;
import com.pelbelor.qiaokao.aphone.common.util.WebRouter;
import com.pelbelor.qiaokao.aphone.learn.entity.zhltime.AudioListEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;

/**
 * Job 31, the free-preview cut: a locked picture-book audio plays for a non-member through its
 * synopsis and free part (synopsis_audio_time + vip_audio_time); the mini player of the screen then
 * stops it and rewinds it.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicPreviewCutTest {

    /**
     * ShadowMediaPlayer matches these strings against the data source the player is given, and the
     * media info added for each string sets its duration.
     */
    private static final String BOOK = "http://127.0.0.1/files/book.mp3";
    private static final String TIP = "http://127.0.0.1/files/vip_tip.mp3";

    private final Application context = ApplicationProvider.getApplicationContext();

    /**
     * Kept in a field so idle() can destroy the screen even when an assertion fails first.
     */
    private ActivityController<ComPracticeActivity> page;

    @After
    public void idle() {
        // Runs the tasks still queued on the main looper before the screen is torn down.
        shadowOf(Looper.getMainLooper()).idle();
        // the mini player stays registered on the process-wide EventBus until its screen goes
        if (page != null) page.pause().stop().destroy();
    }

    @Test
    public void aNonMemberIsStoppedAfterTheFreePart() {
        UserEntity user = new UserEntity();
        user.user_id = 1001;
        App.loginUser(user);
        // MediaInfo(120000, 0) makes a 120-second track that prepares with no delay; the tip below
        // lasts 3 seconds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(BOOK), new ShadowMediaPlayer.MediaInfo(120000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(TIP), new ShadowMediaPlayer.MediaInfo(3000, 0));
        AudioListEntity locked = new AudioListEntity();
        locked.lock = 2;
        locked.resource_type = 2;
        // The free part is synopsis plus vip time: 10000 + 20000 = 30000 ms from the start.
        locked.synopsis_audio_time = 10000;
        locked.vip_audio_time = 20000;
        locked.vip_audio_tip = TIP;
        MusicEntity.MusicData track = new MusicEntity.MusicData().setUrl(BOOK).setTitle("绘本").setAudioListEntity(locked);
        ArrayList<MusicEntity.MusicData> list = new ArrayList<>();
        list.add(track);
        MusicEntity book = new MusicEntity().setList(list).setMusicType(MusicType.ENG_PICTURE_BOOK);

        Intent play = new Intent(context, MusicService.class).putExtra(MusicService.EXTRA_MUSIC_DATA, book);
        // The intent carries the book as its music data; startCommand passes flags 0 and start id
        // 1.
        MusicService music = Robolectric.buildService(MusicService.class, play).create().startCommand(0, 1).get();
        // From here on, a bindService to MusicService from the app context gets this instance's
        // binder, so the mini player binds to the same service that is playing.
        shadowOf(context).setComponentNameAndServiceForBindService(new ComponentName(context, MusicService.class), music.onBind(null));
        // One second of virtual time runs the queued start work, so the track is playing before
        // the screen opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(music.isAudioPlaying());

        // a screen with the mini player, here a web page
        WebRouter.openMemberCenter(context);
        // The activity is built from the intent that openMemberCenter started, so the screen under
        // test is the one the router chose.
        page = Robolectric.buildActivity(ComPracticeActivity.class, shadowOf(context).getNextStartedActivity()).setup();
        // 1 s + 25 s = 26 s of playback, still short of the 30000 ms cut.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        assertTrue(music.isAudioPlaying());

        // 26 s + 7 s = 33 s, past the 30 s free part, so playback is expected to have stopped and
        // rewound.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertFalse(music.isAudioPlaying());
        assertEquals(0, music.getPosition()); // the play position, as the players read it
    }
}
