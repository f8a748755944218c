/*
 * Loads the score ratio configuration list: the static loadScoreRatioConfig sends just op_path
 * oral.spokenmanager.getratioconfig via sendTertiary, typed as a List of ScoreRatioEntity, and
 * createRequest simply delegates to it.
 */
package com.pelbelor.qiaokao.aphone.learn.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.common.entity.ScoreRatioEntity;
import zhl.common.request.Request;
import zhl.common.request.RequestCreator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreRatioConfigRequest extends RequestCreator {
    public static Request loadScoreRatioConfig() {
        Map<String,Object> params = new HashMap<>();
        params.put("op_path","oral.spokenmanager.getratioconfig");
        TypeToken<List<ScoreRatioEntity>> typeToken = new TypeToken<List<ScoreRatioEntity>>() {};
        return new AppRequest<>(typeToken).sendTertiary(params);
    }

    @Override
    public Request createRequest(Object... args) {
        // All arguments are ignored, so this request is the same whatever the caller passes.
        return loadScoreRatioConfig();
    }
}
