// Stands in for the download request of the maker's customised Volley (not served): fetches a URL into a file.
package com.android.volley.toolbox;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * GETs the URL and writes the body to savePath; the listener gets that file. With resume, a file
 * already at savePath is continued by a Range request (the server answering 206) instead of
 * fetched again. The progress listener hears (completed, total bytes, bytes done) once the body
 * is written.
 */
public class DownloadRequest extends Request<File> {

    public interface ProgressListener {
        void onProgress(boolean completed, long total, long downloaded);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String savePath;
    private final boolean resume;
    private final Response.Listener<File> listener;
    private ProgressListener progressListener;
    private Priority priority = Priority.NORMAL;
    private long offset;

    public DownloadRequest(String url, String savePath, Response.Listener<File> listener, Response.ErrorListener errorListener) {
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
        File partial = new File(savePath);
        offset = resume && partial.isFile() ? partial.length() : 0;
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
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        if (offset > 0) {
            headers.put("Range", "bytes=" + offset + "-");
        }
        return headers;
    }

    @Override
    protected Response<File> parseNetworkResponse(NetworkResponse response) {
        File file = new File(savePath);
        boolean append = offset > 0 && response.statusCode == 206;
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory()) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file, append)) {
            out.write(response.data);
        } catch (IOException e) {
            return Response.error(new VolleyError(e));
        }
        long total = file.length();
        ProgressListener progress = progressListener;
        if (progress != null) {
            MAIN.post(() -> progress.onProgress(true, total, total));
        }
        return Response.success(file, null);
    }

    @Override
    protected void deliverResponse(File response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
