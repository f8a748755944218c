/*
 * Tests the picture-book shelf and the study-event uploader. Unlike the other learn tests, it
 * starts one server for the whole class, signs in again before each test and runs no settle
 * between tests. openShelf starts ZHLBookListActivity from a plain host screen and waits for rows.
 * tapRow lays the list out and clicks a row by adapter position, after which the shelf's next
 * started intent shows whether a page opened. The upload test sets OssUploader's static config,
 * client and session start by reflection, so that puts are recorded and not sent, and resets
 * session and client afterwards.
 */
package com.pelbelor.qiaokao.aphone.learn;

import static com.pelbelor.qiaokao.aphone.learn.LearnJobs.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.util.ReflectionHelpers.setStaticField;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.learn.activity.huiben.ZHLBookListActivity;
import com.pelbelor.qiaokao.aphone.learn.activity.huiben.ZHLBookMenuEnglishActivity;
import com.pelbelor.qiaokao.aphone.learn.entity.oss.OssConfigEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.oss.OssEvent;
import com.pelbelor.qiaokao.aphone.learn.entity.oss.OssEventEntity;
import com.pelbelor.qiaokao.aphone.learn.offlinebook.OssUploader;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.StandInServer;

/**
 * Jobs 26 and 27: the picture-book shelf lists the books under their level, and a book on it opens
 * that book's home page; a level's title row opens nothing. The shelf's study events are kept until uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureBookJobTest {

    /**
     * Shared by every test of the class; started once in startServer.
     */
    private static StandInServer server;
    /**
     * The shelf opened by the current test's openShelf, read for the intents it started.
     */
    private ZHLBookListActivity screen;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signIn() {
        // Each test signs in again against the one shared server.
        LearnJobs.signIn(server);
    }

    @Test
    public void shelfBookOpensItsHomePage() {
        RecyclerView shelf = openShelf();
        // Position 1 is the first book of the first level.
        tapRow(shelf, 1);
        Intent intent = LearnJobs.next(screen);
        assertEquals(ZHLBookMenuEnglishActivity.class.getName(), intent.getComponent().getClassName());

        ZHLBookMenuEnglishActivity home = Robolectric.buildActivity(ZHLBookMenuEnglishActivity.class, intent).setup().get();
        TextView title = home.findViewById(R.id.tv_title);
        // The home page loads the book's details itself, and its title becomes The Big Cat once
        // that reply arrives.
        waitUntil(() -> "The Big Cat".contentEquals(title.getText()));
    }

    @Test
    public void levelTitleOpensNothing() {
        RecyclerView shelf = openShelf();
        tapRow(shelf, 0);
        // A title row starts no activity, so the shelf has no next intent.
        assertNull(LearnJobs.next(screen));
    }

    @Test
    public void eventSavedDuringUploadIsKept() throws Exception {
        // Each element holds the arguments of one call made on the proxied OSS client.
        List<Object[]> puts = new ArrayList<>();
        setStaticField(OssUploader.class, "config", new OssConfigEntity());
        // The proxied OSS client records every call's arguments and returns null without uploading
        // anything.
        setStaticField(OssUploader.class, "client", Proxy.newProxyInstance(OSS.class.getClassLoader(),
                new Class<?>[]{OSS.class}, (proxy, method, args) -> {
                    puts.add(args);
                    return null;
                }));
        setStaticField(OssUploader.class, "sessionStart", 1L);
        // The path is read from the uploader's own static field, and the file is deleted so that
        // it holds only what this test saves.
        File events = new File(ReflectionHelpers.<String>getStaticField(OssUploader.class, "eventFilePath"));
        events.delete();
        OssUploader.saveEvent(new OssEventEntity(OssEvent.CLICK_ABC, "1", null, null, null, null, null, null, null));
        // onResume starts the upload of the saved events; the late event is then saved while that
        // upload still waits for its callback.
        OssUploader.onResume();
        OssEventEntity late = new OssEventEntity(OssEvent.CLICK_TO_BUY, "1", null, null, null, null, null, null, null);
        OssUploader.saveEvent(late);
        Object[] put = puts.get(puts.size() - 1); // the events file's upload, the last one started
        ((OSSCompletedCallback) put[1]).onSuccess((OSSRequest) put[0], null);
        // Reset so that later tests see neither this session nor this client.
        setStaticField(OssUploader.class, "sessionStart", 0L);
        setStaticField(OssUploader.class, "client", null);
        // The file must hold exactly the late event, encoded and followed by one newline.
        assertEquals(late.enCode() + "\n", new String(Files.readAllBytes(events.toPath()), "UTF-8"));
    }

    /** A tap on the shelf's row at an adapter position (0 is the first level's title, 1 its first book), the shelf laid out as on a phone. */
    private static void tapRow(RecyclerView shelf, int position) {
        // An exact 1920x1080 layout creates the rows, so findViewHolderForAdapterPosition returns
        // a holder for the position.
        shelf.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        shelf.layout(0, 0, 1920, 1080);
        shelf.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private RecyclerView openShelf() {
        Activity host = LearnJobs.host();
        ZHLBookListActivity.start(host);
        // start launches from the host, and open builds the shelf from the host's next started
        // intent.
        screen = LearnJobs.open(host, ZHLBookListActivity.class);
        RecyclerView shelf = screen.findViewById(R.id.book_list_recycleView);
        // More than two items, so that positions 0 and 1 both exist when tapRow is called.
        waitUntil(() -> shelf.getAdapter().getItemCount() > 2);
        return shelf;
    }
}
