package zhl.common.oauth;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

/**
 * The signed-in token: kept as JSON under "token" in the preferences file "oauth", sent by
 * requests as "Authorization: bearer &lt;access_token&gt;".
 */
public class OauthApplicationLike {

    private static final String PREFS = "oauth";
    private static final String KEY_TOKEN = "token";
    private static final Gson GSON = new Gson();
    private static Context appContext;

    /** Remembers the application context the token is read with. */
    public static void attach(Context context) {
        appContext = context.getApplicationContext();
    }

    private static SharedPreferences prefs(Context context) {
        attach(context);
        return appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Stores the token (marked as a sign-in on this device when accessLogin is true). */
    public static void saveToken(Context context, boolean accessLogin, TokenEntity token) {
        token.accessLogin = accessLogin ? 1 : 0;
        prefs(context).edit().putString(KEY_TOKEN, GSON.toJson(token)).apply();
        EventBus.getDefault().post(new UserProfileEvent());
    }

    public static TokenEntity getToken(Context context) {
        return GSON.fromJson(prefs(context).getString(KEY_TOKEN, null), TokenEntity.class);
    }

    /** The stored access token, null when signed out or no context is known yet. */
    public static String getAccessToken() {
        if (appContext == null) {
            return null;
        }
        TokenEntity token = getToken(appContext);
        return token == null ? null : token.access_token;
    }

    /** Forgets the token. */
    public static void loginOut(Context context) {
        prefs(context).edit().remove(KEY_TOKEN).apply();
    }

    public static class TokenHelper {
        public static void saveToken(Context context, boolean accessLogin, TokenEntity token) {
            OauthApplicationLike.saveToken(context, accessLogin, token);
        }
    }

    public static class TokenStore {
        public static void update(Context context, boolean accessLogin, TokenEntity token) {
            OauthApplicationLike.saveToken(context, accessLogin, token);
        }
    }

    public static class Companion {
        public static void saveAccessToken(Context context, boolean accessLogin, TokenEntity token) {
            OauthApplicationLike.saveToken(context, accessLogin, token);
        }
    }
}
