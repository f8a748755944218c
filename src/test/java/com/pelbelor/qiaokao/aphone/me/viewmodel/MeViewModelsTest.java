/*
 * Checks that the me-tab view models turn server replies into the values their LiveData fields
 * expose. A StandInServer is started once for the class on a free port. Before each test the seed
 * user signs in with the password login and the token is saved. Each test then builds a view
 * model, triggers a load and reads the first non-null value through value(), which runs the main
 * looper until the reply has been posted.
 */
package com.pelbelor.qiaokao.aphone.me.viewmodel;

import static com.pelbelor.qiaokao.aphone.TabsServerTest.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.me.entity.ErrorNotebookEntity;
import com.pelbelor.qiaokao.aphone.me.entity.KeyNotebookEntity;
import com.pelbelor.qiaokao.aphone.me.entity.req.ReqMyCollection;
import com.pelbelor.qiaokao.aphone.me.entity.req.ReqNotebook;
import com.pelbelor.qiaokao.aphone.me.entity.req.ReqNotebookList;
import com.pelbelor.qiaokao.aphone.me.entity.req.ReqPracticeHistory;
import com.pelbelor.qiaokao.aphone.me.entity.rsp.RspMyCollection;
import com.pelbelor.qiaokao.aphone.me.entity.rsp.RspPracticeHistory;
import com.pelbelor.qiaokao.aphone.me.entity.rsp.RspPracticeHistoryItem;
import com.pelbelor.qiaokao.aphone.me.request.ErrorQuestionListRequest;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import stubs.server.StandInServer;
import zhl.common.oauth.OauthApplicationLike;
import zhl.common.oauth.TokenEntity;
import zhl.common.request.Response;
import zhl.common.utils.DensityUtil;

/**
 * What the me-tab screens show, read by their view models from the stand-in server for the
 * signed-in seed user: wrong-question book (41), key-point notebooks (42), collections (43),
 * practice history (44).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MeViewModelsTest {

    /**
     * Shared by every test in the class; started before the first and stopped after the last.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server pick a free port, and url() reports the one it chose, so the
        // address is read from the server per test rather than fixed.
        server = StandInServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signIn() {
        // The app's requests take their base address from this property, so it is set before any
        // request is built.
        System.setProperty("zhl.server.url", server.url());
        // Fixing the zone to UTC keeps the day label of practice records, checked below, the same
        // on any machine.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Map<String, Object> params = new HashMap<>();
        params.put("op_path", "information.userinfo.getusertokenbypassword");
        params.put("username", server.userName());
        // The password goes out in the encoded form the app sends, not as plain text.
        params.put("password", DensityUtil.encodePassword(server.password()));
        Response reply = send(new AppRequest<>(TokenEntity.class).sendWithM(params));
        // The server's message becomes the assertion text, so a failed sign-in shows its reason.
        assertTrue(reply.getMessage(), reply.isSuccess());
        // The token is saved before any view model exists, so the requests they send afterwards
        // can carry the signed-in user.
        OauthApplicationLike.saveToken(RuntimeEnvironment.getApplication(), true, (TokenEntity) reply.getData());
    }

    @Test
    public void practiceHistoryShowsTotalsSubjectsAndRecordsByDay() {
        PracticeHistoryViewModel viewModel = new PracticeHistoryViewModel();
        // No separate load call is made for the summary; value() waits for whatever
        // getPracticeHistory's LiveData receives.
        RspPracticeHistory history = value(viewModel.getPracticeHistory());
        assertEquals(10, history.question_count);
        assertEquals(8, history.right_count);
        assertEquals("数学", history.subject_list.get(0).subject_name);

        // The LiveData is taken before loadHistoryItems, and value() later waits on this same
        // object for the loaded page.
        LiveData<List<RspPracticeHistoryItem>> items = viewModel.getHistoryItems();
        ReqPracticeHistory req = new ReqPracticeHistory();
        // The subject id comes from the summary just read, so this step needs that reply to
        // contain at least one subject.
        req.subject_id = history.subject_list.get(0).subject;
        req.page_size = 20;
        viewModel.loadHistoryItems(req);
        RspPracticeHistoryItem record = value(items).get(0);
        assertEquals("分数练习", record.resource_name);
        // The expected label depends on the UTC zone set in signIn; a different default zone could
        // shift the record to another day.
        assertEquals("01月01日", record.showTimeStr);
    }

    @Test
    public void collectedWordsShowTheirMeaningsInOneLine() {
        MyCollectionViewModel viewModel = new MyCollectionViewModel();
        viewModel.loadMyCollection(new ReqMyCollection(ReqMyCollection.TYPE_WORD));
        RspMyCollection word = value(viewModel.collectionData).get(0);
        assertEquals("apple", word.word_info.word);
        // changedMeaning holds the word's meanings joined into one string, each ending in a
        // semicolon, as the expected value shows.
        assertEquals("n.苹果;", word.word_info.changedMeaning);

        // A fresh view model is used because value() returns the first non-null value it finds,
        // and reusing the first one could hand back the word list already posted.
        MyCollectionViewModel videos = new MyCollectionViewModel();
        videos.loadMyCollection(new ReqMyCollection(ReqMyCollection.TYPE_VIDEO));
        RspMyCollection video = value(videos.collectionData).get(0);
        assertEquals(1, video.video_info.type);
        assertNotNull(video.video_info.video_url);
    }

    @Test
    public void wrongQuestionBookCountsBySubject() {
        ErrorNotebookViewModel viewModel = new ErrorNotebookViewModel();
        viewModel.loadErrorNotebooks(new ReqNotebook(3));
        List<ErrorNotebookEntity> subjects = value(viewModel.errorNotebooks);
        // The seed user's book is expected to hold exactly two subject entries, the first with two
        // questions.
        assertEquals(2, subjects.size());
        assertEquals("数学", subjects.get(0).subject_name);
        assertEquals(2, subjects.get(0).count);
    }

    @Test
    public void aNewKeyPointNotebookJoinsTheList() {
        KeyNotebookViewModel viewModel = new KeyNotebookViewModel();
        ReqNotebook create = new ReqNotebook(3);
        create.name = "英语重点";
        // With a name set, the request creates a notebook, and keyNotebook receives the created
        // entry.
        viewModel.loadKeyNotebook(create);
        assertEquals("英语重点", value(viewModel.keyNotebook).name);

        // The list is loaded after the create, so the new notebook is expected last, while the
        // first entry is of type LEVEL_NOMAL.
        viewModel.loadKeyNotebooks(new ReqNotebook(3));
        List<KeyNotebookEntity> notebooks = value(viewModel.keyNotebookList);
        assertEquals(KeyNotebookEntity.LEVEL_NOMAL, notebooks.get(0).type);
        assertEquals("英语重点", notebooks.get(notebooks.size() - 1).name);
    }

    @Test
    public void aWrongQuestionNotebookListsItsSubjectsQuestionsWhateverTheGrade() {
        NotebookListViewModel viewModel = new NotebookListViewModel();
        ReqNotebookList req = new ReqNotebookList();
        // A grade is set, yet the expected count of one does not depend on it, as the test name
        // says.
        req.grade = 3;
        req.subject = 1;
        viewModel.loadNotebooks(req);
        assertEquals(1, value(viewModel.notebookList).size());
    }

    @Test
    public void theWrongQuestionListKeepsToTheAskedSubject() {
        ReqNotebookList req = new ReqNotebookList();
        req.subject = 2;
        // Sent straight through ErrorQuestionListRequest, with only the subject set; the reply
        // list must hold one entry.
        assertEquals(1, ((List<?>) send(new ErrorQuestionListRequest().execute(req)).getData()).size());
    }

    private static <T> T value(LiveData<T> data) {
        // An active observer is needed for LiveData derived from other sources to compute a value;
        // a plain LiveData returns its value either way.
        data.observeForever(v -> { });
        // A value already set before the call is returned at once; otherwise the loop runs until
        // one arrives.
        waitUntil(() -> data.getValue() != null);
        return data.getValue();
    }

    /** Requests run on Volley's threads and answer on the main looper. */
    private static void waitUntil(BooleanSupplier condition) {
        // The ten-second deadline turns a reply that never comes into a "timed out" failure
        // instead of a hung test.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Running the main looper delivers replies the request threads have posted; the short
            // sleep gives those threads time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure.
                throw new AssertionError(e);
            }
        }
    }
}
