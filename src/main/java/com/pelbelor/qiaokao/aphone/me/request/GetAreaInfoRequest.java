/*
 * Builds the request for the areas of a city. execute passes the first argument, a city code
 * String, to getAreaInfo, which sends it through sendTertiary.
 */
package com.pelbelor.qiaokao.aphone.me.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.me.entity.AreaInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request;

/**
 * 获取区信息
 */
public class GetAreaInfoRequest extends BaseRequest {

	@Override
	public Request execute(Object... args) {

		String city_code = (String) args[0];
		return getAreaInfo(city_code);
	}

	private Request getAreaInfo(String city_code) {
		Map<String, Object> sendValues = new HashMap<>();
		sendValues.put("city_code", city_code);

		sendValues.put("op_path", "resource.area.getareainfo");
		// The anonymous TypeToken subclass keeps the List<AreaInfo> type at runtime, so the
		// response is parsed as a list of areas.
		TypeToken type = new TypeToken<List<AreaInfo>>() {
		};
		Request tertiary = new AppRequest<>(type).sendTertiary(sendValues);
		return tertiary;
	}
}
