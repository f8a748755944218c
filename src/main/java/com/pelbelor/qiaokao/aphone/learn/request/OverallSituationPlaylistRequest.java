/*
 * Loads a playlist for a subject and series from resource.disc.getoverallsituationplaylist via
 * sendTertiary, typed as a List of AudioListEntity; createRequest unpacks two ints and delegates
 * to the static loader, which can also be called directly.
 */
package com.pelbelor.qiaokao.aphone.learn.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.learn.entity.zhltime.AudioListEntity;
import zhl.common.request.Request;
import zhl.common.request.RequestCreator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OverallSituationPlaylistRequest extends RequestCreator {

    public static Request loadOverallSituationPlaylist(int subjectId, int seriesId) {
        Map<String, Object> params = new HashMap<>();
        // Only subject ids 2 and 3 add subject_id; for 5, the map holds series_id, resource_type 5
        // and op_path but no subject_id.
        switch (subjectId) {
            case 2:
                params.put("subject_id", 2);
                break;
            case 3:
                params.put("subject_id",3);
                break;
        }
        params.put("series_id", seriesId);
        params.put("resource_type",subjectId);
        params.put("op_path","resource.disc.getoverallsituationplaylist");
        TypeToken<List<AudioListEntity>> typeToken = new TypeToken<List<AudioListEntity>>() {};
        return new AppRequest<>(typeToken).sendTertiary(params);
    }

    @Override
    public Request createRequest(Object... args) {
        // Each argument must be a boxed Integer; a Long or any other type throws
        // ClassCastException on the cast.
        int subjectId = (int)args[0];
        int seriesId = (int)args[1];
        return loadOverallSituationPlaylist(subjectId, seriesId);
    }
}
