// Stand-in for JVerification one-tap login (sign-in service, not rebuilt): result of loginAuth; 6000 carries the login token.
package cn.jiguang.verifysdk.api;

public interface VerifyListener {
    void onResult(int code, String content, String operator);
}
