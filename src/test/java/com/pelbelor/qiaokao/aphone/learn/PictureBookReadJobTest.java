package com.pelbelor.qiaokao.aphone.learn;

import static com.pelbelor.qiaokao.aphone.learn.LearnJobs.context;
import static com.pelbelor.qiaokao.aphone.learn.LearnJobs.tap;
import static com.pelbelor.qiaokao.aphone.learn.LearnJobs.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.TabJobs;
import com.pelbelor.qiaokao.aphone.common.config.UserInfoSync;
import com.pelbelor.qiaokao.aphone.common.dialog.DubReadyGoDialog;
import com.pelbelor.qiaokao.aphone.common.dialog.RecorderSuccessDialog;
import com.pelbelor.qiaokao.aphone.common.dialog.RecorderTipsDialog;
import com.pelbelor.qiaokao.aphone.common.dialog.VipDialog;
import com.pelbelor.qiaokao.aphone.common.download.DownloadManager;
import com.pelbelor.qiaokao.aphone.common.entity.MusicEntity;
import com.pelbelor.qiaokao.aphone.common.service.MusicService;
import com.pelbelor.qiaokao.aphone.common.util.MemberUtil;
import com.pelbelor.qiaokao.aphone.common.util.MediaPlayerController;
import com.pelbelor.qiaokao.aphone.learn.activity.huiben.ZHLBookInfoActivity;
import com.pelbelor.qiaokao.aphone.learn.activity.huiben.ZHLBookMenuEnglishActivity;
import com.pelbelor.qiaokao.aphone.learn.activity.huiben.ZHLBookReadActivity;
import com.pelbelor.qiaokao.aphone.learn.activity.huiben.ZHLTimeQuizActivity;
import com.pelbelor.qiaokao.aphone.learn.activity.huiben.ZHLWordPreviewActivity;
import com.pelbelor.qiaokao.aphone.learn.activity.huiben.ZHLTimeQuizResultActivity;
import com.pelbelor.qiaokao.aphone.learn.dialog.FollowReadResultDialog;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.ABCTimeQuizResultEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.zhltime.ZHLTimeBookEntity;
import com.pelbelor.qiaokao.aphone.learn.helper.book.TimeBookDownloader;

import com.xs.SingEngine;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubs.server.StandInServer;

/**
 * Jobs 27 to 29: a downloaded picture book opens page by page from its home page with its audio,
 * a non-member is held at its free pages, follow reading records page by page and is submitted
 * only once every page is scored; its word preview opens and its quiz asks the book's questions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PictureBookReadJobTest.OneLinkMovementMethod.class)
public class PictureBookReadJobTest {

    /**
     * The framework's LinkMovementMethod.getInstance() answers one shared instance; Robolectric's
     * answers a new one each call, which sends the page text view's setText into endless recursion.
     */
    @Implements(LinkMovementMethod.class)
    public static class OneLinkMovementMethod {
        private static MovementMethod instance;

        @Implementation
        protected static MovementMethod getInstance() {
            if (instance == null) {
                instance = new LinkMovementMethod();
            }
            return instance;
        }
    }

    private static StandInServer server;
    private ZHLBookMenuEnglishActivity menu;

    @AfterClass
    public static void stopServers() {
        LearnJobs.stopServers();
    }

    /** The book's home page, as the shelf opens it, with the book downloaded there. */
    @Before
    public void openDownloadedBook() throws IOException {
        server = LearnJobs.startServer();
        LearnJobs.signIn(server);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url() + "/files/a.mp3"), new ShadowMediaPlayer.MediaInfo(2000, 0));
        Activity host = LearnJobs.host();
        ZHLBookMenuEnglishActivity.start(host, 801);
        menu = LearnJobs.open(host, ZHLBookMenuEnglishActivity.class);
        TextView title = menu.findViewById(R.id.tv_title);
        waitUntil(() -> "The Big Cat".contentEquals(title.getText()));
        tap(menu.findViewById(R.id.book_start_download));
        waitUntil(() -> menu.findViewById(R.id.book_pk).getVisibility() == View.GONE);
    }

    @After
    public void settle() {
        LearnJobs.settle();
    }

    @Test
    public void bookReadsPageByPageAndANonMemberStopsAtTheFreePage() {
        tap(menu.findViewById(R.id.iv_read));
        ZHLBookInfoActivity info = LearnJobs.open(menu, ZHLBookInfoActivity.class);
        tap(info.findViewById(R.id.book_en_read));
        ZHLBookReadActivity reader = LearnJobs.open(info, ZHLBookReadActivity.class);

        TextView indicator = reader.findViewById(R.id.tv_page_indicator);
        assertEquals("1/2", indicator.getText().toString());
        ViewPager pages = reader.findViewById(R.id.read_view_pager);
        assertEquals(2, pages.getAdapter().getCount());
        TextView text = reader.findViewById(R.id.tv_context);
        assertTrue(text.getText().toString().startsWith("A big cat."));

        // The book's audio goes to the music service, this book selected in the picture-book playlist.
        Intent[] play = new Intent[1];
        waitUntil(() -> (play[0] = shadowOf((Application) context()).getNextStartedService()) != null
                && play[0].hasExtra("musicData"));
        MusicEntity music = play[0].getParcelableExtra("musicData");
        assertEquals(801, music.list.get(music.position).audioListEntity.id);

        pages.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pages.getCurrentItem());
        assertTrue(reader.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof VipDialog));
    }

    @Test
    public void followReadingScoresEachPageAndSubmitsThemForGold() throws Exception {
        server.setMember(server.seedUserId(), 2);
        UserInfoSync.fetchUserInfo();
        waitUntil(() -> MemberUtil.hasActiveMemberType(2));
        shadowOf((Application) context()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // the recorder's sounds (raw resources, read through file descriptors)
        DataSource.setFileDescriptorTransform((fd, offset) -> "raw sound");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("raw sound"), new ShadowMediaPlayer.MediaInfo(500, 0));
        // a music service of the test's own, to hand it the screen's start as the system would; its
        // "show the mini player" broadcast goes to this test's screens, not to those earlier tests left open
        TabJobs.freshLocalBroadcasts();
        MusicService music = Robolectric.setupService(MusicService.class);
        shadowOf((Application) context()).setComponentNameAndServiceForBindService(
                new ComponentName(context(), MusicService.class), music.onBind(new Intent(context(), MusicService.class)));
        tap(menu.findViewById(R.id.iv_read));
        ZHLBookInfoActivity info = LearnJobs.open(menu, ZHLBookInfoActivity.class);
        tap(info.findViewById(R.id.book_en_follow_challenge));
        ZHLBookReadActivity reader = LearnJobs.open(info, ZHLBookReadActivity.class);
        // the screen starts the book's play list in the music service it is bound to
        Intent[] play = new Intent[1];
        waitUntil(() -> (play[0] = shadowOf((Application) context()).getNextStartedService()) != null
                && play[0].hasExtra("musicData"));
        music.onStartCommand(play[0], 0, 1);
        RecyclerView stars = reader.findViewById(R.id.follow_star_recyclerView);
        assertEquals(2, stars.getAdapter().getItemCount());

        // an evaluation that heard no line scores the page 0
        readPage(reader, "{\"lines\":[]}");
        assertEquals("0分", ((TextView) stars.getChildAt(0).findViewById(R.id.star_score)).getText().toString());
        // page 1 read: its lines score 85 and 90, the page 87.5 (shown 87); nothing to submit while page 2 has no score
        readPage(reader, "{\"lines\":[{\"score\":85},{\"score\":90}]}");
        assertEquals("87分", ((TextView) stars.getChildAt(0).findViewById(R.id.star_score)).getText().toString());
        assertFalse(reader.findViewById(R.id.tv_submit).isShown());

        ((ViewPager) reader.findViewById(R.id.read_view_pager)).setCurrentItem(1);
        readPage(reader, "{\"lines\":[{\"score\":60}]}");
        assertEquals("60分", ((TextView) stars.getChildAt(1).findViewById(R.id.star_score)).getText().toString());
        tap(reader.findViewById(R.id.tv_submit));
        waitUntil(() -> reader.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof FollowReadResultDialog));
        assertEquals("7375", server.lastRequest("abctime.book.submitreadresult").get("score"));
        FollowReadResultDialog gold = (FollowReadResultDialog) reader.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FollowReadResultDialog).findFirst().get();
        assertEquals("+2 ", ((TextView) gold.getDialog().findViewById(R.id.tv_get_gold_num)).getText().toString());
    }

    /**
     * Holds the microphone, reads for over a second and lets go; the evaluation gives this result and
     * its score shows. The score dialog closes itself once its GIF has played; the host plays none
     * (the image pipeline has no animated-GIF decoder here), so the test closes it as that timer would.
     */
    private static void readPage(ZHLBookReadActivity reader, String result) throws Exception {
        SingEngine.setNextResult(new JSONObject(result));
        View microphone = reader.findViewById(R.id.micro_phone);
        microphone.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof RecorderTipsDialog && ShadowDialog.getLatestDialog().isShowing());
        long recording = System.currentTimeMillis();
        waitUntil(() -> System.currentTimeMillis() > recording + 1200);
        microphone.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        RecorderSuccessDialog[] score = new RecorderSuccessDialog[1];
        waitUntil(() -> (score[0] = (RecorderSuccessDialog) reader.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RecorderSuccessDialog && f.isAdded()).findFirst().orElse(null)) != null);
        score[0].dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wordPreviewOpensWithTheBooksWordsAndItsSpeechEngine() {
        ZHLWordPreviewActivity preview = openWordPreview();
        RecyclerView words = preview.findViewById(R.id.preview_recycleView);
        assertTrue(words.getAdapter().getItemCount() > 0);
        // The first word plays (a device reports the prepare that Robolectric's player finishes
        // silently) and its row shows the playing icon, then the idle one.
        shadowOf(MediaPlayerController.getInstance().player).invokePreparedListener();
        ImageView voice = words.getChildAt(0).findViewById(R.id.iv_voice_big);
        assertEquals(R.drawable.book_voice_ing, shadowOf(voice.getDrawable()).getCreatedFromResId());
        // The speech engine, made as the screen opens, is ready: the microphone waits for the user.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(R.drawable.book_voice, shadowOf(voice.getDrawable()).getCreatedFromResId());
        View microphone = preview.findViewById(R.id.micro_phone_big);
        assertTrue(microphone.isEnabled());
        // Holding it readies a recording; the evaluation's error goes through the screen's error path.
        microphone.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DubReadyGoDialog);
        Dialog waiting = ShadowDialog.getLatestDialog();
        waitUntil(() -> !waiting.isShowing());
        assertTrue(microphone.isEnabled());
    }

    @Test
    public void aWordWhoseAudioFailsEndsAsAPlayedWord() {
        ZHLWordPreviewActivity preview = openWordPreview();
        MediaPlayerController audio = MediaPlayerController.getInstance();
        shadowOf(audio.player).invokePreparedListener();
        ImageView voice = ((RecyclerView) preview.findViewById(R.id.preview_recycleView)).getChildAt(0).findViewById(R.id.iv_voice_big);
        shadowOf(audio.player).invokeErrorListener(1, 0);
        assertEquals(R.drawable.book_voice, shadowOf(voice.getDrawable()).getCreatedFromResId());
        assertFalse(audio.isPlaying());
    }

    /** Opens the book's word preview from its menu, with the microphone allowed. */
    private ZHLWordPreviewActivity openWordPreview() {
        shadowOf((Application) context()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        tap(menu.findViewById(R.id.iv_preview));
        ZHLWordPreviewActivity preview = LearnJobs.open(menu, ZHLWordPreviewActivity.class);
        return preview;
    }

    @Test
    public void theWaitingDialogsIconPulsesFromItsFirstShow() {
        ZHLWordPreviewActivity preview = openWordPreview();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        preview.findViewById(R.id.micro_phone_big).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // one task at a time, so the dialog is seen as it shows, before the evaluation goes on
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof DubReadyGoDialog); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.iv_ready).getAnimation());
    }

    @Test
    public void aBookWhosePagesComeInItsPackageReadsThemFromThere() {
        // The server lists no pages for this book: its downloaded package's lyric file holds them,
        // with the package's own sound.
        ZHLTimeBookEntity book = new ZHLTimeBookEntity();
        book.id = 802;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new TimeBookDownloader(book).getBookDir() + "mp3/1.mp3"),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        Activity host = LearnJobs.host();
        ZHLBookMenuEnglishActivity.start(host, 802);
        ZHLBookMenuEnglishActivity hat = LearnJobs.open(host, ZHLBookMenuEnglishActivity.class);
        waitUntil(() -> "My Red Hat".contentEquals(((TextView) hat.findViewById(R.id.tv_title)).getText()));
        tap(hat.findViewById(R.id.book_start_download));
        waitUntil(() -> hat.findViewById(R.id.book_pk).getVisibility() == View.GONE);
        tap(hat.findViewById(R.id.iv_read));
        ZHLBookInfoActivity info = LearnJobs.open(hat, ZHLBookInfoActivity.class);
        tap(info.findViewById(R.id.book_en_read));
        ZHLBookReadActivity reader = LearnJobs.open(info, ZHLBookReadActivity.class);

        assertEquals("1/2", ((TextView) reader.findViewById(R.id.tv_page_indicator)).getText().toString());
        assertTrue(((TextView) reader.findViewById(R.id.tv_context)).getText().toString().startsWith("A big cat."));
    }

    @Test
    public void anUnpackedBookLeavesNoDownloadedPackageBehind() {
        File pkg = new File(DownloadManager.buildPath(5, 801, ""));
        waitUntil(() -> !pkg.exists());
    }

    @Test
    public void aDownloadedPackageThatIsNoZipIsReportedAndTheDownloadOfferedAgain() throws IOException {
        ZHLBookMenuEnglishActivity hat = downloadMyRedHatWith("not a zip".getBytes(StandardCharsets.UTF_8));
        waitUntil(() -> "解压失败：文件损坏或者非ZIP文件".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, hat.findViewById(R.id.book_start_download).getVisibility());
    }

    @Test
    public void aPackageDamagedInsideIsReportedNotShownAsDownloaded() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("lrc.json"));
            zip.write("{}".getBytes(StandardCharsets.UTF_8));
        }
        byte[] damaged = bytes.toByteArray();
        // the packed file's first byte (after its 30-byte header and name) now starts a block of no valid type
        damaged[30 + "lrc.json".length()] = 0x07;
        ZHLBookMenuEnglishActivity hat = downloadMyRedHatWith(damaged);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("解压失败："));
        assertEquals(View.VISIBLE, hat.findViewById(R.id.book_start_download).getVisibility());
    }

    /** Book 802's home page, its download tapped where an earlier download left this package. */
    private static ZHLBookMenuEnglishActivity downloadMyRedHatWith(byte[] pkg) throws IOException {
        Files.write(new File(DownloadManager.buildPath(5, 802, "")).toPath(), pkg);
        Activity host = LearnJobs.host();
        ZHLBookMenuEnglishActivity.start(host, 802);
        ZHLBookMenuEnglishActivity hat = LearnJobs.open(host, ZHLBookMenuEnglishActivity.class);
        waitUntil(() -> "My Red Hat".contentEquals(((TextView) hat.findViewById(R.id.tv_title)).getText()));
        tap(hat.findViewById(R.id.book_start_download));
        return hat;
    }

    @Test
    public void quizAsksTheBooksQuestionScoresTheAnswerAndRecommendsBooks() {
        tap(menu.findViewById(R.id.iv_quiz));
        ZHLTimeQuizActivity quiz = LearnJobs.open(menu, ZHLTimeQuizActivity.class);
        assertEquals("What is big?", ((TextView) quiz.findViewById(R.id.tv_quiz_stem)).getText().toString());

        RecyclerView options = quiz.findViewById(R.id.rv_option);
        BaseQuickAdapter<?, ?> answers = (BaseQuickAdapter<?, ?>) options.getAdapter();
        answers.getOnItemClickListener().onItemClick(answers, options, 0);
        Intent[] opened = new Intent[1];
        waitUntil(() -> (opened[0] = LearnJobs.next(quiz)) != null);
        assertEquals(ZHLTimeQuizResultActivity.class.getName(), opened[0].getComponent().getClassName());
        ABCTimeQuizResultEntity result = (ABCTimeQuizResultEntity) opened[0].getSerializableExtra(ZHLTimeQuizResultActivity.EXTRA_RESULT);
        assertEquals(10000, result.score);

        ZHLTimeQuizResultActivity report = Robolectric.buildActivity(ZHLTimeQuizResultActivity.class, opened[0]).setup().get();
        assertEquals("1/1", ((TextView) report.findViewById(R.id.tv_result)).getText().toString());
        RecyclerView recommended = report.findViewById(R.id.rv_recommend);
        waitUntil(() -> recommended.getAdapter().getItemCount() == 2);
    }
}
