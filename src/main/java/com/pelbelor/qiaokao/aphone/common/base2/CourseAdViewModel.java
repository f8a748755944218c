/*
 * Loads course adverts for a ReqCourseAd and publishes the list on courseAds. On success the raw
 * list is set on the main thread. A failed response and a thrown error both go to the inherited
 * resultLiveData instead, so courseAds keeps its last value when a load fails.
 */
package com.pelbelor.qiaokao.aphone.common.base2;

import androidx.lifecycle.MutableLiveData;

import com.pelbelor.qiaokao.aphone.common.api.CourseAdRequest;
import com.pelbelor.qiaokao.aphone.common.entity.CourseAdEntity;
import com.pelbelor.qiaokao.aphone.common.entity.ReqCourseAd;

import java.util.List;

import zhl.common.request.Response;

public class CourseAdViewModel extends BaseViewModel {
    public MutableLiveData<List<CourseAdEntity>> courseAds = new MutableLiveData<>();

    public void loadCourseAds(ReqCourseAd req) {
        observeRequest(new CourseAdRequest().build(req))
                .subscribe(response -> {
                    onCourseAdsResponse(response);
                }, error -> {
                    onCourseAdsError(error);
                });
    }

    private void onCourseAdsResponse(Response response) throws Exception {
        if (response.isSuccess()) {
            // Unchecked cast; the list type depends on how CourseAdRequest parses its data.
            courseAds.setValue((List<CourseAdEntity>) response.getData());
        } else {
            postErrorMessage(response.getMsg());
        }
    }

    private void onCourseAdsError(Throwable error) throws Exception {
        postErrorMessage(error.getMessage());
    }
}
