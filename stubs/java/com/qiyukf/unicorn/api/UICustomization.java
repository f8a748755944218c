// Stand-in for Qiyu customer service (service, not rebuilt): look of the chat page.
package com.qiyukf.unicorn.api;

public class UICustomization {
    public String rightAvatar;
    public boolean titleCenter;
}
