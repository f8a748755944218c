// Stand-in for HighLight (zhy.com.highlight, not served by Maven Central): how the clear area around a highlighted view is cut.
package zhy.com.highlight.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public interface LightShape {
    void shape(Canvas canvas, Paint paint, RectF viewRect);
}
