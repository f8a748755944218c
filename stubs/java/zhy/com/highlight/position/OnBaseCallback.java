// Stand-in for HighLight (zhy.com.highlight, not served by Maven Central): places a tip from the highlighted view's rectangle.
package zhy.com.highlight.position;

import android.graphics.RectF;

import zhy.com.highlight.HighLight;

public abstract class OnBaseCallback implements HighLight.OnPosCallback {
    protected float offset;

    public OnBaseCallback() {
    }

    public OnBaseCallback(float offset) {
        this.offset = offset;
    }

    @Override
    public abstract void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo);
}
