/*
 * Builds the request that adds an entry to a notebook. execute takes a ReqAddToNotebook as its
 * first argument and copies six of its fields plus the operation path into a map. It returns the
 * Request built by AppRequest.sendQuaternary, with the response read as a plain Object.
 */
package com.pelbelor.qiaokao.aphone.me.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.me.entity.req.ReqAddToNotebook;

import java.util.HashMap;
import java.util.Map;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request;

/**
 * 添加到笔记本
 */
public class AddToNotebookRequest extends BaseRequest {

	@Override
	public Request execute(Object... args) {
		// The first argument must be a ReqAddToNotebook, otherwise the cast throws
		// ClassCastException; with no arguments, the access throws ArrayIndexOutOfBoundsException.
		ReqAddToNotebook req = (ReqAddToNotebook) args[0];
		Map<String, Object> sendValues = new HashMap<>();
		sendValues.put("type", req.type);// 类型
		sendValues.put("subject_id", req.subject_id);// 学科
		sendValues.put("content", req.content);//  名字
		sendValues.put("grade_id", req.grade_id);// 年级
		sendValues.put("phrase", req.phrase);// 学期
		sendValues.put("source", req.source);// 来源

		// This op_path is the same one SubmitImportantCatalogRequest sends, here with a different
		// set of fields.
		sendValues.put("op_path", "note.important.submitimportantquestioncatalog");
		TypeToken type = new TypeToken<Object>() {
		};
		Request quaternary = new AppRequest<>(type).sendQuaternary(sendValues);
		return quaternary;
	}
}
