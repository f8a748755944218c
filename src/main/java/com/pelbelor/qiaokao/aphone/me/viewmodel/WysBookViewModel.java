/*
 * Loads the book list and publishes it, success or failure, through one LiveData holding a
 * Resource. A failure comes through with null data and the message, so observers can tell the
 * cases apart by the Resource alone.
 */
package com.pelbelor.qiaokao.aphone.me.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.pelbelor.qiaokao.aphone.common.base2.BaseViewModel;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.learn.entity.WysBookEntity;
import com.pelbelor.qiaokao.aphone.learn.request.WysBookListRequest;

import java.util.List;

import zhl.common.request.Response;

/**
 * @description 我要上书
 */
public class WysBookViewModel extends BaseViewModel {
    public MutableLiveData<Resource<List<WysBookEntity>>> bookList = new MutableLiveData<>();

    public void loadBooks() {
        // The request is built through createRequest with an empty argument array, since it needs
        // no parameters.
        observeRequest(new WysBookListRequest().createRequest(new Object[0]))
                .subscribe(this::onBooksResponse, this::onBooksError);
    }

    private void onBooksResponse(Response response) throws Exception {
        if (response.isSuccess()) {
            bookList.setValue(Resource.success((List) response.getData()));
        } else {
            // Server errors and thrown errors both end up as Resource.error with null data.
            bookList.setValue(Resource.error(response.getMessage(), null));
        }
    }

    private void onBooksError(Throwable throwable) throws Exception {
        bookList.setValue(Resource.error(throwable.getMessage(), null));
    }
}
