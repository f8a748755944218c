/*
 * Requests the signed-in user's membership again through RequestSender. On success it stores the
 * returned data in App's cached user and saves that through App.upDateUserInfo. Both a failed
 * request and an unsuccessful response leave the cached data unchanged.
 */
package com.pelbelor.qiaokao.aphone.common.config;

import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.common.entity.UserEntity;
import com.pelbelor.qiaokao.aphone.common.entity.UserMemberEntity;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestSender;
import zhl.common.request.Response;

/**
 * Fetches the signed-in user's membership again (after a web page changed it) and keeps it in App.
 */
public class UserInfoSync {

    public static void fetchUserInfo() {
        RequestSender.send(RequestFactory.create(121, Integer.valueOf(1)), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                // With no cached user (signed out meanwhile) nothing is stored; getData is cast to
                // UserMemberEntity, so the response must carry that type.
                if (response.isSuccess() && App.getUserInfo() != null) {
                    UserEntity user = App.getUserInfo();
                    user.memberInfo = (UserMemberEntity) response.getData();
                    App.upDateUserInfo(user);
                }
            }

            @Override
            public void onFailure(Request request, String message) {
            }
        });
    }
}
