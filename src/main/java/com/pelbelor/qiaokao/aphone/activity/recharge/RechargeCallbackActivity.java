/*
 * Payment result screen that polls the server for an order's status, waiting longer between
 * queries each round. queryStatusWithRetry shows the pending state; then a background thread
 * counts down the next entry of nums on the button once per second through the handler and sends
 * request 130. The reply either marks success or starts the next round, and after the last entry
 * the order is shown as failed. On success it posts a recharge event and refreshes member info,
 * member center and product list through the chained requests 121, 28 and 38. The volatile
 * isScreenDestroyed flag stops the thread after onDestroy.
 */
package com.pelbelor.qiaokao.aphone.activity.recharge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.entity.BaseReqEntity;
import com.pelbelor.qiaokao.aphone.common.entity.OrderStatusEntity;
import com.pelbelor.qiaokao.aphone.common.entity.UserEntity;
import com.pelbelor.qiaokao.aphone.common.entity.UserMemberEntity;
import com.pelbelor.qiaokao.aphone.common.eventbus.RechargeEvent;
import com.pelbelor.qiaokao.aphone.common.util.PrefsUtil;
import com.pelbelor.qiaokao.aphone.me.entity.RspCenterEntity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import zhl.common.base.BaseActivity;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;
import zhl.common.utils.Logger;

public class RechargeCallbackActivity extends BaseActivity implements RequestCallback {
    private ImageView ivStatus;
    private TextView txtRecharge;
    private TextView txtTips;
    private TextView txtRs;
    private Button btnSearch;
    private TextView tvTitle;
    private Handler handler;
    private String outTradeNo = "";
    private String totalFee = "";
    /**
     * Defaults to 5 when the extra is absent. On success, updatePayStatus picks its text from this
     * value: 5, 6, 8, 12, or a generic text for anything else.
     */
    private int rechargeType = 5;
    // 每次查询订单前的倒计时秒数
    private int[] nums = {1, 3, 5, 10, 20, 40, 60};
    /**
     * Points to the next entry of nums and is advanced only after a countdown ends. The seven
     * rounds add up to 1+3+5+10+20+40+60 = 139 seconds of countdown, not counting request time,
     * before failure is shown.
     */
    private int index = 0;
    private boolean isPaySuccess = false;
    /**
     * Set by the first back press and reset 2 s later; a second press within that window leaves
     * the screen.
     */
    private boolean isFirstClick = false;
    /**
     * Volatile because the countdown thread reads it while onDestroy sets it on the main thread.
     */
    private volatile boolean isScreenDestroyed = false;


    /**
     * 启动充值结果页
     *
     * @param context
     * @param title
     * @param type
     * @param out
     * @param fee
     */
    public static void start2(Context context, String title, int type, String out, String fee) {
        Intent intent = new Intent();
        intent.setClass(context, RechargeCallbackActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("rechargeType", type);
        bundle.putString("TITLE", title);
        bundle.putString("outTradeNo", out);
        bundle.putString("totalFee", fee);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The translucent status flag is added before super.onCreate, and only on API 19 and
        // above, where the flag exists.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);
        // Reads the bundle that start2 writes; the title is read from the same extras in
        // initViews.
        Bundle bundle = getIntent().getExtras();
        outTradeNo = bundle.getString("outTradeNo");
        totalFee = bundle.getString("totalFee");
        rechargeType = bundle.getInt("rechargeType", 5);
        setContentView(R.layout.me_recharge_callback_activity);
        initViews();
        bindListeners();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void bindListeners() {
        btnSearch.setOnClickListener(this);
    }

    @SuppressLint("HandlerLeak")
    public void initViews() {
        ivStatus = (ImageView) findViewById(R.id.iv_status);
        txtRecharge = (TextView) findViewById(R.id.txt_recharge);
        txtTips = (TextView) findViewById(R.id.txt_tips);
        txtRs = (TextView) findViewById(R.id.txt_rs);
        btnSearch = (Button) findViewById(R.id.btn_search);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        String title = getIntent().getExtras().getString("TITLE");
        if (title != null && !"".equals(title)) {
            tvTitle.setText(title);
        }

        // what 1 shows the countdown text and disables the button. what 2 shows the return text,
        // hides the tips and enables the button. The handler is created on the main thread, so the
        // worker thread posts here instead of touching views itself.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    btnSearch.setText(msg.obj.toString());
                    btnSearch.setEnabled(false);
                } else if (msg.what == 2) {
                    btnSearch.setText(msg.obj.toString());
                    txtTips.setVisibility(View.INVISIBLE);
                    btnSearch.setEnabled(true);
                }

            }
        };
        // Starts the first round at once: the pending state, then a 1 s countdown from nums[0].
        queryStatusWithRetry(0, getString(R.string.me_recharge_tips));
    }

    /**
     * 修改界面的文字显示
     *
     * @param tag
     * @param msg
     */
    public void updatePayStatus(int tag, String msg) {
        // Either final state, 1 or 2, turns the button into an enabled return button through the
        // handler.
        if (tag != 0) {
            Message message = new Message();
            message.obj = getString(R.string.me_recharge_btn_return);
            message.what = 2;
            handler.sendMessage(message);//发送消息
        }
        if (tag == 0) {
            ivStatus.setBackgroundResource(R.mipmap.recharge_wait_callback);
            txtRecharge.setText(getString(R.string.me_validating));
            txtRs.setText("正在支付" + totalFee + "元");
            txtTips.setText(msg);
        } else if (tag == 1) {
            isPaySuccess = false;
            ivStatus.setBackgroundResource(R.mipmap.recharge_pay_failed);
            txtRecharge.setText(getString(R.string.me_recharge_fail));
            txtRs.setVisibility(View.VISIBLE);
            txtRs.setText(getString(R.string.me_retry_later));
            txtTips.setText(msg);
        } else if (tag == 2) {
            txtRs.setVisibility(View.INVISIBLE);
            txtTips.setVisibility(View.INVISIBLE);
            isPaySuccess = true;
            ivStatus.setBackgroundResource(R.mipmap.recharge_pay_success);
            if (rechargeType == 5) {
                txtRecharge.setText("开通会员成功");
            } else if (rechargeType == 6) {
                txtRecharge.setText("升级会员成功");
            } else if (rechargeType == 8) {
                txtRecharge.setText("购买成功");
                Logger.log("购买人教书本成功");
                PrefsUtil.putBoolean(this, "RJ_IS_PAY", true);
            } else if (rechargeType == 12) {
                txtRecharge.setText("购买成功");
            } else {
                txtRecharge.setText("支付成功");
            }
            txtTips.setText(msg);
            // The loading dialog stays up through the chain 121, then 28, then 38. Only the reply
            // to 38, or an error or failure, hides it.
            showLoadingDialog();
            execute(RequestFactory.create(121, Integer.valueOf(1)), this);
            EventBus.getDefault().post(new RechargeEvent(RechargeEvent.EventType.CHARGE_SUCCESS));
        }
    }

    /**
     * 查询支付定单状态
     *
     * @ tag 成功、失败、待定标示
     */
    public void queryStatusWithRetry(int tag, String msg) {
        if (tag == 2) {
            updatePayStatus(tag, msg);
        } else {
            updatePayStatus(tag, msg);
            // Once index reaches nums.length, all seven rounds are used up and the order is shown
            // as failed instead of querying again.
            if (index < nums.length) {
                new Thread() {
                    @Override
                    public void run() {
                        // Example: with nums[index] of 3, there are three ticks a second apart.
                        // They show 3 and 2 in the countdown text, then the retry text on the last
                        // tick, and the query is sent about 3 s after the round began.
                        for (int i = 0; i < nums[index]; i++) {
                            // Checked before every tick and again before the query, so a closed
                            // screen gets neither button messages nor a request.
                            if (isScreenDestroyed) {
                                return;
                            }
                            Message message = new Message();
                            message.what = 1;
                            if (i == nums[index] - 1) {
                                message.obj = getString(R.string.me_recharge_btn_rn);
                            } else {
                                message.obj = String.format(getString(R.string.me_recharge_btn_text), String.valueOf(nums[index] - i));
                            }
                            handler.sendMessage(message);

                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        if (isScreenDestroyed) {
                            return;
                        }
                        // Advanced before the request is sent, so the next round started by the
                        // reply reads the following entry.
                        index++;
                        // 发送查询订单请求
                        execute(RequestFactory.create(130, outTradeNo), RechargeCallbackActivity.this);
                    }
                }.start();
            } else {
                updatePayStatus(1, msg);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        isScreenDestroyed = true;
        // Drops queued button updates; the flag set just before stops the thread at its next
        // check.
        handler.removeCallbacksAndMessages(null);
    }


    private void handleBackPress(Context con) {
        // After success, one press leaves; otherwise two presses within 2 s are needed.
        if (isPaySuccess || isFirstClick) {
            finishDelayed();
        } else {
            isFirstClick = true;
            Toast.makeText(con, "再按一次退出等待", Toast.LENGTH_SHORT).show();
            // Resets the first press after 2000 ms, so the next press warns again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isFirstClick = false;
                }
            }, 2 * 1000);
        }
    }


    @Override
    public void onBackPressed() {
        handleBackPress(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (R.id.btn_search == view.getId()) {
            finishDelayed();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    private void doFinish() {
        finish();
    }

    public void finishDelayed() {
        // Closing waits 300 ms, posted through a view of this screen.
        ivStatus.postDelayed(this::doFinish, 300);
    }


    @Override
    public void onSuccess(Request req, Response response) {
        if (response.isSuccess()) {//接口调用成功
            int type = req.getType();
            switch (type) {
                case 130:
                    OrderStatusEntity orderStatusEntity = (OrderStatusEntity) response.getData();
                    // Status 2 counts as paid; any other status starts the next polling round.
                    if (orderStatusEntity.getStatus() == 2) {
                        updatePayStatus(2, "准备就绪...");
                    } else {
                        queryStatusWithRetry(0, getString(R.string.me_recharge_tips));
                    }
                    break;
                case 121:
                    UserMemberEntity userMemberEntity = (UserMemberEntity) response.getData();
                    // Replaces the cached member info with the server's, then asks for member
                    // center data.
                    App.getUserInfo().memberInfo = userMemberEntity;
                    queryMemberCenter();
                    break;

                case 38:
                    List rspProductList = (List) response.getData();
                    UserEntity userInfo = App.getUserInfo();
                    userInfo.rspProductList = rspProductList;
                    App.upDateUserInfo(userInfo);
                    hideLoadingDialog();
                    break;
                case 28:
                    RspCenterEntity infoEntity = (RspCenterEntity) response.getData();
                    UserEntity userEntity = App.getUserInfo();
                    // When member center data already exists, only its member list and balance are
                    // replaced and its other fields are kept.
                    if (userEntity.rspCenterEntity == null) {
                        userEntity.rspCenterEntity = infoEntity;
                    } else {
                        userEntity.rspCenterEntity.member_info_list = infoEntity.member_info_list;
                        userEntity.rspCenterEntity.remain_money = infoEntity.remain_money;
                    }
                    queryProductList();
                    break;
            }

        } else {//接口调用出错
            // A rejected status query still uses up a round and retries, showing the server's
            // message as the tip.
            if (req.getType() == 130) {
                queryStatusWithRetry(0, response.getMessage());
            }
            hideLoadingDialog();
        }
    }

    @Override
    public void onFailure(Request req, String msg) {
        int type = req.getType();
        // Errors from other requests appear as a toast; a failed status query starts another round
        // instead.
        if (type != 130) {
            toast(msg);
            hideLoadingDialog();
        } else {
            queryStatusWithRetry(0, msg);
            hideLoadingDialog();
        }
    }

    /**
     * 获得商品列表名称
     */
    private void queryProductList() {
        execute(RequestFactory.create(38), this);
    }

    /**
     * 会员中心
     */
    private void queryMemberCenter() {
        BaseReqEntity baseReqEntity = new BaseReqEntity();
        execute(RequestFactory.create(28, baseReqEntity), this);
    }

}
