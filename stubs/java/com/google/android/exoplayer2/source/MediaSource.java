// Stand-in for ExoPlayer 2 (not served by Maven Central; the project named it under its own prefix): something a player can play.
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
