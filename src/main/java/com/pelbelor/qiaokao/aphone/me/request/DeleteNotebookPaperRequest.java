/*
 * Builds the request that deletes notebook papers. It takes a list of paper ids as the first
 * argument and sends it, with the operation path, through sendQuaternary.
 */
package com.pelbelor.qiaokao.aphone.me.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request;

/**
 * 删除题本
 */
public class DeleteNotebookPaperRequest extends BaseRequest {

	@Override
	public Request execute(Object... args) {
		// The cast checks only that the argument is a List. Because generics are erased, its
		// element types are not checked here.
		List<String> paper_ids = (List<String> )args[0];
		Map<String, Object> sendValues = new HashMap<>();
		sendValues.put("op_path", "note.notebookpaper.deletenotebookpaper");
		sendValues.put("paper_ids", paper_ids);// 试卷ids
		TypeToken type = new TypeToken<Object>() {};
		Request quaternary = new AppRequest<>(type).sendQuaternary(sendValues);
		return quaternary;
	}
}
