/*
 * Asks for per-subject counts in the error notebook for one grade and expects a list of
 * ErrorNotebookEntity back through sendQuaternary.
 */
package com.pelbelor.qiaokao.aphone.me.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.me.entity.ErrorNotebookEntity;
import com.pelbelor.qiaokao.aphone.me.entity.req.ReqNotebook;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;

/**
 * 错题本科目列表请求
 */

public class ErrorNotebookSubjectCountRequest extends RequestBuilder {

	@Override
	public Request execute(Object... params) {
		ReqNotebook entity = (ReqNotebook) params[0];
		HashMap<String, Object> reqMap = new HashMap<>();
		// Grade is the only field read from the ReqNotebook in params[0], so it is the only filter
		// on the request.
		reqMap.put("grade", entity.grade);
		reqMap.put("op_path", "note.errorquestion.geterrorquestionsubjectcount");
		TypeToken<List<ErrorNotebookEntity>> typeToken = new TypeToken<List<ErrorNotebookEntity>>() {};
		return new AppRequest<>(typeToken).sendQuaternary(reqMap);
	}
}
