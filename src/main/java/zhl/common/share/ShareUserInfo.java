package zhl.common.share;

import java.io.Serializable;

/**
 * A third-party account as its platform reports it at sign-in, plus the phone, password and
 * verify code the user adds when binding it.
 */
public class ShareUserInfo implements Serializable {
    public String appId;
    public String openId;
    public String accessToken;
    public String refreshToken;
    public String expiration;
    public String credential;
    public String name;
    public String nickName;
    public String iconUrl;
    public String headUrl;
    public String sex;
    public String province;
    public String city;
    public String country;
    public String content;
    public String phone;
    public String password;
    public String verifyCode;
}
