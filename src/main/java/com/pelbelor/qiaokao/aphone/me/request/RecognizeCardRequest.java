/*
 * Builds the request that reads recharge card details from an image. It sends the first argument
 * under img_url through sendTertiary and parses the result into OCRResultEntity.
 */
package com.pelbelor.qiaokao.aphone.me.request;

import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.me.entity.OCRResultEntity;

import java.util.HashMap;
import java.util.Map;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request;

/**
 * 根据图片识别充值卡信息
 */
public class RecognizeCardRequest extends BaseRequest {

	@Override
	public Request execute(Object... args) {
		return getCardInfoByImage(args[0]);
	}

	/**
	 * The image argument is taken as an Object with no cast, so any value is put into the map as
	 * it is.
	 */
	public Request getCardInfoByImage(Object image_url) {
		Map<String, Object> sendValues = new HashMap<>();
		sendValues.put("img_url", image_url);

		sendValues.put("op_path", "pay.member.getcardinfobyimg");
		Request tertiary = new AppRequest<>(OCRResultEntity.class).sendTertiary(sendValues);
		return tertiary;
	}
}
