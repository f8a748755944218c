/*
 * Lists textbook versions for a subject. createRequest reads subject_id and type from the
 * ReqGetMaterial in args[0], sends them with the v2 op_path through sendQuaternary and expects a
 * list of RspMaterialSelectEntity.VersionEntity. GradeListRequest reads the same request class but
 * uses the getversionbooklist op_path and sends no type.
 */
package com.pelbelor.qiaokao.aphone.learn.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqGetMaterial;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.RspMaterialSelectEntity;
import zhl.common.request.Request;

import java.util.HashMap;
import java.util.List;

public class VersionListRequest extends zhl.common.request.RequestCreator {

    @Override
    public Request createRequest(Object... args) {
        HashMap<String, Object> params = new HashMap<>();
        ReqGetMaterial req = (ReqGetMaterial) args[0];
        params.put("op_path", "study.knowledge.getversionbooklistv2");
        params.put("subject_id", req.subject_id);
        params.put("type", req.type);

        TypeToken type = new TypeToken<List<RspMaterialSelectEntity.VersionEntity>>() {
        };
        return new AppRequest<List<RspMaterialSelectEntity.VersionEntity>>(type)
                .sendQuaternary(params);
    }

}
