/*
 * Builds web page URLs on the configured web host and opens the e-book page in the app's practice
 * web activity.
 */
package com.pelbelor.qiaokao.aphone.common.util;

import android.content.Context;
import android.net.Uri;

import com.pelbelor.qiaokao.aphone.common.activity.ComPracticeActivity;
import com.pelbelor.qiaokao.aphone.common.ui.webview.WebEntity;

import zhl.common.utils.ServerHost;

public class WebUrls {

    /**
     * Static final fields are evaluated once when WebUrls is first loaded, so a host change
     * through ServerHost afterwards is not reflected here. Each of these URLs ends with
     * "live_id=", so callers append the id directly.
     */
    public static final String WAITING_LIVE_URL = ServerHost.getWebHost() + "app/views/video-live/waiting-live.html?live_id="; //等待直播界面

    public static final String TEACHER_INFO_URL = ServerHost.getWebHost() + "app/views/video-live/teacher-info.html?live_id="; //老师介绍

    public static final String WAITING_LIVE_URL_ALT = ServerHost.getWebHost() + "app/views/video-live/waiting-live.html?live_id=";
    /**
     * The book name is URI-encoded in the query string but passed raw as the page title, so names
     * containing & or spaces still produce a valid URL.
     */
    public static final void openEBook(Context context, int bookId, String bookName) {

        String url = ServerHost.getWebHost() + "app/views/e-book/e-book.html"
                + "?book_id=" + bookId
                +"&book_name=" + Uri.encode(bookName)
                +"&is_show_print=0";   //是否显示打印按钮

        ComPracticeActivity.start(context, new WebEntity(url)
                .setTitle(bookName));
    }

}
