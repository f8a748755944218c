/*
 * Image media type for sharing, inheriting all of its behavior from the share library's
 * BaseMediaObject and adding nothing of its own.
 */
package com.pelbelor.qiaokao.aphone.activity.share;

import com.umeng.socialize.media.BaseMediaObject;

public class ShareImage extends BaseMediaObject {
}
