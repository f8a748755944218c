/*
 * Loads the wrong-book home data in one request and publishes it through the wrongBook LiveData.
 * The response is cast to RspWrongBookEntity and set only when the response reports success. A
 * failed response or a thrown error goes through postErrorMessage from the base class, and
 * wrongBook keeps its last value.
 */
package com.pelbelor.qiaokao.aphone.me.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.pelbelor.qiaokao.aphone.common.base2.BaseViewModel;
import com.pelbelor.qiaokao.aphone.me.entity.rsp.RspWrongBookEntity;
import com.pelbelor.qiaokao.aphone.me.request.WrongBookHomeRequest;

import java.util.ArrayList;
import java.util.List;

import zhl.common.request.Response;

public class WrongBookViewModel extends BaseViewModel {
    /**
     * Holds the last successful home response; it stays unset until the first load succeeds.
     */
    public MutableLiveData<RspWrongBookEntity> wrongBook = new MutableLiveData<>();

    public void loadWrongBook() {
        // The request takes no parameters, and observeRequest wraps it before the two callbacks
        // subscribe.
        observeRequest(new WrongBookHomeRequest().execute())
                .subscribe(this::onWrongBookResponse, this::onWrongBookError);
    }

    private void onWrongBookResponse(Response response) throws Exception {
        if (response.isSuccess()) {
            // This cast assumes the request parses its data into RspWrongBookEntity; any other
            // type would throw.
            wrongBook.setValue((RspWrongBookEntity) response.getData());
        } else {
            postErrorMessage(response.getMessage());
        }
    }

    /**
     * The throwable's message is passed on as it is, and it may be null.
     */
    private void onWrongBookError(Throwable throwable) throws Exception {
        postErrorMessage(throwable.getMessage());
    }

    private RspWrongBookEntity createSampleWrongBook() {
        RspWrongBookEntity wrong = new RspWrongBookEntity();
        List<RspWrongBookEntity.MyErrorNote> myErrorNoteList = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            RspWrongBookEntity.MyErrorNote entity = new RspWrongBookEntity.MyErrorNote();
            entity.subject_id = 1;
            entity.subject_name = "数学";
            entity.count = 10;
            myErrorNoteList.add(entity);
        }
        wrong.my_error_note = myErrorNoteList;

        List<RspWrongBookEntity.ReviewPaper> reviewPaperList = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            RspWrongBookEntity.ReviewPaper entity = new RspWrongBookEntity.ReviewPaper();
            entity.subject_id = 1;
            entity.subject_name = "数学";
            if (i % 2 != 0) {
                //新数据
                entity.total_count = 10;
                entity.study_count = 10;
                entity.no_study_count = 10;
            }
            reviewPaperList.add(entity);
        }
        wrong.review_paper = reviewPaperList;
        return wrong;
    }
}
