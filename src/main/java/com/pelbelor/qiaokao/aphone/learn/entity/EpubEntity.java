package com.pelbelor.qiaokao.aphone.learn.entity;

import java.io.Serializable;

/**
 * An e-book the web page asks to open.
 */
public class EpubEntity implements Serializable {
    public String title;
    public String downloadUrl;
}
