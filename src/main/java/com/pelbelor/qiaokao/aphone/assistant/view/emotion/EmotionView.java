/*
 * A seven-column grid built in init: one 36 dp image cell for each picture name from
 * EmotionManager, in table order, then a delete cell that uses a platform icon. Each tap hands
 * that cell's EmotionEntity to the listener.
 */
package com.pelbelor.qiaokao.aphone.assistant.view.emotion;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import com.pelbelor.qiaokao.aphone.BaseApplication;

/**
 * 表情面板：一格一个表情，最后一格为删除键，点击交给 EmotionListener。
 */
public class EmotionView extends GridLayout {

    public EmotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(7);
    }

    public void init(FragmentManager fragmentManager, EmotionListener listener) {
        // Clearing first makes a repeated init rebuild the grid instead of appending a second set
        // of cells.
        removeAllViews();
        for (String name : EmotionManager.emotionNames()) {
            // The drawable resource id is looked up by picture name.
            addCell(BaseApplication.getDrawableIdByName(name), new EmotionEntity(name, false), listener);
        }
        addCell(android.R.drawable.ic_input_delete, new EmotionEntity(null, true), listener);
    }

    private void addCell(int drawableId, EmotionEntity entity, EmotionListener listener) {
        ImageView cell = new ImageView(getContext());
        // Converts 36 dp to pixels: at density 3.0 this is 108 px, and the cast drops any
        // fraction.
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        cell.setImageResource(drawableId);
        cell.setOnClickListener(v -> listener.onEmotionClick(entity));
        addView(cell, new LayoutParams(new android.view.ViewGroup.LayoutParams(size, size)));
    }
}
