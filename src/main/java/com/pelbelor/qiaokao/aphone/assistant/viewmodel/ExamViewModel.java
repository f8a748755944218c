/*
 * Loads exam, catalog, question and study-video data from the network into LiveData for screens to
 * observe. Each load method builds one request, either with RequestFactory from a numeric code or
 * with a dedicated request class, and publishes the cast response data into its own LiveData. The
 * callback-style loads use postValue, so they work from any thread. The RxJava chains in
 * loadMultiItems and loadQuestionList reshape the data in a map step before the subscriber, which
 * calls setValue and so must run on the main thread. Three results are private and exposed
 * read-only through getters; the rest are public and writable.
 */
package com.pelbelor.qiaokao.aphone.assistant.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqExam;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqExamContent;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqListenBook;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.CatalogEntity;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.ContentIndex;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.QuestionListEntity;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspDigitalBookListenInfo;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspExamContent;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspExamination;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspMoreStudyVideo;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspQuestionList;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.SubjectFirstItem;
import com.pelbelor.qiaokao.aphone.assistant.request.CatalogListRequest;
import com.pelbelor.qiaokao.aphone.assistant.request.ListenBookRequest;
import com.pelbelor.qiaokao.aphone.assistant.request.MoreStudyVideoRequest;
import com.pelbelor.qiaokao.aphone.assistant.request.QuestionListByResIdRequest;
import com.pelbelor.qiaokao.aphone.common.base2.BaseViewModel;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.util.MenuItemUtils;

import java.util.ArrayList;
import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;

/**
 * Mixes two styles. Callback requests through execute report failures via resultLiveData. Chained
 * requests through observeRequest or subscribeRequest report via postErrorMessage.
 */
public class ExamViewModel extends BaseViewModel {
    /**
     * This field and the next two are private and exposed only as LiveData through the getters
     * below, so observers cannot write to them.
     */
    private final MutableLiveData<List<RspExamination>> examinations = new MutableLiveData<>();
    private final MutableLiveData<List<RspExamContent>> examContents = new MutableLiveData<>();
    private final MutableLiveData<RspExamContent> examContent = new MutableLiveData<>();
    public MutableLiveData<List<SubjectFirstItem>> subjectFirstItems = new MutableLiveData<>();
    public MutableLiveData<List<CatalogEntity>> catalogs = new MutableLiveData<>();
    public MutableLiveData<List<MultiItemEntity>> multiItems = new MutableLiveData<>();
    public MutableLiveData<RspQuestionList> questionList = new MutableLiveData<>();
    public MutableLiveData<RspMoreStudyVideo> moreStudyVideo = new MutableLiveData<>();
    @Deprecated
    public MutableLiveData<RspDigitalBookListenInfo> digitalBookListenInfo = new MutableLiveData<>();

    /**
     * Sends request code 4 with req. The success cast to a list is unchecked, so a payload of
     * another type fails only when an observer reads an element.
     */
    public void loadExamination(ReqExam req) {
        execute(RequestFactory.create(4, req), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                // isSuccess separates a server-side failure, whose message goes to resultLiveData,
                // from transport failures handled in onFailure. Both produce Resource.error with
                // no data.
                if (response.isSuccess()) {
                    examinations.postValue((List<RspExamination>) response.getData());
                } else {
                    resultLiveData.postValue(Resource.error(response.getMessage(), null));
                }
            }

            @Override
            public void onFailure(Request request, String error) {
                resultLiveData.postValue(Resource.error(error, null));
            }
        });
    }

    public void loadExamContents(ReqExamContent req) {
        execute(RequestFactory.create(5, req), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                if (response.isSuccess()) {
                    examContents.postValue((List<RspExamContent>) response.getData());
                } else {
                    resultLiveData.postValue(Resource.error(response.getMessage(), null));
                }
            }

            @Override
            public void onFailure(Request request, String error) {
                resultLiveData.postValue(Resource.error(error, null));
            }
        });
    }

    /**
     * Uses request code 33 and publishes a single RspExamContent, unlike loadExamContents with
     * code 5, which publishes a list.
     */
    public void loadExamContent(ReqExamContent req) {
        execute(RequestFactory.create(33, req), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                if (response.isSuccess()) {
                    examContent.postValue((RspExamContent) response.getData());
                } else {
                    resultLiveData.postValue(Resource.error(response.getMessage(), null));
                }
            }

            @Override
            public void onFailure(Request request, String error) {
                resultLiveData.postValue(Resource.error(error, null));
            }
        });
    }

    public LiveData<List<RspExamination>> getExaminations() {
        return examinations;
    }

    public LiveData<List<RspExamContent>> getExamContents() {
        return examContents;
    }

    public LiveData<RspExamContent> getExamContent() {
        return examContent;
    }

    /**
     * Request code 41, with the same success and error handling as loadExamination.
     */
    public void loadSubjectFirstItems(ReqExamContent req) {
        execute(RequestFactory.create(41, req), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                if (response.isSuccess()) {
                    subjectFirstItems.postValue((List<SubjectFirstItem>) response.getData());
                } else {
                    resultLiveData.postValue(Resource.error(response.getMessage(), null));
                }
            }

            @Override
            public void onFailure(Request request, String error) {
                resultLiveData.postValue(Resource.error(error, null));
            }
        });
    }

    /**
     * Code 42 publishes the raw CatalogEntity list, whereas loadMultiItems fetches catalogs
     * through CatalogListRequest and converts them to adapter items.
     */
    public void loadCatalogs(ReqExamContent req) {
        execute(RequestFactory.create(42, req), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                if (response.isSuccess()) {
                    catalogs.postValue((List<CatalogEntity>) response.getData());
                } else {
                    resultLiveData.postValue(Resource.error(response.getMessage(), null));
                }
            }

            @Override
            public void onFailure(Request request, String error) {
                resultLiveData.postValue(Resource.error(error, null));
            }
        });
    }

    /**
     * The map step runs before the subscriber, so observers of multiItems only ever see converted
     * items, never raw CatalogEntity objects.
     */
    public void loadMultiItems(ReqExamContent request) {
        observeRequest(new CatalogListRequest().build(request))
                .map(ExamViewModel::processListData)
                .subscribe(this::onMultiItemsResult, this::onMultiItemsError);
    }

    /**
     * Replaces the response's data in place with MenuItemUtils.buildCatalogItems of the catalog
     * list and returns the same object. A failed response passes through unchanged so
     * onMultiItemsResult can route its message. An exception thrown here is delivered to
     * onMultiItemsError.
     */
    private static Response processListData(Response response) throws Exception {
        if (response.isSuccess()) {
            List<CatalogEntity> catalogEntities = (List<CatalogEntity>) response.getData();
            response.setData(MenuItemUtils.buildCatalogItems(catalogEntities));
        }
        return response;
    }

    private void onMultiItemsResult(Response response) throws Exception {
        if (response.isSuccess()) {
            multiItems.setValue((List<MultiItemEntity>) response.getData());
        } else {
            postErrorMessage(response.getMessage());
        }
    }

    /**
     * Receives transport errors and anything thrown in processListData. The message is null for
     * exceptions created without one.
     */
    private void onMultiItemsError(Throwable t) throws Exception {
        postErrorMessage(t.getMessage());
    }


    /**
     * Builds its request with ListenBookRequest rather than a numeric factory code, and its result
     * lands in the also-deprecated digitalBookListenInfo.
     */
    @Deprecated
    public void loadDigitalBookListenInfo(ReqListenBook req) {
        execute(new ListenBookRequest().build(req), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                if (response.isSuccess()) {
                    digitalBookListenInfo.postValue((RspDigitalBookListenInfo) response.getData());
                } else {
                    resultLiveData.postValue(Resource.error(response.getMessage(), null));
                }
            }

            @Override
            public void onFailure(Request request, String error) {
                resultLiveData.postValue(Resource.error(error, null));
            }
        });
    }

    public void loadQuestionList(ReqExamContent request) {
        // observeOn moves the subscriber to the main thread, which onQuestionListResult needs
        // because it uses setValue. parseQuestionList runs before that switch, on whatever thread
        // subscribeRequest delivers.
        subscribeRequest(new QuestionListByResIdRequest().build(request))
                .map(ExamViewModel::parseQuestionList)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onQuestionListResult, this::onQuestionListError);
    }

    /**
     * Converts the response into a Resource and tags entities with itemType for a two-level
     * adapter. Matching top-level items get 1, every child gets 2, and each item's child_list
     * becomes its sub items. Example: a page_module_list with types 1, 2, 1 yields two
     * ContentIndex entries, from the first and third page_code, while the type-2 entry keeps its
     * own itemType.
     */
    private static Resource parseQuestionList(Response response) throws Exception {
        if (response.isSuccess()) {
            RspQuestionList data = (RspQuestionList) response.getData();
            // contentIndexList is assigned only when the page list has entries, so an empty or
            // missing list leaves it as the response had it.
            if (data.page_module_list != null && data.page_module_list.size() > 0) {
                List<ContentIndex> indexList = new ArrayList<>();
                for (QuestionListEntity entity : data.page_module_list) {
                    if(entity.type==1){
                        entity.itemType = 1;
                        indexList.add(new ContentIndex(entity.page_code));
                    }
                    for (QuestionListEntity listEntity : entity.child_list) {
                        listEntity.itemType = 2;
                    }
                    entity.setSubItems(entity.child_list);
                }
                data.contentIndexList = indexList;
            }
            // In the catalog list the type check is 2, not 1, and no index entries are collected.
            if (data.catalog_module_list != null) {
                for (QuestionListEntity entity : data.catalog_module_list) {
                    if(entity.type==2){
                        entity.itemType = 1;
                    }
                    for (QuestionListEntity listEntity : entity.child_list) {
                        listEntity.itemType = 2;
                    }
                    entity.setSubItems(entity.child_list);
                }
            }
            return Resource.success(data);
        } else {
            return Resource.error(response.getMessage(), null);
        }
    }

    /**
     * A non-success Resource carries the server message from parseQuestionList. It goes through
     * postErrorMessage rather than resultLiveData.
     */
    private void onQuestionListResult(Resource resource) throws Exception {
        if (resource.status == Resource.Status.SUCCESS) {
            ((MutableLiveData) questionList).setValue(resource.data);
        } else {
            postErrorMessage(resource.message);
        }
    }

    private void onQuestionListError(Throwable t) throws Exception {
        postErrorMessage(t.getMessage());
    }

    /**
     * On success tags up to four levels of model_list. The top level gets itemType 1, its children
     * 2, grandchildren 3 and great-grandchildren 4. Levels one to three get their children_list as
     * sub items, even when that list is null, and deeper levels are left untouched. The result is
     * posted even when model_list is null or empty.
     */
    public void loadMoreStudyVideo(long categoryId) {
        execute(new MoreStudyVideoRequest().build(categoryId), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                if (response.isSuccess()) {
                    RspMoreStudyVideo result = (RspMoreStudyVideo) response.getData();
                    if (result.model_list != null && result.model_list.size() > 0) {
                        for (RspMoreStudyVideo.ModelBean modelBean : result.model_list) { //一级数据
                            modelBean.itemType = 1;
                            modelBean.setSubItems(modelBean.children_list);
                            if (modelBean.children_list != null && !modelBean.children_list.isEmpty()) {
                                for (RspMoreStudyVideo.ModelBean modelBean1 : modelBean.children_list) { //二级数据
                                    modelBean1.itemType = 2;
                                    modelBean1.setSubItems(modelBean1.children_list);
                                    if (modelBean1.children_list != null && !modelBean1.children_list.isEmpty()) {
                                        for (RspMoreStudyVideo.ModelBean modelBean2 : modelBean1.children_list) {//三级数据
                                            modelBean2.itemType = 3;
                                            modelBean2.setSubItems(modelBean2.children_list);
                                            if (modelBean2.children_list != null && !modelBean2.children_list.isEmpty()) {
                                                for (RspMoreStudyVideo.ModelBean modelBean3 : modelBean2.children_list) {
                                                    // Fourth-level entries are tagged but never get sub
                                                    // items of their own.
                                                    modelBean3.itemType = 4;
                                                    modelBean2.setSubItems(modelBean2.children_list);
                                                }

                                            }

                                        }

                                    }


                                }
                            }
                        }
                    }
                    moreStudyVideo.postValue(result);
                } else {
                    resultLiveData.postValue(Resource.error(response.getMessage(), null));
                }
            }

            @Override
            public void onFailure(Request request, String error) {
                resultLiveData.postValue(Resource.error(error, null));
            }
        });
    }
}
