/*
 * Draws the sticker list on top of the base renderer's output and turns touch input into sticker
 * edits through the stickerState code. A touch-down goes to selectStickerAt, which records the
 * point and picks the state. A second finger goes to updateSecondPointer. Moves go to dragSticker
 * or scaleSticker, which act according to the state and then save the new point as the baseline. A
 * tap goes to clickStickerAt for deletion or selection. List order is drawing order, so the last
 * sticker is on top; hit tests walk the list from the end, and a chosen sticker is swapped to the
 * end.
 */
package com.baidu.ugc.editvideo.record.renderer;

import android.content.Context;
import android.opengl.Matrix;
import android.view.MotionEvent;

import com.baidu.minivideo.effect.core.IVlogEdit;
import com.baidu.minivideo.effect.core.OpenGlUtils;
import com.baidu.ugc.core.R;
import com.baidu.ugc.editvideo.faceunity.gles.FullFrameRect;
import com.baidu.ugc.editvideo.faceunity.gles.Texture2dProgram;
import com.baidu.ugc.editvideo.sticker.OnChangeStickerListener;
import com.baidu.ugc.editvideo.sticker.Sticker;
import com.baidu.ugc.utils.BitmapUtils;
import com.baidu.ugc.utils.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.ListIterator;

import javax.microedition.khronos.opengles.GL10;

/**
 * 渲染/处理贴纸
 */
public class StickerRenderer extends BaseRenderer {
    /**
     * State codes, which dragSticker also hands to the listener. MOVE means no sticker or icon was
     * hit, so moves apply no edit.
     */
    private static final int MOVE = 100;
    private static final int DELECT = 101;
    private static final int MOVE_SELECTED = 102;
    private static final int SELECT = 103;
    private static final int CLICK_SELECTED = 104;
    private static final int MOVE_DOUBLE = 105;

    private int stickerState;
    private int deleteTexture;
    private int scaleTexture;

    private float lastX, lastY;
    private float secondTouchX, secondTouchY;
    private float[] projectionMatrix;
    private FullFrameRect stickerRect;

    private int previewWidth, previewHeight;
    private Sticker selectedSticker;
    private ArrayList<Sticker> stickers;

    private Context context;

    private OnChangeStickerListener listener;

    @Override
    public void setPreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    @Override
    public void onSurfaceCreate(FullFrameRect primaryRect, FullFrameRect secondaryRect) {
        super.onSurfaceCreate(primaryRect, secondaryRect);
        // Outlines use a separate line-program rect. The icon textures and each sticker's GL setup
        // are created here, and each sticker's resources are released in onPause.
        stickerRect = new FullFrameRect(new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D_LINE));

        deleteTexture = OpenGlUtils.loadTexture(BitmapUtils.decodeResource(context, R.drawable.ic_delect), -1);
        scaleTexture = OpenGlUtils.loadTexture(BitmapUtils.decodeResource(context, R.drawable.ic_scale), -1);

        for (Sticker sticker : stickers) {
            sticker.init(videoRect, cameraRect, stickerRect);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        super.onSurfaceChanged(gl10, width, height);
        // Maps x from 0 to width and y from 0 to height, with the origin at the bottom left, onto
        // clip space.
        Matrix.orthoM(projectionMatrix, 0, 0f, width, 0f, height, -1f, 1f);
    }

    @Override
    public void onDrawFrame(IVlogEdit iVlogEdit, int textureId, float[] transformMatrix) {
        super.onDrawFrame(iVlogEdit, textureId, transformMatrix);

        if (ListUtils.isEmpty(stickers)) {
            return;
        }

        // One scratch matrix per frame, reused by every sticker in turn.
        float[] computeMatrix = new float[16];
        for (Sticker sticker : stickers) {
            sticker.draw(textureId, computeMatrix);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        for (Sticker sticker : stickers) {
            sticker.release();
        }
    }

    /**
     * Stores the point as the drag baseline. The topmost sticker hit decides the state: its delete
     * icon is checked first, then its scale icon, then its body. If every sticker misses, the
     * state stays MOVE and the previous sticker ends up deselected.
     */
    public void selectStickerAt(float touchX, float touchY) {
        //其他默认为移动状态
        stickerState = MOVE;
        //上次点击的点为点击坐标
        lastX = touchX;
        lastY = touchY;

        //取消上次选中的贴纸
        if (null != selectedSticker) {
            //未选中状态
            selectedSticker.selected = false;
        }

        //获取点选中的贴纸并移到最上层
        for (ListIterator<Sticker> iter = stickers.listIterator(stickers.size()); iter.hasPrevious(); ) {
            Sticker sticker = iter.previous();
            if (sticker.isInDeleteIcon(touchX, touchY)) {    //删除图标是否选中
                stickerState = DELECT;
                break;
            } else if (sticker.isInScaleIcon(touchX, touchY)) { //缩放图标是否选中
                stickerState = SELECT;
                selectedSticker = sticker;
                selectedSticker.selected = true;
                break;
            } else if (sticker.contains(touchX, touchY)) { //贴纸是否选中
                stickerState = MOVE_SELECTED;
                selectedSticker = sticker;
                selectedSticker.selected = true;
                // swap exchanges positions with the last sticker. The hit sticker is drawn on top,
                // and the old top sticker takes its former slot.
                Collections.swap(stickers, stickers.indexOf(sticker), stickers.size() - 1);
                break;
            }
        }
    }

    public void updateSecondPointer(MotionEvent event, float touchX, float touchY) {
        // Index 1 is the second pointer of the MotionEvent.
        float secondTouchX = event.getX(1);
        float secondTouchY = event.getY(1);

        // 用变量存储两个触摸点的坐标
        this.lastX = touchX;
        this.lastY = touchY;
        this.secondTouchX = secondTouchX;
        this.secondTouchY = secondTouchY;

        //双指操作缩放图标
        if (selectedSticker.contains(secondTouchX, secondTouchY)) {
            // Two-finger scaling starts only when the second finger lands on the selected sticker.
            // Otherwise a pending MOVE_DOUBLE drops back to MOVE.
            stickerState = MOVE_DOUBLE;
        } else if (MOVE_DOUBLE == stickerState) {
            stickerState = MOVE;
        }
    }

    public void dragSticker(float touchX, float touchY) {
        // Both the new point and the previous point are passed so the sticker applies only the
        // change since the last event. The baseline is advanced afterwards so changes are not
        // added twice.
        if (SELECT == stickerState) {
            //拖动缩放图标
            selectedSticker.dragScaleIcon(touchX, touchY, lastX, lastY);
        } else if (MOVE_SELECTED == stickerState) {
            //移动
            selectedSticker.move(touchX, touchY, lastX, lastY);
        }

        if (null != listener) {
            listener.onChangeSticker(stickerState, selectedSticker.getData());
        }

        //用变量存储上次触摸点的坐标
        lastX = touchX;
        lastY = touchY;
    }

    public void scaleSticker(MotionEvent event, float touchX, float touchY) {
        // Active only after updateSecondPointer has set MOVE_DOUBLE. Both fingers' previous
        // positions are passed with the new ones and then replaced.
        if (MOVE_DOUBLE == stickerState) {
            //获取第二根手指的坐标
            float pointerX = event.getX(1);
            float pointerY = event.getY(1);

            //缩放
            selectedSticker.scaleByTwoFingers(touchX, touchY, pointerX, pointerY, lastX, lastY, secondTouchX, secondTouchY);

            // 用变量存储当前触摸点和第二根手指的坐标
            lastX = touchX;
            lastY = touchY;
            secondTouchX = pointerX;
            secondTouchY = pointerY;
        }
    }

    public void clickStickerAt(float touchX, float touchY) {
        if (null == selectedSticker) {
            return;
        }

        // selectStickerAt sets DELECT when a delete icon was hit, and the sticker removed is
        // selectedSticker.
        if (stickerState == DELECT) {  //删除贴纸
            stickers.remove(selectedSticker);

            if (null != listener) {
                listener.onDeleteSticker(selectedSticker.getData());
            }
        } else {
            //贴纸已选中
            if (selectedSticker.selected) {
                // A sticker already selected on touch-down keeps its state, so the tap does
                // nothing more.
                return;
            }

            //设置选中状态
            for (ListIterator<Sticker> iter = stickers.listIterator(stickers.size()); iter.hasPrevious(); ) {
                // The topmost sticker under the tap becomes CLICK_SELECTED, is moved to the end
                // and is reported to the listener.
                Sticker sticker = iter.previous();
                //贴纸是否选中
                if (sticker.contains(touchX, touchY)) {
                    //去除上次贴纸选中状态
                    if (null != selectedSticker) {
                        selectedSticker.selected = false;
                    }

                    //重新赋值
                    stickerState = CLICK_SELECTED;
                    selectedSticker = sticker;
                    selectedSticker.selected = true;
                    Collections.swap(stickers, stickers.indexOf(sticker), stickers.size() - 1);

                    if (null != listener) {
                        listener.onClickSticker(selectedSticker.getData());
                    }
                    break;
                }
            }
        }
    }
}
