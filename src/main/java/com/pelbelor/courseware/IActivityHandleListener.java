/*
 * Callbacks a courseware page uses to reach its host activity: showing and hiding loading, moving
 * to the next or previous page, ending the presentation, reading and changing shared variables,
 * and resolving local media paths. Resource work is split into downloadResources and
 * preDownloadResources, which take the same four resource lists and an expected-next value.
 * Results come back through the listener passed in: startEvaluation reports through
 * IEvaluationResultListener and rewardGold through IRewardResultListener. stopEvaluation and
 * cancelEvaluation end an evaluation, and the two variable methods return a boolean to the caller.
 */
package com.pelbelor.courseware;

import com.pelbelor.courseware.entity.CourseExtraInfoEntity;
import com.pelbelor.courseware.entity.EvaluationEntity;
import com.pelbelor.courseware.entity.PPTFeedbackEntity;
import com.pelbelor.courseware.entity.PPTSensorsEntity;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.ResourceEntity;

import java.util.List;

/**
 * description: 控制activity中的某些方法
 */
public interface IActivityHandleListener {
    //显示提交评测数据的对话框
    void showEvaluateDialog(PPTFeedbackEntity entity);

    //显示加载框
    void showPPTLoading();

    //隐藏加载框
    void hidePPTLoading();

    //PPT进入最后一页
    void whenPPTEnterLastPage();

    //结束PPT
    void finishPPT();

    //通知宿主activity立即下一页
    void doNextPage();

    //通知宿主activity立即上一页
    void doPrePage();

    //共享对象自定义变量改变值方法
    boolean variableChangeValue(String varName, int operation, String value);

    //共享对象自定义变量设置值方法
    boolean setVariableValue(String varName, String value);

    //获取本地媒体路径
    String getLocalMediaPath(String mediaUrl, int mediaType);

    void showAIAnalysisDialog(Presentation.Slide.Shape shape);

    List<Presentation.Variable> getGlobalVariables();

    //返回当前viewpager所在页数
    int getVPCurrentPosition();

    //通知下载动画等资源
    void downloadResources(List<ResourceEntity> pptRes, List<ResourceEntity> animationRes,
                           List<ResourceEntity> musicRes, List<ResourceEntity> videoRes, int expectPlayNext);

    //预下载动画等资源
    void preDownloadResources(List<ResourceEntity> pptRes, List<ResourceEntity> animationRes,
                           List<ResourceEntity> musicRes, List<ResourceEntity> videoRes, int expectPlayNext);

    //开始录音评测
    void startEvaluation(EvaluationEntity entity, IEvaluationResultListener evaluationResultListener);

    //停止录音评测
    void stopEvaluation(String condition);

    //获取当前课件评价信息
    void getCurrentCoursewareEvaluateInfo(PPTFeedbackEntity feedbackEntity);

    //获取用户选择题答案
    void getLastChoseQuestionAnswer();

    //获取用户亮星情况
    void getLastStarPages();

    //提交用户亮星情况
    void submitAllLightStar(List<Integer> pageNum);

    //满意度评价
    void showFinishDialog();

    //取消评测提交
    void cancelEvaluation();

    //提交页面反馈数据
    void submitFeedbackData(PPTFeedbackEntity feedbackEntity);

    //ppt交互部分功能按钮
    void onClickFunctionButton(CourseExtraInfoEntity courseExtraInfoEntity);

    //ppt交互按钮触发的目录
    void onClickDirectoryButton(CourseExtraInfoEntity courseExtraInfoEntity);

    //神策埋点
    void sensorsEvent(PPTSensorsEntity sensorsEntity);

    //金币奖励
    void rewardGold(String rewardTrigger, IRewardResultListener callback);

}
