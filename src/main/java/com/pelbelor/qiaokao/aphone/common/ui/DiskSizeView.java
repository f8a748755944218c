/*
 * Vertical layout of a horizontal progress bar above a text line; updateSize fills both from the
 * caller's byte count and the free space FileUtils reports.
 */
package com.pelbelor.qiaokao.aphone.common.ui;

import android.content.Context;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelbelor.qiaokao.aphone.common.util.FileUtils;

/**
 * The storage bar under the download lists: space taken by downloads against the space still free.
 */
public class DiskSizeView extends LinearLayout {

    private final TextView sizeText;
    private final ProgressBar bar;

    public DiskSizeView(Context context) {
        this(context, null);
    }

    public DiskSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Progress is a whole percentage from 0 to 100.
        bar.setMax(100);
        sizeText = new TextView(context);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(sizeText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** usedBytes: what the downloads take now. */
    public void updateSize(long usedBytes) {
        // A negative free-space value counts as 0, so the total is never less than usedBytes.
        long free = Math.max(0, FileUtils.getAvailableSpace());
        long total = usedBytes + free;
        // Used share of used plus free, truncated: 300 MB used and 700 MB free give 30. A total of
        // 0, with nothing used and nothing free, shows 0 instead of dividing by zero.
        bar.setProgress(total > 0 ? (int) (usedBytes * 100 / total) : 0);
        sizeText.setText("已下载" + Formatter.formatFileSize(getContext(), usedBytes)
                + "，剩余" + Formatter.formatFileSize(getContext(), free) + "可用");
    }

}
