/*
 * Builds the request that fetches a book's page list. loadBookPages packs grade, volume, book and
 * exercise type into a parameter map with a fixed op_path, and sends it through
 * AppRequest.sendQuaternary, typed as List<BookPageEntity>. It then attaches a result
 * preprocessor. createRequest is the factory entry point and forwards its four positional
 * arguments to loadBookPages.
 */
package com.pelbelor.qiaokao.aphone.common.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.learn.entity.BookPageEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zhl.common.request.Request;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;

public class PageInfoRequest extends RequestFactory {

    /**
     * 加载资源课本, 口语课本页面列表
     * @param book_type 课本id
     * @param exerciseType 练习类型
     */
    public static Request loadBookPages(int gradeId, int version, int book_type, int exerciseType){
        Map<String, Object> params = new HashMap<>();
        params.put("grade_id", gradeId);
        params.put("volume", version);
        params.put("op_path", "resource.book.getpageinfo");
        params.put("exercise_type", exerciseType);
        // The one book_type argument fills both the book_type and book_id keys, so book_type 7
        // sends book_type=7 and book_id=7.
        params.put("book_type", book_type);
        params.put("book_id", book_type);
        TypeToken<List<BookPageEntity>> type = new TypeToken<List<BookPageEntity>>(){};

        Request<List<BookPageEntity>> request = new AppRequest<List<BookPageEntity>>(type).sendQuaternary(params);
        request.setResultPreprocessor(new Request.ResultPreprocessor<List<BookPageEntity>>() {
            @Override
            public void preprocessResultData(Response<List<BookPageEntity>> response) {
                // Stamps each returned page with the book_type and exerciseType the request was
                // built with. A failed response or a null list is left as it is.
                if(response.isSuccess()){
                    List<BookPageEntity> list = response.getData();
                    if(list != null){
                        for (BookPageEntity entity : list){
                            entity.book_type = book_type;
                            entity.exercise_type = exerciseType;
                        }
                    }
                }
            }
        });

        return request;
    }

    @Override
    public Request createRequest(Object... objects) {
        // Arguments must be, in order, gradeId, version, book_type and exerciseType as Integers.
        // Fewer than four throw ArrayIndexOutOfBoundsException, and a null or non-Integer throws
        // on the cast.
        return loadBookPages((int)objects[0], (int)objects[1], (int)objects[2], (int)objects[3]);
    }
}
