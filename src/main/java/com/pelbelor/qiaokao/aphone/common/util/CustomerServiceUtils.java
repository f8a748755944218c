/*
 * Builds the option, user-info and session-source objects used by the com.qiyukf.unicorn customer
 * service SDK, and opens the dialer on the service hotline. Throughout, a member_type greater than
 * 1 counts as a paying member. That status adds a status bar notification config, marks the user
 * as paying in the user info, and selects vipGroupId with a VIP level. buildConsultOptions and
 * buildUserInfo take a UserEntity, but the avatar in the UI customization and the member type in
 * buildConsultSource are read from App.getUserInfo().
 */
package com.pelbelor.qiaokao.aphone.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.entity.UserEntity;

import zhl.common.base.BaseActivity;

/**
 * 七鱼客服helper
 */
public class CustomerServiceUtils {

    // 客服热线
    private final static String servicePhone = "4000000000";
    // 客服分组
    private final static int groupId = 548754;
    /**
     * buildConsultSource uses vipGroupId for paying members, and buildConsultSourceWithVip uses it
     * on every call.
     */
    private final static int vipGroupId = 548754;

    /**
     * 获取七鱼客服选项
     */
    public static YSFOptions buildConsultOptions(UserEntity userData) {
        YSFOptions options = new YSFOptions();
        // 客服显示的UI
        options.uiCustomization = buildUiCustomization();

        // Members with member_type 0 or 1 get no notification config, so the field stays as a new
        // YSFOptions leaves it.
        if(userData.member_type > 1){
            // 状态栏通知栏配置
            options.statusBarNotificationConfig = buildStatusBarConfig();
        }
        return options;
    }

    /**
     * 客服显示的UI
     */
    private static UICustomization buildUiCustomization() {
        UICustomization uiCustomization = new UICustomization();
        // The avatar comes from the global user info, not from the UserEntity given to
        // buildConsultOptions, and the resolved value is turned into a string.
        uiCustomization.rightAvatar =  AvatarUrlHelper.resolve(App.getUserInfo().avatar_url).toString();
        uiCustomization.titleCenter = true;
        return uiCustomization;
    }

    /**
     * 状态栏通知栏配置
     */
    private static StatusBarNotificationConfig buildStatusBarConfig() {
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.contentTitle = getServiceName() + "有新消息";
        config.notificationEntrance = BaseActivity.class; // 点击通知栏后打开的Activity
        return config;
    }

    /**
     * 获取客服名称
     */
    public static String getServiceName() {
        // The name is the app_name string resource with "客服" appended. It serves as the
        // notification title prefix and as the service name of each consult source.
        return App.getOauthApplicationContext().getResources().getString(R.string.app_name) + "客服";
    }

    /**
     * 构造七鱼客户端需要的用户信息
     *
     * key: 关键字 (如：real_name)
     * value: 关键字对应的值, 用于展示
     * hidden: boolean 值，该条目是否隐藏
     * label: 展示时的标签
     */
    public static YSFUserInfo buildUserInfo(UserEntity userData) {
        YSFUserInfo userInfo = new YSFUserInfo();
        userInfo.userId = String.valueOf(userData.user_id);
        // data is the text of a JSON array built by concatenation. Every entry has a key and a
        // value, and is_buy and gold also carry a display label. The last entry has no trailing
        // comma, so the closing "]" gives a complete array.
        userInfo.data = "[";
        userInfo.data += "{\"key\":\"real_name\", \"value\":\"" + userData.real_name + "\"},";
        userInfo.data += "{\"key\":\"mobile_phone\", \"value\":\"" + userData.phone + "\", \"hidden\":false},";
        userInfo.data += "{\"key\":\"avatar\", \"value\": \"" + userData.avatar_url + "\"},";
        // For example, member_type 2 writes "是" and member_type 1 writes "否".
        userInfo.data += "{\"key\":\"is_buy\", \"label\":\"是否付费用户\", \"value\":" + (userData.member_type > 1 ? "\"是\"" : "\"否\"") + "},";
        // The gold value is always the literal 0, written as a string.
        userInfo.data += "{\"key\":\"gold\", \"label\":\"智慧币\", \"value\":\"" + 0 + "\"}";
        userInfo.data += "]";
        return userInfo;
    }

    /**
     * 七鱼新建会话
     */
    public static ConsultSource buildConsultSource(Context context) {
        String sourceTitle = context.getClass().getName();
        String service = getServiceName();
        ConsultSource source = new ConsultSource(sourceTitle, service, "custom information string");
        // The member type comes from the global user, not from the context. For example,
        // member_type 2 selects vipGroupId with vipLevel 1, and member_type 1 selects groupId with
        // vipLevel 0.
        int memberType = App.getUserInfo().member_type;
        Boolean isVip = (memberType > 1);
        long gId = isVip ? vipGroupId : groupId;
        source.groupId = gId;
        source.vipLevel = App.getUserInfo().member_type <= 1 ? 0 : 1;
        source.robotFirst  = false;
        return source;
    }

    public static ConsultSource buildConsultSourceWithVip(Context context, int memberType) {
        String sourceTitle = context.getClass().getName();
        String service = getServiceName();
        ConsultSource source = new ConsultSource(sourceTitle, service, "custom information string");
        source.groupId = vipGroupId;
        // Unlike buildConsultSource, the level follows the given memberType with an offset of one:
        // memberType 3 gives level 2, and memberType 1 gives 0.
        source.vipLevel = memberType - 1;
        Log.e("vipLevel", memberType + "");
        source.robotFirst  = false;
        return source;
    }

    public static void dialServicePhone(Context context) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + servicePhone));
        context.startActivity(intent);
    }
}
