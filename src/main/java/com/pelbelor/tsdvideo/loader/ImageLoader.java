/*
 * Has a single method, so a host can supply it as a lambda. The implementation fills the given
 * ImageView itself.
 */
package com.pelbelor.tsdvideo.loader;

import android.content.Context;
import android.widget.ImageView;

import com.pelbelor.tsdvideo.entity.TsdImageInfo;

/**
 * 播放器把题目、背景与水印图交给宿主加载。
 */
public interface ImageLoader {
    void loadImage(Context context, TsdImageInfo imageInfo, ImageView imageView);
}
