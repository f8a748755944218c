/*
 * Lists the catalogs of the key-and-difficult notebook for a grade, parsed as a list of
 * KeyNotebookEntity. It takes the same ReqNotebook input as the error notebook subject count
 * request but calls a different operation.
 */
package com.pelbelor.qiaokao.aphone.me.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.me.entity.KeyNotebookEntity;
import com.pelbelor.qiaokao.aphone.me.entity.req.ReqNotebook;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;

/**
 * 重难点目录列表请求
 */

public class KeyNotebookCatalogListRequest extends RequestBuilder {

	@Override
	public Request execute(Object... params) {
		ReqNotebook entity = (ReqNotebook) params[0];
		HashMap<String, Object> reqMap = new HashMap<>();
		// Only grade is sent, and params[0] must be a ReqNotebook or the cast throws.
		reqMap.put("grade", entity.grade);
		reqMap.put("op_path", "note.important.getimportantquestioncataloglist");
		TypeToken<List<KeyNotebookEntity>> typeToken = new TypeToken<List<KeyNotebookEntity>>() {};
		return new AppRequest<>(typeToken).sendQuaternary(reqMap);
	}
}
