/*
 * Builds the request that updates a notebook of important questions. It takes a ReqNotebook as the
 * first argument and sends its grade, name, ids and type through sendQuaternary, reading the
 * response as a plain Object.
 */
package com.pelbelor.qiaokao.aphone.me.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.me.entity.req.ReqNotebook;

import java.util.HashMap;
import java.util.Map;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request;

/**
 * 修改重点题笔记本
 */
public class UpdateImportantCatalogRequest extends BaseRequest {

	@Override
	public Request execute(Object... args) {
		ReqNotebook req = (ReqNotebook) args[0];
		Map<String, Object> sendValues = new HashMap<>();
		sendValues.put("grade", req.grade);// 年级
		// As in SubmitImportantCatalogRequest, the name goes under the key content.
		sendValues.put("content", req.name);// 笔记本名字

		// ids and type are sent here but not when the notebook is created.
		sendValues.put("ids", req.ids);
		sendValues.put("type", req.type);

		sendValues.put("op_path", "note.important.updateimportantquestioncatalog");
		TypeToken type = new TypeToken<Object>() {
		};
		Request quaternary = new AppRequest<>(type).sendQuaternary(sendValues);
		return quaternary;
	}
}
