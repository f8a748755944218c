package com.pelbelor.qiaokao.aphone;

import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.common.entity.UserEntity;
import com.pelbelor.qiaokao.aphone.common.eyeshield.EyeShieldManager;
import com.pelbelor.qiaokao.aphone.common.util.PrefsUtil;
import com.pelbelor.qiaokao.aphone.common.util.UuidHelper;
import com.pelbelor.qiaokao.aphone.common.util.SensorsTrackHelper;
import com.pelbelor.qiaokao.aphone.common.api.ApiClassCodes;
import com.pelbelor.qiaokao.aphone.common.util.VolleyManager;
import com.pelbelor.qiaokao.aphone.common.util.WysReaderHelper;
import com.pelbelor.qiaokao.aphone.learn.entity.NewUserBookInfoEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.RspLearnSubjectEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import zhl.common.oauth.OauthApplicationLike;
import zhl.common.oauth.TokenEntity;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;
import zhl.common.utils.DensityUtil;
import zhl.common.utils.DeviceIdUtil;
import zhl.common.utils.UrlConfig;

/**
 * The application's state and start-up, run by the application class BaseApplication (App can't
 * be a Context: its static getUserId() would clash with Context.getUserId()). Keeps the signed-in
 * user (as JSON under "user" in the preferences file "oauth", beside the token that
 * OauthApplicationLike keeps, so a restart stays signed in), installs the EventBus index, and
 * starts the SDKs once the user has agreed to the privacy terms.
 */
public class App {

    private static final String PREFS_NAME = "oauth";
    private static final String KEY_USER = "user";
    private static final String KEY_BOOKS = "books";
    private static final String PEP_EDITION = "人教版";
    /** Edition id stored with books and resources; only the HYW edition filters by it. */
    private static final int EDITION_ID = 0;

    private static final App instance = new App();
    private static boolean eventBusInstalled;
    private static final Gson gson = new Gson();

    private static String userJson;
    private static UserEntity userEntity;

    private boolean initialized;

    /**
     * Called by BaseApplication.onCreate when the process starts.
     */
    void onCreate() {
        Context context = getContext();
        initialized = false;
        OauthApplicationLike.attach(context);
        if (!eventBusInstalled) {
            try {
                EventBus.builder().addIndex(new AppEventBusIndex()).installDefaultEventBus();
            } catch (EventBusException alreadyInUse) {
                // the default bus was made before start-up; it finds subscribers by reflection
            }
            eventBusInstalled = true;
        }
        VolleyManager.init(context);
        // the eye-shield clock follows the app's activities from the start
        EyeShieldManager.getInstance().refresh();
        // the screens' SimpleDraweeViews need the image pipeline; it keeps and decodes images in
        // Java memory, which needs none of its native libraries
        Fresco.initialize(context, ImagePipelineConfig.newBuilder(context)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .build());
        RequestFactory.init(ApiClassCodes.class);
        UuidHelper.setContext(context);
        if (PrefsUtil.isUserAgreeAgreement(context)) {
            init();
        }
    }

    public static App getInstance() {
        return instance;
    }

    /**
     * SDK set-up that waits for the user's consent to the privacy terms.
     */
    public void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        SensorsTrackHelper.initSensors(getContext());
        WysReaderHelper.initSdk();
    }

    public static Application get() {
        return BaseApplication.get();
    }

    public static Context getContext() {
        return BaseApplication.get().getApplicationContext();
    }

    public static Context getOauthApplicationContext() {
        return getContext();
    }

    public static int getScreenWidth() {
        return BaseApplication.getScreenWidth();
    }

    private static SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The signed-in user; an empty user (user_id 0) when nobody is signed in. Synchronized with
     * upDateUserInfo: background threads read it too (AdvertManager's tasks, DownloadManager).
     */
    public static synchronized UserEntity getUserInfo() {
        String json = prefs().getString(KEY_USER, null);
        if (userEntity == null || !TextUtils.equals(json, userJson)) {
            userJson = json;
            userEntity = json == null ? null : gson.fromJson(json, UserEntity.class);
            if (userEntity == null) {
                userEntity = new UserEntity();
            }
        }
        return userEntity;
    }

    public static long getUserId() {
        return getUserInfo().user_id;
    }

    public static boolean isLogin() {
        return getUserId() > 0;
    }

    public static void loginUser(UserEntity user) {
        upDateUserInfo(user);
    }

    public static synchronized void upDateUserInfo(UserEntity user) {
        userJson = gson.toJson(user);
        userEntity = user;
        prefs().edit().putString(KEY_USER, userJson).apply();
        DeviceIdUtil.putObject(getContext(), "KEY_LOGIN_INFO", user);
    }

    /**
     * The signed-in token (kept by OauthApplicationLike); an empty token when signed out.
     */
    public static TokenEntity getToken() {
        TokenEntity token = OauthApplicationLike.getToken(getContext());
        return token != null ? token : new TokenEntity();
    }

    public static void loginOut() {
        prefs().edit().remove(KEY_USER).remove(KEY_BOOKS).apply();
        OauthApplicationLike.loginOut(getContext());
    }

    public static void loginOut(Context context) {
        loginOut();
    }

    /**
     * Password sign-in, run off the main thread: asks the server for a token and stores it. The
     * returned response holds true when the token was stored, else false and the server's message.
     */
    public static Response<Boolean> loginOauth(Context context, String username, String password,
                                               AppRequest<Boolean> request, boolean accessLogin) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("business_id", 100007);
        params.put("client_id", "your-client-id");
        params.put("grant_type", "password");
        params.put("username", username);
        params.put("password", DensityUtil.encodePassword(password));
        params.put("op_path", "information.userinfo.getusertokenbypassword");
        request.setData(false);
        try {
            JsonObject reply = gson.fromJson(post(UrlConfig.getDefaultUrl() + "/information/userinfo/getusertokenbypassword", params), JsonObject.class);
            request.message = reply.has("message") && !reply.get("message").isJsonNull() ? reply.get("message").getAsString() : "";
            request.code = reply.get("code").getAsInt();
            if (request.code == 0 && reply.has("data") && reply.get("data").isJsonObject()) {
                TokenEntity token = gson.fromJson(reply.get("data"), TokenEntity.class);
                token.account = username;
                token.currentTimestamp = System.currentTimeMillis() / 1000;
                OauthApplicationLike.TokenHelper.saveToken(context, accessLogin, token);
                request.setData(true);
            }
        } catch (Exception e) {
            request.code = -1;
            request.message = "网络连接失败";
        }
        return request;
    }

    private static String post(String url, Map<String, Object> params) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
            }
            return bytes.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Keeps the signed-in user's textbooks as the server gave them (the learn tab's list,
     * user.userinfo.getstudentversionbooklist), so getBook answers with them.
     */
    public static void setBooks(List<RspLearnSubjectEntity> books) {
        prefs().edit().putString(KEY_BOOKS, gson.toJson(books)).apply();
    }

    /**
     * The signed-in user's textbook for a subject: the user's term, and the grade and edition the
     * server gave (if_rj 1 for the PEP (人教版) edition), else the user's grade while the server's
     * list is not loaded.
     */
    public static NewUserBookInfoEntity getBook(int subjectId) {
        UserEntity user = getUserInfo();
        NewUserBookInfoEntity book = new NewUserBookInfoEntity();
        book.subject_id = subjectId;
        book.grade_id = user.grade;
        book.volume = user.term;
        book.edition_id = EDITION_ID;
        RspLearnSubjectEntity[] books = gson.fromJson(prefs().getString(KEY_BOOKS, null), RspLearnSubjectEntity[].class);
        for (RspLearnSubjectEntity given : books != null ? books : new RspLearnSubjectEntity[0]) {
            if (given.subject_id == subjectId) {
                book.grade_id = given.grade_id;
                book.edition_name = given.version_name;
                book.if_rj = PEP_EDITION.equals(given.version_name) ? 1 : 0;
            }
        }
        return book;
    }

    public static int getEditionId() {
        return EDITION_ID;
    }

    /** This build is not the HYW edition. */
    public static boolean isHYW() {
        return false;
    }

    /** Whether the user's English book is the PEP (人教) edition. */
    public static boolean isRenJiao() {
        return getBook(2).if_rj == 1;
    }

    public static void runOnUIThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void runOnUIThreadDelayed(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
