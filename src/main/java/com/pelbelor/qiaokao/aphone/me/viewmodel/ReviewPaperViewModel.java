/*
 * Loads the list of review papers and deletes papers by id, publishing the outcomes through two
 * LiveData fields. A failed list load does not touch paperList; the message goes through
 * postErrorMessage from the base class instead. A delete always writes to result: success(true)
 * when it works, or an error holding the message and false. Both requests go through
 * observeRequest before they are subscribed.
 */
package com.pelbelor.qiaokao.aphone.me.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.pelbelor.qiaokao.aphone.common.base2.BaseViewModel;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.me.entity.req.ReqPaperList;
import com.pelbelor.qiaokao.aphone.me.entity.rsp.ReviewPaperItem;
import com.pelbelor.qiaokao.aphone.me.request.DeleteNotebookPaperRequest;
import com.pelbelor.qiaokao.aphone.me.request.NotebookPaperListRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import zhl.common.request.Response;

public class ReviewPaperViewModel extends BaseViewModel {
    /**
     * Set only on a successful load, so a failed reload leaves the previous list in place.
     */
    public MutableLiveData<List<ReviewPaperItem>> paperList = new MutableLiveData<>();
    public MutableLiveData<Resource<Boolean>> result = new MutableLiveData<>();

    public void loadReviewPapers(ReqPaperList data) {
        observeRequest(new NotebookPaperListRequest().execute(data))
                .subscribe(this::onPaperListResponse, this::onPaperListError);
    }

    private void onPaperListResponse(Response response) throws Exception {
        if (response.isSuccess()) {
            // The response data is cast without a check, so it must really be a list of
            // ReviewPaperItem.
            paperList.setValue((List) response.getData());
        } else {
            postErrorMessage(response.getMessage());
        }
    }

    private void onPaperListError(Throwable throwable) throws Exception {
        postErrorMessage(throwable.getMessage());
    }

    /**
     * Takes the join ids of the papers to delete; observers of result learn the outcome.
     */
    public void removePapers(List<Integer> joinIdList) {
        observeRequest(new DeleteNotebookPaperRequest().execute(joinIdList))
                .subscribe(this::onRemoveResponse, this::onRemoveError);
    }

    private void onRemoveResponse(Response response) throws Exception {
        if (response.isSuccess()) {
            result.setValue(Resource.success(true));
        } else {
            // A server-side refusal and a thrown error look the same: both give an error Resource
            // with false data.
            result.setValue(Resource.error(response.getMessage(), false));
        }
    }

    private void onRemoveError(Throwable throwable) throws Exception {
        result.setValue(Resource.error(throwable.getMessage(), false));
    }

    private List<ReviewPaperItem> generateSamplePapers() {
        List<ReviewPaperItem> samples = new ArrayList<>();
        if (new Random().nextInt(10) % 2 == 0) {
            for (int i = 0; i < 10; i++) {
                samples.add(new ReviewPaperItem());
            }
        }
        return samples;
    }
}
