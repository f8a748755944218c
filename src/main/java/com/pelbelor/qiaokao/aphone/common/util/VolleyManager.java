/*
 * A process-wide holder for one Volley RequestQueue. init(context) must run before getInstance(),
 * which otherwise returns null, and calling init again replaces the instance and its queue. The
 * queue itself is created lazily on the first request added.
 */
package com.pelbelor.qiaokao.aphone.common.util;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class VolleyManager {

    private static VolleyManager instance;
    private Context context;
    private RequestQueue requestQueue;

    private VolleyManager(Context context) {
        this.context = context;
    }

    public static VolleyManager getInstance() {
        return instance;
    }

    public static void init(Context context) {
        instance = new VolleyManager(context);
    }

    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Built from the application context of whatever context was given to init, and reused
            // for every later request.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    public void addToRequestQueue(Request<?> request) {
        getRequestQueue().add(request);
    }
}
