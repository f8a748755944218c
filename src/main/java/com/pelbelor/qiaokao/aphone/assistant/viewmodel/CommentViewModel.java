/*
 * Loads two kinds of comment list and submits a new comment through numbered RequestFactory
 * requests, publishing each result to its own LiveData. Load errors from either list go to the
 * shared resultLiveData with null data. A submission reports a rejected reply through submitResult
 * but a network failure through resultLiveData, so a submit screen needs to watch both.
 */
package com.pelbelor.qiaokao.aphone.assistant.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqComment;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqSubmitComment;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.CommentEntity;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspComment;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.base2.BaseViewModel;

import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;

/**
 * Description:评论数据
 */
public class CommentViewModel extends BaseViewModel {
    /**
     * Filled by loadComments. loadCommentEntities fills commentEntities from a different request,
     * and the two lists are never merged here.
     */
    public MutableLiveData<List<RspComment>> rspComments = new MutableLiveData<>();
    /**
     * Holds true after an accepted submission and an error carrying false after a rejected one. It
     * is not set when the request itself fails.
     */
    public MutableLiveData<Resource<Boolean>> submitResult = new MutableLiveData<>();

    public MutableLiveData<List<CommentEntity>> commentEntities = new MutableLiveData<>();

    public void loadComments(ReqComment req) {
        execute(RequestFactory.create(12, req), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                if (response.isSuccess()) {
                    rspComments.setValue((List<RspComment>) response.getData());
                } else {
                    resultLiveData.setValue(Resource.error(response.getMessage(), null));
                }
            }

            @Override
            public void onFailure(Request request, String error) {
                resultLiveData.setValue(Resource.error(error, null));
            }
        });
    }

    public void loadCommentEntities(ReqComment reqComment) {
        execute(RequestFactory.create(21, reqComment), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                if (response.isSuccess()) {
                    commentEntities.setValue((List<CommentEntity>) response.getData());
                } else {
                    resultLiveData.setValue(Resource.error(response.getMessage(), null));
                }
            }

            @Override
            public void onFailure(Request request, String error) {
                resultLiveData.setValue(Resource.error(error, null));
            }
        });
    }


    public void submitComment(ReqSubmitComment sub) {
        execute(RequestFactory.create(13, sub), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                if (response.isSuccess()) {
                    submitResult.setValue(Resource.success(true));
                } else {
                    submitResult.setValue(Resource.error(response.getMessage(), false));
                }
            }

            @Override
            public void onFailure(Request request, String error) {
                // A network failure skips submitResult and reports on resultLiveData with null
                // data.
                resultLiveData.setValue(Resource.error(error, null));
            }
        });
    }
}
