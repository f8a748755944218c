/*
 * Exposes two independent LiveData streams for screens to observe: wordInfo for a looked-up
 * character and dayWordData for the character of the day. Each public method builds a request,
 * hands it to the inherited execute with a callback, and on a successful response posts the cast
 * payload with postValue, which may be called off the main thread. A response not marked
 * successful, or a transport failure, goes to postErrorMessage instead, so an earlier value on the
 * stream stays in place.
 */
package com.pelbelor.qiaokao.aphone.learn.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.pelbelor.qiaokao.aphone.common.base2.BaseViewModel;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqWordSearch;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.CnDayWordInfo;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqDayWord;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.RspCnWordInfo;
import com.pelbelor.qiaokao.aphone.learn.request.ChineseNoteWordInfoRequest;
import com.pelbelor.qiaokao.aphone.learn.request.ChineseWordInfoRequest;
import com.pelbelor.qiaokao.aphone.learn.request.GetDayWordRequest;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.Response;

/**
 * Chinese dictionary lookups: a character by query or by notebook record, and the character of
 * the day. Failures go to getResultLiveData().
 */
public class CnWordViewModel extends BaseViewModel {
    public MutableLiveData<RspCnWordInfo> wordInfo = new MutableLiveData<>();
    public MutableLiveData<CnDayWordInfo> dayWordData = new MutableLiveData<>();

    /**
     * A notebook record id looks the entry up in the notebook; otherwise by query.
     */
    public void loadWord(ReqWordSearch req) {
        // A record_id of 0 or less, for example 0 in a plain search, picks the query request; any
        // positive id, for example 12, picks the notebook request.
        Request request = req.record_id > 0
                ? new ChineseNoteWordInfoRequest().createRequest(req)
                : new ChineseWordInfoRequest().createRequest(req);
        execute(request, new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                // Unlike requestDayWord, a successful response with null data is still posted, so
                // observers of wordInfo must handle null.
                if (response.isSuccess()) {
                    wordInfo.postValue((RspCnWordInfo) response.getData());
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

    public void requestDayWord(ReqDayWord req) {
        execute(new GetDayWordRequest().buildRequest(req), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                if (response.isSuccess() && response.getData() != null) {
                    dayWordData.postValue((CnDayWordInfo) response.getData());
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
