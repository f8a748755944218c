package zhl.common.oauth;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;

/**
 * An OAuth token of a signed-in account, as the server's sign-in replies give it.
 */
public class TokenEntity {
    @Id
    @NoAutoIncrement
    public long user_id;
    public String access_token;
    public String refresh_token;
    public long expires_in;
    public String token_type;
    public String account;
    /** 1 when the token came from a sign-in on this device. */
    public int accessLogin;
    /** When the token was stored, in seconds. */
    public long currentTimestamp;
}
