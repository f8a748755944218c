// Stand-in for GSYVideoPlayer's GSYVideoType (library not served by Maven Central): the render type constants; the
// stand-in always renders on a TextureView, so the chosen type is not kept.
package com.shuyu.gsyvideoplayer.utils;

public final class GSYVideoType {
    public static final int TEXTURE = 0;
    public static final int SUFRACE = 1;
    public static final int GLSURFACE = 2;

    private GSYVideoType() {
    }

    public static void setRenderType(int type) {
    }
}
