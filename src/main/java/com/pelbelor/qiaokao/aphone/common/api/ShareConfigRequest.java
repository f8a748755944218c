/*
 * Fetches share configuration entries for a given type and, for type 3 only, rewrites each
 * returned share URL. getShareConfig sends the type through sendTertiary and attaches
 * handleShareResult as the response handler, capturing the type in the lambda so the handler knows
 * which kind of share it is processing.
 */
package com.pelbelor.qiaokao.aphone.common.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.common.util.UrlUtil;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;
import zhl.common.share.SocializeShareEntity;

/**
 * 分享内容请求
 */
public class ShareConfigRequest extends RequestFactory {
    @Override
    public Request createRequest(Object... params) {
        return getShareConfig((int) params[0]);
    }

    /**
     * @param type 分享类型
     */
    public static Request getShareConfig(final int type) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("op_path", "config.common.getshareconfig");
        map.put("type", type);
        TypeToken<List<SocializeShareEntity>> typeToken = new TypeToken<List<SocializeShareEntity>>() {
        };
        Request<List<SocializeShareEntity>> request = new AppRequest<>(typeToken).sendTertiary(map);
        // The type is final so the lambda can capture it; the handler runs with the type this
        // request was built for.
        request.setResponseHandler(response -> handleShareResult(type, response));
        return request;
    }

    /**
     * For a successful type 3 response, each entity's share_url gets the current user's class
     * number appended as a query, then passes through UrlUtil.appendBusinessId; the entities are
     * changed in place, and other types or failed responses are left untouched.
     */
    private static void handleShareResult(int type, Response<List<SocializeShareEntity>> response) {
        if (response.isSuccess() && type == 3) {
            List<SocializeShareEntity> tmp = response.getData();
            for (int i = 0; i < tmp.size(); i++) {
                SocializeShareEntity socializeShareEntity = tmp.get(i);
                // Example: a share_url ending in /share with class_no 12 becomes
                // /share?class_no=12 before the business id is added.
                socializeShareEntity.share_url += "?class_no=" + App.getUserInfo().class_no;
                tmp.get(i).share_url = UrlUtil.appendBusinessId(tmp.get(i).share_url);
            }
        }
    }
}
