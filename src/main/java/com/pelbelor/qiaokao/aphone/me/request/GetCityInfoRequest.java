/*
 * Builds the request for the cities of a province. execute passes the first argument, a province
 * code String, to getCityInfo, which sends it through sendTertiary.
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
 * 获取城市
 */
public class GetCityInfoRequest extends BaseRequest {

	@Override
	public Request execute(Object... args) {
		String province_code = (String) args[0];
		return getCityInfo(province_code);
	}

	private Request getCityInfo(String province_code) {
		Map<String, Object> sendValues = new HashMap<>();
		sendValues.put("province_code", province_code);

		sendValues.put("op_path", "resource.area.getcityinfo");
		// The response is parsed as a List<AreaInfo>, the same entity GetAreaInfoRequest uses for
		// areas.
		TypeToken type = new TypeToken<List<AreaInfo>>() {
		};
		Request tertiary = new AppRequest<>(type).sendTertiary(sendValues);
		return tertiary;
	}
}
