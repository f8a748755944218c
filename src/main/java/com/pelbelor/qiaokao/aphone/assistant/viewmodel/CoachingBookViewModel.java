/*
 * Holds the state behind the coaching book screens and publishes it through LiveData: two book
 * shelves, one book's study info, share targets, a teaching catalog and a recommended book list.
 * Shelf type 1 selects the Mine set of subject, book and request LiveData, and every other value
 * selects the Other set. The init, filter and paging methods only edit the shelf's reused
 * ReqCoachingBookList and set it again; loadBookList and loadSubjectList send the requests, and
 * refreshBooks also reloads subjects. Loaded books get their modules put in a fixed display order.
 * Collect and comment calls edit the cached BookStudyInfo in place and set it again, and
 * saveStudyRecord does the same to the cached teaching data, so each of them needs the matching
 * load to have run first.
 */
package com.pelbelor.qiaokao.aphone.assistant.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.pelbelor.qiaokao.aphone.assistant.request.BookCommentSubmitRequest;
import com.pelbelor.qiaokao.aphone.assistant.request.BookDetailRequest;
import com.pelbelor.qiaokao.aphone.assistant.request.BookLayoutQuestionInfoRequest;
import com.pelbelor.qiaokao.aphone.assistant.request.BookSelectDataRequest;
import com.pelbelor.qiaokao.aphone.assistant.request.CoachingBookListRequest;
import com.pelbelor.qiaokao.aphone.assistant.request.DigitalBookInfoRequest;
import com.pelbelor.qiaokao.aphone.assistant.request.StudyRecordSubmitRequest;
import com.pelbelor.qiaokao.aphone.assistant.request.CollectBookSubmitRequest;
import com.pelbelor.qiaokao.aphone.assistant.request.BookReadSubmitRequest;
import com.pelbelor.qiaokao.aphone.assistant.request.ListenSpeakInfoRequest;
import com.pelbelor.qiaokao.aphone.assistant.request.RecommendBookListRequest;
import com.pelbelor.qiaokao.aphone.assistant.entity.UpdateBookShelf;
import com.pelbelor.qiaokao.aphone.assistant.entity.coaching.BookInfo;
import com.pelbelor.qiaokao.aphone.assistant.entity.coaching.BookStudyInfo;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqCoachingBookList;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqStudyRecord;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspDigitalTeaching;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.entity.SubjectEntity;
import com.pelbelor.qiaokao.aphone.common.util.MenuItemUtils;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.common.base2.BaseViewModel;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.LearnMenuEntity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;
import zhl.common.share.SocializeShareEntity;

/**
 * Description: 数字教辅页面数据
 */
public class CoachingBookViewModel extends BaseViewModel {
    /**
     * Module ids as matched against BookInfo.module_id_list and passed as moduleId. Within this
     * class MODULE_AI_BOOK is never read from that list; it is appended locally for books whose
     * if_has_ai_book is 1. TYPE_TEACHING_RESOURCE is read only by loadTeachingByModule.
     */
    public static final int MODULE_POINT_READ = 1;
    public static final int MODULE_LISTENING = 6;
    public static final int MODULE_ANSWER = 8;
    public static final int MODULE_EBOOK = 5;
    public static final int MODULE_KEY_VIDEO = 9;
    public static final int MODULE_DIGITAL_TEACHING = 11;
    public static final int MODULE_SPEAK_TRAINING = 12;
    public static final int TYPE_TEACHING_RESOURCE = 100;
    public static final int MODULE_AI_BOOK = 1001;
    // 当前选中的模块ID
    public MutableLiveData<Integer> selectedModule = new MutableLiveData<>();// 页面上选中的模块id

    /**
     * Each list exists once per shelf. getSubjectList and getBookList return the Mine fields for
     * shelf type 1 and these Other fields for any other value, including 0 or negative numbers.
     */
    private MutableLiveData<List<SubjectEntity>> subjectListOther = new MutableLiveData<>(); // 学科列表
    private MutableLiveData<List<BookInfo>> bookListOther = new MutableLiveData<>(); // 课程列表


    private MutableLiveData<List<SubjectEntity>> subjectListMine = new MutableLiveData<>(); // 学科列表
    private MutableLiveData<List<BookInfo>> bookListMine = new MutableLiveData<>(); // 课程列表


    /**
     * One request object per shelf, reused across calls. The init, filter and paging methods
     * change fields on the current value and set that same instance again, so earlier filters stay
     * in force until something overwrites them.
     */
    private MutableLiveData<ReqCoachingBookList> bookRequestMine = new MutableLiveData<>(); //  列表请求
    private MutableLiveData<ReqCoachingBookList> bookRequestOther = new MutableLiveData<>();
    /**
     * toggleCollect and submitBookComment change the object held here in place and then set it
     * again, so observers only see those edits through that second set.
     */
    public MutableLiveData<BookStudyInfo> studyInfo = new MutableLiveData<>(); // 学习信息
    public MutableLiveData<List<SocializeShareEntity>> shareList = new MutableLiveData<>();
    /**
     * Filled by whichever loadTeachingFrom method replied last. saveStudyRecord patches it, and
     * does nothing while it is still empty.
     */
    public MutableLiveData<RspDigitalTeaching> teachingData = new MutableLiveData<>(); // 教辅目录数据

    /**
     * Filled only by loadAiBooks, whatever shelf type that method was given.
     */
    public MutableLiveData<List<BookInfo>> aiBookList = new MutableLiveData<>(); // 书籍列表

    // 加载学科筛选列表
    public void loadSubjectList(int shelfType) {
        // On success only the subject list for this shelf is replaced. Both error paths report
        // through resultLiveData, with this shelf type as data, and leave the old list in place.
        execute(new BookSelectDataRequest().build(shelfType), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                if (response.isSuccess()) {
                    // A null payload is stored as is, which clears the shelf's subject list for
                    // observers.
                    List<SubjectEntity> list = (List<SubjectEntity>) response.getData();
                    getSubjectList(shelfType).setValue(list);
                } else {
                    resultLiveData.setValue(Resource.error(response.getMessage(), String.valueOf(shelfType)));
                }
            }

            @Override
            public void onFailure(Request request, String error) {
                resultLiveData.setValue(Resource.error(error, String.valueOf(shelfType)));
            }
        });
    }

    // 加载书籍列表
    public void loadBookList(ReqCoachingBookList req) {
        // The result goes to the shelf named by req.shelfType, not by the caller, and a failure
        // carries that shelf type as its data. A request that never went through initBookList can
        // land on the Other shelf.
        execute(new CoachingBookListRequest().build(req), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                if (response.isSuccess()) {
                    // A null list skips the sorting below and is still published as the shelf's
                    // value.
                    List<BookInfo> list = (List<BookInfo>) response.getData();
                    // 对要展示的模块进行排序
                    if (list != null) {
                        for (int i = 0; i < list.size(); i++) {
                            BookInfo bean = list.get(i);
                            // On shelf 1 only the last book loses its divider. Earlier books, and
                            // all books on other shelves, keep whatever showDivider they arrived
                            // with.
                            if (req.shelfType == 1 && i == list.size() - 1) {
                                bean.showDivider = false;
                            }
                            // 默认顺序：电子教材》教辅测练》听力训练》听说训练》重难点讲解》数字教辅》点读
                            List<Integer> finalSortList = new ArrayList<>();
                            // Each pass takes the first id, in the order above, that is still in
                            // module_id_list, and removes it there. Known ids therefore leave the
                            // bean's own list, and unknown ids stay. Example: [1, 9, 5, 42] gives
                            // passes that take 5, then 9, then 1, and one empty pass.
                            // moduleListOrder becomes [5, 9, 1] and module_id_list is left as
                            // [42].
                            if (bean.module_id_list != null && bean.module_id_list.size() > 0) {
                                List<Integer> moduleIdList = bean.module_id_list;
                                // sz is fixed before any removal, so the number of passes equals
                                // the original size. A repeated id is taken once per copy, because
                                // remove drops one occurrence per pass.
                                for (int j = 0, sz = moduleIdList.size(); j < sz; j++) {
                                    if (moduleIdList.contains(MODULE_EBOOK)) {
                                        finalSortList.add(MODULE_EBOOK);
                                        // The Integer cast selects remove(Object), which removes
                                        // by value. Without it, remove(int) would treat 5 as an
                                        // index.
                                        moduleIdList.remove((Integer) MODULE_EBOOK);
                                    } else if (moduleIdList.contains(MODULE_ANSWER)) {
                                        finalSortList.add(MODULE_ANSWER);
                                        moduleIdList.remove((Integer) MODULE_ANSWER);
                                    } else if (moduleIdList.contains(MODULE_LISTENING)) {
                                        finalSortList.add(MODULE_LISTENING);
                                        moduleIdList.remove((Integer) MODULE_LISTENING);
                                    } else if (moduleIdList.contains(MODULE_SPEAK_TRAINING)) {
                                        finalSortList.add(MODULE_SPEAK_TRAINING);
                                        moduleIdList.remove((Integer) MODULE_SPEAK_TRAINING);
                                    } else if (moduleIdList.contains(MODULE_KEY_VIDEO)) {
                                        finalSortList.add(MODULE_KEY_VIDEO);
                                        moduleIdList.remove((Integer) MODULE_KEY_VIDEO);
                                    } else if (moduleIdList.contains(MODULE_DIGITAL_TEACHING)) {
                                        finalSortList.add(MODULE_DIGITAL_TEACHING);
                                        moduleIdList.remove((Integer) MODULE_DIGITAL_TEACHING);
                                    } else if (moduleIdList.contains(MODULE_POINT_READ)) {
                                        finalSortList.add(MODULE_POINT_READ);
                                        moduleIdList.remove((Integer) MODULE_POINT_READ);
                                    }
                                }
                                // 更新数据
                                bean.moduleListOrder = finalSortList;
                            }
                            // The AI book module always goes last. A book with no modules but
                            // if_has_ai_book 1 ends with moduleListOrder [1001].
                            if (bean.if_has_ai_book == 1) {
                                finalSortList.add(MODULE_AI_BOOK);
                                bean.moduleListOrder = finalSortList;
                            }
                        }
                    }
                    // The reply replaces the shelf's list outright; this method does not append
                    // pages.
                    getBookList(req.shelfType).setValue(list);
                } else {
                    resultLiveData.setValue(Resource.error(response.getMessage(), String.valueOf(req.shelfType)));
                }
            }

            @Override
            public void onFailure(Request request, String error) {
                resultLiveData.setValue(Resource.error(error, String.valueOf(req.shelfType)));
            }
        });
    }

    /**
     * Moves the shelf's request on by one page, keeps its filters, and sets it again marked
     * LOAD_MORE. No request is sent here; only observers of getBookRequest(shelfType) see the
     * change. With no request yet, a new ReqCoachingBookList is created, and its shelfType is
     * whatever that class defaults to.
     */
    public void loadMoreBooks(int shelfType) {
        MutableLiveData<ReqCoachingBookList> liveData = getBookRequest(shelfType);
        ReqCoachingBookList req = liveData.getValue();
        if (req == null) {
            req = new ReqCoachingBookList();
        }
        // After init, refresh or a filter, page_no is 0, so the first call after them asks for
        // page 1.
        req.page_no++;
        req.reqType = ReqCoachingBookList.ReqType.LOAD_MORE;
        liveData.setValue(req);
    }

    /**
     * Resets paging to page 0 while keeping filters, and sets the request again marked REFRESH.
     * Unlike the other request edits, it also starts a subject list reload for the shelf.
     */
    public void refreshBooks(int shelfType) {
        MutableLiveData<ReqCoachingBookList> liveData = getBookRequest(shelfType);
        ReqCoachingBookList req = liveData.getValue();
        if (req == null) {
            req = new ReqCoachingBookList();
        }
        req.page_no = 0;
        req.reqType = ReqCoachingBookList.ReqType.REFRESH;
        liveData.setValue(req);

        loadSubjectList(shelfType);
    }

    /**
     * Each filterBy method changes one filter and resets page_no to 0, so the next load starts
     * again from the first page with the other filters kept.
     */
    public void filterBySubject(int shelfType, int subjectId) {
        MutableLiveData<ReqCoachingBookList> liveData = getBookRequest(shelfType);
        ReqCoachingBookList req = liveData.getValue();
        if (req == null) {
            req = new ReqCoachingBookList();
        }
        req.subject_id = subjectId;
        req.page_no = 0;
        req.reqType = ReqCoachingBookList.ReqType.FILTER;
        liveData.setValue(req);
    }

    /**
     * Same pattern as filterBySubject, applied to grade_id.
     */
    public void filterByGrade(int shelfType, int gradeId) {
        MutableLiveData<ReqCoachingBookList> liveData = getBookRequest(shelfType);
        ReqCoachingBookList req = liveData.getValue();
        if (req == null) {
            req = new ReqCoachingBookList();
        }
        req.grade_id = gradeId;
        req.page_no = 0;
        req.reqType = ReqCoachingBookList.ReqType.FILTER;
        liveData.setValue(req);
    }

    /**
     * 按学期筛选
     */
    public void filterByTerm(int shelfType, int term) {
        MutableLiveData<ReqCoachingBookList> liveData = getBookRequest(shelfType);
        ReqCoachingBookList req = liveData.getValue();
        if (req == null) {
            req = new ReqCoachingBookList();
        }
        req.term = term;
        req.page_no = 0;
        req.reqType = ReqCoachingBookList.ReqType.FILTER;
        liveData.setValue(req);
    }

    /**
     * 按书籍类型筛选
     */
    public void filterByType(int shelfType, int type) {
        MutableLiveData<ReqCoachingBookList> liveData = getBookRequest(shelfType);
        ReqCoachingBookList req = liveData.getValue();
        if (req == null) {
            req = new ReqCoachingBookList();
        }
        req.type = type;
        req.page_no = 0;
        req.reqType = ReqCoachingBookList.ReqType.FILTER;
        liveData.setValue(req);
    }

    /**
     * The only method here that sets shelfType on the request, which loadBookList relies on to
     * route its reply to the right shelf. It overwrites every filter and page_size and marks the
     * request INIT. An existing request instance is reused when there is one.
     */
    public void initBookList(int shelfType,int suId, int gradeId, int term, int bookType, int pageSize) {
        MutableLiveData<ReqCoachingBookList> liveData = getBookRequest(shelfType);
        ReqCoachingBookList req = liveData.getValue();
        if (req == null) {
            req = new ReqCoachingBookList();
        }
        req.page_size = pageSize;
        req.page_no = 0;
        req.grade_id = gradeId;
        req.subject_id = suId;
        req.type = bookType;
        req.term = term;
        req.shelfType = shelfType;
        req.reqType = ReqCoachingBookList.ReqType.INIT;
        liveData.setValue(req);
    }

    /**
     * Shelf type 1 maps to bookRequestMine, and every other value, including unknown ones, maps to
     * bookRequestOther. getSubjectList and getBookList below use the same rule.
     */
    public MutableLiveData<ReqCoachingBookList> getBookRequest(int shelfType) {
        MutableLiveData<ReqCoachingBookList> liveData;
        if (shelfType != 1) {
            liveData = bookRequestOther;
        } else {
            liveData = bookRequestMine;
        }
        return liveData;
    }


    public MutableLiveData<List<SubjectEntity>> getSubjectList(int shelfType) {
        MutableLiveData<List<SubjectEntity>> liveData;
        if (shelfType != 1) {
            liveData = subjectListOther;
        } else {
            liveData = subjectListMine;
        }
        return liveData;
    }

    public MutableLiveData<List<BookInfo>> getBookList(int shelfType) {
        MutableLiveData<List<BookInfo>> liveData;
        if (shelfType != 1) {
            liveData = bookListOther;
        } else {
            liveData = bookListMine;
        }
        return liveData;
    }

    // 获取书籍信息
    public void loadBookStudyInfo(long bookId) {
        // Errors here carry null as data, where the shelf loaders carry a shelf type.
        execute(new BookDetailRequest().build(bookId), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                if (response.isSuccess()) {
                    studyInfo.setValue((BookStudyInfo) response.getData());
                } else {
                    resultLiveData.setValue(Resource.error(response.getMessage(), null));
                }
            }

            @Override
            public void onFailure(Request request, String error) {
                resultLiveData.setValue(Resource.error(error, null));
            }
        });
    }

    /**
     * The local state flips from the cached if_collect, not from the ifCollect argument, which is
     * only sent with the request.
     */
    public void toggleCollect(long bookId, int ifCollect) {
        execute(new CollectBookSubmitRequest().build(bookId, ifCollect), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                BookStudyInfo bean = studyInfo.getValue();
                if (response.isSuccess()) {
                    if (bean != null) {
                        // Posted before the flip below, so the UpdateBookShelf event carries the
                        // collect state from before this call, e.g. 0 when the book is being
                        // added.
                        EventBus.getDefault().post(new UpdateBookShelf(bean.book_info, bean.if_collect));
                        if (bean.if_collect == 0) {
                            bean.if_collect = 1;
                            ToastUtil.showCenteredToast("已加入我的书架");
                        } else {
                            bean.if_collect = 0;
                            ToastUtil.showCenteredToast("已移出我的书架");
                        }
                    }
                } else {
                    ToastUtil.showToast(response.getMessage());
                }
                // Set again on every reply, even an unsuccessful one or a null value, so observers
                // are notified once per reply.
                studyInfo.setValue(bean);
            }

            @Override
            public void onFailure(Request request, String error) {
                ToastUtil.showToast(error);
                // Sets the unchanged value again so observers are still notified after a network
                // failure.
                studyInfo.setValue(studyInfo.getValue());
            }
        });
    }

    /**
     * On success this marks the cached info as commented and adds the new score to the running
     * totals. Example: 4 comments with 18 stars plus a score of 5 becomes 5 comments and 23 stars.
     * Nothing changes if studyInfo is still empty.
     */
    public void submitBookComment(long bookId, int score) {
        execute(new BookCommentSubmitRequest().build(bookId, score), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                BookStudyInfo bean = studyInfo.getValue();
                if (response.isSuccess()) {
                    if (bean != null) {
                        bean.if_comment = 1;
                        bean.comment_count++;
                        bean.comment_star_count += score;
                        ToastUtil.showCenteredToast("感谢您的点评！");
                    }
                } else {
                    ToastUtil.showToast(response.getMessage());
                }
                studyInfo.setValue(bean);
            }

            @Override
            public void onFailure(Request request, String error) {
                ToastUtil.showToast(error);
                studyInfo.setValue(studyInfo.getValue());
            }
        });
    }

    /**
     * Every failure publishes null, so observers of shareList hear back in each case and must
     * handle a null list.
     */
    public void loadShareList(int bookId) {
        execute(RequestFactory.create(109, bookId), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                if (response.isSuccess()) {
                    shareList.setValue((List<SocializeShareEntity>) response.getData());
                } else {
                    ToastUtil.showToast(response.getMessage());
                    shareList.setValue(null);
                }
            }

            @Override
            public void onFailure(Request request, String error) {
                ToastUtil.showToast(error);
                shareList.setValue(null);
            }
        });
    }

    /**
     * Sent without a callback, so neither success nor failure is reported back through this view
     * model.
     */
    public void saveLearnProgress(long bookId, int moduleId) {
        execute(new BookReadSubmitRequest().build(bookId, moduleId));
    }

    /**
     * Loads the teaching catalog by book id. This and the two loaders below differ only in the
     * request they send. Each keeps a copy of the catalog as received before turning catalog_list
     * into menu items, and reports errors through postErrorMessage rather than resultLiveData.
     */
    private void loadTeachingFromCoaching(long bookId) {
        execute(new DigitalBookInfoRequest().build(bookId), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                if (response.isSuccess()) {
                    RspDigitalTeaching resp = (RspDigitalTeaching) response.getData();
                    if (resp.catalog_list != null) {
                        // A new list of the same elements, made before catalog_list is replaced
                        // below, so catalog_list_back keeps the catalog's original order.
                        // setParents is then run on it with a null root.
                        resp.catalog_list_back = new ArrayList<>(resp.catalog_list);
                        MenuItemUtils.setParents(resp.catalog_list_back, (LearnMenuEntity) null);
                        resp.catalog_list = MenuItemUtils.buildLearnMenuItems(resp.catalog_list);
                    }
                    teachingData.setValue(resp);
                } else {
                    postErrorMessage(response.getMessage());
                }
            }

            @Override
            public void onFailure(Request request, String error) {
                postErrorMessage(error);
            }
        });
    }

    /**
     * Same flow as loadTeachingFromCoaching, but the catalog is looked up by layout id.
     */
    private void loadTeachingFromLesson(long layoutId) {
        execute(new BookLayoutQuestionInfoRequest().build(layoutId), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                if (response.isSuccess()) {
                    RspDigitalTeaching resp = (RspDigitalTeaching) response.getData();
                    if (resp.catalog_list != null) {
                        resp.catalog_list_back = new ArrayList<>(resp.catalog_list);
                        MenuItemUtils.setParents(resp.catalog_list_back, (LearnMenuEntity) null);
                        resp.catalog_list = MenuItemUtils.buildLearnMenuItems(resp.catalog_list);
                    }
                    teachingData.setValue(resp);
                } else {
                    postErrorMessage(response.getMessage());
                }
            }

            @Override
            public void onFailure(Request request, String error) {
                postErrorMessage(error);
            }
        });
    }

    /**
     * Same flow again, with the catalog looked up by resource id.
     */
    private void loadTeachingFromResource(long resourceId) {
        execute(new ListenSpeakInfoRequest().build(resourceId), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                if (response.isSuccess()) {
                    RspDigitalTeaching resp = (RspDigitalTeaching) response.getData();
                    if (resp.catalog_list != null) {
                        resp.catalog_list_back = new ArrayList<>(resp.catalog_list);
                        MenuItemUtils.setParents(resp.catalog_list_back, (LearnMenuEntity) null);
                        resp.catalog_list = MenuItemUtils.buildLearnMenuItems(resp.catalog_list);
                    }
                    teachingData.setValue(resp);
                } else {
                    postErrorMessage(response.getMessage());
                }
            }

            @Override
            public void onFailure(Request request, String error) {
                postErrorMessage(error);
            }
        });
    }

    /**
     * costId is a book id for modules 11 and 100, a layout id for 9 and a resource id for 12. Any
     * other module id sends nothing and leaves teachingData as it was.
     */
    public void loadTeachingByModule(int moduleId, long costId) {
        switch (moduleId) {
            case MODULE_DIGITAL_TEACHING:
            case TYPE_TEACHING_RESOURCE:
                loadTeachingFromCoaching(costId);
                break;
            case MODULE_KEY_VIDEO:
                loadTeachingFromLesson(costId);
                break;
            case MODULE_SPEAK_TRAINING:
                loadTeachingFromResource(costId);
                break;
            default:
                break;
        }
    }

    /**
     * On success the cached catalog's study record is rewritten from req, and created if the reply
     * had none. The given menu entry is marked studied before teachingData is set again. Nothing
     * happens on an unsuccessful reply, on failure, or while teachingData is still empty.
     */
    public void saveStudyRecord(ReqStudyRecord req, LearnMenuEntity.Model model) {
        execute(new StudyRecordSubmitRequest().build(req), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                if (response.isSuccess()) {
                    RspDigitalTeaching data = teachingData.getValue();
                    if (data != null) {
                        RspDigitalTeaching.StudyRecord studyRecord = data.study_record;
                        if (studyRecord == null) {
                            studyRecord = new RspDigitalTeaching.StudyRecord();
                            data.study_record = studyRecord;
                        }
                        studyRecord.study_id = req.studyId;
                        studyRecord.resource_id = req.resourceId;
                        studyRecord.study_type = req.studyType;
                        studyRecord.type = req.type;
                        model.if_study = 1;
                        teachingData.setValue(data);
                    }
                }
            }

            @Override
            public void onFailure(Request request, String error) {
            }
        });
    }

    // 加载书籍列表
    public void loadAiBooks(int shelfType) {
        // This uses the same module ordering and AI book rule as loadBookList, but without the
        // divider handling. The result goes to aiBookList whatever the shelf; only shelf 1 asks
        // for it, so a failure carries shelf type 1 as its data.
        execute(new RecommendBookListRequest().build(shelfType), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                if (response.isSuccess()) {
                    List<BookInfo> list = (List<BookInfo>) response.getData();
                    // 对要展示的模块进行排序
                    if (list != null) {
                        for (int i = 0; i < list.size(); i++) {
                            // 默认顺序：电子教材》教辅测练》听力训练》听说训练》重难点讲解》数字教辅》点读
                            BookInfo bean = list.get(i);
                            List<Integer> finalSortList = new ArrayList<>();
                            // As in loadBookList, known ids are taken out of the bean's
                            // module_id_list in the fixed order, and only unknown ids remain
                            // there.
                            if (bean.module_id_list != null && bean.module_id_list.size() > 0) {
                                List<Integer> moduleIdList = bean.module_id_list;
                                for (int j = 0, sz = moduleIdList.size(); j < sz; j++) {
                                    if (moduleIdList.contains(MODULE_EBOOK)) {
                                        finalSortList.add(MODULE_EBOOK);
                                        moduleIdList.remove((Integer) MODULE_EBOOK);
                                    } else if (moduleIdList.contains(MODULE_ANSWER)) {
                                        finalSortList.add(MODULE_ANSWER);
                                        moduleIdList.remove((Integer) MODULE_ANSWER);
                                    } else if (moduleIdList.contains(MODULE_LISTENING)) {
                                        finalSortList.add(MODULE_LISTENING);
                                        moduleIdList.remove((Integer) MODULE_LISTENING);
                                    } else if (moduleIdList.contains(MODULE_SPEAK_TRAINING)) {
                                        finalSortList.add(MODULE_SPEAK_TRAINING);
                                        moduleIdList.remove((Integer) MODULE_SPEAK_TRAINING);
                                    } else if (moduleIdList.contains(MODULE_KEY_VIDEO)) {
                                        finalSortList.add(MODULE_KEY_VIDEO);
                                        moduleIdList.remove((Integer) MODULE_KEY_VIDEO);
                                    } else if (moduleIdList.contains(MODULE_DIGITAL_TEACHING)) {
                                        finalSortList.add(MODULE_DIGITAL_TEACHING);
                                        moduleIdList.remove((Integer) MODULE_DIGITAL_TEACHING);
                                    } else if (moduleIdList.contains(MODULE_POINT_READ)) {
                                        finalSortList.add(MODULE_POINT_READ);
                                        moduleIdList.remove((Integer) MODULE_POINT_READ);
                                    }
                                }
                                // 更新数据
                                bean.moduleListOrder = finalSortList;
                            }
                            if (bean.if_has_ai_book == 1) {
                                finalSortList.add(MODULE_AI_BOOK);
                                bean.moduleListOrder = finalSortList;
                            }
                        }
                    }
                    // Replaces aiBookList outright, with null too when the reply carried no data.
                    aiBookList.setValue(list);
                } else {
                    resultLiveData.setValue(Resource.error(response.getMessage(), "1"));
                }
            }

            @Override
            public void onFailure(Request request, String error) {
                resultLiveData.setValue(Resource.error(error, "1"));
            }
        });
    }

    /**
     * Maps a module id to its display label. MODULE_AI_BOOK shares the digital teaching label, and
     * TYPE_TEACHING_RESOURCE, like any unlisted id, falls to the default label.
     */
    public static String getModuleName(int moduleId) {
        String moduleName;
        switch (moduleId) {
            case MODULE_ANSWER:
                moduleName = "答案";
                break;
            case MODULE_EBOOK:
                moduleName = "电子书";
                break;
            case MODULE_SPEAK_TRAINING:
                moduleName = "听说训练";
                break;
            case MODULE_LISTENING:
                moduleName = "听力";
                break;
            case MODULE_KEY_VIDEO:
                moduleName = "重难点视频";
                break;
            case MODULE_DIGITAL_TEACHING:
                moduleName = "数字教辅";
                break;
            case MODULE_POINT_READ:
                moduleName = "点读";
                break;
            case MODULE_AI_BOOK:
                moduleName = "数字教辅";
                break;
            default:
                moduleName = "其他";
                break;
        }
        return moduleName;
    }
}
