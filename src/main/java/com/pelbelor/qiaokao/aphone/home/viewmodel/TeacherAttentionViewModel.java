/*
 * Submits a teacher attention request and reports the outcome. submitAttention sets op_path on the
 * given object, builds a request and runs it through the inherited execute. Any response sets
 * attentionSubmitted to true or false. A failure callback posts its message as an error Resource
 * to resultLiveData.
 */
package com.pelbelor.qiaokao.aphone.home.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqTeacherAttention;
import com.pelbelor.qiaokao.aphone.assistant.request.TeacherAttentionRequest;
import com.pelbelor.qiaokao.aphone.common.base2.BaseViewModel;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.Response;

public class TeacherAttentionViewModel extends BaseViewModel {

    public MutableLiveData<Boolean> attentionSubmitted = new MutableLiveData<>();

    public void submitAttention(ReqTeacherAttention rta) {
        rta.op_path = "taskvideo.teacherattention.submitteacherattention";
        Request request = new TeacherAttentionRequest().createRequest(rta);
        execute(request, new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                if (response.isSuccess()) {
                    // postValue is used in both branches, so this callback may run off the main
                    // thread.
                    attentionSubmitted.postValue(true);
                } else {
                    attentionSubmitted.postValue(false);
                }
            }

            @Override
            public void onFailure(Request request, String msg) {
                resultLiveData.postValue(Resource.error(msg, null));
            }
        });
    }
}
