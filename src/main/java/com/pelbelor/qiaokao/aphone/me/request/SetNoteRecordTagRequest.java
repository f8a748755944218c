/*
 * Builds the request that sets the tags on a notebook record. It takes a ReqSetQuesLabel as the
 * first argument and sends the record id, system tags and private tags through sendQuaternary,
 * reading the response as a plain Object.
 */
package com.pelbelor.qiaokao.aphone.me.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.me.entity.req.ReqSetQuesLabel;

import java.util.HashMap;
import java.util.Map;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request;

/**
 * 设置笔记本题目标签
 */
public class SetNoteRecordTagRequest extends BaseRequest {

	@Override
	public Request execute(Object... args) {
		// The first argument must be a ReqSetQuesLabel; the three fields are sent as they are,
		// with no check here.
		ReqSetQuesLabel req = (ReqSetQuesLabel) args[0];
		Map<String, Object> sendValues = new HashMap<>();
		sendValues.put("record_id", req.record_id);
		sendValues.put("system_tags", req.system_tags);// 系统标签
		sendValues.put("private_tags", req.private_tags);// 私有标签

		sendValues.put("op_path", "note.notebook.setnoterecordtag");
		TypeToken type = new TypeToken<Object>() {
		};
		Request quaternary = new AppRequest<>(type).sendQuaternary(sendValues);
		return quaternary;
	}
}
