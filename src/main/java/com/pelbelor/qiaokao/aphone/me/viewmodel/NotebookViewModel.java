/*
 * Backs the notebook screen: removing records, moving records, adding an item to a notebook, and
 * loading the subject-and-category list and the cover list. Each operation sends its request
 * through the inherited observeRequest and subscribes with a response handler and an error
 * handler. Remove, move and join report into their own pair of Resource holders, one for success
 * and one for errors. The two list loads publish their data directly and send thrown errors to
 * postErrorMessage. Every holder is created lazily by its getter.
 */
package com.pelbelor.qiaokao.aphone.me.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.pelbelor.qiaokao.aphone.common.base2.BaseViewModel;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqSubjectBook;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.RspNotebookSubject;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.RspSubjectBook;
import com.pelbelor.qiaokao.aphone.learn.request.AddToNotebookRequest;
import com.pelbelor.qiaokao.aphone.learn.request.AddToNotebookRequest2;
import com.pelbelor.qiaokao.aphone.learn.request.DeleteNoteRecordsRequest;
import com.pelbelor.qiaokao.aphone.learn.request.NoteCoverListRequest;
import com.pelbelor.qiaokao.aphone.learn.request.NotebookSubjectTypeListRequest;
import com.pelbelor.qiaokao.aphone.me.entity.req.ReqAddToNotebook;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;
import zhl.common.request.Response;

/**
 * 笔记本页面
 *
 */
public class NotebookViewModel extends BaseViewModel {
    //移除笔记本记录结果
    private MutableLiveData<Resource<String>> removeResult;
    /**
     * Success and failure of a removal are delivered on separate holders, so an observer of
     * removeResult never sees an error; the move and join pairs below follow the same split.
     */
    private MutableLiveData<Resource<String>> removeError;

    //移动笔记本记录结果
    private MutableLiveData<Resource<String>> moveResult;
    private MutableLiveData<Resource<String>> moveError;

    //加入笔记本结果
    private MutableLiveData<Resource<String>> joinResult;
    private MutableLiveData<Resource<String>> joinError;

    //笔记本学科和分类
    private MutableLiveData<List<RspNotebookSubject>> notebookSubjects;
    //笔记本封面列表
    private MutableLiveData<List<RspSubjectBook>> subjectBooks;

    /**
     * Builds ten identical cover entries, each with the same title and image address.
     */
    private List<RspSubjectBook> createDefaultSubjectBooks() {
        List<RspSubjectBook> subjectBooks = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            subjectBooks.add(new RspSubjectBook("七年级错题本", "http://image.biaobaiju.com/uploads/20181223/21/1545570097-tGvOXkpudC.jpg"));
        }
        return subjectBooks;
    }

    /**
     * Builds three subjects with ids 1 to 3 (math, English, Chinese). Each gets the all-types
     * category 0 and the wrong-question category 1; English adds the word notebook 2 and Chinese
     * the character-and-word notebook 3.
     */
    private List<RspNotebookSubject> createDefaultNotebookSubjects() {
        List<RspNotebookSubject> subjects = new ArrayList<>();

        RspNotebookSubject.NotebookType all = new RspNotebookSubject.NotebookType(0, "全部类型");
        RspNotebookSubject.NotebookType wrong = new RspNotebookSubject.NotebookType(1, "错题笔记本");
        RspNotebookSubject.NotebookType word = new RspNotebookSubject.NotebookType(2, "单词笔记本");
        RspNotebookSubject.NotebookType zi = new RspNotebookSubject.NotebookType(3, "字词笔记本");

        ArrayList<RspNotebookSubject.NotebookType> typeList = new ArrayList<>();
        // The all and wrong objects are shared by all three subjects' lists, so changing one of
        // them shows under every subject.
        typeList.add(all);
        typeList.add(wrong);
        RspNotebookSubject men = new RspNotebookSubject(1, "数学", typeList);
        subjects.add(men);


        typeList = new ArrayList<>();
        typeList.add(all);
        typeList.add(wrong);
        typeList.add(word);
        RspNotebookSubject english = new RspNotebookSubject(2, "英语", typeList);
        subjects.add(english);


        ArrayList<RspNotebookSubject.NotebookType> chineseTypeList = new ArrayList<>();
        chineseTypeList.add(all);
        chineseTypeList.add(wrong);
        chineseTypeList.add(zi);
        RspNotebookSubject language = new RspNotebookSubject(3, "语文", chineseTypeList);
        subjects.add(language);

        return subjects;
    }

    /**
     * 移除笔记本记录
     */
    public void removeNotebookItems(List<String> idStringList) {
        // The id list is handed on as given; nothing here checks for empty or duplicate ids.
        observeRequest(new DeleteNoteRecordsRequest().createRequest(idStringList))
                .subscribe(response -> {
                    onRemoveResponse(response);
                }, throwable -> {
                    onRemoveError(throwable);
                });
    }

    private void onRemoveResponse(Response response) throws Exception {
        if (response.isSuccess()) {
            // Success carries the fixed text 移除成功 (removed successfully) rather than server data;
            // move and join below do the same with their own texts.
            getRemoveResult().setValue(Resource.success("移除成功"));
        } else {
            // A server-reported failure and a thrown error take the same shape: an error Resource
            // with the message and null data.
            getRemoveError().setValue(Resource.error(response.getMessage(), null));
        }
    }

    private void onRemoveError(Throwable throwable) throws Exception {
        getRemoveError().setValue(Resource.error(throwable.getMessage(), null));
    }

    /**
     * 移动笔记本记录
     */
    public void moveNotebookItem(ReqAddToNotebook moveNotebook) {
        // Moving and joining both take a ReqAddToNotebook but build different request classes:
        // AddToNotebookRequest2 through execute here, and AddToNotebookRequest through
        // createRequest below.
        observeRequest(new AddToNotebookRequest2().execute(moveNotebook))
                .subscribe(response -> {
                    onMoveResponse(response);
                }, throwable -> {
                    onMoveError(throwable);
                });
    }

    private void onMoveResponse(Response response) throws Exception {
        if (response.isSuccess()) {
            getMoveResult().setValue(Resource.success("移动成功"));
        } else {
            getMoveError().setValue(Resource.error(response.getMessage(), null));
        }
    }

    private void onMoveError(Throwable throwable) throws Exception {
        getMoveError().setValue(Resource.error(throwable.getMessage(), null));
    }

    /**
     * 加入笔记本
     */
    public void joinNotebook(ReqAddToNotebook notebookItem) {
        observeRequest(new AddToNotebookRequest().createRequest(notebookItem))
                .subscribe(response -> {
                    onJoinResponse(response);
                }, throwable -> {
                    onJoinError(throwable);
                });
    }

    private void onJoinResponse(Response response) throws Exception {
        if (response.isSuccess()) {
            getJoinResult().setValue(Resource.success("加入笔记本成功"));
        } else {
            getJoinError().setValue(Resource.error(response.getMessage(), null));
        }
    }

    private void onJoinError(Throwable throwable) throws Exception {
        getJoinError().setValue(Resource.error(throwable.getMessage(), null));
    }

    /**
     * 获取笔记本学科列表、包含各个学科的分类列表
     */
    public void loadNotebookSubjects() {
        // Takes no arguments; the full subject and category list comes back in one response.
        observeRequest(new NotebookSubjectTypeListRequest().createRequest())
                .subscribe(response -> {
                    onNotebookSubjectsResponse(response);
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onError(throwable);
                    }

                    public void onError(Throwable throwable) {
                        postErrorMessage(throwable.getMessage());
                    }
                });
    }

    private void onNotebookSubjectsResponse(Response response) throws Exception {
        // The payload is cast to the subject list and published as is; a null payload sets the
        // holder to null.
        getNotebookSubjects().setValue((List<RspNotebookSubject>) response.getData());
    }

    /**
     * Each getter here creates its holder on the first call and returns the same instance
     * afterwards. The response handlers also go through them, so a result is kept even if it
     * arrives before the UI first asks for the holder.
     */
    public MutableLiveData<Resource<String>> getRemoveResult() {
        if (removeResult == null) {
            removeResult = new MutableLiveData<>();
        }
        return removeResult;
    }

    public MutableLiveData<Resource<String>> getRemoveError() {
        if (removeError == null) {
            removeError = new MutableLiveData<>();
        }
        return removeError;
    }

    public MutableLiveData<Resource<String>> getMoveResult() {
        if (moveResult == null) {
            moveResult = new MutableLiveData<>();
        }
        return moveResult;
    }

    public MutableLiveData<Resource<String>> getMoveError() {
        if (moveError == null) {
            moveError = new MutableLiveData<>();
        }
        return moveError;
    }

    public MutableLiveData<Resource<String>> getJoinResult() {
        if (joinResult == null) {
            joinResult = new MutableLiveData<>();
        }
        return joinResult;
    }

    public MutableLiveData<Resource<String>> getJoinError() {
        if (joinError == null) {
            joinError = new MutableLiveData<>();
        }
        return joinError;
    }

    public MutableLiveData<List<RspNotebookSubject>> getNotebookSubjects() {
        if (notebookSubjects == null) {
            notebookSubjects = new MutableLiveData<>();
        }
        return notebookSubjects;
    }

    /**
     * subjectBooks is filled only by loadSubjectBooks; this getter does not start a load.
     */
    public MutableLiveData<List<RspSubjectBook>> getSubjectBooks() {
        if (subjectBooks == null) {
            subjectBooks = new MutableLiveData<>();
        }
        return subjectBooks;
    }

    public void loadSubjectBooks(ReqSubjectBook reqSubjectBook){
        // Errors from the cover request go to postErrorMessage, not to a dedicated holder like the
        // remove, move and join results.
        observeRequest(new NoteCoverListRequest().createRequest(reqSubjectBook))
                .subscribe(response -> {
                    onSubjectBooksResponse(response);
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onError(throwable);
                    }

                    public void onError(Throwable throwable) {
                        postErrorMessage(throwable.getMessage());
                    }
                });
    }

    private void onSubjectBooksResponse(Response response) throws Exception {
        // As with the subject list, the payload is cast and published as is.
        getSubjectBooks().setValue((List<RspSubjectBook>) response.getData());
    }
}
