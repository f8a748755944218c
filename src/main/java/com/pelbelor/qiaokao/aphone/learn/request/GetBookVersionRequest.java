/*
 * Builds a book version lookup for a grade and volume, with subject_id fixed at 2, sent via
 * sendQuaternary and parsed into BookVersionEntity. A preprocess listener attached to the returned
 * request writes the caller's book_type and exercise_type back into the parsed entity, so the
 * result carries the filters it was fetched with.
 */
package com.pelbelor.qiaokao.aphone.learn.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.learn.entity.BookVersionEntity;
import zhl.common.request.BaseRequest;
import zhl.common.request.Request;
import zhl.common.request.Response;

import java.util.HashMap;
import java.util.Map;

public class GetBookVersionRequest extends BaseRequest {

    public static Request buildRequest(int grade_id, int volume, int book_type, int exercise_type, int book_id) {
        Map<String, Object> map = new HashMap<>();
        map.put("grade_id", grade_id);
        map.put("volume", volume);
        map.put("op_path", "resource.book.getbookversion");
        map.put("exercise_type", exercise_type);
        map.put("book_type", book_type);
        map.put("book_id", book_type);
        // subject_id is always 2, whatever the arguments are.
        map.put("subject_id", 2);

        Request request = new AppRequest<>(new TypeToken<BookVersionEntity>() {
        }).sendQuaternary(map);
        // The anonymous listener captures this call's book_type and exercise_type parameters, so
        // each built request keeps its own pair of values.
        request.setPreprocessListener(new Request.PreprocessListener() {
            @Override
            public void preprocessResultData(Response response) {
                // Failed responses and null data are left untouched. Only a successful, non-null
                // entity has the two fields overwritten, replacing whatever the server returned in
                // them.
                if (response.isSuccess()) {
                    BookVersionEntity bookVersionEntity = (BookVersionEntity) response.getData();
                    if (bookVersionEntity != null) {
                        bookVersionEntity.book_type = book_type;
                        bookVersionEntity.exercise_type = exercise_type;
                    }
                }
            }
        });
        return request;
    }

    @Override
    public Request buildRequest(Object... objects) {
        // Five ints in the order grade_id, volume, book_type, exercise_type, book_id.
        return buildRequest((int) objects[0], (int) objects[1], (int) objects[2], (int) objects[3], (int) objects[4]);
    }
}
