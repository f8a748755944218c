/*
 * Shows skin choices as rounded thumbnails, filled with a solid colour or an image depending on
 * the skin type, and outlines the one whose id equals selectedSkin's id. Other skin types are
 * given no image here and only get the border logic.
 */
package com.pelbelor.qiaokao.aphone.assistant.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.util.SkinCache;
import com.pelbelor.tsdvideo.entity.RspSkin;

import java.io.File;
import java.util.List;

public class SkinAdapter extends BaseQuickAdapter<RspSkin, BaseViewHolder> {
    private RspSkin selectedSkin;

    public SkinAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RspSkin item) {
        RoundedImageView imageView = (RoundedImageView) helper.getView(R.id.skin_type);
        if (item.type == RspSkin.SKIN_TYPE_COLOR) {
            // The colour string must be a form Color.parseColor accepts, such as #RRGGBB; an empty
            // value leaves the previous image of the recycled view in place.
            if (!TextUtils.isEmpty(item.back_img_color)) {
                imageView.setImageDrawable(new ColorDrawable(Color.parseColor(item.back_img_color)));
            }
        } else if (item.type == RspSkin.SKIN_TYPE_IMAGE) {
            // Prefer the locally cached image, fall back to the remote url
            File file = new File(SkinCache.getLocalImagePath(item.back_img_url));
            if (file.exists()) {
                Glide
                        .with(imageView)
                        .load(file)
                        .into(imageView);
            } else {
                Glide
                        .with(imageView)
                        .load(item.back_img_url)
                        .into(imageView);
            }
        }

        // Skins are matched by id, not by reference, so a different object for the same skin still
        // shows as selected.
        if (selectedSkin != null && selectedSkin.id == item.id) {
            imageView.setBorderColor(Color.parseColor("#f22f54"));
        } else {
            // A colour of 0 is fully transparent, which hides the border without changing its
            // width.
            imageView.setBorderColor(0);
        }
    }

    /**
     * Only stores the choice; the adapter must be notified for the border to move.
     */
    public void setSelectedSkin(RspSkin selectedSkin) {
        this.selectedSkin = selectedSkin;
    }

    public RspSkin getSelectedSkin(){
        return selectedSkin;
    }

}
