// Stand-in for ExoPlayer 2 (not served by Maven Central; the project named it under its own prefix): where media bytes come from.
package com.google.android.exoplayer2.upstream;

public interface DataSource {
    interface Factory {
    }
}
