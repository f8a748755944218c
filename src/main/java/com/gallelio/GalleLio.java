package com.gallelio;

import android.content.Context;
import android.content.Intent;

import com.gallelio.model.ReadPosition;
import com.gallelio.ui.ReaderActivity;
import com.gallelio.util.AppUtil;
import com.gallelio.util.ReadPositionListener;

/**
 * The e-book (EPUB) reader: callers set the config, a title, where to resume and who is told the
 * read position, then openBook starts ReaderActivity on the book. One instance lives until clear().
 */
public class GalleLio {
    public static final String EXTRA_BOOK_PATH = "com.gallelio.BOOK_PATH";
    private static GalleLio singleton;

    private Config config;
    private String title;
    private ReadPosition readPosition;
    private ReadPositionListener readPositionListener;

    public static synchronized GalleLio get() {
        if (singleton == null) {
            singleton = new GalleLio();
        }
        return singleton;
    }

    public static synchronized void clear() {
        singleton = null;
    }

    /** overrideConfig: use and save this config even when another one was saved before. */
    public GalleLio setConfig(Config config, boolean overrideConfig) {
        Context context = AppUtil.getContext();
        Config saved = context == null ? null : AppUtil.getSavedConfig(context);
        this.config = overrideConfig || saved == null ? config : saved;
        if (context != null) {
            AppUtil.saveConfig(context, this.config);
        }
        return this;
    }

    public GalleLio setTitle(String title) {
        this.title = title;
        return this;
    }

    public GalleLio setReadPosition(ReadPosition readPosition) {
        this.readPosition = readPosition;
        return this;
    }

    public GalleLio setReadPositionListener(ReadPositionListener readPositionListener) {
        this.readPositionListener = readPositionListener;
        return this;
    }

    /** path: a file path, a file:// URL or a file:///android_asset/ URL of an .epub file. */
    public void openBook(String path) {
        Context context = AppUtil.getContext();
        Intent intent = new Intent(context, ReaderActivity.class);
        intent.putExtra(EXTRA_BOOK_PATH, path);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public String getTitle() {
        return title;
    }

    public ReadPosition getReadPosition() {
        return readPosition;
    }

    public ReadPositionListener getReadPositionListener() {
        return readPositionListener;
    }
}
