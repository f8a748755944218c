/*
 * Builds the request that creates a note tag. It takes a QuesLabelEntity as the first argument,
 * sends its name and type through sendQuaternary, and parses the reply as a QuesLabelEntity.
 */
package com.pelbelor.qiaokao.aphone.me.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.me.entity.rsp.QuesLabelEntity;

import java.util.HashMap;
import java.util.Map;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request;

public class SubmitNoteTagRequest extends BaseRequest {
    @Override
    public Request execute(Object... objects) {
        // The id field is not sent here; the server's reply, parsed into a new QuesLabelEntity, is
        // where any id would come from.
        QuesLabelEntity entity = (QuesLabelEntity) objects[0];
        Map<String, Object> sendValues = new HashMap<>();
        sendValues.put("name", entity.name);// 标签名称
        sendValues.put("type", entity.type);// 标签类型

        sendValues.put("op_path", "note.tag.submitnotetag");
        TypeToken type = new TypeToken<QuesLabelEntity>() {
        };
        Request quaternary = new AppRequest<>(type).sendQuaternary(sendValues);
        return quaternary;
    }
}
