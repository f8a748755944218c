package com.pelbelor.live.ui.loader;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * How the live room's controls make and fill the teacher's and students' avatar views.
 */
public abstract class LiveImageLoader {

    public abstract View createView(Context context);

    public abstract ImageView createImageView(Context context);

    public abstract void displayImage(Context context, String url, ImageView imageView);
}
