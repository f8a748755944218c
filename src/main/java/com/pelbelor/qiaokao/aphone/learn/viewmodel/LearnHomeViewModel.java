/*
 * Keeps the learning-home state of one book on LiveData streams. loadLearnHome posts only
 * successful, non-null data to homeInfo and otherwise reports an error. saveStudyRecord ignores
 * the reply body: after a success it copies the request's ids and types into a new StudyRecord, so
 * studyRecord mirrors what was sent rather than what the server returned.
 */
package com.pelbelor.qiaokao.aphone.learn.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqStudyRecord;
import com.pelbelor.qiaokao.aphone.assistant.request.StudyRecordSubmitRequest;
import com.pelbelor.qiaokao.aphone.common.base2.BaseViewModel;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqLearn;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.LearnMenuEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.RspLearnHomeInfoV3;
import com.pelbelor.qiaokao.aphone.learn.request.LearnHomeInfoV3Request;

import java.util.ArrayList;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.Response;

/**
 * Learning home of one subject book: its catalog, tools and last study record. Failures go to
 * getResultLiveData().
 */
public class LearnHomeViewModel extends BaseViewModel {
    public MutableLiveData<RspLearnHomeInfoV3> homeInfo = new MutableLiveData<>();
    public MutableLiveData<ArrayList> materials = new MutableLiveData<>();
    public MutableLiveData<RspLearnHomeInfoV3.StudyRecord> studyRecord = new MutableLiveData<>();

    public void loadLearnHome(ReqLearn req) {
        execute(new LearnHomeInfoV3Request().createRequest(req), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                if (response.isSuccess() && response.getData() != null) {
                    homeInfo.postValue((RspLearnHomeInfoV3) response.getData());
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

    /**
     * Once the server has the record, the model is marked studied and the record becomes the
     * latest one.
     */
    public void saveStudyRecord(ReqStudyRecord req, LearnMenuEntity.Model model) {
        execute(new StudyRecordSubmitRequest().createRequest(req), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                // Only a successful reply changes anything. A server-side refusal or a failed call
                // leaves the model flag and studyRecord untouched and, unlike loadLearnHome, posts
                // no error message.
                if (response.isSuccess()) {
                    // The two types use different field names: studyId is copied to study_id,
                    // resourceId to resource_id, studyType to study_type, and type to type.
                    RspLearnHomeInfoV3.StudyRecord record = new RspLearnHomeInfoV3.StudyRecord();
                    record.study_id = req.studyId;
                    record.resource_id = req.resourceId;
                    record.type = req.type;
                    record.study_type = req.studyType;
                    // model may be null. The flag is set on the caller's own object, not a copy,
                    // so anything holding that object sees if_study as 1.
                    if (model != null) {
                        model.if_study = 1;
                    }
                    studyRecord.postValue(record);
                }
            }

            @Override
            public void onFailure(Request request, String message) {
            }
        });
    }
}
