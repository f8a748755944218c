/*
 * Records a study event on a book, mapping the camelCase fields of ReqStudyRecord onto the
 * snake_case keys book_id, resource_id, type, study_id and study_type, with a fixed op_path and an
 * untyped reply.
 */
package com.pelbelor.qiaokao.aphone.assistant.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqStudyRecord;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

import java.util.HashMap;

public class StudyRecordSubmitRequest extends RequestFactory {
    @Override
    public Request createRequest(Object... objects) {
        HashMap<String, Object> params = new HashMap<>(8);
        // The cast happens after the map is created, but a wrong argument type still fails here
        // before anything is put or sent.
        ReqStudyRecord req = (ReqStudyRecord) objects[0];
        params.put("book_id", req.bookId);
        params.put("resource_id", req.resourceId);
        params.put("type", req.type);
        params.put("study_id", req.studyId);
        params.put("study_type", req.studyType);
        params.put("op_path", "exercisebook.book.submitbookstudyrecord");
        TypeToken<Object> tt = new TypeToken<Object>(){};
        return new AppRequest<Object>(tt).sendQuaternary(params);
    }
}
