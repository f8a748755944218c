/*
 * Storage operations for per-thread download records, looked up by url and thread id.
 */
package com.pelbelor.qiaokao.aphone.common.breakpoints.db.dao;

import com.pelbelor.qiaokao.aphone.common.breakpoints.bean.ThreadBean;

import java.util.List;

public interface DownloadDao {

    void insert(ThreadBean threadBean);

    boolean exists(String url, int threadId);

    void updateFinished(String url, int threadId, int finished);

    void deleteByUrl(String url);

    List<ThreadBean> queryByUrl(String url);
}
