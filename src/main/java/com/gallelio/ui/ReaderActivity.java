/*
 * Works in one pass from onCreate. load turns the path into a stream, unpacks it into a cache
 * folder on the first open, reads the package file for the title and chapter files, and fills
 * chapters; showChapter then loads one chapter file into the WebView. pendingScrollY carries a
 * saved offset until the first page finishes loading, and onPause reads chapterIndex and the
 * WebView's current scroll back out. A failure before the chapter list is built leaves chapters
 * empty, so the buttons and the pause report do nothing.
 */
package com.gallelio.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Xml;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.gallelio.GalleLio;
import com.gallelio.R;
import com.gallelio.model.ReadPosition;
import com.gallelio.model.ReadPositionImpl;
import com.gallelio.util.ReadPositionListener;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Shows an EPUB book one chapter at a time: the book is unpacked once into the cache, its package
 * file (found through META-INF/container.xml) gives the title and the chapters in reading order,
 * and each chapter is shown in a WebView with previous / next buttons. Leaving the screen reports
 * the chapter and scroll offset to the ReadPositionListener; a ReadPosition set before opening is
 * where reading starts.
 */
public class ReaderActivity extends Activity {
    /**
     * Chapter files in spine order; empty when loading failed.
     */
    private final List<File> chapters = new ArrayList<>();
    private int chapterIndex;
    /**
     * Applied once, after the next page finishes loading, then reset to 0 so later chapters open
     * at the top.
     */
    private int pendingScrollY;
    private WebView webView;
    private TextView tvChapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallelio_reader);
        webView = findViewById(R.id.web_book);
        tvChapter = findViewById(R.id.tv_chapter);
        TextView tvTitle = findViewById(R.id.tv_book_title);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Scrolling waits for the finished page, since before that the chapter's content
                // is not there to scroll.
                view.scrollTo(0, pendingScrollY);
                pendingScrollY = 0;
            }
        });
        // Indices past either end are ignored by showChapter, so these buttons do nothing on the
        // first and last chapter.
        findViewById(R.id.btn_prev_chapter).setOnClickListener(v -> showChapter(chapterIndex - 1));
        findViewById(R.id.btn_next_chapter).setOnClickListener(v -> showChapter(chapterIndex + 1));

        String bookTitle = null;
        // A missing path, a broken archive or a missing rootfile all end here as a toast, and the
        // screen stays without chapters.
        try {
            bookTitle = load(getIntent().getStringExtra(GalleLio.EXTRA_BOOK_PATH));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, String.valueOf(e.getMessage() != null ? e.getMessage() : e), Toast.LENGTH_LONG).show();
        }
        String title = GalleLio.get().getTitle();
        // A title set by the caller wins; the book's own title is used only when none was set.
        tvTitle.setText(TextUtils.isEmpty(title) ? bookTitle : title);
        ReadPosition position = GalleLio.get().getReadPosition();
        if (position != null) {
            pendingScrollY = position.getScrollY();
        }
        // A saved chapter index outside the current chapter list is ignored by showChapter, so
        // nothing is loaded.
        showChapter(position == null ? 0 : position.getChapterIndex());
    }

    private void showChapter(int index) {
        if (index < 0 || index >= chapters.size()) {
            return;
        }
        chapterIndex = index;
        // For example, the third of 12 chapters shows "3/12".
        tvChapter.setText((index + 1) + "/" + chapters.size());
        webView.loadUrl("file://" + chapters.get(index).getAbsolutePath());
    }

    @Override
    protected void onPause() {
        super.onPause();
        ReadPositionListener listener = GalleLio.get().getReadPositionListener();
        // Nothing is reported when no chapter was ever loaded.
        if (listener != null && !chapters.isEmpty()) {
            listener.saveReadPosition(new ReadPositionImpl(chapterIndex, webView.getScrollY()));
            listener.saveReadContentPosition(webView.getScrollY());
        }
    }

    /** Unpacks the book when needed, fills the chapter list, and returns the book's title. */
    private String load(String path) throws Exception {
        // The folder name comes from the path string's hash, so opening the same path again reuses
        // the unpacked copy.
        File dir = new File(getCacheDir(), "gallelio/" + Integer.toHexString(path.hashCode()));
        File container = new File(dir, "META-INF/container.xml");
        // container.xml serves as the marker that the book was unpacked before.
        if (!container.exists()) {
            try (InputStream in = open(path)) {
                unzip(in, dir);
            }
        }
        // The first rootfile's full-path, relative to the book's root folder.
        String opfPath = attribute(container, "rootfile", "full-path");
        File opf = new File(dir, opfPath);
        Map<String, String> hrefs = new HashMap<>();
        List<String> spine = new ArrayList<>();
        String title = null;
        XmlPullParser parser = Xml.newPullParser();
        try (InputStream in = new FileInputStream(opf)) {
            parser.setInput(in, null);
            // A single pass collects the title, the manifest and the spine.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                // endsWith matches both "title" and a prefixed name such as "dc:title"; only the
                // first match is kept.
                if (name.endsWith("title") && title == null) {
                    title = parser.nextText();
                } else if (name.equals("item")) {
                    // Manifest: item id to href, the href relative to the package file's folder.
                    hrefs.put(parser.getAttributeValue(null, "id"), parser.getAttributeValue(null, "href"));
                } else if (name.equals("itemref")) {
                    // Spine idrefs, kept in reading order.
                    spine.add(parser.getAttributeValue(null, "idref"));
                }
            }
        }
        for (String id : spine) {
            if (hrefs.containsKey(id)) {
                // Spine entries with no manifest item are skipped; the rest resolve against the
                // package file's folder.
                chapters.add(new File(opf.getParentFile(), hrefs.get(id)));
            }
        }
        return title;
    }

    private InputStream open(String path) throws IOException {
        String asset = "file:///android_asset/";
        if (path.startsWith(asset)) {
            return getAssets().open(path.substring(asset.length()));
        }
        return new FileInputStream(path.startsWith("file://") ? path.substring("file://".length()) : path);
    }

    private static void unzip(InputStream in, File dir) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            byte[] buffer = new byte[8192];
            // The trailing separator keeps a sibling folder that shares the prefix, such as one
            // named with an extra character, from passing the check.
            String root = dir.getCanonicalPath() + File.separator;
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                File out = new File(dir, entry.getName());
                // An entry whose canonical path leaves dir, such as one named "../x", stops the
                // unpack with an IOException.
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException("bad entry " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parents are created here too, because an archive may list files without separate
                // directory entries.
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    // read returns -1 at the end of the entry, which ends the loop.
                    for (int n = zip.read(buffer); n > 0; n = zip.read(buffer)) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        }
    }

    private static String attribute(File xml, String tag, String attribute) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        try (InputStream in = new FileInputStream(xml)) {
            parser.setInput(in, null);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && parser.getName().equals(tag)) {
                    // The attribute of the first matching tag, or null when that tag lacks it; a
                    // file without the tag throws below.
                    return parser.getAttributeValue(null, attribute);
                }
            }
        }
        throw new IOException("no " + tag + " in " + xml);
    }
}
