/*
 * Loads the paper home page subjects and paper lists through request objects and publishes the
 * results in lazily created LiveData, sending failures to postErrorMessage. loadSubjects attaches
 * to each subject the user_data record with the same subject id and then normalizes it, so each
 * subject ends up with a condition carrying the requested grade and a term. loadPapers and
 * saveUserCondition both send a UserCondition, but only loadPapers publishes its answer.
 */
package com.pelbelor.qiaokao.aphone.practice.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.pelbelor.qiaokao.aphone.common.base2.BaseViewModel;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.entity.TermEnum;
import com.pelbelor.qiaokao.aphone.practice.request.PaperSelectDataRequest;
import com.pelbelor.qiaokao.aphone.practice.request.SubmitPaperSelectRecordRequest;
import com.pelbelor.qiaokao.aphone.practice.request.TestPaperListRequest;
import com.pelbelor.qiaokao.aphone.practice.entity.req.ReqTestPaper;
import com.pelbelor.qiaokao.aphone.practice.entity.rsp.ConditionEntity;
import com.pelbelor.qiaokao.aphone.practice.entity.rsp.RspPaperSubject;
import com.pelbelor.qiaokao.aphone.practice.entity.rsp.RspTestPaper;
import com.pelbelor.qiaokao.aphone.practice.entity.rsp.RspTestPaperSubject;
import com.pelbelor.qiaokao.aphone.practice.entity.rsp.UserCondition;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import zhl.common.request.Response;

public class PaperViewModel extends BaseViewModel {

    public void loadSubjects(ReqTestPaper req) {

        observeRequest(new PaperSelectDataRequest().build(req))
                .map(response -> {
                    if (response.isSuccess()) {
                        RspPaperSubject rspPaperSubject = (RspPaperSubject) response.getData();

                        if (rspPaperSubject.select_data != null) {
                            for (RspTestPaperSubject subject : rspPaperSubject.select_data) {
                                //userData
                                search:
                                {
                                    // The labeled block lets break search leave both the null
                                    // check and the loop at the first entry with a matching
                                    // subject_id, so the earliest duplicate wins; with no match,
                                    // userCondition keeps whatever value it already had.
                                    if (rspPaperSubject.user_data != null) {
                                        for (UserCondition userData : rspPaperSubject.user_data) {
                                            if (userData.subject_id == subject.id) {
                                                subject.userCondition = userData;
                                                break search;
                                            }
                                        }
                                    }
                                }
                                // Runs for each subject, matched or not, so afterwards every
                                // subject in select_data has a non-null condition carrying
                                // req.grade_id.
                                subject.userCondition = normalizeCondition(subject.userCondition, req.grade_id);
                            }
                        }

                        return Resource.success(rspPaperSubject);
                    } else {
                        return Resource.error(response.getMessage(), null);
                    }
                })
                .subscribe((Consumer<Resource>) resource -> {
                    if (resource.status == Resource.Status.SUCCESS) {
                        getSubjects().postValue((RspPaperSubject) resource.data);
                    } else {
                        postErrorMessage(resource.message);
                    }
                }, (Consumer<Throwable>) throwable -> {
                    postErrorMessage(throwable.getMessage());
                });
    }

    /**
     * Returns the same instance it is given and changes it in place, so the matching user_data
     * element is updated too; null yields a new UserCondition. grade_id is always overwritten,
     * while term is filled only when negative, as it is on a fresh object.
     */
    private UserCondition normalizeCondition(UserCondition condition, int gradeId) {
        UserCondition result = condition == null ? new UserCondition() : condition;
        result.grade_id = gradeId;
        if (result.term < 0) {
            Calendar calendar = Calendar.getInstance();
            // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12. For June, MONTH is 5, month
            // is 6 and the term becomes TERM_NEXT; for January, month is 1 and the term becomes
            // TERM_LAST.
            int month = calendar.get(Calendar.MONTH) + 1;
            //3月-8月，下学期,9月-2月，上学期
            if (month >= 3 && month <= 8) {
                result.term = TermEnum.TERM_NEXT.code;
            } else {
                result.term = TermEnum.TERM_LAST.code;
            }
        }
        return result;
    }

    /**
     * Builds in memory one subject, id 1, with two categories: the unit-paper node with two
     * children (ids 1 and 2), and the exam node with eight year nodes (ids 20 to 27), each given
     * its own region list.
     */
    private ArrayList<RspTestPaperSubject> createSubjectTree() {
        ArrayList<RspTestPaperSubject> root = new ArrayList<>();

        RspTestPaperSubject subjectMath = new RspTestPaperSubject();
        subjectMath.id = 1;
        subjectMath.name = "数学";
        root.add(subjectMath);


        ArrayList<ConditionEntity> conditionCategoryList = new ArrayList<>();
        subjectMath.child = conditionCategoryList;

        ConditionEntity firstUnitPaper = new ConditionEntity(ConditionEntity.TYPE_FIRST_UNIT_PAPER, "单元试卷");
        conditionCategoryList.add(firstUnitPaper);

        ArrayList<ConditionEntity> conditionTermList = new ArrayList<>();
        conditionTermList.add(new ConditionEntity(ConditionEntity.TYPE_SYNC_MATERAIL, "教材同步"));
        conditionTermList.add(new ConditionEntity(ConditionEntity.TYPE_SCHOOL_TEST, "学习考试"));
        firstUnitPaper.setChild(conditionTermList);

        ConditionEntity firstMiddlePaper = new ConditionEntity(ConditionEntity.TYPE_FIRST_MIDDLE_PAPER, "中考真题");
        conditionCategoryList.add(firstMiddlePaper);

        ArrayList<ConditionEntity> conditionYearList = new ArrayList<>();
        // createRegions is called once per year, so no two year nodes share a child list and
        // changing one does not touch the others.
        conditionYearList.add(new ConditionEntity(20, "全部年份").setChild(createRegions()));
        conditionYearList.add(new ConditionEntity(21, "2020年").setChild(createRegions()));
        conditionYearList.add(new ConditionEntity(22, "2019年").setChild(createRegions()));
        conditionYearList.add(new ConditionEntity(23, "2018年").setChild(createRegions()));
        conditionYearList.add(new ConditionEntity(24, "2017年").setChild(createRegions()));
        conditionYearList.add(new ConditionEntity(25, "2016年").setChild(createRegions()));
        conditionYearList.add(new ConditionEntity(26, "2015年").setChild(createRegions()));
        conditionYearList.add(new ConditionEntity(27, "2014年").setChild(createRegions()));
        firstMiddlePaper.setChild(conditionYearList);

        return root;
    }

    /**
     * Returns a new list of eight childless regions, ids 401 to 408, on each call.
     */
    private ArrayList<ConditionEntity> createRegions() {
        ArrayList<ConditionEntity> regions = new ArrayList<>();
        regions.add(new ConditionEntity(401, "全部省份"));
        regions.add(new ConditionEntity(402, "四川省"));
        regions.add(new ConditionEntity(403, "北京"));
        regions.add(new ConditionEntity(404, "山东省"));
        regions.add(new ConditionEntity(405, "河北省"));
        regions.add(new ConditionEntity(406, "山西省"));
        regions.add(new ConditionEntity(407, "陕西省"));
        regions.add(new ConditionEntity(408, "贵州省"));
        return regions;
    }


    //试卷集
    private MutableLiveData<RspPaperSubject> subjects = null;

    /**
     * Created on first access so that observers and loadSubjects share one instance; postValue
     * lets the request callbacks publish from any thread.
     */
    public MutableLiveData<RspPaperSubject> getSubjects() {
        if (subjects == null) {
            subjects = new MutableLiveData<>();
        }
        return subjects;
    }

    private MutableLiveData<List<RspTestPaper>> papers = null;

    public MutableLiveData<List<RspTestPaper>> getPapers() {
        if (papers == null) {
            papers = new MutableLiveData<>();
        }
        return papers;
    }

    /**
     * Posts the response data, cast to a paper list, on success and the message otherwise; unlike
     * loadSubjects it neither maps the response nor wraps it in a Resource.
     */
    public void loadPapers(UserCondition userCondition) {
        observeRequest(new TestPaperListRequest().build(userCondition))
                .subscribe((Consumer<Response>) response -> {
                    if (response.isSuccess()) {
                        List<RspTestPaper> rspTestPapers = (List<RspTestPaper>) response.getData();
                        getPapers().postValue(rspTestPapers);
                    } else {
                        postErrorMessage(response.getMessage());
                    }
                }, throwable -> postErrorMessage(throwable.getMessage()));
    }

    /**
     * Builds ten papers with the same name and count: even indexes get permission 1 and odd ones
     * 0, and indexes divisible by 5 are marked studied, so paper 0 is VIP and studied while paper
     * 5 is free and studied.
     */
    private List<RspTestPaper> createMockPapers() {
        List<RspTestPaper> papers = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            RspTestPaper paper = new RspTestPaper();
            if (i % 2 == 0) {
                paper.permission = 1;
            } else {
                paper.permission = 0;
            }
            if (i % 5 == 0) {
                paper.if_study = 1;
            }
            paper.name = "第四单元试卷";
            paper.study_count = 224324;
            papers.add(paper);
        }
        return papers;
    }

    /**
     * Sends the condition and ignores both the response and any error; passing an error consumer
     * keeps RxJava from treating a failure as unhandled.
     */
    public void saveUserCondition(UserCondition userCondition) {
        observeRequest(new SubmitPaperSelectRecordRequest().build(userCondition))
                .subscribe(new Consumer<Response>() {
                    @Override
                    public void accept(Response response) throws Exception {
                        // the response is not used
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // errors are ignored
                    }
                });
    }


    /**
     * Created lazily through getResult, like the other LiveData fields, but kept private.
     */
    private MutableLiveData<Resource<String>> result = null;

    private MutableLiveData<Resource<String>> getResult() {
        if (result == null) {
            result = new MutableLiveData<>();
        }
        return result;
    }

}
