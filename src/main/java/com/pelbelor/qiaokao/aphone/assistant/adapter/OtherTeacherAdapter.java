/*
 * Binds video thumbnails, sizing each image by the item's template before loading ques_url through
 * ImageLoader.
 */
package com.pelbelor.qiaokao.aphone.assistant.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.qiaokao.aphone.BaseApplication;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspOtherTeacherVideo;
import com.pelbelor.qiaokao.aphone.common.util.ImageLoader;

import zhl.common.utils.DensityUtil;

public class OtherTeacherAdapter extends BaseQuickAdapter<RspOtherTeacherVideo, BaseViewHolder> {
    public OtherTeacherAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, RspOtherTeacherVideo item) {
        ImageView vImg = helper.getView(R.id.dialog_video_img);

        int w, h;
        // Template 2 gets a 120 by 70 dp image and every other template gets 120 by 160 dp; the
        // sizes are converted to pixels for the current density.
        if (item.template == 2) {
            w = DensityUtil.dp2px(BaseApplication.get(), 120.0F);
            h = DensityUtil.dp2px(BaseApplication.get(), 70.0F);
        } else {
            w = DensityUtil.dp2px(BaseApplication.get(), 120.0F);
            h = DensityUtil.dp2px(BaseApplication.get(), 160.0F);
        }

        // The cast requires the image's parent in the item layout to be a RelativeLayout;
        // setLayoutParams then requests a new layout at the new size.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vImg
                .getLayoutParams();
        params.width = w;
        params.height = h;

        vImg.setLayoutParams(params);

        ImageLoader.loadListImage(vImg, item.ques_url);
    }
}
