// Stand-in for HighLight (zhy.com.highlight, not served by Maven Central): shows a mask over the activity that leaves the added views clear, each with a tip layout beside it.
package zhy.com.highlight;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import zhy.com.highlight.shape.LightShape;
import zhy.com.highlight.view.HightLightView;

public class HighLight {
    private static final int MASK_COLOR = 0xCC000000;

    private final Context context;
    private final List<ViewPosInfo> infos = new ArrayList<>();
    private boolean intercept = true;
    private boolean autoRemove = true;
    private HightLightView hightLightView;

    public static class MarginInfo {
        public float topMargin;
        public float leftMargin;
        public float rightMargin;
        public float bottomMargin;
    }

    public interface OnPosCallback {
        void getPos(float rightMargin, float bottomMargin, RectF rectF, MarginInfo marginInfo);
    }

    private static final class ViewPosInfo {
        View view;
        int layoutId;
        OnPosCallback onPosCallback;
        LightShape lightShape;
    }

    public HighLight(Context context) {
        this.context = context;
    }

    /** Whether touches stop at the mask. */
    public HighLight intercept(boolean intercept) {
        this.intercept = intercept;
        return this;
    }

    /** Whether a tap on the mask removes it. */
    public HighLight autoRemove(boolean autoRemove) {
        this.autoRemove = autoRemove;
        return this;
    }

    public HighLight addHighLight(View view, int decorLayoutId, OnPosCallback onPosCallback, LightShape lightShape) {
        ViewPosInfo info = new ViewPosInfo();
        info.view = view;
        info.layoutId = decorLayoutId;
        info.onPosCallback = onPosCallback;
        info.lightShape = lightShape;
        infos.add(info);
        return this;
    }

    public HightLightView getHightLightView() {
        return hightLightView;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public HighLight show() {
        Activity activity = activityOf(context);
        if (hightLightView != null || activity == null) {
            return this;
        }
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        hightLightView = new HightLightView(activity, MASK_COLOR);
        int[] rootLoc = new int[2];
        root.getLocationInWindow(rootLoc);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (ViewPosInfo info : infos) {
            int[] loc = new int[2];
            info.view.getLocationInWindow(loc);
            float left = loc[0] - rootLoc[0];
            float top = loc[1] - rootLoc[1];
            RectF rect = new RectF(left, top, left + info.view.getWidth(), top + info.view.getHeight());
            hightLightView.addLight(rect, info.lightShape);
            MarginInfo marginInfo = new MarginInfo();
            info.onPosCallback.getPos(root.getWidth() - rect.right, root.getHeight() - rect.bottom, rect, marginInfo);
            View tip = inflater.inflate(info.layoutId, hightLightView, false);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = Math.round(marginInfo.leftMargin);
            lp.topMargin = Math.round(marginInfo.topMargin);
            lp.rightMargin = Math.round(marginInfo.rightMargin);
            lp.bottomMargin = Math.round(marginInfo.bottomMargin);
            hightLightView.addView(tip, lp);
        }
        hightLightView.setClickable(intercept);
        if (autoRemove) {
            hightLightView.setOnClickListener(v -> remove());
        }
        root.addView(hightLightView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return this;
    }

    public HighLight remove() {
        if (hightLightView != null && hightLightView.getParent() instanceof ViewGroup) {
            ((ViewGroup) hightLightView.getParent()).removeView(hightLightView);
        }
        hightLightView = null;
        return this;
    }
}
