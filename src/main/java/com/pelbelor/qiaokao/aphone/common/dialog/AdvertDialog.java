/*
 * Shows the first advert of a list as a centered image dialog that cannot be cancelled. The static
 * factory packs the list into the fragment arguments, and onCreate reads it back.
 * onActivityCreated flags the first advert as used, saves it through AdvertManager, and loads its
 * image with Glide. When the advert allows closing, the close button appears once the image load
 * ends, whether it succeeded or failed. A click on the dialog always dismisses it, and a click on
 * the image opens the advert first.
 */
package com.pelbelor.qiaokao.aphone.common.dialog;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.advert.AdvertManager;
import com.pelbelor.qiaokao.aphone.common.entity.AdvertEntity;
import com.pelbelor.qiaokao.aphone.common.glide.GlideImageLoader;
import com.pelbelor.qiaokao.aphone.common.util.AdvertHelper;

import java.util.ArrayList;

public class AdvertDialog extends CenterDialog implements View.OnClickListener {

    private static final String ARG_ADVERTS = "KEY_ADVERTS";
    private ArrayList<AdvertEntity> adverts;

    /**
     * Builds the dialog but does not show it; the caller shows it with display(), which uses the
     * FragmentManager stored here. Because setCancelable(false) also turns off cancelling on an
     * outside touch in applyWindowParams, neither the back key nor an outside tap closes the
     * dialog; it closes only through onClick.
     */
    public static AdvertDialog showAdvertDialog(FragmentManager fragmentManager, ArrayList<AdvertEntity> adverts) {
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_ADVERTS, adverts);

        AdvertDialog dialog = new AdvertDialog();
        dialog.setArguments(args);
        dialog.setCancelable(false);
        dialog.setFragmentManager(fragmentManager);

        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Reading the list from the arguments rather than from a field lets it survive the
            // fragment being recreated.
            adverts = bundle.getParcelableArrayList(ARG_ADVERTS);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        // Only the first advert is used. With a null or empty list no image is loaded and neither
        // view gets a click listener.
        if (view != null && adverts != null && !adverts.isEmpty()) {
            AdvertEntity advert = adverts.get(0);
            // The used flag is set and saved before the image load starts, so it is stored even
            // when the load fails.
            advert.used = 1;
            AdvertManager.getInstance().insert(new AdvertEntity[]{advert});
            View closeView = view.findViewById(R.id.ad_close);
            closeView.setOnClickListener(this);

            ImageView imageView = view.findViewById(R.id.ad_img);
            // skipMemoryCache(true) makes Glide bypass its in-memory cache for this image. Both
            // listener callbacks return false, so Glide still puts the result into imageView
            // itself.
            GlideImageLoader.with(this)
                    .load(advert.url)
                    .skipMemoryCache(true)
                    .dontAnimate()
                    .placeholder(R.drawable.assistant_list_item_img_holder)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Only canClose == 1 reveals and enables the close button; any other
                            // value leaves it as the layout defines it.
                            if (advert.canClose == 1) {
                                closeView.setVisibility(View.VISIBLE);
                                closeView.setClickable(true);
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (advert.canClose == 1) {
                                closeView.setVisibility(View.VISIBLE);
                                closeView.setClickable(true);
                            }
                            return false;
                        }
                    })
                    .into(imageView);
            imageView.setOnClickListener(this);
            imageView.setAdjustViewBounds(true);
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Every click ends in dismiss(); only the ad_img view first opens the advert through
        // AdvertHelper with the hosting activity.
        int id = v.getId();
        if (id == R.id.ad_img) {
            if (adverts != null && !adverts.isEmpty()) {
                AdvertHelper.openAdvert(adverts.get(0), getActivity());
            }
        }
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_img_advert;
    }
}
