/*
 * Loads the data shown when a live session is over. loadLiveOver sends a count request and a
 * recommendation request, both built from the same ReqLiveCount, and zips their responses.
 * combineLiveOver merges them into one RspLiveOver, which is published to liveOver on the main
 * thread. A failed response or a thrown error goes to postErrorMessage instead.
 */
package com.pelbelor.qiaokao.aphone.home.viewmodel;

import android.annotation.SuppressLint;

import androidx.lifecycle.MutableLiveData;

import com.pelbelor.qiaokao.aphone.common.base2.BaseViewModel;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.home.api.LiveCountApi;
import com.pelbelor.qiaokao.aphone.home.api.LiveRecommendApi;
import com.pelbelor.qiaokao.aphone.home.entity.req.ReqLiveCount;
import com.pelbelor.qiaokao.aphone.home.entity.rsp.RspLiveCount;
import com.pelbelor.qiaokao.aphone.home.entity.rsp.RspLiveOver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import java.util.List;

import zhl.common.request.Response;

@SuppressLint("CheckResult")
public class LiveOverViewModel extends BaseViewModel {

    public MutableLiveData<RspLiveOver> liveOver = new MutableLiveData<>();


    public void loadLiveOver(ReqLiveCount liveCount) {
        // zip waits for one response from each request. An error from either source skips the
        // combiner and goes to handleError.
        Observable.zip(subscribeRequest(new LiveCountApi().buildRequest(liveCount)), subscribeRequest(new LiveRecommendApi().buildRequest(liveCount)), (response, response2) -> {
            return combineLiveOver(response, response2);
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(resource -> {
            handleLiveOverResult(resource);
        }, error -> handleError(error));
    }

    /**
     * The count response is checked before the recommendation response, so when both fail only the
     * count message is reported. A getData value of the wrong type throws ClassCastException
     * inside zip and reaches handleError.
     */
    private static Resource combineLiveOver(Response countResponse, Response recommendResponse) throws Exception {
        if (countResponse.isSuccess()) {
            if (recommendResponse.isSuccess()) {
                RspLiveOver rspLiveOver = new RspLiveOver();
                rspLiveOver.rspLiveCount = (RspLiveCount) countResponse.getData();
                rspLiveOver.rspRecommend = (List) recommendResponse.getData();
                return Resource.success(rspLiveOver);
            } else return Resource.error(recommendResponse.getMessage(), null);
        } else return Resource.error(countResponse.getMessage(), null);
    }

    private void handleLiveOverResult(Resource resource) throws Exception {
        // liveOver is set only on full success. On an error it keeps its previous value.
        if (resource.status == Resource.Status.SUCCESS) {
            ((MutableLiveData) liveOver).setValue(resource.data);
        } else {
            postErrorMessage(resource.message);
        }
    }

    private void handleError(Throwable error) throws Exception {
        postErrorMessage(error.getMessage());
    }
}
