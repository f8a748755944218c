/*
 * Requests the learning product list with only op_path in the body, parsed as a list of
 * RspProductList via sendQuaternary.
 */
package com.pelbelor.qiaokao.aphone.me.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.me.entity.RspProductList;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;

/**
 * 用户产品信息请求
 */

public class LearningProductListRequest extends RequestBuilder {

	@Override
	public Request execute(Object... params) {
		// Any params passed to execute are ignored.
		HashMap<String, Object> reqMap = new HashMap<>();
		reqMap.put("op_path", "member.qkmember.getuserlearningproductlist");
		TypeToken<List<RspProductList>> typeToken = new TypeToken<List<RspProductList>>() {};
		return new AppRequest<>(typeToken).sendQuaternary(reqMap);
	}
}
