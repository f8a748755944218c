/*
 * Turns a pushed or listed message into navigation. handleMessageJump parses the message's jump_op
 * JSON into a JumpOpEntity and opens the message-centre page itself for op type 13. Every other
 * type goes to dispatchJump, which switches on op_type to start an activity, open the system
 * browser, post an EventBus event, or fetch live-room data. The live-room request shows a loading
 * dialog before sending, and JumpRequestCallback hides it and may finish the calling activity.
 */
package com.pelbelor.qiaokao.aphone.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.pelbelor.qiaokao.aphone.common.activity.ComPracticeActivity;
import com.pelbelor.qiaokao.aphone.common.config.AppConfig;
import com.pelbelor.qiaokao.aphone.common.entity.JumpOpEntity;
import com.pelbelor.qiaokao.aphone.common.entity.message.MessageEntity;
import com.pelbelor.qiaokao.aphone.common.eventbus.ExerciseEvent;
import com.pelbelor.qiaokao.aphone.common.ui.webview.WebEntity;
import com.pelbelor.qiaokao.aphone.home.activity.SquareActivity;
import com.pelbelor.qiaokao.aphone.live.entity.LiveInfoEntity;
import com.pelbelor.qiaokao.aphone.live.util.LiveNavigator;
import com.pelbelor.qiaokao.aphone.me.activity.ChangePhoneActivity;
import com.pelbelor.qiaokao.aphone.me.activity.ModifyPwdActivity;
import com.pelbelor.qiaokao.aphone.me.eventbus.MemberCardJumpEvent;

import org.greenrobot.eventbus.EventBus;

import zhl.common.base.BaseActivity;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestSender;
import zhl.common.request.Response;
import zhl.common.utils.JsonHp;

public class MessageJumpHelper {

    public static final int REQUEST_CODE = 1000;

    public static void handleMessageJump(Context context, MessageEntity entity, boolean isNeedFinish) {
        // A null message or an empty jump_op means there is nowhere to go, so nothing happens.
        if (entity == null || TextUtils.isEmpty(entity.jump_op)) {
            return;
        }
        JumpOpEntity jumpOpEntity = null;
        // Malformed JSON is swallowed and treated the same as having no jump target.
        try {
            jumpOpEntity = JsonHp.getGson().fromJson(entity.jump_op, JumpOpEntity.class);
        } catch (Exception e) {
            jumpOpEntity = null;
        }
        if (jumpOpEntity == null) {
            return;
        }

        // Type 13 is handled here rather than in dispatchJump, and the caller is finished only
        // when it is a BaseActivity.
        if (jumpOpEntity.op_type == 13) {
            ComPracticeActivity.start(context, new WebEntity(AppConfig.getCachePath("views/pages/new/messageCenter.html")));
            if (isNeedFinish && context instanceof BaseActivity) {
                ((BaseActivity) context).finish();
            }
            return;
        }

        dispatchJump(context, jumpOpEntity, isNeedFinish);
    }

    public static void checkJumpOp(Context ctx, MessageEntity message, boolean finishAfterJump) {
        if (message != null) {
            if (!TextUtils.isEmpty(message.jump_op)) {
                JumpOpEntity entity = message.getJumpOpEntity();
            }
        } else {
            ToastUtil.showCenteredToast("数据错误");
        }
    }


    /**
     * 跳转页面op
     */
    public static void dispatchJump(Context context, JumpOpEntity op, boolean needFinish) {

        if (context == null) {
            Log.e("MyMessageReceiver", "start main");
            return;
        }

        if (op == null) {
        } else {

            // This mutates op in place, so the caller's entity keeps the URL with the grade id
            // appended.
            if (!TextUtils.isEmpty(op.redirect_url)) {
                op.redirect_url = UrlUtil.appendGradeId(op.redirect_url);
            }

            switch (op.op_type) {
                // 打开网页
                case 14:
                    ComPracticeActivity.start(context, new WebEntity(op.redirect_url, true));
                    break;
                // 跳转到系统浏览器
                case 33:
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(op.redirect_url);
                    intent.setData(content_url);

                    // Starting an activity from a context that is not a BaseActivity, for example
                    // a service or receiver, gets FLAG_ACTIVITY_NEW_TASK so the browser can open
                    // in its own task.
                    if (!(context instanceof BaseActivity))
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                //直播间
                case 111:
                    // The loading dialog is shown first and is hidden only by JumpRequestCallback
                    // once request 671 for source_id returns. Whether the caller is finished also
                    // waits for that result.
                    try {
                        showLoading(context);
                        Request request = RequestFactory.create(671, op.source_id);
                        RequestCallback requestCallback = new JumpRequestCallback(context,needFinish);
                        RequestSender.send(request, requestCallback);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 116:
                    ExerciseEvent exerciseEvent = new ExerciseEvent();
                    // source_id 1 posts an ExerciseEvent of type 1 and source_id 2 one of type 2;
                    // any other source_id posts nothing.
                    if (op.source_id == 1) {
                        exerciseEvent.type = 1;
                        EventBus.getDefault().post(exerciseEvent);
                    } else if(op.source_id == 2) {
                        exerciseEvent.type = 2;
                        EventBus.getDefault().post(exerciseEvent);
                    }
                    break;
                //广场页
                case 8:
                    SquareActivity.start(context);
                    break;
                //修改密码
                case 28:
                    ModifyPwdActivity.start(context);
                    break;
                //修改手机
                case 27:
                    ChangePhoneActivity.start(context);
                    break;
                //会员卡跳转事件
                case 79:
                    EventBus.getDefault().post(new MemberCardJumpEvent());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Accepts any Activity, unlike the BaseActivity checks elsewhere, and finishes it only when
     * finishAfterJump is true.
     */
    public static void finishIfNeeded(Context context, boolean finishAfterJump) {
        if (context instanceof Activity && finishAfterJump) {
            ((Activity) context).finish();
        }
    }

    /**
     * No-op for contexts that are not a BaseActivity, such as an application or service context.
     */
    public static void showLoading(Context context){
        if (context instanceof BaseActivity){
            ((BaseActivity) context).showLoadingDialog();
        }
    }

    public static void hideLoading(Context context){
        if (context instanceof BaseActivity){
            ((BaseActivity) context).hideLoadingDialog();
        }
    }


    /**
     * Completes the live-room jump: it hides the loading dialog, then on success opens the live
     * room and optionally finishes the activity. It holds the context only until one result
     * arrives.
     */
    private static class JumpRequestCallback implements RequestCallback {

        private Context context;
        private boolean finishOnSuccess;

        private JumpRequestCallback(Context context, boolean finishOnSuccess){
            this.context = context;
            this.finishOnSuccess = finishOnSuccess;
        }

        @Override
        public void onSuccess(Request request, Response response) {
            hideLoading(context);;
            // A delivered but unsuccessful response only hides the dialog: no live room opens and
            // the activity is not finished.
            if (response.isSuccess()){
                if (request.getType() == 671) {
                    LiveNavigator.openLive((LiveInfoEntity) response.getData(), context);
                }
                if (finishOnSuccess) {
                    if (context instanceof BaseActivity) {
                        ((BaseActivity) context).finish();
                    }
                }
            }
            // Clears the reference so the finished request no longer keeps the activity reachable.
            // The callback is single-use after this.
            context = null;
        }

        @Override
        public void onFailure(Request request, String message) {
            hideLoading(context);
            // Shows the failure message as a short toast, using the context before it is cleared.
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            context = null;
        }

    }

}
