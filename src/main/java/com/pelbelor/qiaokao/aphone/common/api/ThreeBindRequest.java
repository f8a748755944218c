/*
 * Builds the request that binds a third-party login account from a ShareUserInfo and expects a
 * ThreeIsBindEntity in reply. It copies the phone, verification code, and third-party profile and
 * token fields into the map, and adds fixed client_id and business_id values on every call.
 */
package com.pelbelor.qiaokao.aphone.common.api;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.entity.ThreeIsBindEntity;
import zhl.common.request.BaseRequest;
import zhl.common.request.Request;
import zhl.common.share.ShareUserInfo;
import zhl.common.utils.DensityUtil;

import java.util.HashMap;

public class ThreeBindRequest extends BaseRequest {

    public static Request buildBindRequest(ShareUserInfo shareUserInfo) {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("phone", shareUserInfo.phone);
        // The password is included only when it is non-empty, and then only after
        // DensityUtil.encrypt. A null or empty password leaves the key out entirely instead of
        // sending an empty value.
        if (!TextUtils.isEmpty(shareUserInfo.password)) {
            params.put("password", DensityUtil.encrypt(shareUserInfo.password));
        }
        // The remaining fields are copied without checks, so null values are stored in the map as
        // they are.
        params.put("code", shareUserInfo.verifyCode);
        params.put("app_id", shareUserInfo.appId);
        params.put("open_id", shareUserInfo.openId);
        params.put("access_token", shareUserInfo.accessToken);
        params.put("refresh_token", shareUserInfo.refreshToken);
        params.put("expiration", shareUserInfo.expiration);
        params.put("content", shareUserInfo.content);
        params.put("icon_url", shareUserInfo.iconUrl);
        params.put("sex", shareUserInfo.sex);
        params.put("province", shareUserInfo.province);
        params.put("city", shareUserInfo.city);
        params.put("country", shareUserInfo.country);
        params.put("op_path", "information.userinfo.submitbindinginfo");
        params.put("client_id", "YOUR_CLIENT_ID");
        params.put("business_id", 100007);

        TypeToken t = new TypeToken<ThreeIsBindEntity>() {
        };
        @SuppressWarnings("unchecked") Request request = new AppRequest<>(t).sendWithM(params);
        return request;
    }

    @Override
    public Request buildRequest(Object... args) {
        ShareUserInfo shareUserInfo = (ShareUserInfo) args[0];
        return buildBindRequest(shareUserInfo);
    }
}
