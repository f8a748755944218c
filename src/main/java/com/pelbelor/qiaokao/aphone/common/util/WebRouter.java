/*
 * Opens in-app web pages: each method builds a page URL, wraps it in a WebEntity and passes it to
 * ComPracticeActivity.start. Relative page paths are resolved through AppConfig.getCachePath. Some
 * methods instead prefix ServerHost.getBaseUrl() or use a full URL constant. Query values are
 * concatenated in their string form; only model_list in openContentsPage and studyRecord in
 * openAnswerQuestion go through UrlCodec.encode. The WebEntity flags, mode, title and upload
 * entity are set here and handed to the activity along with the URL.
 */
package com.pelbelor.qiaokao.aphone.common.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.common.activity.ComPracticeActivity;
import com.pelbelor.qiaokao.aphone.common.config.AppConfig;
import com.pelbelor.qiaokao.aphone.common.entity.SkipMemberCenterEntity;
import com.pelbelor.qiaokao.aphone.common.entity.UploadRespEntity;
import com.pelbelor.qiaokao.aphone.common.ui.webview.WebEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.BookVideoEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.SkipAnswerQuestionEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.SkipModelFuntionEntity;
import com.pelbelor.ui.webview.util.UrlCodec;

import java.util.List;

import zhl.common.utils.ServerHost;

/**
 * Web 页面路由
 */
public class WebRouter {

    /**
     * A freshly created entity is never null, so this path always appends source_id with the
     * entity's default sourceId.
     */
    public static void openMemberCenter(Context context){
        SkipMemberCenterEntity skipData = new SkipMemberCenterEntity();
        openMemberCenterWithSource(context, skipData);
    }

    public static void openMemberCenterWithSource(Context context, SkipMemberCenterEntity skipData) {
        String url = "views/pages/new/memberCenter.html";
        // Only a null skipData leaves out the query; otherwise sourceId is written in its string
        // form.
        if (skipData != null) {
            url += "?source_id=" + skipData.sourceId;
        }
        ComPracticeActivity.start(context, new WebEntity(AppConfig.getCachePath(url)));
    }

    /**
     * openEbookPreview passes type 1 and openBookAnswerPreview passes type 2. For example, type 1,
     * bookId 12 and bookName "X" give "views/pages/bookPreview.html?type=1&book_id=12&book_name=X"
     * before the cache path is applied.
     */
    private static void openBookPreview(Context context, int type, int bookId, String bookName) {
        String url = "views/pages/bookPreview.html?type=" + type + "&book_id=" + bookId + "&book_name=" + bookName;
        ComPracticeActivity.start(context, new WebEntity(AppConfig.getCachePath(url), true, false));
    }

    public static void openBookAnswerPreview(Context context, int bookId, String bookName) {
        openBookPreview(context, 2, bookId, bookName);
    }

    public static void openEbookPreview(Context context, int bookId, String bookName) {
        openBookPreview(context, 1, bookId, bookName);
    }

    /**
     * 类比跟读
     */
    public static void openAnalogFollowUpReading(Context context, int bookId, String bookGuid, String moduleName) {
        // The four oral and reading pages take the same guid, book_id and module_name parameters
        // and the same false/false flags; only the page name differs.
        String url = "views/pages/new/analogFollowUpReading.html?guid=" + bookGuid + "&book_id=" + bookId + "&module_name=" + moduleName;
        ComPracticeActivity.start(context, new WebEntity(AppConfig.getCachePath(url), false, false));
    }

    /**
     * 口语表达训练
     */
    public static void openOralExpressionTraining(Context context, int bookId, String bookGuid, String moduleName) {
        String url = "views/pages/new/oralExpressionTraining.html?guid=" + bookGuid + "&book_id=" + bookId + "&module_name=" + moduleName;
        ComPracticeActivity.start(context, new WebEntity(AppConfig.getCachePath(url), false, false));
    }

    /**
     * 口头表达
     */
    public static void openOralExpression(Context context, int bookId, String bookGuid, String moduleName) {
        String url = "views/pages/new/oralExpression.html?guid=" + bookGuid + "&book_id=" + bookId + "&module_name=" + moduleName;
        ComPracticeActivity.start(context, new WebEntity(AppConfig.getCachePath(url), false, false));
    }

    /**
     * 口语回答问题
     */
    public static void openOralAnswerQuestions(Context context, int bookId, String bookGuid, String moduleName) {
        String url = "views/pages/new/oralAnswerQuestions.html?guid=" + bookGuid + "&book_id=" + bookId + "&module_name=" + moduleName;
        ComPracticeActivity.start(context, new WebEntity(AppConfig.getCachePath(url), false, false));
    }

    /**
     * 打开错题本列表
     */
    public static void openErrorNoteList( Context context, int gradeId, int subjectId, int type, String source) {
        // The type argument is sent as phrase and source is sent as title.
        String url = "views/pages/new/errorNoteList.html?grade_id=" + gradeId + "&subject_id=" + subjectId
                + "&phrase=" + type + "&title=" + source;
        WebEntity webEntity = new WebEntity(AppConfig.getCachePath(url), false, true);
        // The error, words and Chinese note lists all use the false/true flags and mode 1.
        webEntity.setMode(1);
        ComPracticeActivity.start(context, webEntity);
    }

    /**
     * 打开单词本列表 h5
     */
    public static void openWordsNoteList(Context context, int gradeId, int subjectId, int phrase, String title) {
        String url = "views/pages/new/wordsNoteList.html?grade_id=" + gradeId + "&subject_id=" + subjectId
                + "&phrase=" + phrase + "&title=" + title;
        WebEntity webEntity = new WebEntity(AppConfig.getCachePath(url), false, true);
        webEntity.setMode(1);
        ComPracticeActivity.start(context, webEntity);
    }

    /**
     * 打开语文知识梳理列表 h5
     */
    public static void openChineseNoteList(Context context, int gradeId, int subjectId, int phrase, String title) {
        String url = "views/pages/new/chineseNoteList.html?grade_id=" + gradeId + "&subject_id=" + subjectId
                + "&phrase=" + phrase + "&title=" + title;
        WebEntity webEntity = new WebEntity(AppConfig.getCachePath(url), false, true);
        webEntity.setMode(1);
        ComPracticeActivity.start(context, webEntity);
    }

    /**
     * 目录页面
     */
    public static void openContentsPage(Context context, SkipModelFuntionEntity skipModelFuntionEntity) {
        // Every field of the entity is read, so the entity must not be null. modelList is the only
        // field passed through UrlCodec.encode; the others are written as they are.
        String url = "views/pages/new/contentsPage.html?resource_id=" + skipModelFuntionEntity.resourceId
                + "&book_id=" + skipModelFuntionEntity.bookId + "&subject_id=" + skipModelFuntionEntity.subjectId
                + "&type=" + skipModelFuntionEntity.type + "&click_model_id=" + skipModelFuntionEntity.clickModelId
                + "&title=" + skipModelFuntionEntity.title + "&model_list="
                + UrlCodec.encode(skipModelFuntionEntity.modelList)
        + "&fromMenu=" + skipModelFuntionEntity.fromMenu + "&study_type=" + skipModelFuntionEntity.studyType
        + "&favorSource=" + skipModelFuntionEntity.favorSource;
        ComPracticeActivity.start(context,
                new WebEntity(AppConfig.getCachePath(url), false, true));
    }

    /**
     * 答题页面链接
     */
    public static void openAnswerQuestion(Context context, SkipAnswerQuestionEntity skipAnswerQuestionEntity) {
        StringBuilder sb = new StringBuilder();
        // The path ends in "?", and every parameter after it, including the first, is added with a
        // leading "&".
        sb.append("views/pages/new/answerTheQuestion.html?");
        //通用参数
        sb.append("&subjectId=");
        sb.append(skipAnswerQuestionEntity.subjectId);
        sb.append("&question_source=");
        sb.append(skipAnswerQuestionEntity.questionSource);
        sb.append("&knowledgeName=");
        sb.append(skipAnswerQuestionEntity.knowledgeName);
        // source is sent only when it is positive; zero or a negative value leaves it out.
        if(skipAnswerQuestionEntity.source > 0) {
            sb.append("&source=");
            sb.append(skipAnswerQuestionEntity.source);
        }
        // questionSource picks the extra parameters, and values other than 2, 3, 5, 6 and 7 add
        // none. For example, questionSource 6, subjectId 3 and source 0 give
        // "...answerTheQuestion.html?&subjectId=3&question_source=6&knowledgeName=<name>&wordsIdStr=<ids>".
        switch (skipAnswerQuestionEntity.questionSource) {
            case 2:
                sb.append("&modelId=");
                sb.append(skipAnswerQuestionEntity.modelId);
                // grade is declared in case 2, but its scope is the whole switch block, so cases 3
                // and 7 assign it without declaring it again.
                int grade = App.getUserInfo().grade;
                sb.append("&grade_id=");
                sb.append(grade);
                sb.append("&phrase=");
                // Cases 2 and 3 derive phrase from the grade through
                // EducationDataUtil.getStageByGrade. Case 7 sends the entity's own phrase instead.
                sb.append(EducationDataUtil.getStageByGrade(grade));
                sb.append("&wordsIdStr=");
                sb.append(skipAnswerQuestionEntity.wordsIdStr);
                break;
            case 3:
                sb.append("&modelId=");
                sb.append(skipAnswerQuestionEntity.modelId);
                sb.append("&bookId=");
                sb.append(skipAnswerQuestionEntity.bookId);
                grade = App.getUserInfo().grade;
                sb.append("&grade_id=");
                sb.append(grade);
                sb.append("&phrase=");
                sb.append(EducationDataUtil.getStageByGrade(grade));
                break;
            case 5:
                sb.append("&guidList=");
                sb.append(skipAnswerQuestionEntity.guidList);
                break;
            case 6:
                sb.append("&wordsIdStr=");
                sb.append(skipAnswerQuestionEntity.wordsIdStr);
                break;
            case 7:
                sb.append("&paperId=");
                sb.append(skipAnswerQuestionEntity.paperId);
                grade = App.getUserInfo().grade;
                sb.append("&grade_id=");
                sb.append(grade);
                sb.append("&phrase=");
                sb.append(skipAnswerQuestionEntity.phrase);
                break;
        }
        // studyRecord is serialised with toJson. It is then passed through UrlCodec.encode and
        // appended as one value.
        if (skipAnswerQuestionEntity.studyRecord != null) {
            sb.append("&studyRecord=");
            sb.append(UrlCodec.encode(JsonUtils.toJson(skipAnswerQuestionEntity.studyRecord)));
        }
        // The cache path is applied only after the whole relative URL, query included, is built.
        String url = AppConfig.getCachePath(sb.toString());
        WebEntity webEntity = new WebEntity(url, false, false);
        // The answer page opens with its title bar hidden through the setter, on top of the
        // false/false constructor flags.
        webEntity.setHideTitleBar(true);
        ComPracticeActivity.start(context, webEntity);
    }

    public static void openVideoLesson(Activity activity,  BookVideoEntity entity) {
        // A null entity opens no page.
        if (entity == null) {
            return;
        }
        // The default title is written into the caller's entity, which keeps "微课视频" after the
        // call.
        if (TextUtils.isEmpty(entity.video_title)) {
            entity.video_title = "微课视频";
        }
        WebEntity webEntity = new WebEntity();
        // question_source=5 with guidList matches case 5 of openAnswerQuestion. Here business_id
        // is written directly into the string, and the flags are set as fields rather than through
        // a constructor.
        webEntity.url = AppConfig.getCachePath(
                "views/pages/new/answerTheQuestion.html?guidList=" + joinGuids(entity.guid_list) + "&knowledgeName=" + entity.video_title + "&business_id=100007&question_source=5");
        webEntity.showNavigation = false;
        webEntity.hideTitleBar = false;
        webEntity.fullScreen = true;
        ComPracticeActivity.start(activity, webEntity);
    }

    private static String joinGuids(List<String> guidList) {
        // A null or empty list gives "", so guidList is sent with an empty value.
        if (guidList == null || guidList.isEmpty()) {
            return "";
        }
        // Each guid is preceded by a comma, and the first comma is then dropped. For example,
        // ["a","b"] builds ",a,b" and returns "a,b".
        StringBuilder sb = new StringBuilder();
        for (String guid : guidList) {
            sb.append(",").append(guid);
        }
        return sb.substring(1);
    }

    public static void openChinesePoetryDetail(Context context, int id) {
        // This method and the ones after it that use ServerHost.getBaseUrl() build a full URL from
        // the base URL instead of resolving a relative path through AppConfig.getCachePath.
        ComPracticeActivity.start(context, new WebEntity(ServerHost.getBaseUrl() + "views/pages/chineseAncientPoetryDetail.html?id=" + id));
    }

    public static void openDefaultWebPage(Context context){
        WebEntity webEntity = new WebEntity();
        // The URL constant is used as it is, with the title bar shown and navigation on.
        webEntity.url = ResourceUrls.SMART_CURRENCY_SIGN_PAGE_URL;
        webEntity.hideTitleBar = false;
        webEntity.showNavigation = true;
        ComPracticeActivity.start(context, webEntity);
    }

    /**
     * 云班课详情
     * @param classId 班级id
     */
    public static void openCloudLessonDetail(Context context, String classId) {
        String url = "views/pages/new/qjCloudLessonDetail.html?class_id=" + classId;
        // setTitle returns the WebEntity, so the titled entity can be passed straight to start.
        ComPracticeActivity.start(context,
                new WebEntity(AppConfig.getCachePath(url)).setTitle("课程详情"));
    }
    /**
     * 新错题本列表
     */
    public static void openNewErrorNoteList( Context context, int subjectId, String subjectName) {
        String url = ServerHost.getBaseUrl()+"views/pages/new/newErrorNoteList.html?subject_id=" + subjectId
                + "&subject_name=" + subjectName;
        ComPracticeActivity.start(context, new WebEntity(url));
    }

    /**
     * 打开拍照解析
     */
    public static void openTakePhotoError(Context context, UploadRespEntity uploadRespEntity) {
        // uploadRespEntity must not be null: skipType is read for the URL, and the whole entity is
        // attached with setUploadEntity.
        String url = ServerHost.getBaseUrl() + "views/pages/new/takePhotoError.html?sourceType=" + uploadRespEntity.skipType;
        ComPracticeActivity.start(context, new WebEntity(url).setUploadEntity(uploadRespEntity));
    }

    /**
     * 打开错题本指引页
     */
    public static void openErrorNoteGuide(Context context) {
        String url = ServerHost.getBaseUrl() + "views/pages/new/errorNoteGuide.html";
        ComPracticeActivity.start(context, new WebEntity(url));
    }

    /**
     * 试卷答题页面链接
     */
    public static void openPaperAnswerQuestion(Context context, int paperId, String knowledgeName, int subjectId) {
        // This page uses question_source=9 with a paper_id parameter, while case 7 of
        // openAnswerQuestion sends paperId.
        String url = ServerHost.getBaseUrl() + "views/pages/new/answerTheQuestion.html?question_source=9&paper_id=" + paperId +
                "&knowledgeName=" + knowledgeName + "&subjectId=" + subjectId;
        ComPracticeActivity.start(context, new WebEntity(url));
    }

    public static void openClickToRead(Context context) {
        // The grade is read from the current user info each time the method is called.
        String url = ServerHost.getBaseUrl()  + "views/pages/clickToRead.html?business_id=100007&grade_id=" + App.getUserInfo().grade;
        ComPracticeActivity.start(context, new WebEntity(url));
    }

    /**
     * 电子书: the module's page with the book id added.
     */
    public static void startEbook(Context context, int bookId, String url) {
        // url must not be null, because withBookId calls contains on it.
        ComPracticeActivity.start(context, new WebEntity(withBookId(url, bookId)));
    }

    /**
     * 答案: the module's page with the book id added.
     */
    public static void startAnswer(Context context, int bookId, String url) {
        // Same page building as startEbook, with the title set to "答案".
        ComPracticeActivity.start(context, new WebEntity(withBookId(url, bookId)).setTitle("答案"));
    }

    private static String withBookId(String url, int bookId) {
        // For example, "a.html" with bookId 5 gives "a.html?book_id=5", and "a.html?x=1" gives
        // "a.html?x=1&book_id=5".
        return url + (url.contains("?") ? "&" : "?") + "book_id=" + bookId;
    }
}
