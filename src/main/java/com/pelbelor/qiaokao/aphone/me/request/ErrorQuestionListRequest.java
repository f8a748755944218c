package com.pelbelor.qiaokao.aphone.me.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.WordInfo;
import com.pelbelor.qiaokao.aphone.me.entity.req.ReqNotebookList;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;

/**
 * 错题列表请求
 */

public class ErrorQuestionListRequest extends RequestBuilder {

	/**
	 * params[0] must be a ReqNotebookList, or the cast throws. Its note type, right/wrong, subject
	 * and tag filters go into the body, and results parse as a list of WordInfo.
	 */
	@Override
	public Request execute(Object... params) {
		ReqNotebookList reqMyCollection = (ReqNotebookList) params[0];
		HashMap<String, Object> reqMap = new HashMap<>();
		reqMap.put("note_type", reqMyCollection.note_type);
		reqMap.put("if_right", reqMyCollection.if_right); // 对错
		reqMap.put("subject", reqMyCollection.subject); // 学科
		reqMap.put("tag_ids", reqMyCollection.tag_ids);
		reqMap.put("op_path", "note.errorquestion.geterrorquestionlist");
		TypeToken<List<WordInfo>> typeToken = new TypeToken<List<WordInfo>>() {};
		return new AppRequest<>(typeToken).sendQuaternary(reqMap);
	}
}
