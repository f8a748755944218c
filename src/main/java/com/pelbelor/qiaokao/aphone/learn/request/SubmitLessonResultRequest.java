/*
 * Submits per-lesson scores for one homework. It sends lesson_ids and scores as lists together
 * with homework_id and if_finish via sendTertiary, and the reply is untyped.
 */
package com.pelbelor.qiaokao.aphone.learn.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import zhl.common.request.BaseRequest;
import zhl.common.request.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SubmitLessonResultRequest extends BaseRequest {
    public static Request buildRequest(int homework_id,
                                       ArrayList<Integer> lesson_ids,
                                       ArrayList<Integer> scores,
                                       int if_finish) {
        Map<String, Object> map = new HashMap<>();
        map.put("homework_id", homework_id);
        // Nothing here checks that the two lists have the same length or pairs their entries; they
        // go out as given.
        map.put("lesson_ids", lesson_ids);
        map.put("scores", scores);
        map.put("if_finish", if_finish);
        map.put("op_path", "exercise.shomework.submitlessonresult");

        return new AppRequest<>(new TypeToken<Object>() {
        }).sendTertiary(map);
    }

    @Override
    public Request buildRequest(Object... objects) {
        // The list casts are unchecked because of erasure, so a list with other element types
        // passes the cast and is sent as it is.
        return buildRequest((int) objects[0], (ArrayList<Integer>) objects[1], (ArrayList<Integer>) objects[2], (int) objects[3]);
    }
}
