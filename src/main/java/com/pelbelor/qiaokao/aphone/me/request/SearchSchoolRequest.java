/*
 * Builds the request that searches schools by keyword. It sends the keyword with a fixed type list
 * and fixed paging through sendTertiary, and parses the reply as a List<SchoolInfo>.
 */
package com.pelbelor.qiaokao.aphone.me.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.me.entity.SchoolInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request;

/**
 * 搜索学校
 */
public class SearchSchoolRequest extends BaseRequest {

	@Override
	public Request execute(Object... args) {

		String key_word = (String)args[0];
		return getSchoolInfoByKeyword(key_word);
	}

	private Request getSchoolInfoByKeyword(String key_word){
		Map<String, Object> sendValues = new HashMap<>();
		sendValues.put("key_word", key_word);
		// The type list is always the same two values; callers cannot change it through execute.
		int[] types = new int[]{2, 3};
		sendValues.put("type_list", types);
		// Only page 0 is requested, with up to 100 entries, so any results beyond the first 100
		// are not fetched.
		sendValues.put("page_no", 0);// 页号
		sendValues.put("page_size", 100);// 页大小

		sendValues.put("op_path", "resource.school.getschoolinfobykeyword");
		TypeToken type = new TypeToken<List<SchoolInfo>>() {
		};
		Request tertiary = new AppRequest<>(type).sendTertiary(sendValues);
		return tertiary;
	}
}
