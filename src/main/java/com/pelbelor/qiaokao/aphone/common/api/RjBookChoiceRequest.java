/*
 * Builds the request for the extra book options of one subject: the first parameter becomes
 * subject_id, and the reply is parsed as one RjChoiceEntity through sendTertiary.
 */
package com.pelbelor.qiaokao.aphone.common.api;

import com.pelbelor.qiaokao.aphone.common.entity.RjChoiceEntity;

import java.util.HashMap;

import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

/**
 * 人教书更多选项请求
 */
public class RjBookChoiceRequest extends RequestFactory {
    @Override
    public Request createRequest(Object... params) {
        HashMap<String, Object> args = new HashMap<>();
        // params[0] is used unchecked, so calling with no arguments throws
        // ArrayIndexOutOfBoundsException.
        args.put("subject_id", params[0]);
        args.put("op_path", "pay.rjbook.getrjbookchoiceinfo");
        return new AppRequest<>(RjChoiceEntity.class).sendTertiary(args);
    }
}
