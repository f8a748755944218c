package zhl.common.oauth;

/**
 * Posted on the EventBus when the server rejects the signed-in token; the app then signs out.
 */
public class OauthErrorEvent {

    public final int code;

    public OauthErrorEvent(int code) {
        this.code = code;
    }

    /** The event for an error code, null for 0 (no error). */
    public static OauthErrorEvent fromCode(int code) {
        return code == 0 ? null : new OauthErrorEvent(code);
    }
}
