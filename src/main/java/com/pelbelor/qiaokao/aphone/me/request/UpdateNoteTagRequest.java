/*
 * Builds the request that renames a note tag. It takes a QuesLabelEntity as the first argument,
 * sends its name and id through sendQuaternary, and reads the response as a plain Object.
 */
package com.pelbelor.qiaokao.aphone.me.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.me.entity.rsp.QuesLabelEntity;

import java.util.HashMap;
import java.util.Map;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request;

public class UpdateNoteTagRequest extends BaseRequest {
    @Override
    public Request execute(Object... objects) {
        // The type field of the entity is not sent, only the name and the id.
        QuesLabelEntity entity = (QuesLabelEntity) objects[0];
        Map<String, Object> sendValues = new HashMap<>();
        sendValues.put("name", entity.name);// 标签名称
        sendValues.put("id", entity.id);// 标签id

        sendValues.put("op_path", "note.tag.updatenotetag");
        TypeToken type = new TypeToken<Object>() {
        };
        Request quaternary = new AppRequest<>(type).sendQuaternary(sendValues);
        return quaternary;
    }
}
