/*
 * Fetches the configuration for a named module. createRequest casts args[0] to String and calls
 * requestOssConfig, which sends it as module_name with the op_path through sendTertiary and parses
 * the reply as OssConfigEntity.
 */
package com.pelbelor.qiaokao.aphone.learn.request;

import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.learn.entity.oss.OssConfigEntity;
import zhl.common.request.Request;

import java.util.HashMap;

public class OssConfigRequest extends zhl.common.request.RequestFactory {

    /**
     * These are module names callers can pass as args[0]. The method itself accepts any string.
     */
    public static final String moduleNameAbctime = "abctime";
    public static final String moduleNameEnglishStatistics = "englishStatistics";

    public Request requestOssConfig(String moduleName) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("op_path", "config.common.getossconfig");
        params.put("module_name", moduleName);
        return new AppRequest<>(OssConfigEntity.class)
                .sendTertiary(params);
    }

    @Override
    public Request createRequest(Object... args) {
        return requestOssConfig((String) args[0]);
    }
}
