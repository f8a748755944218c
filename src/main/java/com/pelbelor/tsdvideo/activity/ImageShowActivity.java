/*
 * Shows one image full screen from a URL string passed in the launching intent, with a pie
 * progress indicator, and closes when the image is tapped. Callers launch it through start, which
 * puts the URL under EXTRA_IMAGE_URL, and onCreate reads it back under the same key.
 */
package com.pelbelor.tsdvideo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.github.piasy.biv.BigImageViewer;
import com.github.piasy.biv.indicator.progresspie.ProgressPieIndicator;
import com.github.piasy.biv.loader.glide.GlideImageLoader;
import com.github.piasy.biv.view.BigImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.tsdvideo.R;

public class ImageShowActivity extends AppCompatActivity {
    public static final String EXTRA_IMAGE_URL = "image_url";
    private BigImageView bigImageView;

    /**
     * Works from any Context. A non-Activity context has no task of its own, so the intent gets
     * FLAG_ACTIVITY_NEW_TASK, which Android requires in that case.
     */
    public static void start(Context context, String imageUrl) {
        Intent intent = new Intent(context, ImageShowActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_IMAGE_URL, imageUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because inflating the BigImageView needs the image
        // loader to be set already. The application context keeps the loader from holding on to
        // this activity.
        BigImageViewer.initialize(GlideImageLoader.with(getApplicationContext()));
        setContentView(R.layout.tsd_activity_image_show);
        bigImageView = findViewById(R.id.tsd_bigImageView);
        bigImageView.setProgressIndicator(new ProgressPieIndicator());
        bigImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A tap anywhere on the image closes the screen, and the click is then reported to
                // the analytics helper.
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        String url = getIntent().getExtras().getString(EXTRA_IMAGE_URL);
        bigImageView.showImage(Uri.parse(url));
    }
}
