/*
 * An uploaded image's id and URL, as returned after upload.
 */
package com.pelbelor.qiaokao.aphone.common.entity;

import java.io.Serializable;

/**
 * An uploaded image.
 */
public class UploadPhotoEntity implements Serializable {
    public long image_id;
    public String image_url;
}
