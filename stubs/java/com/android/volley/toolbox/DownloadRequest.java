// Stands in for the download request of the maker's customised Volley (not served): fetches url, writes the body to
// savePath in chunks (appending to the partial file when resuming with a Range header), reports the progress on the
// main thread and delivers the File. Stock Volley hands a request the whole body at once, so progress is that of writing.
package com.android.volley.toolbox;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ProgressListener;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Map;

/**
 * Sends a Range header for a partial file when resuming, appends to the file on a 206 reply and
 * overwrites it otherwise, writes 64 KiB chunks while posting progress to the main thread, and
 * delivers the File; retries and caching are off.
 */
public class DownloadRequest extends Request<File> {

    private static final int CHUNK = 64 * 1024;

    private final String savePath;
    private final boolean resume;
    private final Response.Listener<File> listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile ProgressListener progressListener;
    private Priority priority = Priority.NORMAL;
    private long resumeFrom;

    public DownloadRequest(String url, String savePath, Response.Listener<File> listener,
                           Response.ErrorListener errorListener) {
        this(Method.GET, url, savePath, false, listener, errorListener);
    }

    public DownloadRequest(int method, String url, String savePath, boolean resume,
                           Response.Listener<File> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.savePath = savePath;
        this.resume = resume;
        this.listener = listener;
        setShouldCache(false);
        setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        File file = new File(savePath);
        // The value set here is read by parseNetworkResponse: a 1000-byte partial file asks for
        // bytes=1000-, and a 206 reply of 500 bytes then reports a total of 1500.
        resumeFrom = resume && file.isFile() ? file.length() : 0;
        return resumeFrom > 0 ? Collections.singletonMap("Range", "bytes=" + resumeFrom + "-") : super.getHeaders();
    }

    @Override
    protected Response<File> parseNetworkResponse(NetworkResponse response) {
        boolean append = response.statusCode == 206;
        byte[] data = response.data != null ? response.data : new byte[0];
        long done = append ? resumeFrom : 0;
        long total = done + data.length;
        File file = new File(savePath);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file, append)) {
            for (int off = 0; off < data.length; off += CHUNK) {
                if (isCanceled()) {
                    return Response.error(new VolleyError("canceled"));
                }
                int n = Math.min(CHUNK, data.length - off);
                out.write(data, off, n);
                postProgress(false, total, done + off + n);
            }
        } catch (IOException e) {
            return Response.error(new VolleyError(e));
        }
        postProgress(true, total, total);
        return Response.success(file, null);
    }

    private void postProgress(boolean finished, long total, long current) {
        mainHandler.post(() -> {
            ProgressListener l = progressListener;
            if (l != null && !isCanceled()) {
                l.onProgress(finished, total, current);
            }
        });
    }

    @Override
    protected void deliverResponse(File response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
