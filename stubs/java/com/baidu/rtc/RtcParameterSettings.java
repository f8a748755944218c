// Stand-in for Baidu RTC (real-time audio/data room service, not rebuilt): room settings.
package com.baidu.rtc;

public class RtcParameterSettings {
    public boolean HasAudio = true;
    public boolean HasVideo = true;
    public boolean HasData = true;
    public boolean AutoPublish = true;
    public boolean AutoSubScribe = true;
    public int ConnectionTimeoutMs = 5000;
    public int ReadTimeoutMs = 5000;

    public enum RtcParamSettingType {
        RTC_PARAM_SETTINGS_ALL
    }

    public static RtcParameterSettings getDefaultSettings() {
        return new RtcParameterSettings();
    }
}
