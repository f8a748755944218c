/*
 * Requests the subjects under one key-notebook catalog. The catalog_id and grade from a
 * ReqKeyNotebookSubject in params[0] are the whole body besides op_path, and the reply parses as a
 * list of RspKeySubject.
 */
package com.pelbelor.qiaokao.aphone.me.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.me.entity.RspKeySubject;
import com.pelbelor.qiaokao.aphone.me.entity.req.ReqKeyNotebookSubject;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;

/**
 * 重难点科目列表请求
 */

public class KeyNotebookSubjectListRequest extends RequestBuilder {

	@Override
	public Request execute(Object... params) {
		// A wrong argument type throws ClassCastException before any map is built.
		ReqKeyNotebookSubject entity = (ReqKeyNotebookSubject) params[0];
		HashMap<String, Object> reqMap = new HashMap<>();
		reqMap.put("catalog_id", entity.catalog_id);
		reqMap.put("grade", entity.grade);
		reqMap.put("op_path", "note.important.getimportantquestionsubjectlist");
		TypeToken<List<RspKeySubject>> typeToken = new TypeToken<List<RspKeySubject>>() {};
		return new AppRequest<>(typeToken).sendQuaternary(reqMap);
	}
}
