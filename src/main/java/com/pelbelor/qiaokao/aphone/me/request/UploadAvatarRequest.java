/*
 * Builds the request that uploads an avatar. It takes a SendUploadAvatarEntity as the first
 * argument, sends its base64 string through sendUpload, and parses the reply into
 * UploadPhotoEntity.
 */
package com.pelbelor.qiaokao.aphone.me.request;

import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.common.entity.UploadPhotoEntity;
import com.pelbelor.qiaokao.aphone.me.entity.SendUploadAvatarEntity;

import java.util.HashMap;
import java.util.Map;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request;

/**
 * 上传头像
 */
public class UploadAvatarRequest extends BaseRequest {

	@Override
	public Request execute(Object... args) {
		return uploadAvatar((SendUploadAvatarEntity) args[0]);
	}

	/**
	 * Static, so callers can build the request without an instance; only the base64_str field is
	 * read.
	 */
	public static Request uploadAvatar(SendUploadAvatarEntity prams) {
		Map<String, Object> sendValues = new HashMap<>();
		sendValues.put("base64_str", prams.base64_str);

		sendValues.put("op_path", "information.userinfo.uploadavatar");
		// Uses sendUpload rather than sendTertiary or sendQuaternary, the only request here that
		// does.
		Request tertiary = new AppRequest<>(UploadPhotoEntity.class).sendUpload(sendValues);
		return tertiary;
	}
}
