// Stand-in for UMeng Share (share/sign-in service, not rebuilt): the share/sign-in platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ("com.tencent.mobileqq"),
    QZONE("com.tencent.mobileqq"),
    WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm"),
    DINGTALK("com.alibaba.android.rimet");

    private final String packageName;

    SHARE_MEDIA(String packageName) {
        this.packageName = packageName;
    }

    /** The package of the platform's own app. */
    public String getPackageName() {
        return packageName;
    }
}
