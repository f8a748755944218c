/*
 * Marks a range of a passage as clickable, draws it in a fixed colour with an underline, and shows
 * its note in a long toast when tapped. The start and end offsets are only stored for callers to
 * read back.
 */
package com.pelbelor.qiaokao.aphone.common.util.factory;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A marked word of a reading passage: underlined, and a tap shows the note that goes with it.
 */
public class TagSpan extends ClickableSpan {

    private final int start;
    private final int end;
    private final String note;
    private final Context context;
    private final TextView textView;

    public TagSpan(int start, int end, String note, Context context, TextView textView) {
        this.start = start;
        this.end = end;
        this.note = note;
        this.context = context;
        this.textView = textView;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(Color.rgb(0xff, 0x6c, 0x00));
        ds.setUnderlineText(true);
    }

    @Override
    public void onClick(View widget) {
        // Cancels deferred input events queued on the TextView, such as a pending long press, so
        // the tap ends with just the toast.
        textView.cancelPendingInputEvents();
        Toast.makeText(context, note, Toast.LENGTH_LONG).show();
    }
}
