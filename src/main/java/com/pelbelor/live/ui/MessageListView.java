/*
 * Shows the chat message list with its top and bottom edges faded out. onSizeChanged builds a
 * vertical gradient that is opaque in the middle and transparent at both ends. draw renders the
 * list into an offscreen layer and then multiplies it by that gradient. setAdapter installs a
 * reversed linear layout and hands the same layout manager to the adapter. The scroll listener
 * tells the adapter whether the user is scrolling, so new messages only auto-scroll the list when
 * it is idle.
 */
package com.pelbelor.live.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelor.live.ui.adapter.ImAdapter;

public class MessageListView extends RecyclerView {
    private int viewHeight;
    private int viewWidth;
    /**
     * Height in pixels of each faded edge; the middle gradient stop is derived from it in
     * onSizeChanged.
     */
    private int fadeLength = 50;
    private Paint paint;
    private Context context;
    private ImAdapter adapter;
    public MessageListView(@NonNull Context context) {
        this(context,null);
    }

    public MessageListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }
    public MessageListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Any state other than idle, such as dragging or settling, counts as scrolling, so
                // the adapter does not jump to the newest message while the user reads. adapter is
                // read here with no null check, so setAdapter has to run before the first scroll.
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    adapter.setScrolling(false);
                }else{
                    adapter.setScrolling(true);
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        paint = new Paint();
        paint.setAntiAlias(true);
        //设置为 DST_IN，按渐变的透明度保留下层内容
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = h;
        viewWidth = w;
        //设置渐变
        int [] mImageColors=new int[]{Color.TRANSPARENT,Color.BLACK,Color.BLACK};
        // The gradient covers only the top half, and MIRROR repeats it reversed over the bottom
        // half. For h = 400, the half is 200 and the middle stop is 50 / 200 = 0.25. Rows 0 to 50
        // go from transparent to opaque, rows 50 to 350 stay opaque, and rows 350 to 400 fade out
        // again.
        float [] stops=new float[]{0, fadeLength/(viewHeight/2.0f), 1};
        LinearGradient linearGradient=new LinearGradient(0, 0, 0, viewHeight/2,mImageColors,stops, Shader.TileMode.MIRROR);
        paint.setShader(linearGradient);
    }

    //重写draw
    @Override
    public void draw(Canvas canvas) {
        // The offscreen layer limits DST_IN to this view's own pixels. Drawing straight onto the
        // canvas would also cut alpha out of whatever the parent drew underneath.
        canvas.saveLayer(0f, 0f, viewWidth, viewHeight, null, Canvas.ALL_SAVE_FLAG);
        //画原图
        super.draw(canvas);
        //画渐变
        canvas.drawRect(0, 0, viewWidth, viewHeight, paint);
        // restore composites the faded layer back onto the parent canvas.
        canvas.restore();
    }

    public void setAdapter(ImAdapter adapter) {
        this.adapter = adapter;
        // Reverse layout without stack-from-end puts position 0 at the bottom. Messages inserted at 0
        // then show up as the newest line at the bottom.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), VERTICAL, true);
        layoutManager.setStackFromEnd(false);
        setLayoutManager(layoutManager);
        adapter.setLayoutManager(layoutManager);
        super.setAdapter(adapter);
    }

    private void logDebug(String message) {
        Log.d("MessageListView", message);
    }
}
