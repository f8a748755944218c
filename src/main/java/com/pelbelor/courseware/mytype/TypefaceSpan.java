package com.pelbelor.courseware.mytype;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Draws its range in a given Typeface; typefaceDesc names the font family it stands for (黑 or 楷),
 * so views can tell whether all spans of a text share one face.
 */
public class TypefaceSpan extends MetricAffectingSpan {
    private final Typeface typeface;
    public String typefaceDesc;

    public TypefaceSpan(Typeface typeface, String typefaceDesc) {
        this.typeface = typeface;
        this.typefaceDesc = typefaceDesc;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    private void apply(Paint paint) {
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
    }
}
