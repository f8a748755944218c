/*
 * Four entry points each build one of three request types and pass it to the shared load helper;
 * they differ only in the request and in which LiveData receives the result. Three of them fill
 * wordInfoData. loadWordDetail uses the same query request as searchWord but posts to engWordInfo,
 * so a popup lookup never replaces the word shown on the detail screen.
 */
package com.pelbelor.qiaokao.aphone.learn.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.pelbelor.qiaokao.aphone.common.base2.BaseViewModel;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqWordSearch;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.RspEngWordInfo;
import com.pelbelor.qiaokao.aphone.learn.request.EnglishNoteWordInfoRequest;
import com.pelbelor.qiaokao.aphone.learn.request.EnglishWordInfoByIdRequest;
import com.pelbelor.qiaokao.aphone.learn.request.EnglishWordInfoByQueryRequest;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.Response;

/**
 * English dictionary lookups. The word-detail screen reads wordInfoData; the quick look-up popups
 * read engWordInfo. Failures go to getResultLiveData().
 */
public class EngWordViewModel extends BaseViewModel {
    public MutableLiveData<RspEngWordInfo> wordInfoData = new MutableLiveData<>();
    public MutableLiveData<RspEngWordInfo> engWordInfo = new MutableLiveData<>();

    public void searchWord(ReqWordSearch req) {
        load(new EnglishWordInfoByQueryRequest().createRequest(req), wordInfoData);
    }

    public void getWordById(ReqWordSearch req) {
        load(new EnglishWordInfoByIdRequest().createRequest(req), wordInfoData);
    }

    public void getNotebookWord(ReqWordSearch req) {
        load(new EnglishNoteWordInfoRequest().createRequest(req), wordInfoData);
    }

    public void loadWordDetail(ReqWordSearch req) {
        load(new EnglishWordInfoByQueryRequest().createRequest(req), engWordInfo);
    }

    /**
     * Posts any successful payload, including null, cast to RspEngWordInfo. A non-success response
     * and a transport failure both end in postErrorMessage, which leaves the target stream
     * unchanged.
     */
    private void load(Request request, MutableLiveData<RspEngWordInfo> target) {
        execute(request, new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                if (response.isSuccess()) {
                    target.postValue((RspEngWordInfo) response.getData());
                } else {
                    postErrorMessage(response.getMessage());
                }
            }

            @Override
            public void onFailure(Request request, String message) {
                postErrorMessage(message);
            }
        });
    }
}
