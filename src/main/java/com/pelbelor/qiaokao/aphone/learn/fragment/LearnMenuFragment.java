/*
 * A headless fragment, attached to a host activity, turns a learn-menu selection into navigation.
 * An activity-scoped SkipViewModel delivers a SkipMediatorEntity, and openModel either opens a
 * page at once (answer page, video player or function list) or calls requestResource to fetch
 * model details through a fragment-scoped ModelInfoViewModel. When those details arrive,
 * handleModel reads the mediator's current model again and routes to the audio, question, article,
 * video or courseware handling. Courseware JSON is fetched on a worker thread, and missing files
 * are downloaded before the courseware launches. Most paths end in finishActivityIfNeeded, which
 * closes the host activity when the mediator's entity asks for it.
 */
package com.pelbelor.qiaokao.aphone.learn.fragment;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.pelbelor.courseware.entity.CourseExtraInfoEntity;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.assistant.activity.VideoPlayActivity;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqVideoPlay;
import com.pelbelor.qiaokao.aphone.common.activity.CoursewareLauncher;
import com.pelbelor.qiaokao.aphone.common.activity.MusicPlayActivity;
import com.pelbelor.qiaokao.aphone.common.base.BaseRefreshFragment;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.download.DownloadManager;
import com.pelbelor.qiaokao.aphone.common.entity.CourseWareTemp;
import com.pelbelor.qiaokao.aphone.common.entity.ModelInfoEntity;
import com.pelbelor.qiaokao.aphone.common.entity.MusicEntity;
import com.pelbelor.qiaokao.aphone.common.entity.ReqCollection;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.entity.ResourceFileEn;
import com.pelbelor.qiaokao.aphone.common.ui.music.MusicType;
import com.pelbelor.qiaokao.aphone.common.util.FileUtils;
import com.pelbelor.qiaokao.aphone.common.util.JsonUtils;
import com.pelbelor.qiaokao.aphone.common.util.MusicServiceUtils;
import com.pelbelor.qiaokao.aphone.common.util.ResourceDownloader;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.common.util.WebRouter;
import com.pelbelor.qiaokao.aphone.learn.activity.VideoActivity;
import com.pelbelor.qiaokao.aphone.learn.entity.BookVideoEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.SkipAnswerQuestionEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.SkipMediatorEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.SkipModelFuntionEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.EngWordInfo;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.LearnMenuEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.QuestionInfo;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.WordInfo;
import com.pelbelor.qiaokao.aphone.learn.helper.QuestionRouter;
import com.pelbelor.qiaokao.aphone.learn.viewmodel.ModelInfoViewModel;
import com.pelbelor.qiaokao.aphone.learn.viewmodel.SkipViewModel;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import zhl.common.utils.JsonHp;

/**
 * 背记页菜单的跳转处理，无界面的 Fragment
 */
public class LearnMenuFragment extends BaseRefreshFragment {

    /**
     * Scoped to the host activity, so the activity and this fragment share one mediator; many
     * methods below read skipMediator.getValue() and use its fields directly, so a value must have
     * been posted before they run.
     */
    private SkipViewModel mediatorViewModel;

    /**
     * Scoped to this fragment, so its model-info results reach only this fragment's observers.
     */
    private ModelInfoViewModel resourceViewModel;

    /**
     * Created lazily the first time a non-empty video list arrives, then reused.
     */
    private RxPermissions permissionRequester;

    /**
     * Fragment tag that show uses to find an instance already attached to the activity.
     */
    private static final String MENU_TAG = "QK_LEARN_MENU";

    /**
     * Bound to the main looper so the courseware worker thread can post toasts back to the UI;
     * onDestroy clears it and sets it to null.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Adds the fragment only when none with MENU_TAG exists, so repeated calls keep a single
     * instance; commitAllowingStateLoss avoids the exception thrown after state is saved, and
     * executePendingTransactions attaches the fragment before show returns.
     */
    public static void show(FragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        if (null == fm.findFragmentByTag(MENU_TAG)) {
            LearnMenuFragment learnMenuFragment = new LearnMenuFragment();
            fm.beginTransaction().add(learnMenuFragment, MENU_TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
    }

    /**
     * Observers are registered here because the activity-scoped view model needs getActivity() to
     * be available.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initObservers();
    }

    private void initObservers() {
        // 背记页通过数据中转站来获取数据
        mediatorViewModel = ViewModelProviders.of(getActivity()).get(SkipViewModel.class);
        // With this fragment as lifecycle owner, each new mediator value delivered while the
        // fragment is active starts a new navigation through handleSkip.
        mediatorViewModel.skipMediator.observe(this, entity -> handleSkip(entity));

        // 获取资源列表
        resourceViewModel = ViewModelProviders.of(this).get(ModelInfoViewModel.class);
        // Failed or status results from the resource request go to the base class's showError.
        resourceViewModel.getResultLiveData().observe(this, resource -> handleResource(resource));
        // Successful model info drives routing in handleModel, which completes the requests made
        // by requestResource.
        resourceViewModel.modelInfo.observe(this, entity -> handleModel(entity));
    }

    /**
     * Passes the entity's fields on to openModel, together with the fragment's current context.
     */
    private void handleSkip(SkipMediatorEntity entity) {
        boolean needHandlePermission = entity.needHandlePermission;

        openModel(getContext(), entity.learnMenuEntity, entity.model, entity.subjectId, entity.bookId,
                entity.bookName, entity.isMenuFunction, entity.source, entity.studyType);
    }

    private void handleResource(Resource resource){
        showError(resource);
    }

    private void handleModel(ModelInfoEntity data) {
        // Routing uses the mediator's latest model, not one kept from the time of the request, so
        // a newer skip that arrived meanwhile decides the branch.
        LearnMenuEntity.Model currentModel = mediatorViewModel.skipMediator.getValue().model;

        if (null == currentModel) {
            return;
        }

        // The mode 5 branch mirrors openModel's self-review rules: the audio type plays the audio
        // list and any other type opens the first question. Outside mode 5, only the four listed
        // types have handlers, and other types route nowhere.
        if (currentModel.question_mode == 5) { // 自主复习
            if (currentModel.model_type == LearnMenuEntity.MODEL_TYPE_AUDIO) { // 音频模式
                handleAudioList(data.model_audio_list);
            } else {
                handleQuestionList(data.question_list);
            }
        } else {
            if (currentModel.model_type == LearnMenuEntity.MODEL_TYPE_COURSEWARE) {// 跳转课件
                loadCourseware(data);
            } else if (currentModel.model_type == LearnMenuEntity.MODEL_TYPE_AUDIO) {// 音频列表
                handleAudioList(data.model_audio_list);
            } else if (currentModel.model_type == LearnMenuEntity.MODEL_TYPE_ARTICLE) {// 跳转文章
                handleArticleList(data.article_list);
            } else if (currentModel.model_type == LearnMenuEntity.MODEL_TYPE_VIDEO) {// 跳转视频
                handleVideoList(data.video_list);
            }
        }
    }

    /**
     * Loading is dismissed first. A non-empty list needs camera and storage permissions: one video
     * opens a player, several open the function list, and a denial shows the permission dialog. An
     * empty or null list only runs finishActivityIfNeeded.
     */
    private void handleVideoList(List<ModelInfoEntity.VedioInfoBean> videoInfoBean) {
        dismissLoading();
        if (null != videoInfoBean && videoInfoBean.size() > 0) {
            if (null == permissionRequester) {
                permissionRequester = new RxPermissions(this);
            }
            // RxPermissions emits a single combined result here, true only when all three
            // permissions are granted.
            permissionRequester.request(Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest
                                    .permission.READ_EXTERNAL_STORAGE)
                    .subscribe(granted -> {
                        if (granted) {
                            // Only a single video is opened directly; its collection request is
                            // built from that video's own fields.
                            if (videoInfoBean.size() == 1) {

                                BookVideoEntity mBookVideo = new BookVideoEntity();
                                ModelInfoEntity.VedioInfoBean vedioInfoBean = videoInfoBean.get(0);

                                //收藏
                                ReqCollection vedioCollection = buildCollection(vedioInfoBean);

                                //关联的融合资源
                                List<ModelInfoEntity.VedioInfoBean.TargetResourceListBean> guidList =
                                        vedioInfoBean.getTarget_resource_list();
                                // Ids of the linked target resources are copied in their original
                                // order, for example two beans with ids "a" and "b" give the guid
                                // list ["a","b"].
                                if (null != guidList && guidList.size() > 0) {
                                    List<String> targetIdList = new ArrayList<>(guidList.size());
                                    for (ModelInfoEntity.VedioInfoBean.TargetResourceListBean bean :
                                            guidList) {
                                        targetIdList.add(bean.getTarget_resource_id());
                                    }
                                    mBookVideo.guid_list = targetIdList;
                                }

                                //视频来源
                                SkipMediatorEntity cur =
                                        mediatorViewModel.skipMediator.getValue();
                                mBookVideo.resource_id = vedioInfoBean.id;
                                mBookVideo.book_id = cur.bookId;
                                // The mediator holds subjectId as a String, and String.valueOf
                                // keeps it as text for the entity.
                                mBookVideo.subject_id = String.valueOf(cur.subjectId);

                                //base or question
                                if (vedioInfoBean.getType() == 1) {//导学视频
                                    mBookVideo.type = 1;
                                    if(vedioInfoBean!=null && vedioInfoBean.video!=null) {
                                        mBookVideo.video_url = vedioInfoBean.video.getVideo_url();
                                        mBookVideo.video_title = vedioInfoBean.video.getVideo_name();
                                    }
                                    mBookVideo.collection = vedioCollection;
                                    VideoActivity.startWithBookVideo(getContext(), mBookVideo);
                                } else if (vedioInfoBean.getType() == 2) {
                                    //问题视频
                                    mBookVideo.type = 2;
                                    BookVideoEntity.VideoInfo video_info =
                                            new BookVideoEntity.VideoInfo();
                                    // Without a question_video the VideoInfo is still attached,
                                    // with its fields left at their defaults.
                                    if(vedioInfoBean.question_video!=null){
                                        video_info.task_video_id =
                                                vedioInfoBean.question_video.getTask_video_id();
                                        video_info.template = vedioInfoBean.question_video.getTemplate();
                                    }
                                    mBookVideo.video_info = video_info;
                                    mBookVideo.collection = vedioCollection;
                                    VideoPlayActivity.startWithBookVideo(getContext(),
                                            mBookVideo);
                                }
                                finishActivityIfNeeded();
                            } else {
                                // With two or more videos the module's function list is opened
                                // instead, with favor source 4.
                                SkipMediatorEntity cur = mediatorViewModel.skipMediator.getValue();
                                openModelFunction(context, cur.learnMenuEntity, cur.model, cur
                                        .subjectId, cur.bookId, cur.bookName, cur.isMenuFunction, cur.source, cur.studyType, 4);
                            }
                        } else {
                            // Shown when any of the three permissions is refused, since the
                            // combined result is then false.
                            showPermissionDialog("存储");
                        }
                    });
        } else {
            finishActivityIfNeeded();
        }
    }

    /**
     * Only the first question is opened; loading is dismissed whether or not the list had items.
     */
    private void handleQuestionList(List<QuestionInfo> questionData) {
        if (null != questionData && questionData.size() > 0) {
            openQuestion(questionData.get(0));
        }
        dismissLoading();
    }

    private void handleArticleList(List<ModelInfoEntity.ModelArticle> articleData) {
        dismissLoading();
        if (null != articleData && articleData.size() > 0) {
            // 打开文章
            WebRouter.openCloudLessonDetail(context, articleData.get(0).article_id + "");
            finishActivityIfNeeded();
        }
    }

    /**
     * Each audio item becomes one playlist entry in the same order, titled with the current
     * model's name and subtitled with the audio's own name.
     */
    private void handleAudioList(List<ModelInfoEntity.ModelAudio> audioData) {
        if (null != audioData && audioData.size() > 0) {
            // 音频列表数据转换
            ArrayList<MusicEntity.MusicData> musicDatas = new ArrayList<>();
            for (ModelInfoEntity.ModelAudio item : audioData) {
                MusicEntity.MusicData data = new MusicEntity.MusicData();
                data.url = item.audio_url;
                data.title = mediatorViewModel.skipMediator.getValue().model.model_name;
                data.secondTitle = item.audio_name;
                musicDatas.add(data);
            }
            // 封装
            MusicEntity entity = new MusicEntity();
            entity.setMusicType(MusicType.MUSIC_LIST_TEXT) ;
            entity.setList(musicDatas) ;
            entity.setTitle("播放列表");

            dismissLoading();
            // The player receives the whole list as a text playlist titled "播放列表", and the host
            // may close once it has started.
            MusicPlayActivity.startWithEntity(getContext(), entity);
            finishActivityIfNeeded();
        } else {
            dismissLoading();
        }

    }

    /**
     * 打开对应的功能
     */
    public void openModel(Context context, LearnMenuEntity learnInfo, LearnMenuEntity.Model model, String subject, int bookId, String bookName, boolean isMenuFunction, int source, int studyType) {
        // In self-review mode (5), types 4 and 6 open the function list with favor source 2, type
        // 10 is ignored and every other type fetches resources. Outside mode 5, type 1 in modes 1
        // or 2 opens the answer page, mode 4 plays a video and type 11 opens the answer page; the
        // rest fall through to the type check below.
        if (model.question_mode == 5) { // 自主复习
            if (model.model_type == 4 || model.model_type == 6) {
                openModelFunction(context, learnInfo, model, subject, bookId, bookName, isMenuFunction, source, studyType, 2);
            } else if (model.model_type == 10) {// 不处理
                return;
            } else {
                requestResource(model.model_id);
            }
            return;
        } else {
            if (model.model_type == 1 && (model.question_mode == 2 || model.question_mode == 1)) {// 精准练 做错题模块
                openAnswerPage(context, learnInfo, model, subject, bookId, bookName, isMenuFunction, source);
                return;
            } else if (model.question_mode == 4) {// 视频
                //收藏
                ReqCollection mCollection = buildCollection((ModelInfoEntity.VedioInfoBean) null);

                // A positive model_id is preferred and the guid is only a fallback. When neither
                // is set nothing opens, but finishActivityIfNeeded still runs.
                if (model.model_id > 0) {
                    ReqVideoPlay mpalyData = new ReqVideoPlay();
                    mpalyData.reqCollection = mCollection;
                    mpalyData.template = model.template;
                    mpalyData.task_video_id = model.model_id;
                    VideoPlayActivity.start(context, mpalyData);
                } else if (!TextUtils.isEmpty(model.id)) {
                    //guid不为空就用guid播放
                    VideoPlayActivity.startWithGuid(context, model.id);
                }
                finishActivityIfNeeded();
                return;
            } else if (model.model_type == 11) {// 自定义小结内容
                openAnswerPage(context, learnInfo, model, subject, bookId, bookName, isMenuFunction, source);
                return;
            }
        }

        // These four types need their lists fetched from the server before anything can open;
        // handleModel routes them when the data arrives.
        boolean isModelParam = (model.model_type == LearnMenuEntity.MODEL_TYPE_COURSEWARE // 课件
                || model.model_type == LearnMenuEntity.MODEL_TYPE_AUDIO // 音频
                || model.model_type == LearnMenuEntity.MODEL_TYPE_ARTICLE // 文章
                || model.model_type == LearnMenuEntity.MODEL_TYPE_VIDEO); // 视频

        if (isModelParam) {
            requestResource(model.model_id);
        } else {// 打开
            // Any other type opens the function list, with favor source 4.
            openModelFunction(context, learnInfo, model, subject, bookId, bookName, isMenuFunction, source, studyType, 4);
        }
    }

    //试卷和精准练以及自定义小结组件
    private void openAnswerPage(Context context, LearnMenuEntity learnInfo, LearnMenuEntity.Model model, String subject, int bookId, String bookName, boolean isMenuFunction, int source) {
        // The knowledge name joins the non-empty parts: book "Math", resource "Unit 1" and model
        // "Quiz" give "《Math》-Unit 1-Quiz", and with no book name it starts "-Unit 1-Quiz".
        SkipAnswerQuestionEntity questionEntity = new SkipAnswerQuestionEntity();
        questionEntity.setSubjectId(subject);
        questionEntity.setBookId(bookId);
        StringBuilder mStringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(bookName)) {
            mStringBuilder.append("《").append(bookName).append("》");
        }
        if (!TextUtils.isEmpty(learnInfo.resource_name)) {
            mStringBuilder.append("-").append(learnInfo.resource_name);
        }
        if (!TextUtils.isEmpty(model.model_name)) {
            mStringBuilder.append("-").append(model.model_name);
        }
        questionEntity.setKnowledgeName(mStringBuilder.toString());
        questionEntity.setModelId(model.model_id);
        questionEntity.source = source;
        SkipAnswerQuestionEntity.StudyRecord studyRecord = new SkipAnswerQuestionEntity
                .StudyRecord();
        // The study record always uses study_type 1 and takes the resource fields from learnInfo
        // and the model id from model.
        studyRecord.study_type = 1;
        studyRecord.book_id = bookId;
        studyRecord.resource_id = learnInfo.resource_id;
        studyRecord.type = learnInfo.type;
        studyRecord.model_id = model.model_id;
        questionEntity.studyRecord = studyRecord;
        // Question source 3 marks the learn page as the origin, as the inline note says.
        questionEntity.setQuestionSource(3);//3=背记页

        WebRouter.openAnswerQuestion(context, questionEntity);
        finishActivityIfNeeded();
    }

    /**
     * 打开相关模块的功能列表
     */
    private void openModelFunction(Context context, LearnMenuEntity learnInfo, LearnMenuEntity.Model model, String subject, int bookId, String bookName, boolean isMenuFunction, int source, int studyType, int dataSource) {
        // The clicked model id and the dataSource passed in (2 or 4 in the callers here) are
        // recorded with the resource id and type. The module list sent as JSON is top_model_list
        // when opened from the menu and model_list otherwise.
        SkipModelFuntionEntity entity = new SkipModelFuntionEntity();
        entity.setResourceId(learnInfo.resource_id)
                .setType(learnInfo.type)
                .setClickModelId(model.model_id)
                .setFavorSource(dataSource);
        entity.setModelList(JsonUtils.toJsonNewGson(isMenuFunction ? learnInfo.top_model_list : learnInfo.model_list));
        entity.setTitle(learnInfo.resource_name);
        entity.setStudyType(studyType);
        // From-menu is set to 1 only for menu clicks; otherwise the entity's default is kept.
        if (isMenuFunction) {
            entity.setFromMenu(1);
        }
        entity.setSubjectId(subject).setBookId(bookId);
        WebRouter.openContentsPage(context, entity);
        finishActivityIfNeeded();
    }

    /**
     * Called after each navigation; it closes the host only when the mediator's entity sets
     * needFinishActivity.
     */
    private void finishActivityIfNeeded() {
        if (mediatorViewModel.skipMediator.getValue().needFinishActivity) {
            getActivity().finish();
        }
    }

    /**
     * Shows loading before the asynchronous load; the result comes back through the observers set
     * up in initObservers, not as a return value.
     */
    private void requestResource(int modelId) {
        showDefaultLoading();
        resourceViewModel.loadModelInfo(modelId);
    }

    private void loadCourseware(ModelInfoEntity modelInfo) {
        // Runs on a new thread because Android forbids network access on the main thread.
        new Thread(() -> downloadCourseware(modelInfo)).start();
    }

    private void downloadCourseware(ModelInfoEntity modelInfo) {
        HttpURLConnection c = null;
        try {
            // A missing or empty courseware list shows the "resource missing" toast, posted to the
            // main thread.
            if (modelInfo == null || modelInfo.getCourseware_list() == null || modelInfo.getCourseware_list().isEmpty()) {
                dismissLoading();
                mainHandler.post(() -> {
                    showResourceMissing();
                });
                return;
            }

            // Only the first courseware entry is used.
            String url = modelInfo.getCourseware_list().get(0).getCourseware_url();
            c = (HttpURLConnection) (new URL(url))
                    .openConnection();
            // Responses whose declared Content-Length exceeds 10 × 1024 = 10240 bytes are
            // rejected, and the thrown exception leads to the load-error toast. A length of -1,
            // meaning unknown, passes the check.
            if (c.getContentLength() > 10 * 1024) {
                throw new Exception("文件长度太大");
            }

            InputStream stream = c.getInputStream();
            final String json = IOUtils.readStreamAsString(stream, "utf-8");
            stream.close();
            JSONObject jsonObject = new JSONObject(json);
            // The response is a JSON envelope, and its "data" string is parsed again with Gson
            // into CourseWareTemp; a missing key makes getString throw, which ends in the catch
            // below.
            String data = jsonObject.getString("data");
            CourseWareTemp courseObj = JsonHp.getGson().fromJson(data, CourseWareTemp.class);
            // Loading continues on the UI thread because it starts activities and downloads.
            App.runOnUIThread(() -> onCoursewareLoaded(courseObj));
        } catch (Exception ex) {
            dismissLoading();
            if (mainHandler != null) {
                mainHandler.post(() -> {
                    showLoadError();
                });
            }
        } finally {
            if (c != null) {
                c.disconnect();
            }
        }
    }

    private static void showResourceMissing() {
        ToastUtil.showCenteredToast("资源不存在");
    }

    /**
     * 加载的课件数据
     *
     * @param courseSelected
     */
    private void onCoursewareLoaded(CourseWareTemp courseSelected) {
        // Both URLs are required before the download or launch starts; otherwise only the loading
        // indicator is dismissed.
        if (!TextUtils.isEmpty(courseSelected.courseware_data_url) && !TextUtils
                .isEmpty(courseSelected.courseware_resource_url)) {
            downloadAndOpen(courseSelected, getContext(), false, false);
        }
        dismissLoading();
    }

    private static void showLoadError() {
        ToastUtil.showCenteredToast("资源加载异常");
    }

    private void downloadAndOpen(final CourseWareTemp courseware, Context context, boolean
            isDownload, boolean reload) {
        // Collects only the courseware files that are not yet on disk.
        final List<ResourceFileEn> resourceList = new ArrayList<>();
        if (courseware != null) {

            try {
                final CourseExtraInfoEntity extraInfo = new CourseExtraInfoEntity();
                extraInfo.courseware_id = courseware.courseware_id;
                resourceList.clear();

                // 本地不存在的课件文件需要下载
                if (!TextUtils.isEmpty(courseware.courseware_data_url) && !FileUtils.exists
                        (DownloadManager.buildPath(6, 0L,
                                courseware.courseware_data_url))) {
                    ResourceFileEn data = new ResourceFileEn();
                    data.id = 0L;
                    data.type = 6;
                    data.url = courseware.courseware_data_url;
                    resourceList.add(data);
                }
                if (!TextUtils.isEmpty(courseware.courseware_resource_url) && !FileUtils.exists
                        (DownloadManager.buildPath(6, 0L,
                                courseware.courseware_resource_url))) {
                    ResourceFileEn resource = new ResourceFileEn();
                    resource.id = 0L;
                    resource.type = 6;
                    resource.url = courseware.courseware_resource_url;
                    resourceList.add(resource);
                }
                // If any file is missing, it is downloaded first and launched in onSuccess; if
                // both exist, the courseware launches right away.
                if (!resourceList.isEmpty()) {
                    ResourceDownloader downloader = new ResourceDownloader(1, context,
                            resourceList, new ResourceDownloader.DownloadCallback() {
                        @Override
                        public void onDownloadStart() {
                        }

                        @Override
                        public void onProgress(int progress) {

                        }

                        @Override
                        public void onSuccess() {
                            // After a successful download both paths are built again from the URLs
                            // and the courseware is opened with the extra info holding its id.
                            dismissLoading();
                            final String courseAsset = DownloadManager.buildPath(6, 0L, courseware
                                            .courseware_data_url);
                            final String courseLocal = DownloadManager.buildPath(6, 0L, courseware
                                            .courseware_resource_url);
                            CoursewareLauncher.start(context, courseAsset, courseLocal,
                                    extraInfo);
                            finishActivityIfNeeded();
                        }

                        @Override
                        public void onDownloadPaused() {

                        }

                        @Override
                        public void onDownloadFailed() {
                            if (context != null) {
                                Toast.makeText(context, "资源获取失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    downloader.startDownload();
                } else {
                    final String courseAsset = DownloadManager.buildPath(6, 0L, courseware.courseware_data_url);
                    final String courseLocal = DownloadManager.buildPath(6, 0L, courseware.courseware_resource_url);
                    CoursewareLauncher.start(context, courseAsset, courseLocal,
                            extraInfo);
                    finishActivityIfNeeded();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onDestroy() {
        // Removing pending callbacks keeps toasts from running after destruction; setting the
        // field to null makes downloadCourseware's null check skip posting.
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler = null;

        super.onDestroy();
    }

    /**
     * 设置questionInfo的值来进行跳转试题
     *
     * @param video
     */
    private void openQuestion(QuestionInfo video) {
        // Any running music service is released before a question opens; the host is expected to
        // be a QKBaseActivity.
        MusicServiceUtils.releaseService(((QKBaseActivity) getActivity()).getMusicService());
        int bookId = mediatorViewModel.skipMediator.getValue().bookId;
        video.book_name = mediatorViewModel.skipMediator.getValue().bookName;
        video.book_id = bookId;
        video.moduleName = mediatorViewModel.skipMediator.getValue().model.model_name;
        // Spelling questions carry their words as JSON in options. Each word's changedMeaning
        // joins part of speech and meanings, for example pos "n." with ["apple","fruit"] gives
        // "n.apple;fruit;".
        if (video.model_id == QuestionInfo.MODEL_ID_18) { // 英语拼词 model_id=18
            video.quesWord = new Gson().fromJson(video.options, QuestionInfo.QuesWord.class);
            if (video.quesWord.word_list != null) {
                for (WordInfo wordInfo : video.quesWord.word_list) {
                    StringBuilder tempString = new StringBuilder();
                    for (EngWordInfo.Meaning meaning : wordInfo.meanings) {
                        tempString.append(meaning.pos);
                        for (String temp : meaning.meaning) {
                            tempString.append(temp);
                            tempString.append(";");
                        }
                    }
                    wordInfo.changedMeaning = tempString.toString();
                }
            }
            QuestionRouter.openWordDictation(getActivity(), video);
        } else if (video.sub_model_id > 0) {
            // Sub-models 1 to 4 open the sub-model page and 5 opens listening. Any other value
            // opens nothing, but finishActivityIfNeeded still runs.
            switch (video.sub_model_id) {
                //拼音写字
                case 1:
                case 2:
                case 3:
                case 4:
                    // Sub-models 1 to 4 share one route and differ only in the data they carry.
                    QuestionRouter.openSubModel(getActivity(), video);
                    break;
                case 5://听写
                    QuestionRouter.playListening(getActivity(), video);
                    break;
            }
        }
        // Runs for every question type, including those that opened nothing.
        finishActivityIfNeeded();
    }

    /**
     * Every request gets the book id, the model id and type 2. Video-mode models (mode 4) fill the
     * rest from the model with source 5, video-type models fill it from the given video with
     * source 4, and any other model keeps only the base fields.
     */
    private ReqCollection buildCollection(ModelInfoEntity.VedioInfoBean vedioInfoBean) {
        SkipMediatorEntity cur = mediatorViewModel.skipMediator.getValue();
        LearnMenuEntity learnMenuEntity = cur.learnMenuEntity;
        LearnMenuEntity.Model model = cur.model;
        ReqCollection bean = new ReqCollection();
        if (null != cur) {
            bean.book_id = cur.bookId;
        }
        bean.model_id = model.model_id;
        bean.type = 2;

        // Here the model itself is the video, so its model id is also the resource id and its id
        // is the guid.
        if (model.question_mode == 4) {
            bean.if_collection = model.if_collection;
            bean.collection_id = model.collection_id;
            bean.source = 5;
            bean.resource_id = model.model_id;

            bean.resource_content = model.model_name;
            bean.guid = model.id;
            bean.last_catalog_content = learnMenuEntity.resource_name;
        } else if (model.model_type == LearnMenuEntity.MODEL_TYPE_VIDEO) {
            bean.if_collection = vedioInfoBean.if_collection;
            bean.collection_id = vedioInfoBean.collection_id;
            bean.source = 4;
            bean.resource_id = vedioInfoBean.id;
            // A guide video (type 1) gives only its name. A question video (type 2) also gives its
            // question guid.
            if (vedioInfoBean.type == 1) {
                if (vedioInfoBean.video != null) {
                    bean.resource_content = vedioInfoBean.video.getVideo_name();
                }
            } else if (vedioInfoBean.type == 2) {
                bean.resource_content = vedioInfoBean.question_video.getVideo_name();
                bean.guid = vedioInfoBean.question_video.getQues_guid();
            }
            bean.last_catalog_content = learnMenuEntity.resource_name;
        }
        return bean;
    }

}
