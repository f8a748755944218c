package com.pelbelor.qiaokao.aphone.learn.entity.oss;

/**
 * Where the event log is uploaded (request 10009).
 */
public class OssConfigEntity {
    public String bucket_name;
    public String event_info_url;
    public String user_info_url;
}
