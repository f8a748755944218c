/*
 * Provides a floating container that inflates a subclass layout, follows the finger within its
 * parent and, on release, animates to the nearer side edge and sometimes to a top or bottom band.
 * The constructor calls the subclass's getLayoutId and bindViews during superclass construction,
 * before subclass field initializers run. On down, touch handling records the parent's size; on
 * move, it shifts and clamps the view; on up, it calls snapToEdge. snapToEdge starts the
 * animations and calls onDockLeft or onDockRight at once.
 */
package com.pelbelor.qiaokao.aphone.common.ui.floatbottom;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import zhl.common.utils.DensityUtil;

/**
 * 可拖动View的基类
 * 思路：通过getRawX()获取拖动过程中的X坐标移动位置，将移动的位置用setX()进行赋值
 */
public abstract class AbastractDragFloatActionButton extends RelativeLayout {

    public AbastractDragFloatActionButton(Context context) {
        this(context, null);
    }

    public AbastractDragFloatActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbastractDragFloatActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //将自定义的布局添加到该父容器
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        bindViews(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured first so that onLayout can use their measured sizes.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Places only the first child, the inflated layout, at the top-left corner with its
        // measured size; other children get no layout here.
        View child = getChildAt(0);
        child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
    }

    private int lastTouchX = 0, lastTouchY = 0;
    private int parentHeight;
    private int parentWidth;
    /**
     * Becomes true once any move in the current gesture has shifted the view, and is reset on each
     * down.
     */
    private boolean dragging;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw screen coordinates are used because they stay fixed while the view moves. View-local
        // coordinates would shift with every setX and setY.
        int touchX = (int) event.getRawX();
        int touchY = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                // 在拖动的时候请求父容器不拦截事件
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                lastTouchX = touchX;
                lastTouchY = touchY;

                if (getParent() != null) {
                    ViewGroup viewGroup = (ViewGroup) getParent();
                    //确定控件从哪里开始到哪里结束
                    parentHeight = viewGroup.getHeight();
                    parentWidth = viewGroup.getWidth();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A zero parent size means no size was recorded on down, so moves are ignored.
                if (parentHeight > 0 && parentWidth > 0) {
                    int deltaX = touchX - lastTouchX;
                    int deltaY = touchY - lastTouchY;
                    // With integer deltas, any nonzero move gives a distance of at least 1, so
                    // every moved pixel counts as dragging.
                    int distance = (int) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
                    if (distance > 0) {
                        dragging = true;
                        float fl_X = getX() + deltaX;
                        float fl_Y = getY() + deltaY;
                        //防止超出父容器
                        float desX = fl_X < 0 ? 0 : fl_X > (parentWidth - getWidth()) ? (parentWidth - getWidth()) : fl_X;
                        float desY = fl_Y < 0 ? 0 : fl_Y > parentHeight - getHeight() ? parentHeight - getHeight() : fl_Y;
                        setX(desX);
                        setY(desY);
                        lastTouchX = touchX;
                        lastTouchY = touchY;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // dragging is true if any move in this gesture moved the view. When it is true,
                // the event is consumed below and never reaches super, so no click fires.
                setPressed(!dragging);
                // Snapping uses the release point in the parent's coordinates, compared against
                // the parent's size.
                snapToEdge((int) (event.getX() + getX()), (int) (event.getY() + getY()));
                break;
        }
        // While the view is not dragging, super still receives the event, so a down followed by an
        // unmoved up gives the normal press and click.
        return dragging || super.onTouchEvent(event);
    }

    public abstract int getLayoutId();

    /**
     * 绑定view，一般利用inflate进行绑定
     *
     * @param rootView
     */
    public abstract void bindViews(View rootView);

    /**
     * 点击监听事件
     */
    DragClickListener clickListener;

    /**
     * 设置静止不动后，view贴向屏幕时间
     */
    private int animDuration = 250;

    /**
     * 封装了点击事件的接口
     */
    public interface DragClickListener {
        void onClick();
    }

    /**
     * Picks left or right by comparing the release x with half the parent width; vertical snapping
     * happens only near the bottom or top. The docking callbacks fire when the animation starts,
     * not when it ends.
     */
    private void snapToEdge(final int initialX, final int initialY) {
        if (initialX >= parentWidth / 2) {
            // xBy moves by the remaining distance, so x ends at parentWidth - width - m, where m
            // is dip2px(context, 8). For a parent of 1080, a view of 200, x of 700 and m of 24, it
            // moves by 156 and ends at 856.
            animate().setInterpolator(new DecelerateInterpolator())
                    .setDuration(animDuration)
                    .xBy(parentWidth - getWidth() - getX() - DensityUtil.dip2px(getContext(), 8))
                    .start();
            this.onDockRight();
        } else {
            ObjectAnimator xAnimator = ObjectAnimator.ofFloat(this, "x", getX(), DensityUtil.dip2px(getContext(), 8));
            xAnimator.setInterpolator(new DecelerateInterpolator());
            xAnimator.setDuration(animDuration);
            xAnimator.start();
            this.onDockLeft();

        }
        // A release within dip2px(context, 50) of the bottom moves the view to sit dip2px(context,
        // 8) above the bottom. A release within dip2px(context, 95) of the top moves it to y equal
        // to dip2px(context, 52). Anywhere else, y stays unchanged.
        if (initialY >= parentHeight - DensityUtil.dip2px(getContext(), 50)) {
            this.animate().setInterpolator(new DecelerateInterpolator())
                    .setDuration(animDuration)
                    .yBy(parentHeight - getHeight() - getY() - DensityUtil.dip2px(getContext(), 8))
                    .start();
        } else if (initialY <= DensityUtil.dip2px(getContext(), 95)) {
            ObjectAnimator yAnimator = ObjectAnimator.ofFloat(this, "y", getY(), DensityUtil.dip2px(getContext(), 52));
            yAnimator.setInterpolator(new DecelerateInterpolator());
            yAnimator.setDuration(animDuration);
            yAnimator.start();
        }
    }

    /**
     * 吸边之后，调用子对象完美贴合的回调
     */
    public abstract void onDockLeft();

    public abstract void onDockRight();

    public void setOnClickInterface(DragClickListener listener) {
        this.clickListener = listener;
    }
}
