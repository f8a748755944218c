package com.pelbelor.qiaokao.aphone.common.glide;

import com.bumptech.glide.request.RequestOptions;

/**
 * The app's request options, which {@link GlideRequests} hands to every request; plain RequestOptions.
 */
public class AppRequestOptions extends RequestOptions implements Cloneable {
}
