/*
 * Builds the request that updates a student's profile, in one of two forms that share one op_path
 * and response type. A UserEntity first argument sends every profile field at once. Otherwise,
 * execute expects a field name and a value and sends just that one pair. Both forms go through
 * sendQuaternary and parse the reply as a UserEntity.
 */
package com.pelbelor.qiaokao.aphone.me.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.common.entity.UserEntity;

import java.util.HashMap;
import java.util.Map;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request;

/**
 * 更新学生资料
 */
public class UpdateStudentInfoRequest extends BaseRequest {

	@Override
	public Request execute(Object... args) {

		// Chooses the form by the type of the first argument: a UserEntity leads to the full
		// update, and anything else leads to the single-field form.
		if (args[0] instanceof UserEntity){
			return updateStudentInfo((UserEntity) args[0]);
		}else {
			// The single-field form needs exactly two arguments, otherwise it throws
			// RuntimeException. For example, execute("grade", 7) sends the map {grade: 7, op_path:
			// ...}.
			if (args.length != 2){
				throw new RuntimeException("网络请求参数错误");
			}
			return updateStudentField((String)args[0], args[1]);
		}
	}

	/**
	 * Sends all fifteen profile fields every time, whether or not each one changed.
	 */
	public Request updateStudentInfo(UserEntity prams) {
		Map<String, Object> sendValues = new HashMap<>();
		sendValues.put("province_code", prams.province_code);// 省CODE
		sendValues.put("province_name", prams.province_name);// 省名称
		sendValues.put("city_code", prams.city_code);// 市CODE
		sendValues.put("city_name", prams.city_name);// 市名称
		sendValues.put("area_code", prams.area_code);// 区CODE
		sendValues.put("area_name", prams.area_name);// 区名称
		sendValues.put("school_id", prams.school_id);// 学校ID
		sendValues.put("school_name", prams.school_name);// 学校
		sendValues.put("grade", prams.grade);// 年级
		sendValues.put("term", prams.term);// 学期
		sendValues.put("name", prams.name);// 姓名
		sendValues.put("sex", prams.sex);// 性别
		sendValues.put("birthday", prams.birthday);// 生日
		sendValues.put("subject_ids", prams.subject_ids);// 用户学科
		sendValues.put("tag_ids", prams.tag_ids);// 用户标签

		sendValues.put("op_path", "user.userinfo.updatestudentinfo");
		TypeToken type = new TypeToken<UserEntity>() {
		};
		Request quaternary = new AppRequest<>(type).sendQuaternary(sendValues);
		return quaternary;
	}

	/**
	 * 更新单个学生资料字段
	 * @param field 用户信息字段
	 * @param data 字段对应的值
	 */
	public Request updateStudentField(String field, Object data) {
		Map<String, Object> sendValues = new HashMap<>();
		// The field name is used as the key without checking; a field named op_path would be
		// overwritten by the next line.
		sendValues.put(field, data);

		sendValues.put("op_path", "user.userinfo.updatestudentinfo");
		TypeToken type = new TypeToken<UserEntity>() {
		};
		Request quaternary = new AppRequest<>(type).sendQuaternary(sendValues);
		return quaternary;
	}
}
