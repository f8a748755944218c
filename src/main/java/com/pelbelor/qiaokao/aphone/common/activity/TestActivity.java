/*
 * A developer screen whose buttons each open another screen, dialog, reader or audio playlist, fed
 * with fixed sample data written into the code. onCreate switches on music support and binds the
 * music service before the base class initialises, then inflates the layout and creates a
 * LifecycleHelper. onClick dispatches on the tapped view's id, either building an entity inline or
 * calling a private helper that builds requests and hands them to another screen's start method, a
 * dialog factory or MusicServiceUtils. The epub helper shares reading progress with preferences
 * through readPositionKey, which gives the same key when saving and when restoring. The helper
 * object is made in onCreate, resumed from one button and paused in onDestroy.
 */
package com.pelbelor.qiaokao.aphone.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.gallelio.Config;
import com.gallelio.GalleLio;
import com.gallelio.model.ReadPosition;
import com.gallelio.model.ReadPositionImpl;
import com.gallelio.util.AppUtil;
import com.gallelio.util.ReadPositionListener;
import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.activity.VideoPlayActivity;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqExamContent;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqVideoPlay;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.entity.MusicEntity;
import com.pelbelor.qiaokao.aphone.common.ui.music.MusicType;
import com.pelbelor.qiaokao.aphone.common.ui.webview.WebEntity;
import com.pelbelor.qiaokao.aphone.common.util.LifecycleHelper;
import com.pelbelor.qiaokao.aphone.common.util.MusicServiceUtils;
import com.pelbelor.qiaokao.aphone.common.util.PrefsUtil;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.common.util.WebRouter;
import com.pelbelor.qiaokao.aphone.learn.activity.BookDetailActivity;
import com.pelbelor.qiaokao.aphone.learn.activity.VideoActivity;
import com.pelbelor.qiaokao.aphone.learn.activity.chinese.CnLessonReciteActivity;
import com.pelbelor.qiaokao.aphone.learn.activity.english.ReadBookActivity;
import com.pelbelor.qiaokao.aphone.learn.dialog.BookMenuDialog;
import com.pelbelor.qiaokao.aphone.learn.dialog.FeedbackBottomDialog;
import com.pelbelor.qiaokao.aphone.learn.entity.BookVideoEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.CnReciteSkipEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqQuesFeedback;
import com.pelbelor.qiaokao.aphone.me.activity.AlreadyDownActivity;
import com.pelbelor.qiaokao.aphone.me.activity.BookLabelManageActivity;
import com.pelbelor.qiaokao.aphone.me.activity.PracticeHistoryActivity;
import com.pelbelor.qiaokao.aphone.me.activity.QuesLabelManageActivity;
import com.pelbelor.qiaokao.aphone.me.dialog.AddToNotebookDialog;
import com.pelbelor.qiaokao.aphone.me.entity.SkipLabel;
import com.pelbelor.qiaokao.aphone.me.entity.req.ReqAddToNotebook;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;

import zhl.common.utils.FileKeyUtils;
import zhl.common.utils.JsonHp;

public class TestActivity extends QKBaseActivity {

    /**
     * Bound in onCreate after the layout is inflated, then passed once to setupNestedScroll.
     */
    private NestedScrollView scrollView;
    /**
     * Created in onCreate, resumed only by the btn_diandu button, and paused in onDestroy. The
     * null check there covers destruction before onCreate has assigned it.
     */
    private LifecycleHelper helper;

    /**
     * Builds an explicit intent with no extras and no new-task flag, so the caller should pass an
     * Activity context.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, TestActivity.class);
        context.startActivity(starter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both music flags are set before super.onCreate so they are already in place when the
        // base class's onCreate runs.
        setMusicEnabled(true);
        setBindMusicService(true);
        super.onCreate(savedInstanceState);
        // The layout must be inflated before findViewById, or scrollView would be null when it
        // reaches setupNestedScroll.
        setContentView(R.layout.test_activity_layout);
        scrollView = findViewById(R.id.nestedScrollView);
        setupNestedScroll(scrollView);
        helper = new LifecycleHelper(this);
        setTitleText("开发测试");
    }

    /**
     * The tracking call after the switch runs for every click, including ids that reach the
     * default branch.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Each case reacts to one button id from test_activity_layout; ids not listed fall through
        // to default and only get tracked.
        switch (v.getId()) {
            // These two web cases build the same page with all three display flags off, and differ
            // only in whether the business_id query parameter is present.
            case R.id.btn_xs_rec_web:
                WebEntity webEntity2 = new WebEntity();
                webEntity2.url = "http://203.0.113.11:8080/views/pages/new/analogFollowUpReading.html?business_id=100001";
                webEntity2.showProgress = false;
                webEntity2.showTitleBar = false;
                webEntity2.showShare = false;
                ComPracticeActivity.start(this, webEntity2);
                break;
            case R.id.btn_xs_score_web:
                WebEntity webEntity3 = new WebEntity();
                webEntity3.url = "http://203.0.113.11:8080/views/pages/new/analogFollowUpReading.html";
                webEntity3.showProgress = false;
                webEntity3.showTitleBar = false;
                webEntity3.showShare = false;
                ComPracticeActivity.start(this, webEntity3);
                break;
            // This JSON carries a non-empty top-level video_url, so playVideo takes the branch
            // that opens VideoActivity with the whole parsed entity.
            case R.id.study_mp4_video:
                String mp4Json = "{\"resource_id\":38,\"video_url\":\"https://video-cdn.example/highschool/innercourse/le/5859afe85c11445b9645e7c22f9e0474.mp4\",\"video_title\":\"是乐乐课堂啊\",\"book_id\":202407,\"book_name\":\"教材版本添加教材系列\",\"book_cover_url\":\"\",\"subject_name\":\"数学\",\"subject_id\":\"1\",\"term\":\"上册\",\"version_name\":\"\",\"guid_list\":[]}";
                playVideo(mp4Json);
                break;
            case R.id.btn_book_detail:
                openBookDetail();
                break;
            case R.id.btn_book_dialog:
                showBookDialog();
                break;
            case R.id.btn_epub:
                openEpubReader();
                break;
            case R.id.btn_img:
                // Builds the recite request from a title, an author and eight lines that alternate
                // between two passages, then launches the recite screen with it.
                CnReciteSkipEntity cnReciteSkipEntity = new CnReciteSkipEntity();
                cnReciteSkipEntity.title = "童趣";
                cnReciteSkipEntity.author = "[清] 沈复";

                ArrayList<String> lines = new ArrayList<>();
                lines.add("余忆童稚时，能张目对日，明察秋毫，见藐小之物必细察其纹理，故时有物外之趣。 ");
                lines.add("夏蚊成雷，私拟作群鹤舞于空中，心之所向，则或千或百，果然鹤也；昂首观之，项为之强。又留蚊于素帐中，徐喷以烟，使之冲烟而飞鸣，作青云白鹤观，果如鹤唳云端，为之怡然称快。");
                lines.add("余忆童稚时，能张目对日，明察秋毫，见藐小之物必细察其纹理，故时有物外之趣。 ");
                lines.add("夏蚊成雷，私拟作群鹤舞于空中，心之所向，则或千或百，果然鹤也；昂首观之，项为之强。又留蚊于素帐中，徐喷以烟，使之冲烟而飞鸣，作青云白鹤观，果如鹤唳云端，为之怡然称快。");
                lines.add("余忆童稚时，能张目对日，明察秋毫，见藐小之物必细察其纹理，故时有物外之趣。 ");
                lines.add("夏蚊成雷，私拟作群鹤舞于空中，心之所向，则或千或百，果然鹤也；昂首观之，项为之强。又留蚊于素帐中，徐喷以烟，使之冲烟而飞鸣，作青云白鹤观，果如鹤唳云端，为之怡然称快。");
                lines.add("余忆童稚时，能张目对日，明察秋毫，见藐小之物必细察其纹理，故时有物外之趣。 ");
                lines.add("夏蚊成雷，私拟作群鹤舞于空中，心之所向，则或千或百，果然鹤也；昂首观之，项为之强。又留蚊于素帐中，徐喷以烟，使之冲烟而飞鸣，作青云白鹤观，果如鹤唳云端，为之怡然称快。");
                cnReciteSkipEntity.lines = lines;
                CnLessonReciteActivity.launch(this, cnReciteSkipEntity);
                break;
            case R.id.btn_manage_label:
                // Question label management opens with record_id 38 and type 3; the book variant
                // below sets only type 1 and leaves record_id at its default.
                SkipLabel skipLabel1 = new SkipLabel();
                skipLabel1.record_id = 38;
                skipLabel1.type = 3;
                QuesLabelManageActivity.start(this, skipLabel1);
                break;
            case R.id.btn_book_manage_label:
                SkipLabel skipLabel2 = new SkipLabel();
                skipLabel2.type = 1;
                BookLabelManageActivity.start(getApplicationContext(), skipLabel2);
                break;
            case R.id.btn_book_download:
                AlreadyDownActivity.start(this);
                break;
            case R.id.btn_error_feedback_book:
                showFeedback();
                break;
            case R.id.btn_book:
                // The ebook preview and the answer preview both receive id 1 and the label "test".
                WebRouter.openEbookPreview(this, 1, "test");
                break;
            case R.id.btn_answer:
                WebRouter.openBookAnswerPreview(this, 1, "test");
                break;
            // Resumes the shared helper on demand; the matching pause happens only in onDestroy.
            case R.id.btn_diandu:
                resumeHelper();
                break;
            case R.id.btn_music_eng_listen:
                playEngListenAudio();
                break;
            case R.id.btn_diandu_other:
                // Opens the reading screen with the three numeric ids 7, 1 and 0.
                ReadBookActivity.startWithIds(this, 7, 1, 0);
                break;
            case R.id.btn_oral:

                // The query string is built by concatenation. With businessId 100001 and
                // KNOWLEDGE_ID 771 it carries businessId=100001, knowledgeId=771, subjectId=1,
                // bookId=200194, and business_id=100001 repeated under a second name.
                int KNOWLEDGE_ID = 771;
                int businessId = 100001;
                String strUrl = "http://203.0.113.10:8092" + "/views/pages/answerTheQuestion.html" +
                        "?entry=0" +
                        "&businessId=" + businessId +
                        "&knowledgeId=" + KNOWLEDGE_ID +
                        "&subjectId=" + "1" +
                        "&bookId=" + 200194 +
                        "&knowledgeName=" + "恒等式之特值法" +
                        "&business_id=" + businessId;
                ComPracticeActivity.start(this, new WebEntity(strUrl));
                break;
            case R.id.btn_music_picture_book:
                playEngPictureBook();
                break;
            case R.id.btn_music:
                playCnTextListen();
                break;
            case R.id.btn_music_eye:
                playEyeExercises();
                break;
            case R.id.btn_music_broadcast:
                playBroadcastExercises();
                break;
            // This JSON has no top-level video_url, so playVideo reads video_info instead and
            // starts VideoPlayActivity with task_id 0 and task_video_id 20860.
            case R.id.study_db_video:
                String dbJson = "{\"video_info\":{\"task_id\":0,\"task_video_id\":20860,\"template\":2,\"calibrate_coor_x\":71,\"calibrate_coor_y\":41,\"print_content_width\":1191,\"print_content_height\":670,\"ques_url\":\"https://debug-cdn.example/CACAAFCH/0eb0111952bd476db518ae9dfea89746.png\",\"answer_url\":\"\",\"audio_url\":\"http://203.0.113.20/debug/M01/00/0D/ag4lcV7OGROIJip5AAAAPAJjmzUAAAB2gP_-kQAAABU839.mp3\",\"trace_url\":\"http://203.0.113.20/debug/M01/00/0D/ag4lcV7OGQ6IIa7rAAAAPCUxLw4AAAB2gP_-IwAAABU8497.db\",\"trace_video_point_url\":\"https://debug-cdn.example/CACAAFCH/fd4f6c1f66274516b80190c9b872b4ef.pdf\",\"trace_video_url\":\"https://debug-cdn.example/CACAAFCH/cea6e8e3daf54214a641c6deb47b3066.ppt\",\"video_anchor_list\":[{\"id\":48,\"name\":\"测试作品\",\"task_video_id\":15549,\"position_x\":\"1763.0\",\"position_y\":\"596.0\",\"page\":1,\"content_answer\":0,\"type\":1,\"video_url\":\"\",\"image_url\":\"\",\"view_type\":1,\"play_second\":45921}],\"question_mapping\":[{\"id\":329444,\"sort\":1,\"type\":1,\"cut_image_url\":\"https://debug-cdn.example/CACAAFCH/8520453a4d5f4ec08bc5411a613be53b.png\",\"combine_image_url\":\"https://debug-cdn.example/CACAAFCH/0eb0111952bd476db518ae9dfea89746.png\",\"vector_graph_url\":\"\"},{\"id\":329445,\"sort\":2,\"type\":1,\"cut_image_url\":\"https://debug-cdn.example/CACAAFCH/33980d1b03ea4f928aeb8e40f20fdc82.png\",\"combine_image_url\":\"https://debug-cdn.example/CACAAFCH/b62a5a21d4ce47efa133d5b16e966f28.png\",\"vector_graph_url\":\"\"}],\"learning_res_id\":202286,\"ques_guid\":\"83260138-fb63-412b-80df-2a12c0f60826\",\"teacher_uid\":2003901001,\"payment\":1,\"if_subscribe_popup\":0},\"book_id\":202407,\"book_name\":\"教材版本添加教材系列\",\"book_cover_url\":\"\",\"subject_name\":\"数学\",\"subject_id\":\"1\",\"term\":\"上册\",\"version_name\":\"\",\"guid_list\":[]}";
                playVideo(dbJson);
                break;
            case R.id.web_word:
                // Unlike the earlier web entities, showShare is left at its default here.
                WebEntity webEntityWord = new WebEntity();
                webEntityWord.url = "https://baike.baidu.com/item/%E7%99%BE%E5%BA%A6%E6%96%B0%E9%97%BB/107020?fr=aladdin";
                webEntityWord.showTitleBar = false;
                webEntityWord.showProgress = false;
                ComPracticeActivity.start(this, webEntityWord);
                break;
            case R.id.btn_practice:
                PracticeHistoryActivity.start(this);
                break;
            case R.id.btn_add_to_book:
                // The setters return the request itself, which is what allows the title, button
                // labels, type and content to be chained.
                ReqAddToNotebook reqAddToNotebook = new ReqAddToNotebook();
                reqAddToNotebook.setTitle("加入笔记本").setLeft("取消").setRight("确定");
                reqAddToNotebook.setSubject_id(2);
                reqAddToNotebook.setType(2).setContent("he");
                AddToNotebookDialog.newInstance(reqAddToNotebook).showDialog(getSupportFragmentManager());
                break;
            default:
                break;
        }
        // Runs after the switch, so tracking happens whichever branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Parses json into a BookVideoEntity with the shared Gson instance, then picks a player. A
     * non-empty video_url opens VideoActivity with the whole entity. Otherwise video_info decides:
     * if it is null a toast is shown, and if not its two task ids go into a ReqVideoPlay for
     * VideoPlayActivity. The json must be a non-empty object for bookVideoEntity to be usable.
     */
    private void playVideo(String json) {
        // The anonymous TypeToken subclass captures the target type. For this non-generic class it
        // resolves to BookVideoEntity itself.
        Type musicEntityType = new TypeToken<BookVideoEntity>() {
        }.getType();
        BookVideoEntity bookVideoEntity = JsonHp.getGson().fromJson(json, musicEntityType);
        //进行跳转
        String videoUrl = bookVideoEntity.video_url;
        // TextUtils.isEmpty treats a missing (null) URL and an empty string alike, so both go to
        // the video_info branch.
        if (TextUtils.isEmpty(videoUrl)) {
            BookVideoEntity.VideoInfo videoInfo = bookVideoEntity.video_info;
            if (videoInfo == null) {
                ToastUtil.showToast("视频数据异常");
            } else {
                ReqVideoPlay reqVideoPlay = new ReqVideoPlay();
                reqVideoPlay.task_id = videoInfo.task_id;
                reqVideoPlay.task_video_id = videoInfo.task_video_id;
                // Only task_id and task_video_id are copied over. The remaining video_info fields,
                // such as the anchors and question mapping, are not passed on, and the index
                // argument is fixed at 4.
                VideoPlayActivity.startAtIndex(this, reqVideoPlay, 4);
            }
        } else {
            VideoActivity.startWithBookVideo(this, bookVideoEntity);
        }
    }


    private void showFeedback() {
        // Feedback opens with source_type 3 and a one-character content string, shown in a bottom
        // dialog on the support fragment manager.
        ReqQuesFeedback reqQuesFeedback = new ReqQuesFeedback();
        reqQuesFeedback.source_type = 3;
        reqQuesFeedback.content = "和";
        FeedbackBottomDialog.newInstance(reqQuesFeedback)
                .showDialog(getSupportFragmentManager());
    }

    private void showBookDialog() {
        // The menu dialog and the book detail screen below both use the same exam content id,
        // 202313.
        BookMenuDialog.newInstance(new ReqExamContent(202313)).showDialog(getSupportFragmentManager());
    }

    private void openBookDetail() {
        BookDetailActivity.start(this, new ReqExamContent(202313));
    }

    private void resumeHelper() {
        // Just forwards to the helper created in onCreate; calling it before onCreate would hit a
        // null helper.
        helper.onResume();
    }

    /**
     * This helper and the next two each build a one-track playlist from the same audio URL. They
     * differ only in the track title and the MusicType tag, and each hands the entity to
     * MusicServiceUtils, which starts the playback service.
     */
    private void playCnTextListen() {
        ArrayList<MusicEntity.MusicData> musicData = new ArrayList<>();
        musicData.add(new MusicEntity.MusicData()
                .setUrl("http://files.example/group1/M07/06/EF/dr5jH16BsVuIF8MoAAAAPE4o7FAAAKh0wPqgJ8AAABU932.mp3")
                .setTitle("课文耕读"));

        MusicEntity musicEntity = new MusicEntity();
        musicEntity.setList(musicData).setMusicType(MusicType.CN_TEXT_LISTEN);
        MusicServiceUtils.startPlaybackService(TestActivity.this, musicEntity);
    }

    private void playEyeExercises() {
        ArrayList<MusicEntity.MusicData> musicData = new ArrayList<>();
        musicData.add(new MusicEntity.MusicData()
                .setUrl("http://files.example/group1/M07/06/EF/dr5jH16BsVuIF8MoAAAAPE4o7FAAAKh0wPqgJ8AAABU932.mp3")
                .setTitle("眼保健操"));

        MusicEntity musicEntity = new MusicEntity();
        musicEntity.setList(musicData).setMusicType(MusicType.EYE_EXERCISES);
        MusicServiceUtils.startPlaybackService(TestActivity.this, musicEntity);
    }

    private void playBroadcastExercises() {
        ArrayList<MusicEntity.MusicData> musicData = new ArrayList<>();
        musicData.add(new MusicEntity.MusicData()
                .setUrl("http://files.example/group1/M07/06/EF/dr5jH16BsVuIF8MoAAAAPE4o7FAAAKh0wPqgJ8AAABU932.mp3")
                .setTitle("广播体操"));

        MusicEntity musicEntity = new MusicEntity();
        musicEntity.setList(musicData).setMusicType(MusicType.BROADCAST_EXERCISES);
        MusicServiceUtils.startPlaybackService(TestActivity.this, musicEntity);
    }

    /**
     * Builds a five-track list in insertion order, tagged ENG_PICTURE_BOOK. Only the third track
     * also sets a lyric URL, an image URL and a seek position of 60000.
     */
    private void playEngPictureBook() {
        ArrayList<MusicEntity.MusicData> musicData = new ArrayList<>();
        musicData.add(new MusicEntity.MusicData()
                .setUrl("http://203.0.113.20/debug/M01/00/0B/ag4lcV2xbXKINJt8AAAAPCLorhEAAABagP__uoAAAEW827.mp3")
                .setTitle("古诗三首"));
        musicData.add(new MusicEntity.MusicData()
                .setUrl("http://203.0.113.20/debug/M01/00/0A/ag4lcV2lpLmIIMDkAAAAPCSh66gAAABZgP9tC4AAABU690.mp3")
                .setTitle("燕"));
        musicData.add(new MusicEntity.MusicData()
                .setUrl("http://m128.xiami.net/189/66189/351951/1769178209_1022566_l.mp3?auth_key=AUTH_KEY_PLACEHOLDER")
                .setTitle("北京的春节")
                .setLrcUrl("http://img.xiami.net/lyric/11/1769178211_1507382172_8551.trc")
                .setSeekTo(60000)
                .setImgUrl("https://ss0.bdstatic.com/94oJfD_bAAcT8t7mm9GUKT-xh_/timg?image&quality=100&size=b4000_4000&sec=1590141372&di=df8a4dfb29032d30e86151cc9c2f34f4&src=http://imgo173.gda086.com/img2020/5/22/17/2020052294981052.jpg"));
        musicData.add(new MusicEntity.MusicData()
                .setUrl("http://files.example/group1/M07/07/14/dr5jH16qTJWIdNPnAAAAPET5R7oAAKuTAE3eToAAABU617.mp3")
                .setTitle("腊八粥"));
        musicData.add(new MusicEntity.MusicData()
                .setUrl("http://203.0.113.20/debug/M01/00/0A/ag4lcV2lpKSIZdq_AAAAPFfd2SMAAABZgP9s9oAAABU433.mp3")
                .setTitle("藏戏"));
        MusicEntity musicEntity = new MusicEntity();
        musicEntity.setList(musicData).setMusicType(MusicType.ENG_PICTURE_BOOK);
        MusicServiceUtils.startPlaybackService(TestActivity.this, musicEntity);
    }

    /**
     * Uses the same five titles and the same fully configured third track as the picture-book
     * list, but different URLs for some tracks and the ENG_LISTEN_AUDIO tag.
     */
    private void playEngListenAudio() {
        ArrayList<MusicEntity.MusicData> musicData = new ArrayList<>();
        musicData.add(new MusicEntity.MusicData()
                .setUrl("http://files.example/group1/M07/06/EF/dr5jH16BsVuIF8MoAAAAPE4o7FAAAKh0wPqgJ8AAABU932.mp3")
                .setTitle("古诗三首"));
        musicData.add(new MusicEntity.MusicData()
                .setUrl("http://files.example/group1/M07/06/FB/dr5jH16O6CWIfZoZAAAAPCYxTQwAAKl0gNXwf4AAABU079.mp3")
                .setTitle("燕"));
        musicData.add(new MusicEntity.MusicData()
                .setUrl("http://m128.xiami.net/189/66189/351951/1769178209_1022566_l.mp3?auth_key=AUTH_KEY_PLACEHOLDER")
                .setTitle("北京的春节")
                .setLrcUrl("http://img.xiami.net/lyric/11/1769178211_1507382172_8551.trc")
                .setSeekTo(60000)
                .setImgUrl("https://ss0.bdstatic.com/94oJfD_bAAcT8t7mm9GUKT-xh_/timg?image&quality=100&size=b4000_4000&sec=1590141372&di=df8a4dfb29032d30e86151cc9c2f34f4&src=http://imgo173.gda086.com/img2020/5/22/17/2020052294981052.jpg"));
        musicData.add(new MusicEntity.MusicData()
                .setUrl("http://files.example/group1/M07/07/14/dr5jH16qTJWIdNPnAAAAPET5R7oAAKuTAE3eToAAABU617.mp3")
                .setTitle("腊八粥"));
        musicData.add(new MusicEntity.MusicData()
                .setUrl("http://files.example/group1/M07/07/14/dr5jH16qTN2INKLUAAAAPCn55HEAAKuTAIayZgAAABU647.mp3")
                .setTitle("藏戏"));
        MusicEntity musicEntity = new MusicEntity();
        musicEntity.setList(musicData).setMusicType(MusicType.ENG_LISTEN_AUDIO);
        MusicServiceUtils.startPlaybackService(TestActivity.this, musicEntity);
    }

    /**
     * Opens a bundled epub asset with saved settings and progress. It loads the saved config or
     * falls back to a fresh one, forces TTS off and both scroll directions, and registers a
     * progress listener. Next it restores any stored position, then applies the config and opens
     * the book. The listener and position are set before openBook so they are in place when the
     * book opens.
     */
    private void openEpubReader() {
        GalleLio galleLio = GalleLio.get();
        String bookSrc = "file:///android_asset/sanguo.epub";
        Config config = AppUtil.getSavedConfig(getApplicationContext());
        if (config == null) {
            config = new Config();
        }
        // These two settings are applied on every open, overriding whatever the saved config held.
        config.setShowTts(false);
        config.setAllowedDirection(Config.AllowedDirection.VERTICAL_AND_HORIZONTAL);
        galleLio.setReadPositionListener(new ReadPositionListener() {
            @Override
            public void saveReadPosition(ReadPosition lastReadPosition) {
                // Stores the position as JSON, the same form ReadPositionImpl.createInstance
                // parses back when the book is reopened.
                PrefsUtil.putString(getApplicationContext(), readPositionKey(), lastReadPosition.toJson());
                System.out.println(lastReadPosition.toJson());
            }

            @Override
            public void saveReadContentPosition(int pos) {
                PrefsUtil.putInt(getApplicationContext(), readPositionKey() + "conPos", pos);
            }
        });
        String str = PrefsUtil.getString(getApplicationContext(), readPositionKey());
        // A missing or empty saved string skips the restore, so the reader keeps its own starting
        // position.
        if (!TextUtils.isEmpty(str)) {
            galleLio.setReadPosition(ReadPositionImpl.createInstance(str));
        }
        galleLio.setConfig(config, true);
        galleLio.openBook(bookSrc);
    }

    @Override
    protected void onDestroy() {
        // The helper is paused before super.onDestroy tears down the base class, which keeps the
        // resume and pause calls paired.
        if (helper != null) {
            helper.onPause();
        }
        super.onDestroy();

    }

    // Key under which the book's read position is stored; falls back to the path's hash code.
    private String readPositionKey() {
        // The path must match the one in openEpubReader; if the two literals differ, saved
        // progress is written under one key and looked up under another.
        String bookSrc = "file:///android_asset/sanguo.epub";
        String bookId = null;
        try {
            bookId = FileKeyUtils.toKey(bookSrc);
        } catch (Exception e) {
            e.printStackTrace();
            // String.hashCode is fully defined by the string's characters, so this fallback gives
            // the same key on every run and saved progress can still be found.
            bookId = String.valueOf(bookSrc.hashCode());
        }
        return bookId;
    }

    private void onSwipeRefresh() {
        // Adds one element and reads it back by index 0; the result is discarded, so nothing
        // outside the method changes.
        LinkedList<String> test = new LinkedList<>();
        test.add("Test");
        test.get(0);
    }
}
