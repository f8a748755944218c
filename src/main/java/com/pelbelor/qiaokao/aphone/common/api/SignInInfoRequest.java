/*
 * Fetches sign-in data with user_type fixed at 1 and parses the reply into SignInInfoEntity.
 */
package com.pelbelor.qiaokao.aphone.common.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.entity.SignInInfoEntity;

import java.util.HashMap;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request;

public class SignInInfoRequest extends BaseRequest {
    @Override
    public Request execute(Object... params) {
        // Any arguments passed to execute are ignored.
        return getSignInData();
    }

    public static Request getSignInData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_type",1);
        map.put("op_path", "mall.reward.getsigndata");
        TypeToken<SignInInfoEntity> type = new TypeToken<SignInInfoEntity>() {
        };
        // sendTertiary reads the default URL, so the call goes to that URL with
        // /mall/reward/getsigndata appended.
        return new AppRequest<SignInInfoEntity>(type).sendTertiary(map);
    }
}
