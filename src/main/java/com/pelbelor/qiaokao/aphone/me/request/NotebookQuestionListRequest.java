/*
 * Serves both the error notebook and the key-and-difficult notebook from one ReqNotebookList. The
 * four filters are shared, catalog_id alone decides which server operation is called, and both
 * replies parse as a list of CommonNotebookEntity.
 */
package com.pelbelor.qiaokao.aphone.me.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.me.entity.CommonNotebookEntity;
import com.pelbelor.qiaokao.aphone.me.entity.req.ReqNotebookList;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;

/**
 * 错题本/重难点列表请求
 */

public class NotebookQuestionListRequest extends RequestBuilder {

	@Override
	public Request execute(Object... params) {
		ReqNotebookList params1 = (ReqNotebookList) params[0];

		HashMap<String, Object> reqMap = new HashMap<>();
		reqMap.put("note_type", params1.note_type);
		reqMap.put("if_right", params1.if_right); // 对错
		reqMap.put("subject", params1.subject); // 学科
		reqMap.put("tag_ids", params1.tag_ids);
		// For example, catalog_id 5 sends catalog_id and the important-question list path.
		// catalog_id 0 or any negative value leaves catalog_id out and calls the error-question
		// list.
		if (params1.catalog_id > 0) { // 表示重难点
			reqMap.put("catalog_id", params1.catalog_id);
			reqMap.put("op_path", "note.important.getimportantquestionlist");
		} else { // 表示错题本
			reqMap.put("op_path", "note.errorquestion.geterrorquestionlist");
		}

		TypeToken<List<CommonNotebookEntity>> typeToken = new TypeToken<List<CommonNotebookEntity>>() {};
		return new AppRequest<>(typeToken).sendQuaternary(reqMap);
	}
}
