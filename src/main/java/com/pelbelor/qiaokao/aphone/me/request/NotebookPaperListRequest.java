/*
 * Builds a paged, subject-filtered and ordered request for notebook papers from a ReqPaperList,
 * expecting a list of ReviewPaperItem back via sendQuaternary.
 */
package com.pelbelor.qiaokao.aphone.me.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.me.entity.req.ReqPaperList;
import com.pelbelor.qiaokao.aphone.me.entity.rsp.ReviewPaperItem;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;

/**
 * 试卷列表请求
 */

public class NotebookPaperListRequest extends RequestBuilder {

	@Override
	public Request execute(Object... params) {
		// The cast throws on any type other than ReqPaperList. The page, subject and order fields
		// go into the body without validation, so callers must supply values the operation
		// accepts.
		ReqPaperList entity = (ReqPaperList) params[0];
		HashMap<String, Object> reqMap = new HashMap<>();
		reqMap.put("op_path", "note.notebookpaper.getnotebookpaperlist");
		reqMap.put("page_no", entity.page_no);
		reqMap.put("page_size", entity.page_size);
		reqMap.put("subject_id", entity.subject_id);
		reqMap.put("order", entity.order);
		TypeToken<List<ReviewPaperItem>> typeToken = new TypeToken<List<ReviewPaperItem>>() {};
		return new AppRequest<>(typeToken).sendQuaternary(reqMap);
	}
}
