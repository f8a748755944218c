/*
 * Renders each RspDataType as a row holding its title, subtitle and a container of cover tiles,
 * one tile per entry in res_list. convert hands every bind to bindItem, which empties the
 * container before addSubItems builds fresh tiles, so a recycled row never keeps tiles from the
 * item it showed before. Each tile stacks a full-size rounded cover image and, for entries flagged
 * for listening, a small corner badge. Tapping the image opens ChannelActivity for that entry and
 * reports the click to the Sensors Data tracker.
 */
package com.pelbelor.qiaokao.aphone.score.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.activity.ChannelActivity;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqChannel;
import com.pelbelor.qiaokao.aphone.common.util.ImageLoader;
import com.pelbelor.qiaokao.aphone.score.entity.rsp.RspDataType;

import zhl.common.utils.DensityUtil;

public class DataTypeAdapter extends BaseQuickAdapter<RspDataType, BaseViewHolder> {

    /**
     * Context used to construct the tile views; the dimension conversions below go through the
     * base adapter's mContext.
     */
    private Context context;

    public DataTypeAdapter(Context context, @LayoutRes int layoutResId) {
        super(layoutResId);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RspDataType item) {
        bindItem(helper, item);
    }

    /**
     * Protected, so a subclass can override how a row is bound while convert still routes every
     * bind through here.
     */
    protected void bindItem(BaseViewHolder holder, RspDataType item) {
        holder.setText(R.id.score_tv_title, item.title);
        holder.setText(R.id.score_tv_sub_title, item.sub_title);
        LinearLayout containerLayout = holder.getView(R.id.score_view_container);
        // Clearing first keeps the tile count equal to the size of res_list; without it a recycled
        // holder would append new tiles after its old ones.
        containerLayout.removeAllViews();
        addSubItems(item, containerLayout);
    }

    private void addSubItems(RspDataType item, LinearLayout containerLayout) {
        // res_list is iterated directly, so a null list throws, while an empty list leaves the
        // container empty.
        for (RspDataType.SubItem subItem : item.res_list) {
            FrameLayout frameLayout = new FrameLayout(context);

            // Each tile is 90×120 dp, with 20 dp of space to its right and 16 dp below, converted
            // to pixels by DensityUtil.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    /*dp90*/DensityUtil.dp2px(mContext, 90), /*dp120*/DensityUtil.dp2px(mContext, 120));
            layoutParams.rightMargin = DensityUtil.dp2px(mContext, 20);
            layoutParams.bottomMargin = DensityUtil.dp2px(mContext, 16);
            frameLayout.setLayoutParams(layoutParams);

            // The image fills the whole frame with FIT_XY, so covers of another aspect ratio are
            // stretched to the tile's 90×120 dp rather than cropped.
            RoundedImageView imageView = new RoundedImageView(context);
            imageView.setCornerRadius(DensityUtil.dp2px(context, 1));
            FrameLayout.LayoutParams imageViewParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(imageViewParams);
            frameLayout.addView(imageView);

            // The badge is added only when enable_listen equals 1. It is added after the image, so
            // it draws on top, at 35×18 dp anchored bottom-right with a 2 dp inset.
            if (subItem.enable_listen == 1) {
                TextView textView = new TextView(context);
                FrameLayout.LayoutParams textViewParams = new FrameLayout.LayoutParams(
                        /*dp35*/DensityUtil.dp2px(mContext, 35), /*dp18*/DensityUtil.dp2px(mContext, 18));
                textViewParams.rightMargin = DensityUtil.dp2px(mContext, 2);
                textViewParams.bottomMargin = DensityUtil.dp2px(mContext, 2);
                textViewParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                textView.setLayoutParams(textViewParams);
                textView.setBackgroundResource(R.drawable.assistant_aids_type_bg);
                textView.setTextColor(context.getResources().getColor(R.color.textColorPrimary));
                textView.setTextSize(12);
                textView.setText("听力");
                textView.setGravity(Gravity.CENTER);
                frameLayout.addView(textView);
            }

            ImageLoader.loadListImage(imageView, subItem.cover_img_url);
            // The lambda captures this iteration's subItem, so each tile opens its own resource.
            imageView.setOnClickListener(v -> onItemClick(subItem, v));

            containerLayout.addView(frameLayout);
        }
    }

    @SensorsDataInstrumented
    private void onItemClick(RspDataType.SubItem subItem, View v) {
        ChannelActivity.start(mContext, new ReqChannel(subItem.learning_res_id, subItem.type));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
