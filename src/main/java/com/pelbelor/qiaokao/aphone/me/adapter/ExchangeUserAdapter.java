/*
 * Displays account entries for switching users. Each entry takes one of three looks chosen by
 * login_type: a bound account offering unbind, the account currently in use, or an add-account
 * entry. The avatar, name and tip views are registered as child click targets, so the host learns
 * which part was tapped. Glide loads the account avatars cropped to a circle, with a placeholder.
 */
package com.pelbelor.qiaokao.aphone.me.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.qiaokao.aphone.R;
import zhl.common.utils.DensityUtil;
import com.pelbelor.qiaokao.aphone.me.entity.UserLoginInfo;

import java.util.List;

public class ExchangeUserAdapter extends BaseQuickAdapter<UserLoginInfo, BaseViewHolder> {
    /**
     * The three constants are the login_type values that fillUser switches on. Any other value
     * leaves the recycled views as they were.
     */
    public static final int LOGIN_TYPE_BOUND = 0;
    public static final int LOGIN_TYPE_CURRENT = 1;
    public static final int LOGIN_TYPE_ADD = 2;
    public ExchangeUserAdapter(int layoutResId, @Nullable List<UserLoginInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, UserLoginInfo item) {
        fillUser(holder, item);
    }

    protected void fillUser(BaseViewHolder holder, UserLoginInfo item) {
        ImageView iv_head = holder.getView(R.id.iv_head);
        TextView tv_user_name = holder.getView(R.id.tv_user_name);
        TextView tv_tip = holder.getView(R.id.tv_tip);
        // addOnClickListener sends taps on these child views to the adapter's item child click
        // listener instead of the row click.
        holder.addOnClickListener(R.id.tv_tip);
        holder.addOnClickListener(R.id.tv_user_name);
        holder.addOnClickListener(R.id.iv_head);
        // One set of options serves both account cases: circle crop, a 120 by 120 pixel size
        // override, and a placeholder drawable shown until the image loads.
        RequestOptions options = RequestOptions.circleCropTransform().override(120, 120).placeholder(R.drawable.live_user_head);
        switch (item.login_type) {
            case LOGIN_TYPE_BOUND:
                Glide.with(mContext).load(item.avatar_url).apply(options).into(iv_head);
                tv_tip.setText("解除绑定");
                tv_tip.setTextColor(0xFFEF6B48);
                // Each case resets the compound drawables, background and name visibility itself,
                // because a recycled holder may still carry the settings of another case.
                tv_tip.setCompoundDrawables(null, null, null, null);
                tv_tip.setBackgroundResource(R.drawable.bg_exchange_tip);
                // The same background resource is used here with level 0 and for the add entry
                // with level 1, so its level alone sets the look.
                tv_tip.getBackground().setLevel(0);
                tv_user_name.setVisibility(View.VISIBLE);
                tv_user_name.setText(item.real_name);
                break;
            case LOGIN_TYPE_CURRENT:
                Glide.with(mContext).load(item.avatar_url).apply(options).into(iv_head);
                tv_tip.setText("当前使用");
                tv_tip.setTextColor(0xFF45464A);
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.exchange_circle);
                // Drawables passed to setCompoundDrawables are drawn at their bounds, so a 4 dp
                // square is set first through DensityUtil.
                drawable.setBounds(0, 0, DensityUtil.dip2px(mContext, 4), DensityUtil.dip2px(mContext, 4));
                tv_tip.setCompoundDrawables(drawable, null, null, null);
                tv_tip.setPadding(0, 0, 0, 0);
                tv_tip.setCompoundDrawablePadding(DensityUtil.dip2px(mContext, 4));
                // With the background removed, only the dot and the text show.
                tv_tip.setBackground(null);
                tv_user_name.setVisibility(View.VISIBLE);
                tv_user_name.setVisibility(View.VISIBLE);
                tv_user_name.setText(item.real_name);
                break;
            case LOGIN_TYPE_ADD:
                // Integer.valueOf makes Glide load a drawable resource id instead of a URL, and
                // the circle options are not applied.
                Glide.with(mContext).load(Integer.valueOf(R.drawable.exchange_account_add)).into(iv_head);
                tv_tip.setTextColor(0xFF45D585);
                tv_tip.setText("添加账号");
                tv_tip.setCompoundDrawables(null, null, null, null);
                tv_tip.setBackgroundResource(R.drawable.bg_exchange_tip);
                tv_tip.getBackground().setLevel(1);
                // The name is GONE for the add entry, which has no account name to show.
                tv_user_name.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Converts dp to pixels, rounding to the nearest whole pixel. For example, 4 dp at density
     * 2.75 gives 11 + 0.5 = 11.5, which the cast cuts to 11.
     */
    private static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
