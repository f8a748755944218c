/*
 * Fetches notebook tags with NotebookTagListRequest and publishes a successful list in tags. A
 * failed response or a thrown error goes to the inherited postErrorMessage and leaves tags
 * unchanged.
 */
package com.pelbelor.qiaokao.aphone.me.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.pelbelor.qiaokao.aphone.common.base2.BaseViewModel;
import com.pelbelor.qiaokao.aphone.me.entity.NotebookTag;
import com.pelbelor.qiaokao.aphone.me.entity.req.ReqNotebookTag;
import com.pelbelor.qiaokao.aphone.me.request.NotebookTagListRequest;

import java.util.List;

import zhl.common.request.Response;

/**
 * 新建笔记本标签数据
 *
 */
public class NotebookTagViewModel extends BaseViewModel {
    //标签列表
    public MutableLiveData<List<NotebookTag>> tags = new MutableLiveData<>();

    /**
     * Each call sends a new request with req passed on as given.
     */
    public void loadNotebookTags(ReqNotebookTag req) {
        observeRequest(new NotebookTagListRequest()
                .execute(req))
                .subscribe(response -> {
                    onTagsResponse(response);
                }, throwable -> {
                    onTagsError(throwable);
                });
    }

    private void onTagsResponse(Response response) throws Exception {
        if (response.isSuccess()) {
            // Replaces the whole list; tags is created with the view model, so observers can
            // attach before the first load.
            tags.setValue((List<NotebookTag>) response.getData());
        } else {
            postErrorMessage(response.getMessage());
        }
    }

    private void onTagsError(Throwable throwable) throws Exception {
        postErrorMessage(throwable.getMessage());
    }
}
