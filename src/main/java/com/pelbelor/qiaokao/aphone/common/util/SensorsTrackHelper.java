/*
 * Sends analytics events and user data through the SensorsDataAPI SDK. initSensors starts the SDK
 * with a server URL from ServerHost and then registers fixed product properties as super
 * properties, so the SDK attaches them to later events. login, setUserProfile and the dynamic
 * isLogin property attach user identity and profile data. Most track methods build a JSONObject
 * from their arguments and pass it to sharedInstance().track under a fixed event name, catching
 * exceptions so that a failure drops only that event. The later methods route through the private
 * varargs track, which turns alternating keys and values into the property object.
 */
package com.pelbelor.qiaokao.aphone.common.util;

import android.content.Context;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataDynamicSuperProperties;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.BaseApplication;
import com.pelbelor.qiaokao.aphone.common.entity.UserEntity;
import com.pelbelor.qiaokao.aphone.common.util.tracking.AssistantEvent;
import com.pelbelor.qiaokao.aphone.common.util.tracking.CenterType;
import com.pelbelor.qiaokao.aphone.common.util.tracking.EventBuilder;
import com.pelbelor.qiaokao.aphone.common.util.tracking.LoginEvent2;
import com.pelbelor.qiaokao.aphone.common.util.tracking.MeEvent;
import com.pelbelor.qiaokao.aphone.common.util.tracking.PhotographType;
import com.pelbelor.qiaokao.aphone.common.util.tracking.PracticeRecordType;
import com.pelbelor.qiaokao.aphone.common.util.tracking.ScanType;
import com.pelbelor.qiaokao.aphone.common.util.tracking.ServiceType;
import com.pelbelor.qiaokao.aphone.common.util.tracking.SignInType;
import com.pelbelor.qiaokao.aphone.me.entity.rsp.RspMyCollection;

import org.json.JSONObject;

import zhl.common.utils.ServerHost;

/**
 * 神策数据采集.
*/
public class SensorsTrackHelper {

    /**
     * 初始化SDK.
     * @param context
     */
    public static void initSensors(Context context) {
        // The collection endpoint comes from ServerHost, so whatever server it returns receives
        // every event sent by this class.
        String server_url = ServerHost.getSensorsServerUrl();

        // The chained setters below configure auto tracking, turn SDK logging off and enable crash
        // capture. Each setter returns an options object, which is what lets the calls chain
        // before the options go to startWithConfigOptions.
        SAConfigOptions options = new SAConfigOptions(server_url);
        options.setAutoTrackEventType(11)// 自动采集：启动、退出、浏览页面
                .enableLog(false)
                .enableTrackAppCrash();
        // registerSuperProperties goes through sharedInstance(), so it runs only after
        // startWithConfigOptions has set the SDK up with these options.
        SensorsDataAPI.startWithConfigOptions(context, options);
        registerSuperProperties();
    }

    /**
     * 设置事件公共属性.
     * 业务代码里调用 track() 时不用再添加这些属性
     */
    public static void registerSuperProperties() {
        // Any exception here is printed and swallowed, so a failed registration leaves the app
        // running without the common properties instead of breaking startup. If
        // buildProductProperties fails, its null result is passed on to registerSuperProperties
        // unchanged.
        try {
            JSONObject properties = buildProductProperties();
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns fixed product identifiers plus the running app's package name. If any put throws,
     * the catch returns null instead of a partial object, so every caller must be ready for null.
     */
    public static JSONObject buildProductProperties() {
        try {
            JSONObject properties = new JSONObject();
            properties.put("product_id", 29);
            properties.put("product_name", "示例学习");
            properties.put("product_type", 1);
            properties.put("business_id", 100007);
            properties.put("scope_id", 211);
            // scope_name is read from the application at call time, so builds installed under
            // different package names report different scope values.
            properties.put("scope_name", BaseApplication.get().getPackageName());
            return properties;
        } catch (Exception ex) {
            return null;
        }
    }


    /**
     * 设置事件公共属性(动态公共属性).
     */
    public static void registerLoginStateProperty() {
        // The callback object is handed to the SDK instead of a fixed JSONObject, so the isLogin
        // value is produced by the callback rather than frozen at registration.
        SensorsDataAPI.sharedInstance().registerDynamicSuperProperties(new SensorsDataDynamicSuperProperties() {
            @Override
            public JSONObject getDynamicSuperProperties() {
                try {
                    // isLogin reports whether a user is signed in at tracking time. If
                    // put fails, null is returned instead of a property object.
                    return new JSONObject().put("isLogin", App.isLogin());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
    }


    /**
     * 通过userId进行登录
     *
     * @param userId 用户ID
     */
    public static void login(String userId) {
        // There is no try/catch here, unlike most methods in this class, so any exception thrown
        // by the SDK reaches the caller.
        SensorsDataAPI.sharedInstance().login(userId);
    }

    /**
     * 设置用户个人属性.
     */
    public static void setUserProfile() {
        // The profile is rebuilt from the locally stored user on every call, so it reflects only
        // what App.getUserInfo holds at that moment. A null result from buildUserProfile is passed
        // straight to profileSet.
        try {
            JSONObject properties = buildUserProfile();
            SensorsDataAPI.sharedInstance().profileSet(properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 设置用户个人属性
     */
    public static JSONObject buildUserProfile() {
        // If App.getUserInfo returns null, the first field read throws a NullPointerException
        // inside this try. The catch then returns null, and so does any other failure while
        // building the object.
        try {
            JSONObject properties = new JSONObject();
            UserEntity user = App.getUserInfo();//获取本地用户对象
            properties.put("userId", user.user_id);
            properties.put("user_name", user.name);//昵称
            properties.put("avatar_id", user.avatar_id);//头像唯一标识
            properties.put("avatar_url", user.avatar_url);//个人头像地址
            properties.put("sex", user.sex);//性别
            properties.put("phone", user.phone);//电话号码
            properties.put("province_code", user.province_code); // 省代码
            properties.put("province_name", user.province_name); // 省名称
            properties.put("city_id", user.city_code); // 市代码
            properties.put("city_name", user.city_name); // 市名称
            properties.put("area_code", user.area_code); // 县代码
            properties.put("city_name", user.city_name); // 市名称
            properties.put("school_id", user.school_id); // 学校id
            properties.put("school_name", user.school_name); // 学校名称
            // grade_id carries the raw grade value, and grade_name is that same value mapped
            // through EducationDataUtil.getGradeName, so both describe one grade.
            properties.put("grade_id", user.grade);  // 年级id
            properties.put("grade_name", EducationDataUtil.getGradeName(user.grade));  // 年级名称
            properties.put("class_id", user.class_id);  // 班级id
            properties.put("class_name", user.class_name);  // 班级名称
            // Membership is encoded as an int rather than a boolean. For example, a user with an
            // active special membership gets if_member 1, and everyone else gets 0.
            properties.put("if_member", MemberUtil.hasActiveSpecialMember() ? 1 : 0); // 是否是专属会员
            return properties;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Adds a user_id key next to the userId key that buildUserProfile already set, both holding
     * user.user_id. A null profile is returned untouched, and a failed put is ignored, so the
     * profile is still returned without user_id.
     */
    public static JSONObject buildUserProfileWithId() {
        JSONObject properties = buildUserProfile();
        if (properties != null) {
            // The user is read from App.getUserInfo again here rather than taken from the profile
            // object, so both reads depend on the same stored user.
            UserEntity user = App.getUserInfo();//获取本地用户对象
            try {
                properties.put("user_id", user.user_id);
            } catch (Exception e) {
            }
        }
        return properties;
    }

    /**
     * Returns whatever the SDK reports as its preset properties, with no catch, so SDK exceptions
     * propagate to the caller.
     */
    public static JSONObject getPresetProperties() {
        return SensorsDataAPI.sharedInstance().getPresetProperties();
    }

    // 扫一扫
    public static void trackClickScan(ScanType scanType) {
        // The scanId of the given ScanType becomes source_id. A null scanType throws inside the
        // try, so the stack trace is printed and no event is sent.
        try {
            JSONObject properties = new JSONObject();
            properties.put("source_id", scanType.scanId);
            SensorsDataAPI.sharedInstance().track("click_scan", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // 拍照
    public static void trackClickPhotograph(PhotographType photographType) {
        // Follows the same pattern as trackClickScan, with photographId as source_id under the
        // click_photograph event.
        try {
            JSONObject properties = new JSONObject();
            properties.put("source_id", photographType.photographId);
            SensorsDataAPI.sharedInstance().track("click_photograph", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 练习记录
    public static void trackClickPracticeRecord(PracticeRecordType practiceRecordType) {
        // practiceId from the PracticeRecordType is sent as source_id. A null argument drops the
        // event through the catch.
        try {
            JSONObject properties = new JSONObject();
            properties.put("source_id", practiceRecordType.practiceId);
            SensorsDataAPI.sharedInstance().track("click_practice_record", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 加载错题本
    public static void trackLoadWrongTopicNotebook(int sourceId) {
        // Unlike the typed source methods above, this takes the source id as a plain int from the
        // caller.
        try {
            JSONObject properties = new JSONObject();
            properties.put("source_id", sourceId);
            SensorsDataAPI.sharedInstance().track("load_wrong_topic_notebook", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 我的页面服务入口
    public static void trackClickService(ServiceType serviceType) {
        // serviceId from the ServiceType is sent as source_id. The event name string is passed
        // exactly as written here.
        try {
            JSONObject properties = new JSONObject();
            properties.put("source_id", serviceType.serviceId);
            SensorsDataAPI.sharedInstance().track("click_seivice", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 会员中心
    public static void trackClickMemberCenter(CenterType centerType) {
        // centerId from the CenterType becomes source_id for the click_member_center event.
        try {
            JSONObject properties = new JSONObject();
            properties.put("source_id", centerType.centerId);
            SensorsDataAPI.sharedInstance().track("click_member_center", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 签到
    public static void trackClickSignIn(SignInType signInType) {
        // signInId from the SignInType becomes source_id for the click_sign_in event.
        try {
            JSONObject properties = new JSONObject();
            properties.put("source_id", signInType.signInId);
            SensorsDataAPI.sharedInstance().track("click_sign_in", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 点击菜单
    public static void trackClickMenu(int menuId, String menuName) {
        // Sends both the numeric menu id and its display name, so either one can be used to group
        // the clicks.
        try {
            JSONObject properties = new JSONObject();
            properties.put("menu_id", menuId);
            properties.put("menu_name", menuName);
            SensorsDataAPI.sharedInstance().track("click_menu", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 无属性事件上报
    public static void trackAssistantEvent(AssistantEvent assistantEvent) {
        // No try/catch here: a null assistantEvent throws a NullPointerException that reaches the
        // caller, unlike the wrapped methods.
        SensorsDataAPI.sharedInstance().track(assistantEvent.eventName);
    }

    // 开始练习
    public static void trackDoExercise(int doExerciseId, String doExerciseName, String subjectId, String subjectName,String exerciseType) {
        // exercise_id is an int, while subject_id is a String here, so the JSON value types follow
        // the parameter types.
        try {
            JSONObject properties = new JSONObject();
            properties.put("exercise_id", doExerciseId);
            properties.put("exercise_name", doExerciseName);
            properties.put("subject_id", subjectId);
            properties.put("subject_name", subjectName);
            properties.put("exercise_type", exerciseType);
            SensorsDataAPI.sharedInstance().track("click_do_exercise", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // 我的页面点击事件上报
    public static void trackMeEvent(MeEvent meEvent) {
        // Like trackAssistantEvent, this sends a property-less event named by the MeEvent and lets
        // exceptions reach the caller.
        SensorsDataAPI.sharedInstance().track(meEvent.eventName);
    }

    // 科目主页
    public static void trackClickSubjectMain(String subjectId, String subjectName) {
        // subject_id is sent as a String here. Methods further down take it as an int, so the same
        // key can carry either JSON type depending on the caller.
        try {
            JSONObject properties = new JSONObject();
            properties.put("subject_id", subjectId);
            properties.put("subject_name", subjectName);
            SensorsDataAPI.sharedInstance().track("click_subject_main", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 科目主页工具入口
    public static void trackClickSubjectTool(String subjectId, String subjectName, int
            toolType, String toolName) {
        // Sends four properties that identify both the subject page and the tool entry clicked on
        // it.
        try {
            JSONObject properties = new JSONObject();
            properties.put("subject_id", subjectId);
            properties.put("subject_name", subjectName);
            properties.put("tool_type", toolType);
            properties.put("tool_name", toolName);
            SensorsDataAPI.sharedInstance().track("click_subject_tool", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // 点击直播课程
    public static void trackClickLivingCourse() {
        // A property-less event, wrapped in try/catch so that an SDK failure only prints.
        try {
            SensorsDataAPI.sharedInstance().track("click_living_course");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // 公共继续学习上报
    public static void trackClickContinueLearn(EventBuilder builder) {
        // Reads only the subject and book fields of the builder. The event name is fixed, and the
        // builder's sourceId and eventType are not used here.
        try {
            JSONObject properties = new JSONObject();
            properties.put("subject_id", builder.subjectId);
            properties.put("subject_name", builder.subjectName);
            properties.put("book_id", builder.bookId);
            properties.put("book_name", builder.bookName);
            SensorsDataAPI.sharedInstance().track("click_continue_learn", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 书籍资源点击上报，事件名由 builder 决定
    public static void  trackClickBookSource(EventBuilder builder) {
        // The event name comes from builder.eventType, so a null eventType throws inside the try
        // and the event is dropped. source_id is always included, even when it is 0.
        try {
            JSONObject properties = new JSONObject();
            properties.put("subject_id", builder.subjectId);
            properties.put("subject_name", builder.subjectName);
            properties.put("book_id", builder.bookId);
            properties.put("book_name", builder.bookName);
            properties.put("source_id", builder.sourceId);
            SensorsDataAPI.sharedInstance().track(builder.eventType.eventName, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 书籍资源点击上报，source_id 大于 0 时才上报该属性
    public static void trackClickBookOptionalSource(EventBuilder builder) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("subject_id", builder.subjectId);
            properties.put("subject_name", builder.subjectName);
            properties.put("book_id", builder.bookId);
            properties.put("book_name", builder.bookName);
            // Only positive ids are attached. For example, sourceId 0 sends no source_id key,
            // while sourceId 5 sends source_id 5, and the other four properties are sent either
            // way.
            if (builder.sourceId > 0) {
                properties.put("source_id", builder.sourceId);
            }
            SensorsDataAPI.sharedInstance().track(builder.eventType.eventName, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackEventWithProperties(String eventId, JSONObject properties) {
        // A direct pass-through with no catch. The caller chooses both the event name and the full
        // property object.
        SensorsDataAPI.sharedInstance().track(eventId, properties);
    }

    // 无属性事件上报
    public static void trackLoginEvent(LoginEvent2 loginEvent) {
        try {
            // Wrapped in try/catch, unlike trackAssistantEvent and trackMeEvent, so a failing SDK
            // call only prints here.
            SensorsDataAPI.sharedInstance().track(loginEvent.eventName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //  记录点击微信登录事件
    public static void trackClickWechatLogin(int sourceId) {
        // The caller's int is sent as source_id under click_wechat_login, which is a separate
        // event from wechat_login sent by trackWechatLogin.
        try {
            JSONObject properties = new JSONObject();
            properties.put("source_id", sourceId);
            SensorsDataAPI.sharedInstance().track("click_wechat_login", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    //  记录点击QQ登录事件
    public static void trackClickQqLogin(int sourceId) {
        // Same shape as the WeChat variant, with the event name click_qq_login.
        try {
            JSONObject properties = new JSONObject();
            properties.put("source_id", sourceId);
            SensorsDataAPI.sharedInstance().track("click_qq_login", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //  记录点击获取验证码事件
    public static void trackClickSendVerificationCode(int sourceId) {
        // Records the click with the caller's source_id, whether or not a code is actually sent
        // afterward.
        try {
            JSONObject properties = new JSONObject();
            properties.put("source_id", sourceId);
            SensorsDataAPI.sharedInstance().track("click_send_verification_code", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 点击错题本
    public static void trackClickWrongTopicNotebook(int subjectId, String subjectName, int sourceId) {
        // Takes subjectId as an int, so subject_id is sent as a JSON number here, unlike the
        // String form in trackClickSubjectMain.
        try {
            JSONObject properties = new JSONObject();
            properties.put("subject_id", subjectId);
            properties.put("subject_name", subjectName);
            properties.put("source_id", sourceId);
            SensorsDataAPI.sharedInstance().track("click_wrong_topic_notebook", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //  复习试卷
    public static void trackClickReviewPapers(int subjectId, String subjectName) {
        // Sends the subject as an int id and a name under click_review_papers.
        try {
            JSONObject properties = new JSONObject();
            properties.put("subject_id", subjectId);
            properties.put("subject_name", subjectName);
            SensorsDataAPI.sharedInstance().track("click_review_papers", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //   点击试卷
    public static void trackClickReviewPaper(int subjectId, String subjectName, int paperId) {
        try {
            // Adds paper_id to the subject fields. trackReviewPaperClick sends the same event name
            // without paper_id.
            JSONObject properties = new JSONObject();
            properties.put("subject_id", subjectId);
            properties.put("subject_name", subjectName);
            properties.put("paper_id", paperId);
            SensorsDataAPI.sharedInstance().track("click_review_paper", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //  查看试卷练习报告
    public static void trackLoadReviewPapersPracticeReport() {
        // A property-less event, with SDK failures caught and printed.
        try {
            SensorsDataAPI.sharedInstance().track("load_review_papers_practice_report");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 拍照错题
    public static void trackClickPhotographWrongQuestions() {
        try {
            JSONObject properties = new JSONObject();
            // subject_id is always the constant 1 for this event, whatever the calling screen
            // shows.
            properties.put("subject_id", 1);
            SensorsDataAPI.sharedInstance().track("click_photograph_wrong_questions", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 点击收藏单词
    public static void trackClickCollectWord(RspMyCollection word) {
        try {
            // Reads the nested word_info, so a collection entry without word_info throws inside
            // the try and the event is dropped. collect_source_id comes from the entry's source
            // field.
            JSONObject properties = new JSONObject();
            properties.put("word_id", word.word_info.word_id);
            properties.put("word_name", word.word_info.word);
            properties.put("collect_source_id", word.source);
            SensorsDataAPI.sharedInstance().track("click_collect_word", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 点击收藏视频
    public static void trackClickCollectVideo(RspMyCollection video) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("subject_name", video.video_info.subject_name);
            properties.put("grade_name", video.video_info.grade_name);
            properties.put("video_id", video.video_info.video_id);
            // A collection with type 2 reports resource_content as video_name, and any other type
            // reports video_info.video_name. Subject, grade and id still come from video_info in
            // both cases, so video_info must be non-null even for type 2.
            if (video.type == 2) {
                properties.put("video_name", video.resource_content);
            } else {
                properties.put("video_name", video.video_info.video_name);
            }
            properties.put("collect_source_id", video.source);
            SensorsDataAPI.sharedInstance().track("click_collect_video", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 点击收藏文章
    public static void trackClickCollectText(RspMyCollection text) {
        try {
            JSONObject properties = new JSONObject();
            // Only the article id and title are sent. Unlike the word and video variants, there is
            // no collect_source_id.
            properties.put("text_id", text.article_info.id);
            properties.put("text_name", text.article_info.title);
            SensorsDataAPI.sharedInstance().track("click_collect_text", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void trackBookLevel(String catId,String catName){}
    public static void noopHookA(){}
    public static void noopHookB(){}
    public static void noopHookC() {
    }
    public static void noopHookD() {
    }
    public static void noopHookE() {
    }
    public static void noopHookF() {
    }
    public static void noopHookG() {
    }
    public static void noopHookH() {
    }
    public static void noopHookI() {
    }
    public static void noopHookJ() {
    }
    public static void noopHookK() {
    }
    public static void noopHookL() {
    }


    public static void noopTrackStub2(String eventId, String eventContent, int w, String eventPkgName){}
    public static void trackBookDetailEnter(String bookId, String bookName, String catName){}
    public static void noopTrackStub4(String eventId, String eventPkgName, String eventSubjectList, String eventSubjectName){}
    public static void noopTrackStub5(String eventId, String pageName, String sectionName, String blockId, String index){}
    public static void noopTrackStub6(String eventId, String pageId, String sectionName, String blockName, String index, String clickType){}
    public static void noopTrackStub7(String content){}
    public static void noopTrackStub8(String eventId, String text){}
    public static void noopTrackStub9(String eventId, String idType, String idVaule){}
    public static void noopTrackStub10(String eventId, String pageId, String sectionName, String blockId){}
    public static void noopTrackStub11(String eventId, String pageId, String sectionName, String blockId, String elementName){}
    public static void trackBookListExit(String typeCode){}
    public static void trackWordCollect(String language, String wordId, String word){}
    public static void noopTrackStub14(String eventId, String pageId, String sectionName, String blockId){}
    public static void trackExerciseStart(String exerciseName){}
    public static void trackWordDetailExit(String language, String wordId, String word){}
    public static void noopTrackStub17(String eventId, String word_id, String word_name, String source_id){}
    public static void noopTrackStub18(String content){}
    public static void noopTrackStub19(String eventId, String word_id, String word_name){}
    public static void trackPictureBookOpen(String bookId, String bookName, String locked){}


    /** Tracks eventId with the given key/value pairs; a failure drops the event only. */
    private static void track(String eventId, Object... keyValues) {
        try {
            JSONObject properties = new JSONObject();
            // Pairs arguments as key, value. For example, "speed", "1.5" gives {"speed":"1.5"}.
            // The i + 1 bound drops a trailing key that has no value. A non-String key throws
            // ClassCastException, which the catch below turns into a dropped event. A null value
            // is not kept as a property, because JSONObject.put with null removes the key.
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                properties.put((String) keyValues[i], keyValues[i + 1]);
            }
            // With no key/value arguments, an empty JSONObject is sent, so property-less events
            // still go through the same track overload.
            SensorsDataAPI.sharedInstance().track(eventId, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logError(String message) {
        // Writes only to the Android log at error level, tagged SensorsTrackHelper. Nothing is
        // sent to the SDK.
        android.util.Log.e("SensorsTrackHelper", message);
    }

    public static void trackWordPreviewEnter() {
    }

    public static void trackWordDetailEnter() {
    }

    public static void trackWechatLogin() {
        // Calls the varargs track with no pairs, so the event carries an empty property object.
        track("wechat_login");
    }

    public static void trackQqLogin() {
        track("qq_login");
    }

    public static void trackTakePhotoClick() {
        // Sends click_take_photo with no properties through the private track.
        track("click_take_photo");
    }

    public static void trackSearchScreen() {
        // Sends search_screen with no properties.
        track("search_screen");
    }

    public static void trackPageStart() {
        // Sends page_start with no properties.
        track("page_start");
    }

    public static void trackBookReadEnter() {
        // Sends book_read_enter with no properties.
        track("book_read_enter");
    }

    public static void trackReviewPaperClick(int subjectId, String subjectName) {
        // Uses the same event name as trackClickReviewPaper but sends only the subject fields,
        // with no paper_id.
        track("click_review_paper", "subject_id", subjectId, "subject_name", subjectName);
    }

    public static void trackErrorNoteClick(int subjectId, String subjectName, int sourceId) {
        // Keys and values must alternate in this order. Swapping a pair would put an Integer in a
        // key slot and drop the event through the ClassCastException catch.
        track("click_error_note", "subject_id", subjectId, "subject_name", subjectName, "source_id", sourceId);
    }

    public static void trackShare(String tag, String message, String shareAppName) {
        // shareAppName is reported under the shorter key share_app, and tag and message are sent
        // as given.
        track("share", "tag", tag, "message", message, "share_app", shareAppName);
    }

    public static void trackPlaySpeed(String speed) {
        // The speed is sent as the caller's String, not parsed into a number.
        track("play_speed", "speed", speed);
    }

    public static void trackPictureBook(String bookId, String bookName, String locked) {
        // The locked argument is reported under the key is_lock, as the String the caller passes.
        track("picture_book", "book_id", bookId, "book_name", bookName, "is_lock", locked);
    }

    public static void trackBookView(String bookId, String bookName, String catName, String readNum) {
        // read_num is sent as a String, so it arrives as text rather than as a JSON number.
        track("book_view", "book_id", bookId, "book_name", bookName, "cat_name", catName, "read_num", readNum);
    }

    public static void trackBookClick(String bookId, String bookName, String catName, String button) {
        // Identifies the book by id, name and category, and adds which button was clicked.
        track("book_click", "book_id", bookId, "book_name", bookName, "cat_name", catName, "button", button);
    }

    public static void trackBookAction(String bookId, String bookName, String catName, String action) {
        // Same book fields as trackBookClick, with the action name instead of a button.
        track("book_action", "book_id", bookId, "book_name", bookName, "cat_name", catName, "action", action);
    }

    public static void trackBookFollowRead(String bookId, String bookName, String catName, String content, String star, String type) {
        // Sends six properties. star and type are Strings, so any scores arrive as text.
        track("book_follow_read", "book_id", bookId, "book_name", bookName, "cat_name", catName, "content", content, "star", star, "type", type);
    }

    public static void trackSearchKeyword(String keyword, String input) {
        // Records both the keyword value and the input value, so the two can be compared in the
        // data.
        track("search_keyword", "keyword", keyword, "input", input);
    }

    public static void trackBookPageExit(String bookId, String bookName, String catName) {
        // Sends only the book and category fields when the page is left.
        track("book_page_exit", "book_id", bookId, "book_name", bookName, "cat_name", catName);
    }

    public static void trackBookReadExit(String bookId, String bookName, String catName, String mode) {
        // Adds the reading mode to the book fields on exit.
        track("book_read_exit", "book_id", bookId, "book_name", bookName, "cat_name", catName, "mode", mode);
    }

    public static void trackBookDialogClick(String bookId, String bookName, String catName, String dialog, String button) {
        // Identifies the dialog and the button pressed in it, on top of the book fields.
        track("book_dialog_click", "book_id", bookId, "book_name", bookName, "cat_name", catName,
                "dialog", dialog, "button", button);
    }

    public static void trackBookResultClick(String bookId, String bookName, String catName, String mode, String button) {
        // Like trackBookDialogClick, but carries the result mode instead of a dialog name.
        track("book_result_click", "book_id", bookId, "book_name", bookName, "cat_name", catName,
                "mode", mode, "button", button);
    }

    public static void trackSentenceScore(String bookId, String bookName, String catName, String sentence,
                                          String score, String type) {
        // score is passed as a String. A null sentence or score would leave that key out, because
        // of how put treats null.
        track("sentence_score", "book_id", bookId, "book_name", bookName, "cat_name", catName,
                "sentence", sentence, "score", score, "type", type);
    }

    public static void trackSentenceClick(String bookId, String edition, String page, String sentence, String type) {
        // Identifies a sentence by book, edition and page rather than by book name and category.
        track("sentence_click", "book_id", bookId, "edition", edition, "page", page, "sentence", sentence, "type", type);
    }

    public static void trackPageRead(String bookId, String edition, int page, String type) {
        // page is an int here, so it is boxed and sent as a JSON number, while the other values
        // stay Strings.
        track("page_read", "book_id", bookId, "edition", edition, "page", page, "type", type);
    }

    public static void trackEvent(EventBuilder builder) {
        // The event name falls back to click_event when eventType is null. The builder fields are
        // read here, outside the private try, so a null builder throws a NullPointerException to
        // the caller instead of just dropping the event. Any null field is left out of the
        // properties.
        track(builder.eventType != null ? builder.eventType.eventName : "click_event",
                "page_name", builder.pageName, "element_name", builder.elementName,
                "block_name", builder.blockName, "position", builder.position, "index", builder.index);
    }
}
