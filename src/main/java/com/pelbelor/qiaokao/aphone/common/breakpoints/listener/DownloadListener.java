/*
 * Callbacks for a download: start, pause and finish pass the thread's record, and progress passes
 * an int.
 */
package com.pelbelor.qiaokao.aphone.common.breakpoints.listener;

import com.pelbelor.qiaokao.aphone.common.breakpoints.bean.ThreadBean;

public interface DownloadListener {

    void onStart(ThreadBean threadBean);

    void onPause(ThreadBean threadBean);

    void onProgress(int progress);

    void onFinish(ThreadBean threadBean);

}
