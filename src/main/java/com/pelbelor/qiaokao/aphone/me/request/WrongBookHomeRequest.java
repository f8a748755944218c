/*
 * Requests the error notebook home data via a fixed op_path and sendQuaternary, parsing a single
 * RspWrongBookEntity rather than a list.
 */
package com.pelbelor.qiaokao.aphone.me.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.me.entity.rsp.RspWrongBookEntity;

import java.util.HashMap;

import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;

/**
 * 错题本首页请求
 */

public class WrongBookHomeRequest extends RequestBuilder {

	@Override
	public Request execute(Object... params) {
		// execute reads no params, so callers may pass none.
		HashMap<String, Object> reqMap = new HashMap<>();
		reqMap.put("op_path", "note.notebook.getnoteerrorhome");
		TypeToken<RspWrongBookEntity> typeToken = new TypeToken<RspWrongBookEntity>() {};
		return new AppRequest<>(typeToken).sendQuaternary(reqMap);
	}
}
