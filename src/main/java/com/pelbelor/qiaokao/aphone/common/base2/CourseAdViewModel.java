package com.pelbelor.qiaokao.aphone.common.base2;

import androidx.lifecycle.s;

import com.pelbelor.qiaokao.aphone.common.api.CourseAdRequest;
import com.pelbelor.qiaokao.aphone.common.entity.CourseAdEntity;
import com.pelbelor.qiaokao.aphone.common.entity.ReqCourseAd;

import java.util.List;

import zhl.common.request.Response;

public class CourseAdViewModel extends BaseViewModel {
    public s<List<CourseAdEntity>> courseAds = new s<>();

    public void loadCourseAds(ReqCourseAd req) {
        observeRequest(new CourseAdRequest().create(req))
                .b(response -> {
                    onCourseAdsResponse(response);
                }, error -> {
                    onCourseAdsError(error);
                });
    }

    private void onCourseAdsResponse(Response response) throws Exception {
        if (response.isSuccess()) {
            // Only successes reach courseAds. Failures go to the shared resultLiveData, so
            // observers need both to see an error.
            courseAds.b((List<CourseAdEntity>) response.getData());
        } else {
            postErrorMessage(response.getMsg());
        }
    }

    private void onCourseAdsError(Throwable error) throws Exception {
        postErrorMessage(error.getMessage());
    }
}
