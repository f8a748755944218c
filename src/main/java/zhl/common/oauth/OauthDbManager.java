package zhl.common.oauth;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

/**
 * Keeps the tokens of the accounts signed in on this device, one row per user, in the
 * database "zhl_oauth.db".
 */
public class OauthDbManager {

    private static OauthDbManager instance;
    private final DbUtils db;

    private OauthDbManager(Context context) {
        db = DbUtils.create(context.getApplicationContext(), "zhl_oauth.db");
    }

    public static synchronized OauthDbManager getInstance(Context context) {
        if (instance == null) {
            instance = new OauthDbManager(context);
        }
        return instance;
    }

    public void saveToken(TokenEntity token) throws DbException {
        db.saveOrUpdate(token);
    }
}
