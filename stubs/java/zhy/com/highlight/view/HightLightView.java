// Stand-in for HighLight (zhy.com.highlight, not served by Maven Central): the mask with clear areas and the tips.
package zhy.com.highlight.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import zhy.com.highlight.shape.LightShape;

public class HightLightView extends FrameLayout {
    private final Paint maskPaint = new Paint();
    private final Paint clearPaint = new Paint();
    private final List<RectF> rects = new ArrayList<>();
    private final List<LightShape> shapes = new ArrayList<>();

    public HightLightView(Context context, int maskColor) {
        super(context);
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        maskPaint.setColor(maskColor);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void addLight(RectF rect, LightShape shape) {
        rects.add(rect);
        shapes.add(shape);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
        for (int i = 0; i < rects.size(); i++) {
            shapes.get(i).shape(canvas, clearPaint, rects.get(i));
        }
    }
}
