package com.pelbelor.courseware.filtervideo;

import android.content.Context;

import com.daasuu.epf.filter.GlFilter;

/**
 * Filters for "folded" courseware videos, whose frames carry the colour in one half and the alpha
 * mask in the other: ALPHA_FRAME stacks them top (colour) over bottom (alpha), ALPHA_FRAME_HORIZONTAL
 * puts them side by side (colour left, alpha right). The filter draws the colour half with the mask
 * as its transparency.
 */
public class FilterType {
    public static final int ALPHA_FRAME = 1;
    public static final int ALPHA_FRAME_HORIZONTAL = 2;

    private static final String VERTEX = "attribute vec4 aPosition;\n"
            + "attribute vec4 aTextureCoord;\n"
            + "varying vec2 vTextureCoord;\n"
            + "void main() {\n"
            + "  gl_Position = aPosition;\n"
            + "  vTextureCoord = aTextureCoord.xy;\n"
            + "}\n";

    public static GlFilter createGlFilter(int type, Context context) {
        String colour = type == ALPHA_FRAME_HORIZONTAL ? "vec2(vTextureCoord.x * 0.5, vTextureCoord.y)" : "vec2(vTextureCoord.x, vTextureCoord.y * 0.5)";
        String mask = type == ALPHA_FRAME_HORIZONTAL ? "vec2(vTextureCoord.x * 0.5 + 0.5, vTextureCoord.y)" : "vec2(vTextureCoord.x, vTextureCoord.y * 0.5 + 0.5)";
        String fragment = "precision mediump float;\n"
                + "varying vec2 vTextureCoord;\n"
                + "uniform lowp sampler2D sTexture;\n"
                + "void main() {\n"
                + "  vec4 colour = texture2D(sTexture, " + colour + ");\n"
                + "  float alpha = texture2D(sTexture, " + mask + ").r;\n"
                + "  gl_FragColor = vec4(colour.rgb * alpha, alpha);\n"
                + "}\n";
        return new GlFilter(VERTEX, fragment);
    }
}
