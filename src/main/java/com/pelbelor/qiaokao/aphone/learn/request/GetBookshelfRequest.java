/*
 * Builds the bookshelf request by mapping a type code to a subject_id and series_id pair, and
 * parses the reply as a list of BookCoursesLevelEntity.
 */
package com.pelbelor.qiaokao.aphone.learn.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.BookCoursesLevelEntity;
import zhl.common.request.BaseRequest;
import zhl.common.request.Request;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetBookshelfRequest extends BaseRequest {

    public static Request buildRequest(int type) {
        Map<String, Object> map = new HashMap<>();
        // Type 3 selects subject 3 and series 4. Type 2 and every other value, including 0 or
        // negatives, give subject 2 and series 3, so type 5 sends subject_id 2 and series_id 3.
        switch (type) {
            case 2: {
                map.put("subject_id", 2);
                map.put("series_id", 3);
            }
            break;

            case 3: {
                map.put("subject_id", 3);
                map.put("series_id", 4);
            }
            break;

            default:
                map.put("subject_id", 2);
                map.put("series_id", 3);
                break;
        }

        // op_path is added after the switch so that every branch shares it.
        map.put("op_path", "koreabook.book.getbookshelf");

        // The anonymous TypeToken subclass keeps the List element type at runtime, which Gson
        // needs to build BookCoursesLevelEntity items rather than generic maps.
        return new AppRequest<>(new TypeToken<List<BookCoursesLevelEntity>>() {
        }).sendTertiary(map);
    }

    @Override
    public Request buildRequest(Object... objects) {
        return buildRequest((int) objects[0]);
    }
}
