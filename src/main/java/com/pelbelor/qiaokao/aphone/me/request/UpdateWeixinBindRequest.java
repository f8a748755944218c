/*
 * Builds the request that updates WeChat binding data. execute unpacks six arguments in a fixed
 * order, and updateWeixinBindInfo puts them, with the operation path, into a map sent through
 * sendTertiary.
 */
package com.pelbelor.qiaokao.aphone.me.request;

import com.pelbelor.qiaokao.aphone.common.api.AppRequest;

import java.util.HashMap;
import java.util.Map;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request;

/**
 * 更新微信绑定数据
 */
public class UpdateWeixinBindRequest extends BaseRequest {

	@Override
	public Request execute(Object... args) {
		// The argument order is app_id, client_id, openid, phone, uid and union id. The fifth
		// argument must be a Long, and a null there throws NullPointerException when it is unboxed
		// to long.
		return updateWeixinBindInfo((String) args[0], (String) args[1], (String) args[2], (String) args[3],(Long)args[4],(String)args[5]);
	}

	public Request updateWeixinBindInfo(String app_id, String client_id, String openid, String phone,long uid,String weixin_union_id) {
		Map<String, Object> sendValues = new HashMap<>();
		sendValues.put("app_id", app_id);
		sendValues.put("client_id", client_id);
		// openid is sent under the key open_id.
		sendValues.put("open_id", openid);
		sendValues.put("phone", phone);
		sendValues.put("uid", uid);
		sendValues.put("weixin_union_id", weixin_union_id);

		sendValues.put("op_path", "information.weixinapi.updateweixinbindinfo");
		// No response type is given to AppRequest here, unlike the other requests.
		Request tertiary = new AppRequest<>().sendTertiary(sendValues);
		return tertiary;
	}
}
