/*
 * Reports one play of an audio resource: submitPlayCount takes id and resource_type from the
 * AudioListEntity, picks a subject from the type, and sends them through sendTertiary with an
 * Object result type.
 */
package com.pelbelor.qiaokao.aphone.common.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.learn.entity.zhltime.AudioListEntity;

import java.util.HashMap;

import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

public class SubmitPlayCountRequest extends RequestFactory {

    @Override
    public Request createRequest(Object... params) {
        // A null entity passes the cast but throws NullPointerException when its fields are read.
        return submitPlayCount((AudioListEntity) params[0]);
    }

    /**
     * 提交播放次数统计
     */
    public static Request submitPlayCount(AudioListEntity audioListEntity) {
        // The subject defaults to 2 and becomes 3 only when resource_type is 3: resource_type 1
        // sends subject_id 2, resource_type 3 sends subject_id 3.
        int subject = 2;
        if (audioListEntity.resource_type == 3) {
            subject = 3;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("resource_id", audioListEntity.id);
        map.put("resource_type", audioListEntity.resource_type);
        map.put("subject_id", subject);
        map.put("op_path", "resource.disc.submitoverallsituationplaycount");
        return new AppRequest<>(new TypeToken<Object>() {
        }).sendTertiary(map);
    }

}
