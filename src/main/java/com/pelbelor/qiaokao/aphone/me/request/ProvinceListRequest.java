/*
 * Requests the province list with nothing but op_path, through sendTertiary, and parses a list of
 * AreaInfo. execute just delegates to the private builder.
 */
package com.pelbelor.qiaokao.aphone.me.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.me.entity.AreaInfo;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;

/**
 * 省列表请求
 */

public class ProvinceListRequest extends RequestBuilder {

	private Request buildProvinceRequest() {
		HashMap<String, Object> reqMap = new HashMap<>();
		reqMap.put("op_path", "resource.area.getprovinceinfo");
		TypeToken<List<AreaInfo>> typeToken = new TypeToken<List<AreaInfo>>() {};
		return new AppRequest<List<AreaInfo>>(typeToken).sendTertiary(reqMap);
	}

	@Override
	public Request execute(Object... params) {
		// Arguments to execute are ignored, so every call builds a map with the same content.
		return buildProvinceRequest();
	}
}
