/*
 * Builds the request that creates a notebook of important questions. It takes a ReqNotebook as the
 * first argument, sends its grade and name through sendQuaternary, and parses the reply into
 * KeyNotebookEntity.
 */
package com.pelbelor.qiaokao.aphone.me.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.me.entity.KeyNotebookEntity;
import com.pelbelor.qiaokao.aphone.me.entity.req.ReqNotebook;

import java.util.HashMap;
import java.util.Map;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request;

/**
 * 创建重点题目笔记本
 */
public class SubmitImportantCatalogRequest extends BaseRequest {

	@Override
	public Request execute(Object... args) {
		ReqNotebook reqNotebook = (ReqNotebook) args[0];

		Map<String, Object> sendValues = new HashMap<>();
		sendValues.put("grade", reqNotebook.grade);// 年级
		// The notebook's name is sent under the key content, not name.
		sendValues.put("content", reqNotebook.name);// 笔记本名字

		sendValues.put("op_path", "note.important.submitimportantquestioncatalog");
		// The reply is parsed as the created notebook, unlike AddToNotebookRequest, which shares
		// this op_path but reads a plain Object.
		TypeToken type = new TypeToken<KeyNotebookEntity>() {
		};
		Request quaternary = new AppRequest<>(type).sendQuaternary(sendValues);
		return quaternary;
	}
}
