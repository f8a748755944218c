/*
 * Receives WeChat Pay results. The SDK's handleIntent, called on creation and again from
 * onNewIntent, passes the response to onResp, which either updates the result views or forwards to
 * RechargeCallbackActivity. The static pendingIntent is shared state read on success; if it is
 * null, a successful payment only clears the text and the screen stays open.
 */
package com.pelbelor.qiaokao.aphone.activity.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.activity.recharge.RechargeCallbackActivity;

import zhl.common.base.BaseActivity;
import zhl.common.utils.DensityUtil;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI api;
    /**
     * On a successful payment this is retargeted to RechargeCallbackActivity; setClass changes
     * only the component, so its extras are passed on as they are.
     */
    public static Intent pendingIntent;
    private TextView resultText;
    private ImageView failTip;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_recharge_wx_result_activity);
        initViews();
        initData();
    }

    protected void initViews() {
        setTitle("微信支付");
        resultText=findViewById(R.id.tv_wx_result);
        failTip=findViewById(R.id.iv_fail_tip);
        failTip.setVisibility(View.INVISIBLE);
        // The app id comes from the "WXAPP_ID" config value. The failure tip stays hidden until
        // onResp reports error code -1 or -2.
        api = WXAPIFactory.createWXAPI(this, DensityUtil.getConfigValue("WXAPP_ID", this));
        api.handleIntent(getIntent(), this);
    }

    protected void initData() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent pointing at the latest payment result when this activity is
        // reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == 0) {
                resultText.setText("");
                if (pendingIntent != null) {
                    pendingIntent.setClass(this, RechargeCallbackActivity.class);
                    startActivity(pendingIntent);
                    finish();
                }
            } else {
                // Error codes other than 0, -1 and -2 leave the screen unchanged.
                if (resp.errCode == -1) {
                    failTip.setVisibility(View.VISIBLE);
                    resultText.setText("支付失败，请联系客服");
                } else if (resp.errCode == -2) {
                    failTip.setVisibility(View.VISIBLE);
                    resultText.setText("支付失败，您取消了支付");
                }
            }
        }
    }
}
