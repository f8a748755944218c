/*
 * Loads the chosen book and publishes the outcome as a Resource on wysBookResult. Observers read
 * either the book or an error message from this one stream. observeRequest from BaseViewModel
 * supplies the raw Response, and both handlers write with setValue.
 */
package com.pelbelor.qiaokao.aphone.learn.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.pelbelor.qiaokao.aphone.common.base2.BaseViewModel;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.learn.entity.WysBookEntity;
import com.pelbelor.qiaokao.aphone.learn.request.GetChoiceBookRequest;

import zhl.common.request.Response;

public class WysBookViewModel extends BaseViewModel {
    public MutableLiveData<Resource<WysBookEntity>> wysBookResult = new MutableLiveData<>();

    public void loadWysBook() {
        observeRequest(new GetChoiceBookRequest().buildRequest())
                .subscribe(this::handleWysBookResponse, this::handleWysBookError);
    }

    /**
     * A non-success response keeps the server message and carries null data, so observers must
     * check the status before reading data.
     */
    private void handleWysBookResponse(Response response) throws Exception {
        if (response.isSuccess()) {
            wysBookResult.setValue(Resource.success((WysBookEntity) response.getData()));
        } else {
            wysBookResult.setValue(Resource.error(response.getMessage(), null));
        }
    }

    /**
     * Stream errors are reported the same way as server failures, using the throwable's message as
     * the error text.
     */
    private void handleWysBookError(Throwable err) throws Exception {
        wysBookResult.setValue(Resource.error(err.getMessage(), null));
    }
}
