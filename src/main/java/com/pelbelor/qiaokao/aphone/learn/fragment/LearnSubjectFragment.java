/*
 * Builds a subject page fragment that shows a five-column grid of study tools and an advert banner
 * above the catalogue it inherits from LearnCatalogFragment. newInstance stores the subject, a
 * loaded flag and a tab value as arguments, and onCreate reads them back. The tab value (mode)
 * decides whether the banner reports readiness to the activity-scoped EventStateViewModel and
 * whether data refreshes right away. A tool tap goes through onMenuItemClick, which opens a screen
 * directly, asks for runtime permissions through RxPermissions first, or builds a web URL. Loaded
 * tools and a ready banner are both reported to the shared view model, and its events can then
 * show the highlight guide.
 */
package com.pelbelor.qiaokao.aphone.learn.fragment;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.activity.MainActivity;
import com.pelbelor.qiaokao.aphone.assistant.activity.DigitalTeachingActivity;
import com.pelbelor.qiaokao.aphone.assistant.activity.TakePhotoActivity;
import com.pelbelor.qiaokao.aphone.common.activity.ComPracticeActivity;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.base2.EventStateViewModel;
import com.pelbelor.qiaokao.aphone.common.dialog.WysReaderDialog;
import com.pelbelor.qiaokao.aphone.common.entity.EventEntity;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.ui.webview.WebEntity;
import com.pelbelor.qiaokao.aphone.common.util.AdvertHelper;
import com.pelbelor.qiaokao.aphone.common.util.EducationDataUtil;
import com.pelbelor.qiaokao.aphone.common.util.LifecycleHelper;
import com.pelbelor.qiaokao.aphone.common.util.SensorsTrackHelper;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.common.util.WebRouter;
import com.pelbelor.qiaokao.aphone.common.util.WysReaderHelper;
import com.pelbelor.qiaokao.aphone.common.util.tracking.BookType;
import com.pelbelor.qiaokao.aphone.common.util.tracking.PhotographType;
import com.pelbelor.qiaokao.aphone.learn.activity.chinese.ChineseDictionaryActivity;
import com.pelbelor.qiaokao.aphone.learn.activity.english.EnglishDictionaryActivity;
import com.pelbelor.qiaokao.aphone.learn.activity.english.ReadBookActivity;
import com.pelbelor.qiaokao.aphone.learn.activity.huiben.ZHLBookListActivity;
import com.pelbelor.qiaokao.aphone.learn.adapter.LearnToolAdapter;
import com.pelbelor.qiaokao.aphone.learn.entity.WysBookEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqDayWord;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.RspLearnSubjectEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.RspLearnToolEntity;
import com.pelbelor.qiaokao.aphone.learn.viewmodel.WysBookViewModel;
import com.pelbelor.qiaokao.aphone.me.activity.WrongBookActivity;

import java.util.List;

import zhl.common.utils.ServerHost;

/**
 * 学科页：工具栏与目录列表
 */

public class LearnSubjectFragment extends LearnCatalogFragment {

    private RecyclerView toolRecycler;
    private TextView titleView;

    /**
     * Tab value from KEY_THIRD, or -1 when absent. Only 0 binds the banner with a readiness
     * callback and refreshes in onActivityCreated.
     */
    private int mode;
    private EventStateViewModel activityViewModel;
    /**
     * Created lazily by whichever permission request runs first, then reused by every later
     * request.
     */
    private RxPermissions rxPermissions;

    // 工具（目录）
    private LearnToolAdapter toolAdapter;
    /**
     * Scoped to this fragment; its wysBookResult feeds onResourceChanged.
     */
    WysBookViewModel learnViewModel;
    /**
     * Only created when the subject id is 2; released in onDestroyView.
     */
    private LifecycleHelper audioHelper;

    /**
     * Keeps the values in arguments rather than fields so they come back when the system recreates
     * the fragment; onCreate reads them with the same three keys.
     */
    public static LearnSubjectFragment newInstance(RspLearnSubjectEntity entity, boolean isSubjectLoaded, int tab) {
        LearnSubjectFragment fragment = new LearnSubjectFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_FIRST", entity);
        bundle.putBoolean("KEY_SECOND", isSubjectLoaded);
        bundle.putInt("KEY_THIRD", tab);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate, so anything the base class does with it there already sees
        // true.
        debugEnabled = true;
        super.onCreate(savedInstanceState);

        subjectEntity = getArguments().getParcelable("KEY_FIRST");
        isSubjectLoaded = getArguments().getBoolean("KEY_SECOND");
        // With the -1 default, neither mode == 0 branch runs.
        mode = getArguments().getInt("KEY_THIRD", -1);
        if (getActivity() != null) {
            // Taken from the activity, so this instance is shared with anything else that asks the
            // same activity for it.
            activityViewModel = ViewModelProviders.of(getActivity()).get(EventStateViewModel.class);
            activityViewModel.observe(this, this::refreshOnEvent);
        }
    }

    private void refreshOnEvent(EventEntity entity) {
        // The event payload is ignored; the guide shows only when the shared first-subject-guide
        // flag is ready.
        if (activityViewModel.isFirstSubjectGuideReady()) {
            showHighlightGuide();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.learn_math_fragment, container, false);
        toolRecycler = root.findViewById(R.id.recyclerViewTool);
        expandDefaultLevels();
        bindViews(root);
        appBarLayout = root.findViewById(R.id.app_bar_layout);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initLoadingLayout();
        showLoadingLayout();

        // Sets up the tool grid and its adapter. toolAdapter must exist before onStudyToolsLoaded
        // calls setNewData on it.
        showGradeGuide();

        initMenuList();
        initViewModel();
        if (subjectEntity != null) {
            // Only tab 0 passes refreshActivityModel as the banner callback, so only that tab
            // marks the first-subject banner as ready.
            if (mode == 0) {
                new AdvertHelper(this)
                        .bindBanner(this, bannerView, subjectEntity.subject_id, this::refreshActivityModel);
            } else {
                new AdvertHelper(this)
                        .bindBannerSlot(this, bannerView, subjectEntity.subject_id);
            }
        }
        ((QKBaseActivity) getActivity()).onAppBarChanged(appBarLayout);
        ((QKBaseActivity) getActivity()).setupRecyclerScroll(recyclerView);

        // Only builds the audio LifecycleHelper, and only when the subject id is 2.
        scrollToLastStudy();

        // Tab 0 refreshes at once; other tabs wait for onFragmentVisible.
        if (mode == 0) {
            doRefresh();
        }
    }

    private void refreshActivityModel() {
        if (activityViewModel != null) {
            activityViewModel.markFirstSubjectBannerOk();
        }
    }

    private void initViewModel() {
        learnViewModel = ViewModelProviders.of(this).get(WysBookViewModel.class);
        learnViewModel.wysBookResult.observe(this, this::onResourceChanged);
    }

    /**
     * Loading is dismissed in every case. On success, data is cast to WysBookEntity: a non-empty
     * book_id goes through the permission and reader flow, and an empty one opens the
     * click-to-read web page. Any other status shows resource.message as a toast.
     */
    private void onResourceChanged(Resource resource) {
        dismissLoading();
        if (resource.status == Resource.Status.SUCCESS) {
            if (!TextUtils.isEmpty(((WysBookEntity) resource.data).book_id)) {
                subjectNameToCode(((WysBookEntity) resource.data).book_id);
            } else {
                WebRouter.openClickToRead(getContext());
            }
        } else {
            showToast(resource.message);
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        visible = true;

        // True only when the host is MainActivity with its learn tab selected. Only then is
        // isInitialized cleared.
        boolean handled = getActivity() instanceof MainActivity && ((MainActivity) getActivity()).isLearnTabSelected();
        if (isInitialized && handled) {
            isInitialized = false;
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        visible = false;
    }

    @Override
    protected void onFragmentVisible() {
        // Refreshes only when a subject is bound and pendingLoad is not set.
        if (subjectEntity != null && !pendingLoad) {
            doRefresh();
        }
    }

    private void scrollToLastStudy() {
        if (subjectEntity.subject_id == 2) {
            audioHelper = new LifecycleHelper((QKBaseActivity) getActivity());
        }
    }

    @Override
    public void onDestroyView() {
        // Null for every subject except id 2. It is released before the base class tears down the
        // view.
        if (audioHelper != null) {
            audioHelper.onDestroy();
        }

        super.onDestroyView();
    }

    private void showGradeGuide() {
        // With five spans, seven tools fill one row of five and a second row of two.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 5);
        // Focus and nested scrolling are turned off so the grid moves with the outer scrolling
        // page instead of scrolling by itself.
        toolRecycler.setFocusableInTouchMode(false);
        toolRecycler.setNestedScrollingEnabled(false);
        toolRecycler.setLayoutManager(manager);
        // Starts with no data; onStudyToolsLoaded fills it later.
        toolAdapter = new LearnToolAdapter(R.layout.learn_knowledge_tool_item, null);
        toolRecycler.setAdapter(toolAdapter);
        toolAdapter.setOnItemClickListener(this::onMenuItemClick);
    }

    /**
     * 按工具id分发点击，其他工具打开配置的网页
     */
    private void onMenuItemClick(BaseQuickAdapter adapter, View view, int position) {
        RspLearnToolEntity toolEntity = toolAdapter.getItem(position);

        // The tap is tracked before the status check, so taps on unavailable tools are recorded
        // too.
        SensorsTrackHelper.trackClickSubjectTool(String.valueOf(subjectEntity.subject_id), subjectEntity.subject_name, toolEntity.id, toolEntity.name);
        // Any status other than 3 shows the coming-soon toast before the tool id is looked at.
        if (toolEntity.status != 3) {
            ToastUtil.showCenteredToast("功能即将上线，敬请期待");
            return;
        }

        switch (toolEntity.id) {
            case 27: {      // 词典
                EnglishDictionaryActivity.start(getContext(), new ReqDayWord(subjectEntity.book_id));
                return;
            }
            case 24: {      // 词典
                ChineseDictionaryActivity.start(getContext(), new ReqDayWord(subjectEntity.book_id));
                return;
            }

            case 95: {
                WebRouter.openClickToRead(getContext());
                return;
            }

            case 28: {      // 绘本
                // RxPermissions emits true only if every requested permission is granted.
                String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                if (rxPermissions == null) {
                    rxPermissions = new RxPermissions(this);
                }
                rxPermissions.request(permissions)
                        .subscribe(this::onReadBookPermission);
                return;
            }

            case 29: {     // 绘本列表
                if (rxPermissions == null) {
                    rxPermissions = new RxPermissions(this);
                }
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(this::onBookListPermission);
                return;
            }

            case 33:
            case 34:
            case 35: {     // 高中学段使用高中教材id
                // Picks the book by school stage: if getStageByGrade returns 3 for the user's
                // grade, high_book_id is used, otherwise book_id.
                int userGrade = App.getUserInfo().grade;
                int userStage = EducationDataUtil.getStageByGrade(userGrade);
                int bookId = toolEntity.book_id;
                if (userStage == 3) {
                    bookId = toolEntity.high_book_id;
                }
                DigitalTeachingActivity.start(getActivity(), bookId, 100, BookType.BOOK_THEOREM.bookId);
                return;
            }

            case 36: {     // 错题
                WrongBookActivity.start(getContext());
                return;
            }

            case 37: {   // 拍照搜题
                requestPhotoPermission();
                return;
            }

            default: {
                // Needs STATUS_ONLINE and a non-empty target; otherwise it shows the same
                // coming-soon toast.
                if (toolEntity.status == RspLearnToolEntity.STATUS_ONLINE && (!TextUtils.isEmpty(toolEntity.target))) {
                    WebEntity webEntity = new WebEntity(toolEntity.target, toolEntity.if_web_title == 1);

                    int grade = App.getUserInfo().grade;
                    // The query is appended with "?". For example, a target ending in /tool, grade
                    // 7, subject 2 and name N becomes
                    // /tool?grade_id=7&subject_id=2&subject_name=N.
                    webEntity.url += "?grade_id=" + grade + "&subject_id=" + subjectEntity.subject_id + "&subject_name=" + subjectEntity.subject_name;
                    // When environment is 3, the dev host inside the URL is swapped for the
                    // release host.
                    if (ServerHost.environment == 3) {
                        webEntity.url = webEntity.url.replace(ServerHost.devHost, ServerHost.releaseHost);
                    }
                    ComPracticeActivity.start(getContext(), webEntity);
                } else {
                    ToastUtil.showCenteredToast("功能即将上线，敬请期待");
                }
            }
        }
    }

    /**
     * Runs with the combined result of both storage permissions; a refusal shows the dialog naming
     * storage.
     */
    private void onReadBookPermission(Boolean aBoolean) throws Exception {
        if (aBoolean) {
            ReadBookActivity.startWithIds(getContext(), 0, 0, subjectEntity.book_id);
        } else {
            showPermissionDialog("存储");
        }
    }

    private void onBookListPermission(Boolean aBoolean) throws Exception {
        if (aBoolean) {
            // Uses the context field from the base class and opens the list with book type 2.
            ZHLBookListActivity.startWithBookType(context, 2);
        } else {
            showPermissionDialog("存储");
        }
    }

    private void expandDefaultLevels() {
    }

    private void expandToBottom() {
        showDefaultLoading();
        learnViewModel.loadWysBook();
    }

    /**
     * Called by the base class when tools arrive. It fills the grid, then marks the tools layout
     * ready on the shared view model when one exists.
     */
    @Override
    protected void onStudyToolsLoaded(List<RspLearnToolEntity> data) {
        toolAdapter.setNewData(data);
        if (activityViewModel != null) {
            activityViewModel.markFirstSubjectToolsLayoutOk();
        }
    }

    /**
     * 申请权限后通过书码打开WYS阅读器
     */
    private void subjectNameToCode(String bookName) {

        // All four permissions must be granted before the reader can open.
        String[] permissions = new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };

        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        rxPermissions.request(permissions)
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        // If the SDK can handle this book code, a login starts with the "POINT"
                        // argument; otherwise a WysReaderDialog is shown. A successful login does
                        // nothing more here. A failure toasts the code and message joined
                        // together, so code 401 with message x shows "401x".
                        if (WysReaderHelper.isSdkAvailable(bookName)) {
                            WysReaderHelper.requestLogin(getContext(), bookName, "POINT"
                                    , new WysReaderHelper.LoginListener() {
                                        @Override
                                        public void onLoginFailed(int code, String msg) {
                                            showToast(code + msg);
                                        }

                                        @Override
                                        public void onLoginSuccess() {
                                        }
                                    });
                        } else {
                            WysReaderDialog.newInstance(bookName).show(getActivity());
                        }
                    } else {
                        // Refusing any of the four permissions shows the dialog naming storage and
                        // recording.
                        showPermissionDialog("存储、录音");
                    }
                });
    }

    private void requestPhotoPermission() {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        // Camera and both storage permissions are requested together; onPhotoPermission receives
        // true only if all three are granted.
        rxPermissions.request(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA)
                .subscribe(this::onPhotoPermission);
    }

    /**
     * Tracking and TakePhotoActivity happen only when every permission is granted; otherwise the
     * dialog names storage and camera.
     */
    private void onPhotoPermission(Boolean aBoolean) throws Exception {
        if (aBoolean) {
            SensorsTrackHelper.trackClickPhotograph(PhotographType.PHOTOGRAPH_LEARN);
            TakePhotoActivity.start(getContext());
        } else {
            showPermissionDialog("存储、相机");
        }
    }
}
