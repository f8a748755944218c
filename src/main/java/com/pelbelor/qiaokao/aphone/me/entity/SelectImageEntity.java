package com.pelbelor.qiaokao.aphone.me.entity;

import android.net.Uri;

/**
 * A picked or cropped image with its compressed copy.
 */
public class SelectImageEntity {
    public Uri imageUri;
    public String compressedImagePath;
}
