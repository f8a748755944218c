/*
 * Requests schools in a region from a province code in params[0] and a city code in params[1],
 * both Strings. It attaches a sign computed from the two codes and parses a list of SchoolInfo via
 * sendTertiary.
 */
package com.pelbelor.qiaokao.aphone.me.request;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.me.entity.SchoolInfo;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;
import zhl.common.utils.FileKeyUtils;
import zhl.common.utils.Logger;

/**
 * 区域城市下的学校列表
 */

public class SchoolListRequest extends RequestBuilder {

	private Request buildSchoolListRequest(String provinceCode, String cityCode) {
		HashMap<String, Object> reqMap = new HashMap<>();
		// The province code travels under the key city_code, and a null or empty value is sent as
		// an empty string.
		if (!TextUtils.isEmpty(provinceCode)) {
			reqMap.put("city_code", provinceCode);
		} else {
			reqMap.put("city_code", "");
		}
		reqMap.put("area_code", cityCode);
		reqMap.put("type_list", new int[]{2, 3});
		try {
			// The sign is computed from the raw provinceCode and cityCode joined with the package
			// name by '&', not from the normalized city_code value. If encrypt throws, the
			// exception is swallowed and the map is sent without a sign entry.
			reqMap.put("sign", FileKeyUtils.encrypt(provinceCode + "&" + cityCode + "&com.pelbelor.qiaokao"));
			Logger.log("&" + cityCode + "&com.pelbelor.qiaokao");
		} catch (Exception e) {
		}
		reqMap.put("op_path", "resource.school.getschoollist");
		TypeToken<List<SchoolInfo>> typeToken = new TypeToken<List<SchoolInfo>>() {};
		return new AppRequest<List<SchoolInfo>>(typeToken).sendTertiary(reqMap);
	}

	@Override
	public Request execute(Object... params) {
		return buildSchoolListRequest((String) params[0], (String) params[1]);
	}
}
