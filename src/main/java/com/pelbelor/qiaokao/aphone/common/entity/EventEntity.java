package com.pelbelor.qiaokao.aphone.common.entity;

/**
 * 状态，事件跟踪
 */
public class EventEntity {

    // 启动优化
    public boolean guideTipsShowed; // 新手提示弹框已经检测过
    /**
     * Every flag here starts false. This class only holds the flags and never resets them.
     */
    public boolean guideTipsClosed; // 新手提示弹框已经关闭
    public boolean dialogAdvertShowed;  // 首次进入首页广告位
    public boolean locationStarted;  // 是否开始定位
    public boolean locationOver;  // 是否定位结束

    // 主功能页面
    public boolean learnTabIsChecked; // 当前版本学习是否checked
    public boolean firstSubjectTabIsChecked; // 一级页面，当前科目标签是否checked
    public boolean firstSubjectBannerOk; // 一级页面，当前科目banner是否初始化
    public boolean firstSubjectToolsLayoutOk; // 一级页面，当前科目tools是否初始化
    public boolean mainActivityIsResume; // 主页面是否resume

}
