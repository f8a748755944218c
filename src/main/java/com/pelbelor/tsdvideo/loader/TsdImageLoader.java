package com.pelbelor.tsdvideo.loader;

/**
 * 宿主实现的图片加载器。
 */
public abstract class TsdImageLoader implements ImageLoader {
}
