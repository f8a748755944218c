// Stand-in for BGATransformersTip (not served by Maven Central): shows a content view in a rounded popup
// above or below an anchor view (the arrow is not drawn).
package cn.bingoogolapple.transformerstip;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public class TransformersTip extends PopupWindow {
    /** Gravity bits: where the tip (or arrow) lies on the vertical axis ... */
    public static final int TOP = 0x01;
    public static final int BOTTOM = 0x10;
    /** ... and how it is aligned with the anchor horizontally. */
    public static final int ALIGN_CENTER = 0x80;
    public static final int ALIGN_END = 0x100;

    private final View anchorView;
    private final FrameLayout container;
    private final GradientDrawable background = new GradientDrawable();
    private int arrowHeightDp;
    /**
     * Shadow size and colour are only stored and never read, so this stub draws no shadow, whereas
     * the library paints a shadow of this size and colour around the tip.
     */
    private int shadowSizeDp;
    private int shadowColor;
    private int tipOffsetXDp;
    private int tipOffsetYDp;
    private int arrowGravity = TOP | ALIGN_CENTER;
    private int tipGravity = BOTTOM | ALIGN_CENTER;

    public TransformersTip(View anchorView, View contentView) {
        super(anchorView.getContext());
        this.anchorView = anchorView;
        container = new FrameLayout(anchorView.getContext());
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        container.addView(contentView);
        container.setBackground(background);
        setContentView(container);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0));
        initView(contentView);
    }

    /** Subclasses find their views here. */
    protected void initView(View contentView) {
    }

    private int dp(int value) {
        return Math.round(value * anchorView.getResources().getDisplayMetrics().density);
    }

    public TransformersTip setBackgroundColor(int color) {
        background.setColor(color);
        return this;
    }

    public TransformersTip setRadiusDp(int radiusDp) {
        background.setCornerRadius(dp(radiusDp));
        return this;
    }

    public TransformersTip setArrowHeightDp(int arrowHeightDp) {
        this.arrowHeightDp = arrowHeightDp;
        return this;
    }

    public TransformersTip setShadowSizeDp(int shadowSizeDp) {
        this.shadowSizeDp = shadowSizeDp;
        return this;
    }

    public TransformersTip setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        return this;
    }

    public TransformersTip setDismissOnTouchOutside(boolean dismiss) {
        setOutsideTouchable(dismiss);
        return this;
    }

    public TransformersTip setFocusAndOutsideTouchable(boolean focusable) {
        setFocusable(focusable);
        setOutsideTouchable(focusable);
        return this;
    }

    public TransformersTip setTipOffsetXDp(int offsetXDp) {
        this.tipOffsetXDp = offsetXDp;
        return this;
    }

    public TransformersTip setTipOffsetYDp(int offsetYDp) {
        this.tipOffsetYDp = offsetYDp;
        return this;
    }

    public TransformersTip setArrowGravity(int arrowGravity) {
        this.arrowGravity = arrowGravity;
        return this;
    }

    public TransformersTip setTipGravity(int tipGravity) {
        this.tipGravity = tipGravity;
        return this;
    }

    public void show() {
        container.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = container.getMeasuredWidth();
        int height = container.getMeasuredHeight();
        int x = (tipGravity & ALIGN_END) != 0 ? anchorView.getWidth() - width : (anchorView.getWidth() - width) / 2;
        int y = (tipGravity & TOP) != 0 ? -anchorView.getHeight() - height : 0;
        showAsDropDown(anchorView, x + dp(tipOffsetXDp), y + dp(tipOffsetYDp));
    }
}
