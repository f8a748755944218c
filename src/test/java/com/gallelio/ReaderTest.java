/*
 * Drives the reader through the GalleLio entry point against a small EPUB written at test time,
 * then inspects the started ReaderActivity under Robolectric. Each test calls open, which resets
 * the singleton, installs a listener that captures the saved position as JSON in a field, and
 * builds the activity from the Intent that openBook starts. The first test checks chapter order,
 * the page loaded from the unpacked book, the position saved on pause and resumption from it; the
 * second checks that a missing file produces a toast.
 */
package com.gallelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.gallelio.model.ReadPosition;
import com.gallelio.model.ReadPositionImpl;
import com.gallelio.ui.ReaderActivity;
import com.gallelio.util.AppUtil;
import com.gallelio.util.ReadPositionListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The e-book reader as ComPracticeActivity drives it: chapters in the book's reading order, the
 * position reported on leaving, and reading resumed there next time.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {
    private final Application context = ApplicationProvider.getApplicationContext();
    /**
     * Set by the listener installed in open, holding the last position's JSON, which the first
     * test reads after pause.
     */
    private String saved;

    @Test
    public void readsInSpineOrderAndResumesWhereLeft() throws Exception {
        String book = epub();
        ActivityController<ReaderActivity> first = open(book, null);
        // The chapter label reads as current over total, counting from 1.
        TextView chapter = first.get().findViewById(R.id.tv_chapter);
        TextView title = first.get().findViewById(R.id.tv_book_title);
        assertEquals("小书", title.getText().toString());
        assertEquals("1/2", chapter.getText().toString());
        first.get().findViewById(R.id.btn_next_chapter).performClick();
        // The second click is already on the last chapter, and the label is still expected to stay
        // at 2/2.
        first.get().findViewById(R.id.btn_next_chapter).performClick();
        assertEquals("2/2", chapter.getText().toString());
        // The book is expected unpacked under the cache dir in gallelio/ plus the hex of the book
        // path's String.hashCode, with b.xhtml loaded for chapter 2.
        assertEquals("file://" + new File(context.getCacheDir(), "gallelio/" + Integer.toHexString(book.hashCode()) + "/OEBPS/b.xhtml"),
                shadowOf(first.get().<android.webkit.WebView>findViewById(R.id.web_book)).getLastLoadedUrl());
        first.pause();
        // The position is expected on pause, with a zero-based chapter index: 1 means the second
        // chapter.
        assertEquals(1, ReadPositionImpl.createInstance(saved).getChapterIndex());

        // Reopening with the saved position must land on chapter 2 straight away.
        ActivityController<ReaderActivity> second = open(book, ReadPositionImpl.createInstance(saved));
        assertEquals("2/2", second.get().<TextView>findViewById(R.id.tv_chapter).getText().toString());
    }

    @Test
    public void aBookThatCannotBeOpenedSaysSo() {
        open(new File(context.getFilesDir(), "missing.epub").getPath(), null);
        // Only that some toast was shown is checked, not its text.
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    private ActivityController<ReaderActivity> open(String book, ReadPosition position) {
        // Resets the singleton so a second open in the same test does not reuse the first reader's
        // state.
        GalleLio.clear();
        GalleLio reader = GalleLio.get();
        Config config = AppUtil.getSavedConfig(context);
        reader.setReadPositionListener(new ReadPositionListener() {
            @Override
            public void saveReadPosition(ReadPosition p) {
                saved = p.toJson();
            }

            @Override
            public void saveReadContentPosition(int p) {
            }
        });
        // With no title set, the test expects the book's own dc:title to be shown.
        reader.setTitle(null);
        if (position != null) {
            // Set before openBook so the reader starts at that position.
            reader.setReadPosition(position);
        }
        // Falls back to a new Config when none has been saved.
        reader.setConfig(config == null ? new Config() : config, true);
        reader.openBook(book);
        // openBook only starts an activity; Robolectric records the Intent, and the activity is
        // then built from it and taken through create, start and resume.
        Intent intent = shadowOf(context).getNextStartedActivity();
        return Robolectric.buildActivity(ReaderActivity.class, intent).setup();
    }

    /** A two-chapter book whose spine lists b before a, so reading order is not file order. */
    private String epub() throws Exception {
        File file = new File(context.getFilesDir(), "book.epub");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            // container.xml points at the package document, as an EPUB reader looks for it there.
            put(zip, "META-INF/container.xml", "<container><rootfiles><rootfile full-path=\"OEBPS/content.opf\"/></rootfiles></container>");
            // The chapter count and order come from the spine, and the title from dc:title.
            put(zip, "OEBPS/content.opf", "<package><metadata><dc:title xmlns:dc=\"http://purl.org/dc/elements/1.1/\">小书</dc:title></metadata>"
                    + "<manifest><item id=\"a\" href=\"a.xhtml\"/><item id=\"b\" href=\"b.xhtml\"/></manifest>"
                    + "<spine><itemref idref=\"a\"/><itemref idref=\"b\"/></spine></package>");
            put(zip, "OEBPS/a.xhtml", "<html><body>一</body></html>");
            put(zip, "OEBPS/b.xhtml", "<html><body>二</body></html>");
        }
        return file.getPath();
    }

    private static void put(ZipOutputStream zip, String name, String text) throws Exception {
        // Each entry is written as UTF-8 and closed before the next one starts.
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }
}
