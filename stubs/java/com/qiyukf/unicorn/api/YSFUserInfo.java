// Stand-in for Qiyu customer service (service, not rebuilt): the signed-in user shown to the agent.
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    /** JSON array of {key, value, hidden, label} entries. */
    public String data;
}
