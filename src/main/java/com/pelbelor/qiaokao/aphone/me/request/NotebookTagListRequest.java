/*
 * Fetches all note tags for one note type and subject and parses them as a list of NotebookTag.
 */
package com.pelbelor.qiaokao.aphone.me.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.me.entity.NotebookTag;
import com.pelbelor.qiaokao.aphone.me.entity.req.ReqNotebookTag;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;

/**
 * 标签列表请求
 */

public class NotebookTagListRequest extends RequestBuilder {

	@Override
	public Request execute(Object... params) {
		ReqNotebookTag entity = (ReqNotebookTag) params[0];
		HashMap<String, Object> reqMap = new HashMap<>();
		reqMap.put("note_type", entity.note_type);
		// Only note_type 1 carries catalog_id; for 0 or any other value the key is left out of the
		// map entirely.
		if (entity.note_type == 1) {
			reqMap.put("catalog_id", entity.catalog_id);
		}
		// The request field is named subject, but the server key is subject_id.
		reqMap.put("subject_id", entity.subject); // 学科id
		reqMap.put("op_path", "note.tag.getusernotetaglistall");
		TypeToken<List<NotebookTag>> typeToken = new TypeToken<List<NotebookTag>>() {};
		return new AppRequest<>(typeToken).sendQuaternary(reqMap);
	}
}
