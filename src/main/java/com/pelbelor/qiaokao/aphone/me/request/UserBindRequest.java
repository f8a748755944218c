/*
 * Queries user binding information from a ReqUserBind that supplies op_path, agency_id and type.
 * The request goes through sendWithM rather than the numbered send variants, and the reply parses
 * as a list of RspUserBindInfo.
 */
package com.pelbelor.qiaokao.aphone.me.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.me.entity.ReqUserBind;
import com.pelbelor.qiaokao.aphone.me.entity.RspUserBindInfo;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;

/**
 * 用户绑定请求
 */

public class UserBindRequest extends RequestBuilder {

	@Override
	public Request execute(Object... params) {
		ReqUserBind entity = (ReqUserBind) params[0];
		HashMap<String, Object> reqMap = new HashMap<>();
		// op_path comes from the caller, so this one class can target different binding
		// operations.
		reqMap.put("op_path", entity.op_path);
		reqMap.put("agency_id", entity.agency_id);
		reqMap.put("type", entity.type);
		TypeToken<List<RspUserBindInfo>> typeToken = new TypeToken<List<RspUserBindInfo>>() {};
		return new AppRequest<List<RspUserBindInfo>>(typeToken).sendWithM(reqMap);
	}
}
