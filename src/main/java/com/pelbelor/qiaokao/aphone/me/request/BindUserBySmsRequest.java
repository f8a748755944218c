/*
 * Builds the request that binds a user by an SMS code. execute unpacks the code and the uid, and
 * the static bindUserBySmsCode puts both, with a fixed client_id and the operation path, into a
 * map sent through sendTertiary.
 */
package com.pelbelor.qiaokao.aphone.me.request;

import com.pelbelor.qiaokao.aphone.common.api.AppRequest;

import java.util.HashMap;
import java.util.Map;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request;

/**
 * 短信绑定用户
 */
public class BindUserBySmsRequest extends BaseRequest {

	@Override
	public Request execute(Object... args) {
		// The arguments must be a String code and then an Integer uid. A null uid throws
		// NullPointerException when it is unboxed to int.
		return bindUserBySmsCode((String)args[0], (int)args[1]);
	}

	/**
	 * Static, so callers can build the request without an instance.
	 */
	public static Request bindUserBySmsCode(String code, int uid) {
		Map<String, Object> sendValues = new HashMap<>();
		sendValues.put("client_id", "YOUR_CLIENT_ID");
		sendValues.put("code", code);// 短信码
		sendValues.put("uid", uid);
		sendValues.put("op_path", "information.userinfo.binduserbysmscode");
		Request tertiary = new AppRequest<>(Object.class).sendTertiary(sendValues);
		return tertiary;
	}
}
