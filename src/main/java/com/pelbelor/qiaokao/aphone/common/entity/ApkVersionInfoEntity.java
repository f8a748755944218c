package com.pelbelor.qiaokao.aphone.common.entity;

import java.io.Serializable;

/**
 * The latest app version the server offers.
 */
public class ApkVersionInfoEntity implements Serializable {
    public int version_code;
    public String version_name;
    public String content;
    public String app_url;
    /** 1: the update is forced. */
    public int if_forced_upgrade;
}
