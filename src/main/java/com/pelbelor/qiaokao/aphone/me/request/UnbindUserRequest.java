/*
 * Builds the request that unbinds a user. execute passes the first argument, a user id String, to
 * the static unbindUser, which sends it through sendTertiary.
 */
package com.pelbelor.qiaokao.aphone.me.request;

import com.pelbelor.qiaokao.aphone.common.api.AppRequest;

import java.util.HashMap;
import java.util.Map;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request;

/**
 * 解绑用户
 */
public class UnbindUserRequest extends BaseRequest {

	@Override
	public Request execute(Object... args) {
		// The first argument must be a String; other types throw ClassCastException.
		return unbindUser((String) args[0]);
	}

	public static Request unbindUser(String unbind_user_id) {
		Map<String, Object> sendValues = new HashMap<>();
		sendValues.put("unbind_user_id", unbind_user_id);

		sendValues.put("op_path", "information.userinfo.unbindBindingUser");
		Request tertiary = new AppRequest<>(Object.class).sendTertiary(sendValues);
		return tertiary;
	}
}
