package com.pelbelor.tsdvideo;

import android.content.Context;

/**
 * Controls of the full-screen video an anchor opens: the URL player's controls, never
 * intercepted.
 */
public class ZHLCusVideoPlayController extends ZHLNicePlayController {

    public ZHLCusVideoPlayController(Context context) {
        super(context);
    }
}
