/*
 * Builds the paged query for the list of practice papers. Page, subject, grade and type are sent
 * for every query, and further filters are added only for the paper type and child type they
 * belong to. The response is parsed into a list of RspTestPaper.
 */
package com.pelbelor.qiaokao.aphone.practice.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.practice.entity.rsp.RspTestPaper;
import com.pelbelor.qiaokao.aphone.practice.entity.rsp.ConditionEntity;
import com.pelbelor.qiaokao.aphone.practice.entity.rsp.UserCondition;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;

public class TestPaperListRequest extends RequestBuilder {

    @Override
    public Request buildRequest(Object... values) {
        HashMap<String, Object> map = new HashMap<>();
        // The first argument must be a UserCondition holding both the paging values and the
        // current selection.
        UserCondition mReqTestPaper = (UserCondition) values[0];
        map.put("op_path", "resource.paper.getpaperlist");
        map.put("page_no", mReqTestPaper.page_no);
        map.put("page_size", mReqTestPaper.page_size);
        map.put("subject_id", mReqTestPaper.subject_id);
        map.put("grade_id", mReqTestPaper.grade_id);
        map.put("type", mReqTestPaper.type);
        // Unit papers also send child_type; a synchronised-material child adds book_id, a
        // school-test child adds school_id and term, and any other child type sends child_type
        // alone.
        if (mReqTestPaper.type == ConditionEntity.TYPE_FIRST_UNIT_PAPER) {
            map.put("child_type", mReqTestPaper.child_type);
            if (mReqTestPaper.child_type == ConditionEntity.TYPE_SYNC_MATERAIL) {
                map.put("book_id", mReqTestPaper.book_id);
            } else if (mReqTestPaper.child_type == ConditionEntity.TYPE_SCHOOL_TEST) {
                map.put("school_id", mReqTestPaper.school_id);
                map.put("term", mReqTestPaper.term);
            }
        } else if (mReqTestPaper.type == ConditionEntity.TYPE_FIRST_MIDDLE_PAPER || mReqTestPaper.type == ConditionEntity.TYPE_FIRST_HIGH_PAPER) {
            map.put("province_code", mReqTestPaper.province_code);
            map.put("year", mReqTestPaper.year);
        }
        TypeToken<List<RspTestPaper>> token = new TypeToken<List<RspTestPaper>>() {
        };
        return new AppRequest<>(token).sendQuaternary(map);
    }
}
