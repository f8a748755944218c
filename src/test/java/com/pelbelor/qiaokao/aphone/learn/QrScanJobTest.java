package com.pelbelor.qiaokao.aphone.learn;

import static com.pelbelor.qiaokao.aphone.learn.LearnJobs.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.activity.QrCodeActivity;
import com.pelbelor.qiaokao.aphone.learn.activity.BookDetailActivity;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqExamContent;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubs.server.StandInServer;

/**
 * Job 19: a printed book's QR code, read by the scanner, opens that book's resource page with its questions; a code the app doesn't know leaves the scanner open.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrScanJobTest {

    /**
     * One server for the whole class: it is started once before the first test and stopped once
     * after the last.
     */
    private static StandInServer server;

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
        // Runs before every test, so each test starts as the signed-in seed user on the shared
        // server.
        LearnJobs.signIn(server);
    }

    @Test
    public void bookCodeOpensTheBooksResourcePage() throws Exception {
        QrCodeActivity scanner = openScanner();
        // A JSON payload with type 1 and book id 41; the assertion below checks that the 41
        // arrives as the request's learning_res_id.
        scan(scanner, "{\"t\":1,\"bid\":41}");
        // The scanner closes itself once it has handed the book on, so its next started intent is
        // read only after it is finishing.
        waitUntil(scanner::isFinishing);
        Intent intent = LearnJobs.next(scanner);
        assertEquals(BookDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(41, ((ReqExamContent) intent.getParcelableExtra("KEY_FIRST")).learning_res_id);

        // the page lists the book's pages with their questions
        BookDetailActivity book = Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
        // The page is built from the scanner's own intent, so it loads with exactly the extra the
        // scanner put in.
        RecyclerView list = book.findViewById(R.id.rc_content);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // Row 1 may lie off screen; scrolling there lets it be laid out so its question text can
        // be found.
        list.scrollToPosition(1);
        waitUntil(() -> {
            // viewWithText can return null until the row is bound, so the check tests for null
            // before isShown.
            TextView question = LearnJobs.viewWithText(list, "第1题");
            return question != null && question.isShown();
        });
    }

    /** Turned, or brought back after the system closed it, the page lists its book again. */
    @Test
    public void theTurnedBookPageListsItsBookAgain() {
        Activity host = LearnJobs.host();
        BookDetailActivity.start(host, new ReqExamContent(41));
        ActivityController<BookDetailActivity> page = Robolectric.buildActivity(BookDetailActivity.class, LearnJobs.next(host)).setup();
        // recreate() destroys and rebuilds the page from the same intent, as a rotation would; the
        // new instance's list must load its two rows again.
        RecyclerView list = page.recreate().get().findViewById(R.id.rc_content);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void unknownCodeKeepsScanning() throws Exception {
        QrCodeActivity scanner = openScanner();
        // Plain text that is not the book JSON at all.
        scan(scanner, "hello");
        waitUntil(() -> "不能识别该二维码".equals(ShadowToast.getTextOfLatestToast()));
        // Both checks matter: the scanner is not finishing, and it has started no next screen.
        assertFalse(scanner.isFinishing());
        assertNull(LearnJobs.next(scanner));
    }

    @Test
    public void aCodeWithLettersForItsBookIdKeepsScanning() throws Exception {
        QrCodeActivity scanner = openScanner();
        // The same toast and open scanner are expected when the id holds letters instead of
        // digits.
        scan(scanner, "book_id=A12");
        waitUntil(() -> "不能识别该二维码".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(scanner.isFinishing());
    }

    private static QrCodeActivity openScanner() {
        Activity host = LearnJobs.host();
        // The scanner is started from a host activity as the app starts it, and then built from
        // that start.
        QrCodeActivity.start(host);
        return LearnJobs.open(host, QrCodeActivity.class);
    }

    /** Picks a picture of a QR code holding the text from the album, as the album's result delivers it. */
    private static void scan(QrCodeActivity scanner, String text) throws Exception {
        // A 200 by 200 module matrix for the text; matrix.get takes x first, then y.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        int[] pixels = new int[200 * 200];
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                // Row-major index: for example, x=3 and y=2 gives 2*200+3 = 403. Set modules
                // become opaque black and the rest opaque white.
                pixels[y * 200 + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        // Same file name on each call, so every scan overwrites the previous picture in the
        // scanner's cache directory.
        File picture = new File(scanner.getCacheDir(), "code.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the pixels that are
            // written.
            Bitmap.createBitmap(pixels, 200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        scanner.findViewById(R.id.iv_album).performClick();
        // The album button starts a pick intent; answering that same intent with RESULT_OK and the
        // file's URI is what the scanner receives as the album's result.
        Intent pick = shadowOf(scanner).getNextStartedActivity();
        shadowOf(scanner).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }
}
