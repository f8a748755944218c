/*
 * Callbacks a player raises when media is ready and when playback ends.
 */
package com.pelbelor.courseware.filtervideo;

public interface IFilterVideoListener {
    void onPrepared();

    void onCompletion();
}
