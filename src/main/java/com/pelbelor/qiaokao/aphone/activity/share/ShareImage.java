package com.pelbelor.qiaokao.aphone.activity.share;

import com.umeng.socialize.media.e_2;

public class ShareImage extends e_2 {
}
