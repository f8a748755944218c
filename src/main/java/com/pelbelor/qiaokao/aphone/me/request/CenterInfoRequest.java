/*
 * Builds a personal-center request whose op_path is supplied by the caller instead of being fixed.
 * It sends the request with sendQuaternary and parses the reply as one RspCenterEntity.
 */
package com.pelbelor.qiaokao.aphone.me.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.common.entity.BaseReqEntity;
import com.pelbelor.qiaokao.aphone.me.entity.RspCenterEntity;

import java.util.HashMap;

import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;

/**
 * 个人中心请求
 */

public class CenterInfoRequest extends RequestBuilder {

	@Override
	public Request execute(Object... params) {
		// params[0] must be a BaseReqEntity, or the cast throws ClassCastException; op_path is the
		// only field sent.
		BaseReqEntity entity = (BaseReqEntity)params[0];
		HashMap<String, Object> reqMap = new HashMap<>();
		reqMap.put("op_path", entity.op_path);
		TypeToken<RspCenterEntity> typeToken = new TypeToken<RspCenterEntity>() {};
		return new AppRequest<RspCenterEntity>(typeToken).sendQuaternary(reqMap);
	}
}
