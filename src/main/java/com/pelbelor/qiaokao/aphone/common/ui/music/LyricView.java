/*
 * Loads an LRC file into time-sorted lines; each time tag on a row becomes its own line carrying
 * the row's text. The playback time picks the current line, which onDraw places at the vertical
 * centre with the others one line height apart. A tap maps its distance from the centre to a line
 * and reports that line. With no lines, only the page title is drawn.
 */
package com.pelbelor.qiaokao.aphone.common.ui.music;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The lyric page of the player: the lines of an LRC file ("[mm:ss.xx]text"), the current one
 * highlighted in the middle; a tap on a line hands its time and text to the listener.
 */
public class LyricView extends View {

    public interface OnPlayerClickListener {
        void onPlayerClicked(long time, String text);
    }

    /**
     * Matches minutes, seconds and an optional fraction after a dot or colon. Digits are required,
     * so tags such as [ti:...] never match.
     */
    private static final Pattern TIME = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?]");

    static final class Line implements Comparable<Line> {
        final long time;
        final String text;

        Line(long time, String text) {
            this.time = time;
            this.text = text;
        }

        @Override
        public int compareTo(Line o) {
            return Long.compare(time, o.time);
        }
    }

    private final List<Line> lines = new ArrayList<>();
    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float lineHeight;
    private String pageTitle;
    private int current;
    private OnPlayerClickListener listener;

    public LyricView(Context context) {
        this(context, null);
    }

    public LyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float sp = getResources().getDisplayMetrics().scaledDensity;
        normalPaint.setTextSize(15 * sp);
        normalPaint.setColor(Color.LTGRAY);
        normalPaint.setTextAlign(Paint.Align.CENTER);
        currentPaint.set(normalPaint);
        currentPaint.setColor(Color.WHITE);
        lineHeight = 30 * sp;
    }

    public void setOnPlayerClickListener(OnPlayerClickListener listener) {
        this.listener = listener;
    }

    /** Shown when there are no lyrics. */
    public void setPageTitle(String title) {
        pageTitle = title;
        invalidate();
    }

    public void setLyricFile(File file) {
        lines.clear();
        // If the file is missing or unreadable, the stack trace is printed. Any lines parsed
        // before the failure are kept; if there are none, the page title shows.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String row;
            while ((row = in.readLine()) != null) {
                parseLine(row);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The sort is stable, so lines with the same time keep their file order.
        Collections.sort(lines);
        current = 0;
        invalidate();
    }

    /** One LRC row may carry several times for the same text. */
    private void parseLine(String row) {
        Matcher m = TIME.matcher(row);
        List<Long> times = new ArrayList<>();
        int end = 0;
        // Tags must start the row and follow each other with nothing between, and the first gap
        // ends the loop. A row without a leading tag adds no lines.
        while (m.find() && m.start() == end) {
            long ms = Long.parseLong(m.group(1)) * 60000 + Long.parseLong(m.group(2)) * 1000;
            if (m.group(3) != null) {
                // The fraction is padded and cut to three digits of milliseconds: "5" gives 500,
                // "50" gives 500, "123" stays 123 and "1234" becomes 123. So [01:02.50] is 60000 +
                // 2000 + 500 = 62500 ms.
                String frac = (m.group(3) + "00").substring(0, 3);
                ms += Long.parseLong(frac);
            }
            times.add(ms);
            end = m.end();
        }
        String text = row.substring(end).trim();
        for (long t : times) {
            lines.add(new Line(t, text));
        }
    }

    /** Highlights the last line whose time has come. */
    public void setCurrentTimeMillis(long time) {
        int index = 0;
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i).time <= time) {
                index = i;
            } else {
                break;
            }
        }
        if (index != current) {
            current = index;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        if (lines.isEmpty()) {
            if (pageTitle != null) {
                canvas.drawText(pageTitle, cx, cy, currentPaint);
            }
            return;
        }
        for (int i = 0; i < lines.size(); i++) {
            float y = cy + (i - current) * lineHeight;
            if (y < -lineHeight || y > getHeight() + lineHeight) {
                continue;
            }
            canvas.drawText(lines.get(i).text, cx, y, i == current ? currentPaint : normalPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Taking ACTION_DOWN is what lets the view receive the ACTION_UP that picks the line.
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && !lines.isEmpty()) {
            // With height 600, line height 60 and a tap at y 370: (370 - 300) / 60 = 1.17, which
            // rounds to 1, the line after the current one. Taps past either end of the list are
            // ignored.
            int index = current + Math.round((event.getY() - getHeight() / 2f) / lineHeight);
            if (index >= 0 && index < lines.size() && listener != null) {
                listener.onPlayerClicked(lines.get(index).time, lines.get(index).text);
            }
            performClick();
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
