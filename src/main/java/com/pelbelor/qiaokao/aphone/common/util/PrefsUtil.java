/*
 * Names and reads the app's key-value settings through static helpers inherited from DeviceIdUtil
 * (putBoolean, getString, putObject and the like). Other utilities, such as the sign-in and skin
 * caches, also call those helpers directly. Most members are key constants used by callers; the
 * methods wrap fixed keys so each setting has one place that spells its key and its fallback. Some
 * keys are global, while the protocol and home-info flags append a user id so each signed-in user
 * keeps a separate value.
 */
package com.pelbelor.qiaokao.aphone.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import zhl.common.utils.DeviceIdUtil;

public class PrefsUtil extends DeviceIdUtil {

    //背单词
    public static final String KEY_RECITE_WORD = "KEY_RECITE_WORD";
    //拼单词
    public static final String KEY_SPELL_WORD = "KEY_SPELL_WORD";
    //背课文
    public static final String KEY_RECITE_BOOK = "KEY_RECITE_BOOK";
    //朗读课文
    public static final String KEY_SKILL_READ_BOOK = "KEY_SKILL_READ_BOOK";
    //同步手写
    public static final String KEY_HAND_WRITE = "KEY_HAND_WRITE";
    //预习朗读
    public static final String KEY_MORNING_READ = "KEY_MORNING_READ";
    //课前预习
    public static final String KEY_PREPARE_BEFORE_CLASS = "KEY_PREPARE_BEFORE_CLASS";
    //课后强化
    public static final String KEY_STRENGTHEN_AFTER_CLASS = "KEY_STRENGTHEN_AFTER_CLASS";
    //语法练习
    public static final String KEY_GRAMMAR_PRACTICE = "KEY_GRAMMAR_PRACTICE";
    //趣配音
    public static final String KEY_DUBBING = "KEY_DUBBING";
    //课堂
    public static final String KEY_CLASS = "KEY_CLASS";

    //日升
    public static final String KEY_NORISUKE = "KEY_NORISUKE";
    //试卷
    public static final String KEY_TEST_PAPER = "KEY_TEST_PAPER";
    //推送状态
    public static final String KEY_PUSH_STATE = "KEY_PUSH_STATE";
    public static final String KEYBOARD_HEIGHT = "KEYBOARD_HEIGHT";
    public static final String KEY_TEACHER_EVENT_ID = "KEY_TEACHER_EVENT_ID";
    public static final String KEY_CHILD_ENTITY= "KEY_CHILD_ENTITY";
    public static final String KEY_EVENT_LIST= "KEY_EVENT_LIST";
    //IM用户信息
    public static final String KEY_IM_USER = "KEY_IM_USER";

    /**
     * Unlike most constants here, the stored key text is lower-case and so differs from the
     * constant's name; code matching on the literal must use the lower-case form.
     */
    public static final String KEY_OPEN_MSG_PUSH = "key_open_msg_push";
    //新版本隐私协议相关
    public static final String KEY_PERSON_PROTOCOL = "KEY_PERSON_PROTOCOL";

    public static final String KEY_HOME_INFO = "KEY_HOME_INFO";

    public static final String KEY_RJ_USER_ID = "KEY_RJ_USER_ID";


    /**
     * The stored key is the constant followed directly by the id with no separator, so user 42
     * writes "KEY_PERSON_PROTOCOL42", and switching accounts reads a different flag.
     */
    public static void setPersonProtocol(Context context, long user_id,boolean isAgree) {
         putBoolean(context, KEY_PERSON_PROTOCOL+ user_id, isAgree);
    }

    /**
     * Reads the same per-user key that setPersonProtocol writes; an id that was never set yields
     * the false passed here.
     */
    public static boolean isPersonProtocol(Context context,long user_id) {
        return getBoolean(context,KEY_PERSON_PROTOCOL +user_id, false);
    }

    /**
     * Uses the same per-user key scheme as the protocol flag, e.g. user 42 maps to
     * "KEY_HOME_INFO42", and stores the boolean exactly as given.
     */
    public static void setHomeInfo(Context context, long user_id,boolean isAgree) {
        putBoolean(context, KEY_HOME_INFO+ user_id, isAgree);
    }

    /**
     * Must be given the same user id as setHomeInfo; ids never set read as false.
     */
    public static boolean isHomeInfo(Context context,long user_id) {
        return getBoolean(context,KEY_HOME_INFO +user_id, false);
    }





    /**
     * Stores under the literal key "app_url"; getAppUrl passes null as its fallback, so callers
     * must handle a missing value.
     */
    public static void setAppUrl (Context context, String app_url) {
        putString(context, "app_url", app_url);
    }

    public static String getAppUrl(Context context) {
        return getString(context, "app_url", null);
    }

    /**
     * Same pattern as the app URL under "web_url"; getWebUrl likewise falls back to null.
     */
    public static void setWebUrl(Context context, String web_url) {
        putString(context, "web_url", web_url);
    }

    public static String getWebUrl(Context context) {
        return getString(context, "web_url", null);
    }

    /**
     * getAppType falls back to 0 when nothing has been stored.
     */
    public static void setAppType(Context context, int app_type) {
        putInt(context, "app_type", app_type);
    }

    public static int getAppType(Context context) {
        return getInt(context, "app_type", 0);
    }

    /**
     * Unlike the other flag readers here, this one passes true as the fallback, so a fresh install
     * reports a first-time prompt until setPerPromptFirstUser(false) is stored.
     */
    public static boolean isPerPromptFirstUser(Context context) {
        return getBoolean(context, "per_prompt_first_usr", true);
    }

    public static void setPerPromptFirstUser(Context context, boolean yes) {
        putBoolean(context, "per_prompt_first_usr", yes);
    }

    /**
     * Falls back to false, so the material-change flag stays off until explicitly set.
     */
    public static boolean isPerChangeMaterial(Context context) {
        return getBoolean(context, "per_change_material", false);
    }

    public static void setPerChangeMaterial(Context context, boolean yes) {
        putBoolean(context, "per_change_material", yes);
    }

    public static final String abc_cats = "abc_cats";//缓存在本地的所有分类 id name
    public static final String abc_last_cat = "abc_last_cat";//最新使用的 cat
    public static final String abc_book_list = "abc_book_list";//某个cat下面的所有book

    public static final String KEY_LAST_REQUEST_APK_UPDATE = "KEY_LAST_REQUEST_APK_UPDATE";
    public static final String ABC_READ_SENTENCE = "ABC_READ_SENTENCE";
    public static final String ABC_READ_SCORE = "ABC_READ_SCORE";

    public static final String ABC_ZIP_URL = "ABC_ZIP_URL";//现在这个zip的下载地址
    public static final String ZHL_ZIP_URL = "ZHL_ZIP_URL";//现在这个zip的下载地址

    public static final String READ_USER_NOTICE = "READ_USER_NOTICE";
    public static final String ABC_FIRST_GUIDE = "ABC_FIRST_GUIDE";
    public static final String KEY_MI_GU_SHOW = "KEY_MI_GU_SHOW";


    public static final String KEY_AUDIO_RECORD_TYPE = "KEY_AUDIO_RECORD_TYPE";
    public static final String KEY_JPUSH_Registration_Id = "KEY_JPUSH_Registration_Id";
    public static final String KEY_SCORE_ADJUST = "KEY_SCORE_ADJUST";
    public static final String KEY_API_TIMESTAMP = "KEY_API_TIMESTAMP";

    public static final String KEY_READ_PAGE = "KEY_READ_PAGE";
    public static final String KEY_WOED_UNIT = "KEY_WOED_UNIT";
    public static final String KEY_88512559587847_P_M = "KEY_88512559587847_P_M";

    public static final String KEY_IF_WIFI_NOTIFY = "KEY_IF_WIFI_NOTIFY";
    public static final String KEY_HAS_WIFI_NOTIFY = "KEY_HAS_WIFI_NOTIFY";

    public static final String KEY_HAS_DESTOP_SHORT_CUT = "KEY_HAS_DESTOP_SHORT_CUT";

    public static final String KEY_CLASS_MESSAGE_ITEM = "KEY_CLASS_MESSAGE_ITEM";

    /** 个人中心数据缓存**/
    public static final String KEY_ME_MESSAGE_INFO = "KEY_ME_MESSAGE_INFO";
    public static final String KEY_ME_FIRST_CHOOSE_SCHOOL = "KEY_ME_FIRST_CHOOSE_SCHOOL";
    public static final String KEY_ME_COUPON_COUNT = "KEY_ME_COUPON_COUNT";
    public static final String KEY_ME_STAR_COUNT = "KEY_ME_STAR_COUNT";
    public static final String KEY_ME_DUB_COUNT = "KEY_ME_DUB_COUNT";

    // 动态下发域名，配置更新时
    public static final String KEY_URL_CONFIG = "KEY_URL_CONFIG";
    public static final String KEY_URL_CONFIG_VERISON = "KEY_URL_CONFIG_VERISON";

    // tinker 补丁包名
    public static final String KEY_TINKER_PACKAGE_VERSION = "KEY_TINKER_PACKAGE_VERSION";
    // tinker 补丁加载失败
    public static final String KEY_TINKER_LOAD_ERROR = "KEY_TINKER_LOAD_ERROR";


    //极光后台拉取推送服务 保存拉play services 成功的时间戳
    public static final String KEY_POLING_OK_TIME = "KEY_POLING_OK_TIME";
    public static final String KEY_POLING_INTERAVL_TIME = "KEY_POLING_INTERAVL_TIME";

    //aliyunPush deviceId
    public static final String KEY_ALPUSH_DEVICE_ID = "KEY_ALPUSH_DEVICE_ID";
    //开屏广告
    public static final String KEY_OPEN_AD_INFO = "KEY_OPEN_AD_INFO";
    //消息跳转
    public static final String KEY_MESSAGE_JUMP_INFO = "KEY_MESSAGE_JUMP_INFO";
    public static final String KEY_MESSAGE_JUMP_TIME = "KEY_MESSAGE_JUMP_TIME";

    /**
     * Only checks that some non-empty value was stored under "displayedGuideVersition"; it does
     * not compare it with the current version, so once marked the result stays true across
     * upgrades unless the entry is cleared. The key spelling must match markGuideVersionDisplayed
     * exactly.
     */
    public static boolean isGuideVersionDisplayed(Context context) {
        String displayedGuideVersion = readString(context, "displayedGuideVersition");
        return !TextUtils.isEmpty(displayedGuideVersion);
    }

    /**
     * Stores the installed versionName; if the package lookup throws, the literal "versionName" is
     * stored instead, which is still non-empty and so still counts as displayed.
     */
    public static void markGuideVersionDisplayed(Context context) {
        String versionName = "versionName";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        putString(context, "displayedGuideVersition",versionName );
    }

    /**
     * Defaults to false, so nothing counts as agreed until setUserAgreeAgreement(true) is stored.
     */
    public static boolean isUserAgreeAgreement(Context context) {
        return getBoolean(context, "is_user_agree_agreement", false);
    }

    public static void setUserAgreeAgreement(Context context, boolean yes){
        putBoolean(context, "is_user_agree_agreement", yes);
    }
}
