/*
 * Requests electronic textbook info for the book id passed as the first vararg, with a fixed
 * op_path, and parses the reply as RspDigitalTeaching via sendQuaternary.
 */
package com.pelbelor.qiaokao.aphone.assistant.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspDigitalTeaching;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

import java.util.HashMap;

/**
 * 获取平台电子教材资源的信息
 */
public class DigitalBookInfoRequest extends RequestFactory {
    @Override
    public Request createRequest(Object... objects) {
        HashMap<String, Object> params = new HashMap<>(3);
        // objects[0] is put without a cast, so whatever type the caller passes is sent as book_id.
        params.put("book_id", objects[0]);
        params.put("op_path", "exercisebook.book.getdigitalbookinfo");
        TypeToken<RspDigitalTeaching> typeToken = new TypeToken<RspDigitalTeaching>(){};
        return new AppRequest<RspDigitalTeaching>(typeToken).sendQuaternary(params);
    }
}
