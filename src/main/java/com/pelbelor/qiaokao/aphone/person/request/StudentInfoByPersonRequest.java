/*
 * Fetches the user's info as a UserEntity, taking op_path from a ReqPerson first argument when one
 * is given.
 */
package com.pelbelor.qiaokao.aphone.person.request;

import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.common.entity.UserEntity;
import com.pelbelor.qiaokao.aphone.person.entity.ReqPerson;

import java.util.HashMap;
import java.util.Map;

import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

/**
 * 获取个人信息
 */
public class StudentInfoByPersonRequest  extends RequestFactory {
    @Override
    public Request createRequest(Object... objects) {
        //1.1 使用 传过来的 op_path
        ReqPerson reqPerson= null;
        // With no arguments or a first argument of another type, a new ReqPerson with the default
        // op_path is used, so no cast can fail; a ReqPerson whose op_path is null is still used as
        // given, not defaulted.
        if (objects.length >0 && objects[0] instanceof  ReqPerson){
         reqPerson= (ReqPerson) objects[0];
        }else {
            //通过别的方式发起此Request 如果取不到 op_path 给默认
            reqPerson= new ReqPerson();
            reqPerson.op_path="information.userinfo.getstudentinfo";
        }

        Map<String, Object> queryBuild = new HashMap<>();
        queryBuild.put("op_path", reqPerson.op_path);
        return new AppRequest<>(UserEntity.class).sendWithM (queryBuild);
    }

}
