/*
 * Builds the request for the list of users bound to the current account. It sends only the
 * operation path through sendTertiary and parses the reply as a List<UserLoginInfo>.
 */
package com.pelbelor.qiaokao.aphone.me.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.me.entity.UserLoginInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request;

/**
 * 获取绑定用户列表
 */
public class GetBindingUserListRequest extends BaseRequest {

	@Override
	public Request execute(Object... args) {
		// Any arguments passed to execute are ignored.
		return getBindingUserList();
	}

	/**
	 * Static, so callers can build the request without an instance.
	 */
	public static Request getBindingUserList() {
		Map<String, Object> sendValues = new HashMap<>();
		sendValues.put("op_path", "information.userinfo.getbindinguserlist");
		TypeToken type = new TypeToken<List<UserLoginInfo>>() {
		};
		Request tertiary = new AppRequest<>(type).sendTertiary(sendValues);
		return tertiary;
	}
}
