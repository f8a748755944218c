/*
 * One key and value pair from the server's configuration, kept as two strings.
 */
package com.pelbelor.qiaokao.aphone.common.entity;

import java.io.Serializable;

/**
 * One server configuration value.
 */
public class CommonConfigEntity implements Serializable {
    public String key_name;
    public String value;
}
