/*
 * Backs the learning screen: each load method sends one request and publishes the successful
 * payload to its own LiveData field, while failed responses and stream errors go to
 * postErrorMessage. Materials come through a callback and postValue; reward, center info, subjects
 * and submission go through observeRequest streams and setValue. Subjects also feed the app-wide
 * book store through App.setBooks. Location is a separate path: permissions are requested for a
 * fragment, one fix is taken, converted and posted to the location field. The private subjects
 * field is a plain holder filled by setSubjects and is never written by loadSubjects.
 */
package com.pelbelor.qiaokao.aphone.learn.viewmodel;

import android.Manifest;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.common.base2.BaseViewModel;
import com.pelbelor.qiaokao.aphone.common.entity.LocationInfo;
import com.pelbelor.qiaokao.aphone.common.util.LocationUtil;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqGetReward;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqSubmitMaterial;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.RspLearnSubjectEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.RspRewardResult;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.RspTeachingMaterialEntity;
import com.pelbelor.qiaokao.aphone.learn.request.ReceiveRewardRequest;
import com.pelbelor.qiaokao.aphone.learn.request.RewardResultRequest;
import com.pelbelor.qiaokao.aphone.learn.request.StudentVersionBookListRequest;
import com.pelbelor.qiaokao.aphone.learn.request.SubmitVersionBookRequest;
import com.pelbelor.qiaokao.aphone.learn.request.TeachingMaterialRequest;
import com.pelbelor.qiaokao.aphone.me.entity.RspCenterEntity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.Response;

public class LearnViewModel extends BaseViewModel {
    public MutableLiveData<List<RspTeachingMaterialEntity>> materials = new MutableLiveData<>();
    public MutableLiveData<RspRewardResult> rewardResult = new MutableLiveData<>();
    public MutableLiveData<RspCenterEntity> centerInfo = new MutableLiveData<>();
    public MutableLiveData<ArrayList<RspLearnSubjectEntity>> subjectList = new MutableLiveData<>();
    public MutableLiveData<Boolean> submitSuccess = new MutableLiveData<>();

    /**
     * Uses the callback API rather than an observable, so results are published with postValue,
     * which LiveData accepts from any thread. A successful response's data is cast unchecked to a
     * list of material entities. A failed response and a transport failure both end in
     * postErrorMessage with the message text.
     */
    public void loadMaterials() {
        Request request = new TeachingMaterialRequest().buildRequest();
        execute(request, new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                if (response.isSuccess()) {
                    List<RspTeachingMaterialEntity> list = (List<RspTeachingMaterialEntity>) response.getData();
                    materials.postValue(list);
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

    public void loadReward() {
        Observable<Response> rewardRsp = observeRequest(new RewardResultRequest().buildRequest());
        // The subscription is not kept, so it runs until the stream ends. Successful data is cast
        // unchecked to the reward result.
        rewardRsp.subscribe(rsp -> {
            if (rsp.isSuccess()) {
                rewardResult.setValue((RspRewardResult) rsp.getData());
            } else {
                postErrorMessage(rsp.getMessage());
            }
        }, e -> {
            postErrorMessage(e.getMessage());
        });
    }

    public void loadCenterInfo(final ReqGetReward req) {
        // The request object from the caller is handed unchanged to the receive-reward request
        // builder, and the returned center entity replaces centerInfo.
        Observable<Response> centerRsp = observeRequest(new ReceiveRewardRequest().buildRequest(req));
        centerRsp.subscribe(rsp -> {
            if (rsp.isSuccess()) {
                centerInfo.setValue((RspCenterEntity) rsp.getData());
            } else {
                postErrorMessage(rsp.getMessage());
            }
        }, e -> {
            postErrorMessage(e.getMessage());
        });
    }

    public void loadSubjects() {
        Observable<Response> subjectRsp = observeRequest(new StudentVersionBookListRequest().buildRequest());
        subjectRsp.subscribe(rsp -> {
            if (rsp.isSuccess()) {
                // App.getBook answers with the user's books as the server gave them
                App.setBooks((ArrayList<RspLearnSubjectEntity>) rsp.getData());
                subjectList.setValue((ArrayList<RspLearnSubjectEntity>) rsp.getData());
            } else {
                postErrorMessage(rsp.getMessage());
            }
        }, e -> {
            postErrorMessage(e.getMessage());
        });
    }

    public void submitMaterial(ReqSubmitMaterial req) {
        Observable<Response> submitRsp = observeRequest(new SubmitVersionBookRequest().buildRequest(req));
        submitRsp.subscribe(rsp -> {
            // A failed response stores false; a stream error leaves submitSuccess unchanged and
            // posts the error message instead.
            submitSuccess.setValue(rsp.isSuccess());
        }, e -> {
            postErrorMessage(e.getMessage());
        });
    }

    /**
     * Independent of subjectList: it holds whatever setSubjects last received, and is null until
     * then.
     */
    private ArrayList<RspLearnSubjectEntity> subjects;

    public void setSubjects(ArrayList<RspLearnSubjectEntity> subjects) {
        this.subjects = subjects;
    }

    public ArrayList<RspLearnSubjectEntity> getSubjects() {
        return subjects;
    }

    public MutableLiveData<LocationInfo> location = new MutableLiveData<>();

    /**
     * Asks for coarse and fine location together. requestEachCombined folds both answers into one
     * emission, and that emission starts a battery-saving location request whose result goes to
     * handleLocation.
     */
    public void requestLocation(Fragment fragment) {
        new RxPermissions(fragment)
                .requestEachCombined(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(permission -> {
                    LocationUtil.setOption(AMapLocationClientOption.AMapLocationMode.Battery_Saving, true);
                    LocationUtil.startLocation(this::handleLocation);
                });
    }

    /**
     * Stops location updates right after the first callback, so one fix is posted per request.
     * postValue is used because the callback thread is not set here.
     */
    private void handleLocation(AMapLocation aMapLocation) {
        LocationInfo locationInfo = LocationUtil.toLocationInfo(aMapLocation);
        LocationUtil.stopLocation();
        location.postValue(locationInfo);
    }
}
