// Stands in for the download progress listener of the maker's customised Volley (not served).
package com.android.volley;

public interface ProgressListener {

    /** Bytes written so far of total; finished once the whole body is in the file. */
    void onProgress(boolean finished, long total, long current);
}
