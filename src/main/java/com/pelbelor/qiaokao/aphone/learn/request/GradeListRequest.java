/*
 * Lists grade entries for a subject. createRequest reads subject_id from the ReqGetMaterial in
 * args[0] and sends it with the getversionbooklist op_path through sendQuaternary, expecting a
 * list of RspMaterialSelectEntity.GradeEntity. TeachingMaterialRequest uses the same op_path
 * without a subject and expects a different type.
 */
package com.pelbelor.qiaokao.aphone.learn.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqGetMaterial;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.RspMaterialSelectEntity;
import zhl.common.request.Request;

import java.util.HashMap;
import java.util.List;

public class GradeListRequest extends zhl.common.request.RequestCreator {


    @Override
    public Request createRequest(Object... args) {
        HashMap<String, Object> params = new HashMap<>();
        ReqGetMaterial req = (ReqGetMaterial) args[0];
        params.put("op_path", "study.knowledge.getversionbooklist");
        params.put("subject_id", req.subject_id);

        TypeToken type = new TypeToken<List<RspMaterialSelectEntity.GradeEntity>>() {
        };
        return new AppRequest<List<RspMaterialSelectEntity.GradeEntity>>(type)
                .sendQuaternary(params);
    }
}
