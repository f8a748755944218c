// Stand-in for ExoPlayerFilter (not served by Maven Central; a GL renderer is not rebuilt): a shader filter description (kept, not drawn).
package com.daasuu.epf.filter;

public class GlFilter {
    private final String vertexShaderSource;
    private final String fragmentShaderSource;

    public GlFilter(String vertexShaderSource, String fragmentShaderSource) {
        this.vertexShaderSource = vertexShaderSource;
        this.fragmentShaderSource = fragmentShaderSource;
    }
}
