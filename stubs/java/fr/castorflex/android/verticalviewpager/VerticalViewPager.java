// Stand-in for the vertical ViewPager library (fr.castorflex.android.verticalviewpager), whose served AAR is
// built on the old support-library ViewPager: the AndroidX ViewPager with its pages laid on top of each
// other and moved up and down, and vertical swipes read as the horizontal ones the pager pages on.
package fr.castorflex.android.verticalviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // undo the horizontal offset and move the page by its height instead
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(page.getHeight() * position);
            }
        });
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /** The event with x and y exchanged (in the view's proportions), so a swipe up reads as a swipe left. */
    private MotionEvent swapXY(MotionEvent ev) {
        float w = getWidth(), h = getHeight();
        float x = h == 0 ? ev.getY() : ev.getY() / h * w;
        float y = w == 0 ? ev.getX() : ev.getX() / w * h;
        ev.setLocation(x, y);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        swapXY(ev); // give the children the event as it came
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }
}
