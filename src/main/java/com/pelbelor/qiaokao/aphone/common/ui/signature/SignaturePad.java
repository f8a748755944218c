/*
 * Touch events feed two records at once: a Path that onDraw paints, and a flat list of short
 * samples. A down event starts a stroke and reports onStartSigning, and move events extend it. An
 * up event closes the stroke with a -1, 0 marker and reports onSigned; in real-time mode it also
 * passes every sample so far to the recognition listener. clear empties both records and reports
 * onClear, so the drawing and the samples stay in step only through onTouchEvent and clear.
 */
package com.pelbelor.qiaokao.aphone.common.ui.signature;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Handwriting pad: draws the strokes and keeps them as handwriting-recognition samples (x, y pairs;
 * each stroke ends with -1, 0 and the whole with -1, -1). In real-time mode the samples are handed
 * on after every stroke.
 */
public class SignaturePad extends View {
    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Flat x, y pairs with stroke markers; the final -1, -1 is never stored here, only appended by
     * samples(), so repeated calls do not pile up terminators.
     */
    private final List<Short> points = new ArrayList<>();
    private boolean realTime;
    private SignatureListener signatureListener;
    private OnRecognizedResultChangedListener recognizedListener;

    public SignaturePad(Context context) {
        this(context, null);
    }

    public SignaturePad(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        // Width is in pixels, not dp.
        paint.setStrokeWidth(8);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setRealTime(boolean realTime) {
        this.realTime = realTime;
    }

    public void setOnSignedListener(SignatureListener listener) {
        this.signatureListener = listener;
    }

    public void setOnRecognizedResultChangedListener(OnRecognizedResultChangedListener listener) {
        this.recognizedListener = listener;
    }

    public void clear() {
        path.reset();
        points.clear();
        invalidate();
        if (signatureListener != null) {
            signatureListener.onClear();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Not consuming the down event means the rest of that gesture is not delivered here, so a
        // disabled pad adds no stroke.
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(x, y);
                addPoint(x, y);
                if (signatureListener != null) {
                    signatureListener.onStartSigning();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(x, y);
                addPoint(x, y);
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(x, y);
                addPoint(x, y);
                // Stroke end marker: x of -1 with y of 0, as the recognition format expects.
                points.add((short) -1);
                points.add((short) 0);
                if (signatureListener != null) {
                    signatureListener.onSigned();
                }
                // Each call sends all strokes so far, not just the last. For example, a tap with
                // down and up at (5, 7) gives 5, 7, 5, 7, -1, 0, -1, -1.
                if (realTime && recognizedListener != null) {
                    recognizedListener.onRecognizedResultChanged(samples());
                }
                break;
            // Other actions, such as cancel, are not consumed and touch neither the path nor the
            // samples, so no redraw is asked for.
            default:
                return false;
        }
        invalidate();
        return true;
    }

    /**
     * The cast truncates toward zero, so x = 12.9 is stored as 12.
     */
    private void addPoint(float x, float y) {
        points.add((short) x);
        points.add((short) y);
    }

    /**
     * The array is two longer than the list; for example, 6 stored values give 8 entries, and the
     * last two are -1.
     */
    private short[] samples() {
        short[] samples = new short[points.size() + 2];
        for (int i = 0; i < points.size(); i++) {
            samples[i] = points.get(i);
        }
        samples[points.size()] = -1;
        samples[points.size() + 1] = -1;
        return samples;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    public interface SignatureListener {
        void onStartSigning();

        void onSigned();

        void onClear();
    }

    public interface OnRecognizedResultChangedListener {
        void onRecognizedResultChanged(short[] samples);
    }
}
