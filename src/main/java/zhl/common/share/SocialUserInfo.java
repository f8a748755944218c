package zhl.common.share;

/**
 * The platform account id a {@link SocialLogin} sign-in reports.
 */
public class SocialUserInfo {
    public String openId;
}
