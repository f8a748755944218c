// Stand-in for GuideView (com.binioter.guideview, not served by Maven Central): a mask over the activity that leaves the target clear and shows the components; a tap dismisses it.
package com.binioter.guideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Guide {
    private final GuideBuilder builder;
    private MaskView maskView;

    Guide(GuideBuilder builder) {
        this.builder = builder;
    }

    public void show(Activity activity) {
        if (maskView != null) {
            return;
        }
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        float density = activity.getResources().getDisplayMetrics().density;
        Rect target = new Rect();
        if (builder.targetView != null) {
            int[] loc = new int[2];
            builder.targetView.getLocationInWindow(loc);
            int pad = Math.round(builder.highTargetPaddingDp * density);
            target.set(loc[0] - pad, loc[1] - pad, loc[0] + builder.targetView.getWidth() + pad,
                    loc[1] + builder.targetView.getHeight() + pad);
        }
        maskView = new MaskView(activity, target, builder.alpha);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Component component : builder.components) {
            View view = component.getView(inflater);
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int w = view.getMeasuredWidth();
            int h = view.getMeasuredHeight();
            int x;
            int y;
            switch (component.getAnchor()) {
                case Component.ANCHOR_LEFT:
                    x = target.left - w;
                    y = fit(component.getFitPosition(), target.top, target.bottom, h);
                    break;
                case Component.ANCHOR_RIGHT:
                    x = target.right;
                    y = fit(component.getFitPosition(), target.top, target.bottom, h);
                    break;
                case Component.ANCHOR_TOP:
                    x = fit(component.getFitPosition(), target.left, target.right, w);
                    y = target.top - h;
                    break;
                case Component.ANCHOR_OVER:
                    x = fit(component.getFitPosition(), target.left, target.right, w);
                    y = fit(component.getFitPosition(), target.top, target.bottom, h);
                    break;
                default:
                    x = fit(component.getFitPosition(), target.left, target.right, w);
                    y = target.bottom;
            }
            lp.leftMargin = x + Math.round(component.getXOffset() * density);
            lp.topMargin = y + Math.round(component.getYOffset() * density);
            maskView.addView(view, lp);
        }
        maskView.setOnClickListener(v -> dismiss());
        root.addView(maskView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.listener != null) {
            builder.listener.onShown();
        }
    }

    private static int fit(int fitPosition, int start, int end, int size) {
        if (fitPosition == Component.FIT_START) {
            return start;
        }
        if (fitPosition == Component.FIT_END) {
            return end - size;
        }
        return start + (end - start - size) / 2;
    }

    public void dismiss() {
        if (maskView == null) {
            return;
        }
        if (maskView.getParent() instanceof ViewGroup) {
            ((ViewGroup) maskView.getParent()).removeView(maskView);
        }
        maskView = null;
        if (builder.listener != null) {
            builder.listener.onDismiss();
        }
    }

    private static final class MaskView extends FrameLayout {
        private final Rect target;
        private final Paint maskPaint = new Paint();
        private final Paint clearPaint = new Paint();

        MaskView(Context context, Rect target, int alpha) {
            super(context);
            this.target = target;
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            maskPaint.setColor(Color.argb(alpha, 0, 0, 0));
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
            // The cleared area is always a plain rectangle in this stub. The library can also cut
            // the highlight as a circle or a rounded rectangle.
            canvas.drawRect(target, clearPaint);
        }
    }
}
