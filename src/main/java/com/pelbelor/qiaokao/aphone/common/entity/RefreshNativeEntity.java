package com.pelbelor.qiaokao.aphone.common.entity;

import java.io.Serializable;

/**
 * A web page's request to refresh the native screen (type 1).
 */
public class RefreshNativeEntity implements Serializable {
    public int type;
}
