/*
 * Loads the data for a live square screen: a subject list, a list of live sessions, and the result
 * of a follow change. Each load method sets op_path on the caller's request object, builds the
 * request and subscribes through observeRequest. Successful data goes to its LiveData, while
 * failed responses and thrown errors go to postErrorMessage. The follow result is the exception:
 * it reports failed responses through followState.
 */
package com.pelbelor.qiaokao.aphone.home.viewmodel;

import android.annotation.SuppressLint;

import androidx.lifecycle.MutableLiveData;

import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqSubject;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspSubject;
import com.pelbelor.qiaokao.aphone.assistant.request.SubjectListRequest;
import com.pelbelor.qiaokao.aphone.common.base2.BaseViewModel;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.home.api.LiveFollowApi;
import com.pelbelor.qiaokao.aphone.home.api.LiveSquareApi;
import com.pelbelor.qiaokao.aphone.home.entity.req.ReqLiveSquare;
import com.pelbelor.qiaokao.aphone.home.entity.req.ReqUpdateLiveFollowState;
import com.pelbelor.qiaokao.aphone.home.entity.rsp.RspLiveSquareEntity;

import java.util.List;

import zhl.common.request.Response;

@SuppressLint("CheckResult")
public class LiveSquareViewModel extends BaseViewModel {

    public MutableLiveData<List<RspSubject>> subjects = new MutableLiveData<>();
    /**
     * Written by both loadLiveSquare and loadLiveAttention, so observers cannot tell which list
     * they received. Whichever response arrives last wins.
     */
    public MutableLiveData<List<RspLiveSquareEntity>> liveSquare = new MutableLiveData<>();
    /**
     * Holds true on success. A failed response stores its message with false as data. A thrown
     * error does not touch this field.
     */
    public MutableLiveData<Resource<Boolean>> followState = new MutableLiveData<>();

    public void loadSubjects(ReqSubject reqSubject) {
        // Overwrites any op_path already on the passed object, so the caller's instance is changed
        // too.
        reqSubject.op_path = "voicelive.liveinfo.getsubjectlist";
        observeRequest(new SubjectListRequest().createRequest(reqSubject)).subscribe(response -> handleSubjectsResponse(response), error -> handleSubjectsError(error));
    }

    private void handleSubjectsResponse(Response response) throws Exception {
        if (response.isSuccess()) {
            // setValue is only legal on the main thread, so this handler relies on observeRequest
            // delivering there.
            subjects.setValue((List<RspSubject>) response.getData());
        } else {
            postErrorMessage(response.getMessage());
        }
    }

    private void handleSubjectsError(Throwable error) throws Exception {
        postErrorMessage(error.getMessage());
    }

    public void loadLiveSquare(ReqLiveSquare entity) {
        entity.op_path = "voicelive.liveinfo.getvoicelivelist";
        observeRequest(new LiveSquareApi().buildRequest(entity)).subscribe(response -> handleLiveSquareResponse(response), error -> handleLiveSquareError(error));
    }

    private void handleLiveSquareResponse(Response response) throws Exception {
        if (response.isSuccess()) {
            liveSquare.setValue((List<RspLiveSquareEntity>) response.getData());
        } else {
            postErrorMessage(response.getMessage());
        }
    }

    private void handleLiveSquareError(Throwable error) throws Exception {
        postErrorMessage(error.getMessage());
    }

    public void loadLiveAttention(ReqLiveSquare entity) {
        entity.op_path = "voicelive.liveinfo.getvoiceliveattentionlist";
        // Uses the same LiveSquareApi as loadLiveSquare and differs only in the op_path string.
        // Its result replaces whatever loadLiveSquare put in liveSquare.
        observeRequest(new LiveSquareApi().buildRequest(entity)).subscribe(response -> handleLiveAttentionResponse(response), error -> handleLiveAttentionError(error));
    }

    private void handleLiveAttentionResponse(Response response) throws Exception {
        if (response.isSuccess()) {
            liveSquare.setValue((List<RspLiveSquareEntity>) response.getData());
        } else {
            postErrorMessage(response.getMessage());
        }
    }

    private void handleLiveAttentionError(Throwable error) throws Exception {
        postErrorMessage(error.getMessage());
    }

    public void updateFollowState(ReqUpdateLiveFollowState entity) {
        // Thrown errors go to postErrorMessage, so followState gets no value for them and a UI
        // waiting on it sees nothing.
        observeRequest(new LiveFollowApi().buildRequest(entity)).subscribe(response -> handleFollowStateResponse(response), error -> handleError(error));
    }

    private void handleFollowStateResponse(Response response) throws Exception {
        if (response.isSuccess()) {
            followState.setValue(Resource.success( true));
        } else {
            // Passing false as data keeps followState's data non-null in both branches.
            followState.setValue(Resource.error(response.getMessage(), false));
        }
    }

    private void handleError(Throwable error) throws Exception {
        postErrorMessage(error.getMessage());
    }
}
