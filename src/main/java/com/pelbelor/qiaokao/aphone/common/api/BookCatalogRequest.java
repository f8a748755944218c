/*
 * Builds the book catalog request for a grade, volume, book type and exercise type, and expects a
 * list of ContentEntity. A preprocessor attached to the request writes the requested book and
 * exercise types onto each returned entry, using the values the anonymous class captures from the
 * builder's parameters.
 */
package com.pelbelor.qiaokao.aphone.common.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.learn.entity.ContentEntity;
import zhl.common.request.BaseRequest;
import zhl.common.request.Request;
import zhl.common.request.Response;

import java.util.HashMap;
import java.util.List;

public class BookCatalogRequest extends BaseRequest {

    public static Request buildBookCatalogRequest(int gradeId, int volume, int bookType, int exerciseType) {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("grade_id", gradeId);
        params.put("volume", volume);
        params.put("op_path", "resource.book.getbookcatalog");
        params.put("exercise_type", exerciseType);
        params.put("book_type", bookType);
        // bookType is sent twice, once as book_type and once as book_id.
        params.put("book_id", bookType);

        TypeToken t = new TypeToken<List<ContentEntity>>() {
        };
        Request request = new AppRequest<>(t).sendQuaternary(params);
        // tag every returned catalog entry with the requested book and exercise type
        request.setPreprocessor(new Request.Preprocessor() {
            @Override
            public void preprocessResultData(Response response) {
                // A null data payload leaves nothing to tag, and an empty list just skips the
                // loop.
                if (response.getData() != null) {
                    // This unchecked cast relies on the TypeToken above having produced a
                    // List<ContentEntity>. Any other data type would throw ClassCastException
                    // here.
                    for (ContentEntity entity : (List<ContentEntity>) response.getData()) {
                        entity.book_type = bookType;
                        entity.exercise_type = exerciseType;
                    }
                }
            }
        });
        return request;
    }

    @Override
    public Request buildRequest(Object... args) {

        int gradeId = (int) args[0];
        int volume = (int) args[1];
        int bookType = (int) args[2];
        int exerciseType = (int) args[3];
        return buildBookCatalogRequest(gradeId, volume, bookType, exerciseType);
    }

}
