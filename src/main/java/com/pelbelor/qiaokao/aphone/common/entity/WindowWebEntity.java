package com.pelbelor.qiaokao.aphone.common.entity;

/**
 * comment : webView实体
 */

public class WindowWebEntity {
    /**
     * 要加载的网页
     */
    public String url;
    /**
     * 是否需要导航条
     */
    public boolean needNavigation;
    /**
     * 是否需要结束页面
     */
    public boolean needFinish;
}
