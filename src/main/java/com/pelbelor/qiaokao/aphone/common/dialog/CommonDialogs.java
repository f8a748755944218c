/*
 * Builds, shows and returns blocking MessageDialog prompts: one for a missing record permission
 * and one for trial versus member accounts. Every dialog here turns off cancelling by back press
 * and by outside touch, so a button is the only way out. Each button handler dismisses first, may
 * then finish the owning activity, and reports the click to the Sensors tracker last. The dialog
 * returned to the caller is already on screen.
 */
package com.pelbelor.qiaokao.aphone.common.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.entity.SkipMemberCenterEntity;
import com.pelbelor.qiaokao.aphone.common.util.MemberUtil;
import com.pelbelor.qiaokao.aphone.common.util.WebRouter;

public class CommonDialogs {

    /**
     * Has only a negative button, which just dismisses and leaves the caller's screen running.
     */
    public static MessageDialog createNoRecordPermissionDialog(Context context) {
        MessageDialog dialog = new MessageDialog(context);
        dialog.setTitle("没有录音权限");
        dialog.setMessage(R.string.record_permision_tip);
        dialog.setOutCancel(false);
        dialog.setCancelable(false);
        dialog.setNegativeButton("知道了", new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * When shouldFinishOwner is true, the acknowledge button also finishes the given activity, so
     * the prompt closes the screen that needed recording.
     */
    public static MessageDialog createRecordPermissionDialog(Activity activity, boolean shouldFinishOwner) {
        MessageDialog dialog = new MessageDialog(activity);
        dialog.setTitle("没有录音权限");
        dialog.setMessage(R.string.record_permision_tip);
        dialog.setOutCancel(false);
        dialog.setCancelable(false);
        dialog.setPositiveButton("知道了", new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (shouldFinishOwner) {
                    activity.finish();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.show();
        return dialog;
    }

    public static MessageDialog createMemberDialog(Context context, boolean shouldFinishOwner, String title, String memberTip) {
        // Membership is read once, when the dialog is built. For a member the trial message is
        // skipped, so the dialog shows only its title and buttons.
        boolean isVip = MemberUtil.hasActiveVipMember();

        MessageDialog dialog = new MessageDialog(context);
        dialog.setTitle("提示");
        if (!isVip) {
            dialog.setMessage("当前为体验账户，加入会员可免费使用完整版！");
        }
        dialog.setOutCancel(false);
        dialog.setCancelable(false);
        dialog.setPositiveButton("加入会员", new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Opens the member center with a fresh default entity, and only then finishes the
                // owner when asked.
                WebRouter.openMemberCenterWithSource(context, new SkipMemberCenterEntity());
                // Both buttons cast context to Activity when shouldFinishOwner is true, so a
                // caller passing true must pass an activity or the click throws
                // ClassCastException.
                if (shouldFinishOwner) {
                    ((Activity) context).finish();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.setNegativeButton("继续体验", new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (shouldFinishOwner) {
                    ((Activity) context).finish();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.show();
        return dialog;
    }

}
