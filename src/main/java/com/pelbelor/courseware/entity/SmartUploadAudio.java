package com.pelbelor.courseware.entity;

/**
 * description: 智能作业录音保存
 */
public class SmartUploadAudio {
    //演示时间
    public String Time;
    //音频地址
    public String Path;
    //音频名称
    public String Name;
    //音频id
    public String Id;
}
