/*
 * Builds the book download info request. createRequest unpacks five int arguments and delegates to
 * the static requestBookDownloadInfo, which fills a parameter map and sends it through
 * sendQuaternary expecting a list of ResourceFileEn.
 */
package com.pelbelor.qiaokao.aphone.learn.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.common.entity.ResourceFileEn;
import zhl.common.request.Request;

import java.util.HashMap;
import java.util.List;

public class BookDownloadInfoRequest extends zhl.common.request.RequestFactory {

    public static Request requestBookDownloadInfo(int grade_id, int volume,int book_type,
                                                  int exercise_type, int subject_id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("grade_id", grade_id);
        params.put("volume", volume);
        params.put("subject_id", subject_id);
        params.put("exercise_type", exercise_type);
        params.put("book_type", book_type);
        params.put("book_id", book_type);
        params.put("op_path", "resource.book.getbookdownloadinfo");
        TypeToken tt = new TypeToken<List<ResourceFileEn>>() {
        };
        return new AppRequest<List<ResourceFileEn>>(tt)
                .sendQuaternary(params);
    }


    @Override
    public Request createRequest(Object... args) {
        // Arguments must come in the static method's order: grade, volume, book type, exercise
        // type, subject. Each cast unboxes an Integer, so a null or non-Integer element throws
        // before any request is built.
        return requestBookDownloadInfo((int) args[0], (int) args[1],(int) args[2],(int) args[3],(int) args[4]);
    }
}
