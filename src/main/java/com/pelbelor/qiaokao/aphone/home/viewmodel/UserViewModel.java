/*
 * Sends a student info update built from a UserEntity and publishes the entity returned in the
 * response to user. A failed response or a thrown error goes to postErrorMessage, and user keeps
 * its earlier value.
 */
package com.pelbelor.qiaokao.aphone.home.viewmodel;

import android.annotation.SuppressLint;

import androidx.lifecycle.MutableLiveData;

import com.pelbelor.qiaokao.aphone.common.base2.BaseViewModel;
import com.pelbelor.qiaokao.aphone.common.entity.UserEntity;
import com.pelbelor.qiaokao.aphone.me.request.UpdateStudentInfoRequest;

import zhl.common.request.Response;

@SuppressLint("CheckResult")
public class UserViewModel extends BaseViewModel {

    public MutableLiveData<UserEntity> user = new MutableLiveData<>();

    public void updateUser(UserEntity entity) {
        observeRequest(new UpdateStudentInfoRequest().buildRequest(entity)).subscribe(response -> handleUserResponse(response), error -> handleError(error));
    }

    private void handleUserResponse(Response response) throws Exception {
        if (response.isSuccess()) {
            // The new value comes from the response data, not from the entity that was sent.
            user.setValue((UserEntity) response.getData());
        } else {
            postErrorMessage(response.getMessage());
        }
    }

    private void handleError(Throwable error) throws Exception {
        postErrorMessage(error.getMessage());
    }
}
