/*
 * Loads a listening book's course catalog, and the questions under a catalog page, through two
 * independent RxJava requests, each feeding its own public LiveData. A non-success response or a
 * thrown error goes to the inherited postErrorMessage and leaves the previous list in place.
 */
package com.pelbelor.qiaokao.aphone.assistant.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqListenBook;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.ListenCourseDirectoryEntity;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.OneDirectoryUnderQuestioniEntity;
import com.pelbelor.qiaokao.aphone.assistant.request.BookCatalogRequest;
import com.pelbelor.qiaokao.aphone.assistant.request.CatalogPageImageQuestionsRequest;
import com.pelbelor.qiaokao.aphone.common.base2.BaseViewModel;

import java.util.List;

import zhl.common.request.Response;

public class ListenBookViewModel extends BaseViewModel {

    public MutableLiveData<List<ListenCourseDirectoryEntity>> courseDirectories = new MutableLiveData<>();
    public MutableLiveData<List<OneDirectoryUnderQuestioniEntity>> questionDirectories = new MutableLiveData<>();

    public void loadCourseDirectories(ReqListenBook request) {
        observeRequest(new BookCatalogRequest().build(request))
                .subscribe(this::onCourseDirectoriesResult, this::onCourseDirectoriesError);
    }

    /**
     * setValue requires the main thread, so the chain from observeRequest must deliver there. The
     * list cast is unchecked, so a payload of another type fails only when elements are read.
     */
    private void onCourseDirectoriesResult(Response response) throws Exception {
        if (response.isSuccess()) {
            courseDirectories.setValue((List<ListenCourseDirectoryEntity>) response.getData());
        } else {
            postErrorMessage(response.getMessage());
        }
    }

    /**
     * getMessage may be null for exceptions created without a message.
     */
    private void onCourseDirectoriesError(Throwable t) throws Exception {
        postErrorMessage(t.getMessage());
    }

    /**
     * Shares no state with loadCourseDirectories here, because the two write to different LiveData
     * and may run in either order.
     */
    public void loadQuestionDirectories(ReqListenBook request) {
        observeRequest(new CatalogPageImageQuestionsRequest().build(request))
                .subscribe(this::onQuestionDirectoriesResult, this::onQuestionDirectoriesError);
    }

    /**
     * Same pattern as onCourseDirectoriesResult: setValue on success, and postErrorMessage with
     * the server message otherwise.
     */
    private void onQuestionDirectoriesResult(Response response) throws Exception {
        if (response.isSuccess()) {
            questionDirectories.setValue((List<OneDirectoryUnderQuestioniEntity>) response.getData());
        } else {
            postErrorMessage(response.getMessage());
        }
    }

    private void onQuestionDirectoriesError(Throwable t) throws Exception {
        postErrorMessage(t.getMessage());
    }
}
