// Stand-in for HighLight (zhy.com.highlight, not served by Maven Central): a rectangular clear area.
package zhy.com.highlight.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class RectLightShape implements LightShape {
    @Override
    public void shape(Canvas canvas, Paint paint, RectF viewRect) {
        canvas.drawRect(viewRect, paint);
    }
}
