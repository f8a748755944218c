/*
 * Shows a book's catalog as an expandable list for one of four learning modules (ids 9, 11, 12 and
 * 100), loaded through a view model. Book id, module id, an optional scanned-code entity and a
 * page source come from the intent or from saved state, and the activity finishes at once when the
 * book id or module id is invalid. When the teaching data arrives, it binds the book header,
 * builds the adapter and then restores a position after a short delay. A scanned code expands to
 * its target node, a stored study record expands to its model, and otherwise the first levels
 * open. Tapping a model that hasStudy rejects saves a study record, and study-record events from
 * the event bus are matched against the catalog and saved; the shared flag needNextModel, set
 * before each tree search, changes what those searches return.
 */
package com.pelbelor.qiaokao.aphone.assistant.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.dialog.CommonCenterDialog;
import com.pelbelor.qiaokao.aphone.assistant.entity.ComDialog;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqStudyRecord;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspDigitalTeaching;
import com.pelbelor.qiaokao.aphone.assistant.viewmodel.CoachingBookViewModel;
import com.pelbelor.qiaokao.aphone.common.activity.QrCodeActivity;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.entity.QuesQrHttpEntity;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.entity.SkipMemberCenterEntity;
import com.pelbelor.qiaokao.aphone.common.eventbus.CollectionEvent;
import com.pelbelor.qiaokao.aphone.common.util.MemberUtil;
import com.pelbelor.qiaokao.aphone.common.util.SensorsTrackHelper;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.common.util.WebRouter;
import com.pelbelor.qiaokao.aphone.common.util.tracking.CenterType;
import com.pelbelor.qiaokao.aphone.common.util.tracking.EventBuilder;
import com.pelbelor.qiaokao.aphone.common.util.tracking.ScanType;
import com.pelbelor.qiaokao.aphone.databinding.ActivityDigitalTeachingBinding;
import com.pelbelor.qiaokao.aphone.learn.adapter.LearnMenuAdapter;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.LearnMenuEntity;
import com.pelbelor.qiaokao.aphone.learn.viewmodel.SkipViewModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 重难点视频、数字教辅、听说训练、公式定理共用的目录页
 */
public class DigitalTeachingActivity extends QKBaseActivity {

    /**
     * Extra keys shared by the start methods, readArguments and onSaveInstanceState, so a
     * recreated instance reads the same keys as a fresh launch.
     */
    private static String KEY_BOOK_ID = "KEY_BOOK_ID";
    private static String KEY_MODULE_ID = "KEY_MODULE_ID";
    private static String KEY_QR_ENTITY = "KEY_QR_ENTITY";
    private static String KEY_PAGE_SOURCE = "KEY_PAGE_SOURCE";

    /**
     * Launch from a scanned code: book_id is converted to a long, and fid 5, 4 and 6 map to module
     * ids 9, 12 and 11. Any other fid puts no module id, so readArguments yields -1 and onCreate
     * finishes the activity. The entity itself is passed along so restoreStudyRecord can jump to
     * the scanned target.
     */
    public static void start(Context context, QuesQrHttpEntity entity) {
        Intent intent = new Intent(context, DigitalTeachingActivity.class);
        intent.putExtra(KEY_BOOK_ID, Long.valueOf(entity.book_id).longValue());
        if (entity.fid == 5) {
            intent.putExtra(KEY_MODULE_ID, 9);
        } else if (entity.fid == 4) {
            intent.putExtra(KEY_MODULE_ID, 12);
        } else if (entity.fid == 6) {
            intent.putExtra(KEY_MODULE_ID, 11);
        }
        intent.putExtra(KEY_QR_ENTITY, entity);
        context.startActivity(intent);
    }

    /**
     * Passes the module id straight through; no page source is put, so pageSource reads as -1.
     */
    public static void start(Context context, long bookId, int fid) {
        Intent intent = new Intent(context, DigitalTeachingActivity.class);
        intent.putExtra(KEY_BOOK_ID, bookId);
        intent.putExtra(KEY_MODULE_ID, fid);
        context.startActivity(intent);
    }

    /**
     * Same as the launch above, but also carries pageSource, which setupAdapter hands to the
     * adapter as its page type.
     */
    public static void start(Context context, long bookId, int fid, int pageSource) {
        Intent intent = new Intent(context, DigitalTeachingActivity.class);
        intent.putExtra(KEY_BOOK_ID, bookId);
        intent.putExtra(KEY_MODULE_ID, fid);
        intent.putExtra(KEY_PAGE_SOURCE, pageSource);
        context.startActivity(intent);
    }

    private ActivityDigitalTeachingBinding binding;
    private CoachingBookViewModel viewModel;
    private SkipViewModel skipViewModel;
    private LearnMenuAdapter menuAdapter;
    private QuesQrHttpEntity qrEntity;

    /**
     * Kept so scrollToPosition starts its smooth scrolls on the same manager the list uses.
     */
    private LinearLayoutManager layoutManager;
    private LinearSmoothScroller smoothScroller;

    private long bookId;
    private int moduleId;
    private int pageSource;
    /**
     * Shared empty-state view, inflated once in initBinding and attached to a new adapter only
     * while it has no parent.
     */
    private View emptyLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setMusicEnabled(true);
        super.onCreate(savedInstanceState);

        // Must run before the check below, which depends on the fields it fills; both ids default
        // to -1 when absent.
        readArguments(savedInstanceState);

        // A launch without extras, or with an unmapped fid, ends here. A module id of 0 still
        // passes this check.
        if (bookId <= 0 || moduleId < 0) {
            ToastUtil.showToast("书本信息异常");
            finish();
            return;
        }

        // View-model observers are registered before the binding exists. LiveData dispatches only
        // to started observers, so onTeachingLoaded cannot run before initBinding has set binding.
        // loadData needs both the binding and the view model, so it comes after them.
        initViewModels();
        initBinding();
        loadData();
        EventBus.getDefault().register(this);
    }

    /**
     * Saved state takes priority over intent extras. Because handleQrEntity clears qrEntity and
     * onSaveInstanceState stores the current value, a recreated activity does not jump to the
     * scanned target a second time.
     */
    private void readArguments(Bundle savedInstanceState) {
        Bundle argument;
        if (savedInstanceState == null) {
            argument = getIntent().getExtras();
        } else {
            argument = savedInstanceState;
        }
        if (argument != null) {
            bookId = argument.getLong(KEY_BOOK_ID, -1);
            moduleId = argument.getInt(KEY_MODULE_ID, -1);
            qrEntity = argument.getParcelable(KEY_QR_ENTITY);
            pageSource = argument.getInt(KEY_PAGE_SOURCE, -1);
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putParcelable(KEY_QR_ENTITY, qrEntity);
        outState.putInt(KEY_MODULE_ID, moduleId);
        outState.putLong(KEY_BOOK_ID, bookId);
        outState.putInt(KEY_PAGE_SOURCE, pageSource);

        super.onSaveInstanceState(outState);
    }

    /**
     * Both view models are scoped to this activity. teachingData drives the list, the result
     * LiveData drives the loading layout, and skipViewModel becomes the adapter's skip handler.
     */
    private void initViewModels() {
        viewModel = ViewModelProviders.of(this).get(CoachingBookViewModel.class);
        viewModel.teachingData.observe(this, data -> onTeachingLoaded(data));
        viewModel.getResultLiveData().observe(this, resource -> showLoadingState(resource));

        skipViewModel = ViewModelProviders.of(this).get(SkipViewModel.class);
    }

    /**
     * Rebuilds the adapter when there is none, when it has no rows, or when catalog_list is a
     * different object from the adapter's data, since this is a reference comparison and not an
     * equality check. Otherwise only the position is restored against the existing rows.
     */
    private void onTeachingLoaded(RspDigitalTeaching teaching) {
        if (teaching == null) {
            return;
        }

        bindBookInfo(teaching);

        if (menuAdapter == null || menuAdapter.getData().isEmpty() || teaching.catalog_list != menuAdapter.getData()) {
            setupAdapter(teaching);
        } else {
            restoreStudyRecord(teaching);
        }
    }

    /**
     * Copies study count, permission, pay flag and study record onto book_info before binding it,
     * so the header and the adapter see the same values. When permission is 1 and a special
     * membership is active, ifPay is forced to 1, so the book is shown as paid.
     */
    private void bindBookInfo(RspDigitalTeaching teaching) {
        binding.loadingLayout.setVisibility(View.GONE);

        teaching.book_info.studyCount = teaching.study_count;
        teaching.book_info.permission = teaching.permission;
        teaching.book_info.ifPay = teaching.if_pay;
        //保存一下学习记录
        teaching.book_info.studyRecord = teaching.study_record;
        if (teaching.book_info.permission == 1 && MemberUtil.hasActiveSpecialMember()) {
            teaching.book_info.ifPay = 1;
        }

        binding.setBookInfo(teaching.book_info);
    }

    /**
     * Every value posted to the result LiveData switches the loading layout to its failed state;
     * the resource's content is not read.
     */
    private void showLoadingState(Resource<String> resource) {
        binding.loadingLayout.setVisibility(View.VISIBLE);
        binding.loadingLayout.showLoadFailed();
    }

    /**
     * The title is set per module id. Module 100 also hides the book header and the more button,
     * and any other id keeps the layout's default title.
     */
    private void initBinding() {
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_digital_teaching, null, false);
        setContentView(binding.getRoot());

        binding.setLifecycleOwner(this);
        binding.setActivity(this);
        binding.loadingLayout.setErrorClickListener(v -> onRetryClicked(v));

        switch (moduleId) {
            case 9://重难点
                binding.title.setText("重难点视频");
                break;
            case 11:
                binding.title.setText("数字教辅");
                break;
            case 12:
                binding.title.setText("听说训练");
                break;
            case 100://公式定理
                binding.title.setText("公式定理");
                binding.viewBookHeader.setVisibility(View.GONE);
                //隐藏公式定理更多按钮
                binding.moreButton.setVisibility(View.GONE);
                break;
        }

        layoutManager = new LinearLayoutManager(this);
        binding.rvContent.setLayoutManager(layoutManager);
        // Inflated against the list without attaching, so it gets the list's layout params but
        // stays parentless until an adapter takes it.
        emptyLayout = getLayoutInflater().inflate(R.layout.layout_empty_learn_knowledge, binding.rvContent, false);
    }

    /**
     * Reloads the data, then reports the click to the analytics helper.
     */
    @SensorsDataInstrumented
    private void onRetryClicked(View it) {
        loadData();
        SensorsDataAutoTrackHelper.trackViewOnClick(it);
    }

    /**
     * Each call creates a fresh adapter. Module ids map to different menu-type numbers: module 9
     * becomes menu type 12, 11 becomes 100, 12 becomes 11 and 100 becomes 4. The source is always
     * 4, and the study mode comes from the response's permission.
     */
    private void setupAdapter(RspDigitalTeaching teaching) {
        if (teaching == null) {
            return;
        }
        menuAdapter = new LearnMenuAdapter();
        menuAdapter.setSkipHandler(skipViewModel);
        menuAdapter.setNewData(teaching.catalog_list);
        menuAdapter.setBookInfo(teaching.book_info);
        menuAdapter.setPageType(pageSource);
        menuAdapter.setSource(4);
        switch (moduleId) {
            case 9:
                menuAdapter.setMenuType(12);
                break;
            case 11:
                menuAdapter.setMenuType(100);
                break;
            case 12:
                menuAdapter.setMenuType(11);
                break;
            case 100:
                menuAdapter.setMenuType(4);
                break;
        }

        menuAdapter.setStudyMode(teaching.permission);
        // A view can have only one parent, so the shared empty view is attached only if this
        // adapter isn't already using it and no other parent holds it.
        if (menuAdapter.getEmptyView() != emptyLayout && emptyLayout.getParent() == null) {
            menuAdapter.setEmptyView(emptyLayout);
        }
        //vip打标
        menuAdapter.setVip(MemberUtil.hasActiveSpecialMember());

        binding.rvContent.setAdapter(menuAdapter);

        menuAdapter.setOnItemClickListener((adapter, view, position) -> toggleItemExpand(adapter, view, position));
        menuAdapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
        menuAdapter.setItemClickListener((modelParent, model) -> handleModelClick(modelParent, model));

        //在recycler初始化完成了就应该选中一些东西了，这里添加一些延时
        binding.rvContent.postDelayed(() -> {
            applyTeachingData(teaching);
        }, 100);

    }

    private static void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    /**
     * Only TYPE_SECOND rows toggle. The click position is shifted by the header count before
     * collapse, expandAll and notifyItemChanged; for example, with one header, a tap at position 3
     * acts on index 4.
     */
    private static void toggleItemExpand(BaseQuickAdapter adapter, View view, int position) {
        LearnMenuEntity parentEntity = (LearnMenuEntity) adapter.getItem(position);
        if (parentEntity != null) {
            if (parentEntity.myItemType == LearnMenuEntity.TYPE_SECOND) {
                if (parentEntity.isExpanded()) {
                    adapter.collapse(adapter.getHeaderLayoutCount() + position);
                } else {
                    adapter.expandAll(position + adapter.getHeaderLayoutCount(), false);
                }
                adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
            }
        }
    }

    /**
     * 点击题目，始终返回 false
     */
    private boolean handleModelClick(LearnMenuEntity parentEntity, LearnMenuEntity.Model model) {
        // Only models that hasStudy rejects are recorded on a tap.
        if (!hasStudy(model)) {
            saveModelRecord(model);
        }
        return false;
    }

    /**
     * True only when question_mode is not 5 and either model_type is 1 with question_mode 1, or
     * model_type is 10 or 11. For example, type 1 with mode 2 gives false, so the tap is recorded.
     * Type 10 with mode 5 also gives false.
     */
    private boolean hasStudy(LearnMenuEntity.Model model) {
        return model.question_mode != 5 &&
                (model.model_type == 1 && model.question_mode == 1
                || model.model_type == 10 || model.model_type == 11);
    }

    private void applyTeachingData(RspDigitalTeaching teaching) {
        //展开学习记录所在的地方
        restoreStudyRecord(teaching);
    }

    /**
     * Expands row 0, then rows 1, 2 and 3 in turn, each only if that row has sub items. The
     * indices are positions in the flattened list after the earlier expansions, so row 1 is the
     * first child of row 0 once row 0 is open.
     */
    private void expandDefaultLevels() {
        if (menuAdapter.getData().size() == 0) {
            return;
        }
        //展开第1、2、3级内容
        menuAdapter.expand(0);
        LearnMenuEntity publisherItem = menuAdapter.getEntity(1);
        List<LearnMenuEntity> subpublisherEntityList = publisherItem.getSubItems();
        if (subpublisherEntityList != null && subpublisherEntityList.size() > 0) {
            menuAdapter.expand(1);

            LearnMenuEntity yearItem = menuAdapter.getEntity(2);
            List<LearnMenuEntity> subYearEntityList = yearItem.getSubItems();
            if (subYearEntityList != null && subYearEntityList.size() > 0) {
                menuAdapter.expand(2);

                LearnMenuEntity gradeItem = menuAdapter.getEntity(3);
                List<LearnMenuEntity> subGradeEntityList = gradeItem.getSubItems();
                if (subGradeEntityList != null && subGradeEntityList.size() > 0) {
                    menuAdapter.expand(3);
                }
            }
        }
    }

    /**
     * Shows the loading state right away; the result comes back through teachingData or through
     * the result LiveData.
     */
    @Override
    public void loadData() {
        binding.loadingLayout.setVisibility(View.VISIBLE);
        // 数字教辅重新刷新的话直接展示loading
        binding.loadingLayout.showLoading();

        viewModel.loadTeachingByModule(moduleId, bookId);
    }

    private RxPermissions rxPermissions;
    private CommonCenterDialog permissionDialog;

    /**
     * The RxPermissions instance is created once and reused for later requests.
     */
    public void requestCameraPermission() {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        rxPermissions.request(Manifest.permission.CAMERA).subscribe(granted -> onCameraPermissionResult(granted));
    }

    /**
     * If permission is granted, tracks the scan and opens the scanner; if it is denied, offers the
     * settings dialog.
     */
    private void onCameraPermissionResult(Boolean aBoolean) throws Exception {
        if (aBoolean) {
            SensorsTrackHelper.trackClickScan(ScanType.SCAN_BOOK_DETAIL);
            QrCodeActivity.start(this);
        } else {
            showPermissionDialog();
        }
    }


    /**
     * Each of the four module ids maps to its own member-center type, which is used both for
     * tracking and as the center id. Any other module id does nothing.
     */
    public void openMemberCenter() {
        switch (moduleId) {
            case 12:
                SensorsTrackHelper.trackClickMemberCenter(CenterType.CENTER_LISTEN_SPEAK);
                WebRouter.openMemberCenterWithSource(this, new SkipMemberCenterEntity(CenterType.CENTER_LISTEN_SPEAK.centerId));
                break;
            case 100:
                SensorsTrackHelper.trackClickMemberCenter(CenterType.CENTER_THEOREM);
                WebRouter.openMemberCenterWithSource(this, new SkipMemberCenterEntity(CenterType.CENTER_THEOREM.centerId));
                break;
            case 9:
                SensorsTrackHelper.trackClickMemberCenter(CenterType.CENTER_DIFFICULT);
                WebRouter.openMemberCenterWithSource(this, new SkipMemberCenterEntity(CenterType.CENTER_DIFFICULT.centerId));
                break;
            case 11:
                SensorsTrackHelper.trackClickMemberCenter(CenterType.CENTER_ASSISTANT_BOOK);
                WebRouter.openMemberCenterWithSource(this, new SkipMemberCenterEntity(CenterType.CENTER_ASSISTANT_BOOK.centerId));
                break;
        }
    }

    public void showPayToast() {
        ToastUtil.showToast("付款" + bookId);
    }

    // 需要展开下一个知识点的标志
    private boolean needNextModel;

    /**
     * Searches catalog_list_back rather than the adapter's catalog_list. With no record, or a zero
     * resource id, it selects the first model in the tree; otherwise it selects the model whose id
     * matches the record's study id. The continue-learn event is tracked only when the catalog
     * isn't empty and book_info is present.
     */
    public void onStudyRecordLoaded(RspDigitalTeaching.StudyRecord studyRecord) {
        RspDigitalTeaching teaching = viewModel.teachingData.getValue();
        if (teaching == null) {
            return;
        }

        needNextModel = studyRecord == null || studyRecord.resource_id == 0L;
        List<LearnMenuEntity> catalogEntityList = teaching.catalog_list_back;

        if (catalogEntityList == null || catalogEntityList.isEmpty()) {
            return;
        }

        LearnMenuEntity.Model model = findModelByRecord(studyRecord, catalogEntityList);

        if (model != null) {
            menuAdapter.setSelectedModel(model);
            expandToModel(model);
        }
        if (teaching.book_info != null) {
            EventBuilder eventBuilder = new EventBuilder();
            eventBuilder.setSubjectId(teaching.book_info.subject_id)
                    .setSubjectName(teaching.book_info.subject_name)
                    .setBookId(String.valueOf(teaching.book_info.id))
                    .setBookName(teaching.book_info.name);
            SensorsTrackHelper.trackClickContinueLearn(eventBuilder);
        }
    }

    /**
     * Expands the last row repeatedly while it has children, so each pass goes one level deeper,
     * then scrolls to the final row. The last index is read again from menuList on every pass.
     */
    private void expandLastLevel() {
        List<LearnMenuEntity> menuList = menuAdapter.getData();
        if (!menuList.isEmpty()) {
            List<LearnMenuEntity> childs = menuList.get(menuList.size() - 1).children_list;
            while (childs != null && !childs.isEmpty()) {
                menuAdapter.expand(menuList.size() - 1, true);
                childs = menuList.get(menuList.size() - 1).children_list;
            }
            scrollToPosition(menuList.size() - 1);
        }
    }

    /**
     * 获取要定位的目录类型和资源id：{类型, 资源id}
     */
    private long[] getLocationIds(QuesQrHttpEntity qrHttpEntity) {
        if (qrHttpEntity.part_id > 0) {
            return new long[]{2L, qrHttpEntity.part_id};
        } else if (qrHttpEntity.catalog_id > 0) {
            return new long[]{1L, qrHttpEntity.catalog_id};
        } else if (qrHttpEntity.page_id > 0) {
            return new long[]{0L, qrHttpEntity.page_id};
        }
        return new long[]{0, 0};
    }

    /**
     * 将之前的学习记录恢复到对应的位置
     */
    private void restoreStudyRecord(RspDigitalTeaching teaching) {
        RspDigitalTeaching.StudyRecord studyRecord = teaching.study_record;
        List<LearnMenuEntity> catalogEntityList = teaching.catalog_list_back;

        if (catalogEntityList == null) {
            return;
        }

        needNextModel = studyRecord == null || studyRecord.resource_id == 0L;
        LearnMenuEntity.Model model = findModelByRecord(studyRecord, catalogEntityList);

        if (qrEntity != null) {// 扫码进来的，不需要展开下一个了
            // Sets the matched model, possibly null, as selected before expanding the path to the
            // scanned target.
            menuAdapter.setSelectedModel(model);
            handleQrEntity(teaching);
        } else {

            if (model != null && studyRecord != null) {
                //获得了上次的记录，且记录能匹配到对应的章节和题目
                menuAdapter.setSelectedModel(model);
                expandToModel(model);
            } else {
                expandDefaultLevels();
            }
        }
    }

    // 开始跳转
    private void handleQrEntity(RspDigitalTeaching teaching) {
        if (qrEntity == null) {
            return;
        }
        long[] locationIds = getLocationIds(qrEntity);
        if (locationIds[0] >= 0 && locationIds[1] > 0) {
            // A null target is harmless here: expandToEntity builds an empty path and neither
            // expands nor scrolls.
            LearnMenuEntity qrMenuParent = findMenuByLocation(locationIds, teaching.catalog_list_back);
            expandToEntity(qrMenuParent);
        }

        //处理完成，设置为null
        qrEntity = null;
    }

    /**
     * 查找扫码跳转的目标章节或者模块
     */
    private LearnMenuEntity findMenuByLocation(long[] locationIds, List<LearnMenuEntity> entityList) {
        if (entityList == null || entityList.isEmpty()) {
            return null;
        }

        for (LearnMenuEntity menuEntity : entityList) {
            if (menuEntity.type == locationIds[0] && menuEntity.resource_id == locationIds[1]) {
                return menuEntity;
            }
            LearnMenuEntity menu = findMenuByLocation(locationIds, menuEntity.children_list);
            if (menu != null) {
                return menu;
            }
        }
        return null;
    }

    /**
     * Expands the chain of the model's parents; a model with no parent changes nothing.
     */
    private void expandToModel(LearnMenuEntity.Model model) {
        expandToEntity(model.parent);
    }

    /**
     * Walks the parent links to build a path from the root to the target, then expands the path
     * nodes top-down. Opening a level inserts the next level's rows so that lastIndexOf can find
     * them.
     */
    private void expandToEntity(LearnMenuEntity lastEntity) {
        List<LearnMenuEntity> reverseLayer = new ArrayList<>();
        while (lastEntity != null) {
            reverseLayer.add(0, lastEntity);
            lastEntity = lastEntity.parent;
        }

        for (LearnMenuEntity entity : reverseLayer) {
            int start = menuAdapter.getData().lastIndexOf(entity);
            if (start >= 0) {
                menuAdapter.expand(start, true);
            }
        }

        // 从最深一层开始，找到第一个在列表中的位置
        int start = -1;
        for (int i = reverseLayer.size() - 1; i >= 0; i--) {
            int index = menuAdapter.getData().lastIndexOf(reverseLayer.get(i));
            if (index >= 0) {
                start = index;
                break;
            }
        }
        if (start >= 0) {
            scrollToPosition(start);
        }
    }


    /**
     * Module 9 records the model's id with type 3. Modules 100 and 11 record model_id with type 1,
     * and module 12 records model_id with type 2. Any other module leaves study id and type unset.
     */
    private void saveModelRecord(LearnMenuEntity.Model model) {
        ReqStudyRecord req = new ReqStudyRecord();
        req.bookId = bookId;

        switch (moduleId) {
            case 100: {
                req.studyId = String.valueOf(model.model_id);
                req.studyType = 1;
                break;
            }
            case 12: {
                req.studyId = String.valueOf(model.model_id);
                req.studyType = 2;
                break;
            }
            case 9: {
                req.studyId = model.id;
                req.studyType = 3;
                break;
            }
            case 11: {
                req.studyId = String.valueOf(model.model_id);
                req.studyType = 1;
                break;
            }
        }

        LearnMenuEntity modelParent = model.parent;
        if (modelParent != null) {
            // The location comes from the parent: for a parent with type 1 and resource 55, the
            // request gets resourceId 55 and type 2.
            req.resourceId = modelParent.resource_id;
            req.type = modelParent.type + 1;
        }

        viewModel.saveStudyRecord(req, model);
    }

    /**
     * Uses the same traversal as findModelByRecord: top models, then bottom models, then children
     * recursively. It returns the model after the matched one in the same list. When the match is
     * last in its list, needNextModel is set, so the next model visited is returned. The record is
     * read only while needNextModel is false.
     */
    private LearnMenuEntity.Model findNextModel(RspDigitalTeaching.StudyRecord studyRecord, List<LearnMenuEntity> entityList) {
        LearnMenuEntity.Model model = null;
        for (LearnMenuEntity catalog : entityList) {
            // 顶层题目
            List<LearnMenuEntity.Model> models = catalog.top_model_list;
            if (models != null) {
                for (LearnMenuEntity.Model m : models) {
                    if (needNextModel) {
                        return m;
                    }

                    int index;
                    if (moduleId == 9) {
                        // Module 9 compares the string id while the other modules compare model_id
                        // as text, matching the ids that saveModelRecord writes.
                        if (!TextUtils.isEmpty(studyRecord.study_id) && studyRecord.study_id.equals(m.id)) {
                            index = models.indexOf(m);
                        } else {
                            index = -1;
                        }
                    } else {
                        if (!TextUtils.isEmpty(studyRecord.study_id) && studyRecord.study_id.equals(String.valueOf(m.model_id))) {
                            index = models.indexOf(m);
                        } else {
                            index = -1;
                        }
                    }

                    // For example, a match at index 1 of three models gives 3 - 1 = 2 > 1, so
                    // index 2 is returned. A match at index 2 sets the flag instead.
                    if (index >= 0) {
                        if (models.size() - index > 1) {
                            return models.get(index + 1);
                        } else {
                            needNextModel = true;
                        }
                    }
                }
            }

            // 底层题目
            List<LearnMenuEntity.Model> subModels = catalog.model_list;
            if (subModels != null) {
                for (LearnMenuEntity.Model m : subModels) {
                    if (needNextModel) {
                        return m;
                    }
                    int index;
                    if (moduleId == 9) {
                        if (!TextUtils.isEmpty(studyRecord.study_id) && studyRecord.study_id.equals(m.id)) {
                            index = models.indexOf(m);
                        } else {
                            index = -1;
                        }
                    } else {
                        if (!TextUtils.isEmpty(studyRecord.study_id) && studyRecord.study_id.equals(String.valueOf(m.model_id))) {
                            index = models.indexOf(m);
                        } else {
                            index = -1;
                        }
                    }

                    if (index >= 0) {
                        if (subModels.size() - index > 1) {
                            return subModels.get(index + 1);
                        } else {
                            needNextModel = true;
                        }
                    }
                }
            }

            // 子列表中查找
            List<LearnMenuEntity> subItems = catalog.children_list;
            if (subItems != null) {
                model = findNextModel(studyRecord, subItems);
                if (model != null) {
                    break;
                }
            }
        }
        return model;
    }

    /**
     * Returns the first model whose id equals the record's study id, or the first model visited
     * when needNextModel is set. An empty study id never matches, and when nothing matches the
     * result is null.
     */
    private LearnMenuEntity.Model findModelByRecord(RspDigitalTeaching.StudyRecord studyRecord,
                                                    List<LearnMenuEntity> entityList) {
        LearnMenuEntity.Model model = null;
        for (LearnMenuEntity menuEntity : entityList) {
            // top
            List<LearnMenuEntity.Model> topModels = menuEntity.top_model_list;
            if (topModels != null) {
                for (LearnMenuEntity.Model m : topModels) {
                    if (needNextModel) {
                        return m;
                    }

                    // Module 9 matches on the string id and the others on model_id as text,
                    // mirroring how saveModelRecord stores the study id.
                    if (moduleId == 9) {
                        if (!TextUtils.isEmpty(studyRecord.study_id) && studyRecord.study_id.equals(m.id)) {
                            return m;
                        }
                    } else {
                        if (!TextUtils.isEmpty(studyRecord.study_id) && studyRecord.study_id.equals(String.valueOf(m.model_id))) {
                            return m;
                        }
                    }
                }
            }

            //bottom
            List<LearnMenuEntity.Model> subModels = menuEntity.model_list;
            if (subModels != null) {
                for (LearnMenuEntity.Model m : subModels) {
                    if (needNextModel) {
                        return m;
                    }

                    if (moduleId == 9) {
                        if (!TextUtils.isEmpty(studyRecord.study_id) && studyRecord.study_id.equals(m.id)) {
                            return m;
                        }
                    } else {
                        if (!TextUtils.isEmpty(studyRecord.study_id) && studyRecord.study_id.equals(String.valueOf(m.model_id))) {
                            return m;
                        }
                    }
                }
            }

            List<LearnMenuEntity> subItems = menuEntity.children_list;
            if (subItems != null) {
                model = findModelByRecord(studyRecord, subItems);
                if (model != null) {
                    break;
                }
            }
        }
        return model;
    }

    /**
     * A single scroller is reused, and its target is set before each start. SNAP_TO_START places
     * the target row at the top of the list.
     */
    private void scrollToPosition(int pos) {
        if (smoothScroller == null) {
            smoothScroller = new LinearSmoothScroller(this) {
                @Override
                protected int getVerticalSnapPreference() {
                    return SNAP_TO_START;
                }
            };
        }
        smoothScroller.setTargetPosition(pos);
        layoutManager.startSmoothScroll(smoothScroller);
    }

    protected void showPermissionDialog() {
        // 权限提示窗口已在显示时不再重复显示
        if (permissionDialog != null && permissionDialog.getDialog() != null && permissionDialog.getDialog().isShowing()) {
            return;
        }

        ComDialog comDialog = new ComDialog();
        comDialog.title = "提示";
        comDialog.content = getString(R.string.request_permission_setting, getString(R.string.app_name), "相机");
        comDialog.left = "取消";
        comDialog.right = "设置";
        permissionDialog = CommonCenterDialog.newInstance(comDialog);
        permissionDialog.setItemClickListener((v, dialog) -> onPermissionDialogAction(v, dialog));
        // The dialog can't be cancelled, so it closes only through one of its two buttons. Each
        // show uses the current time as a fresh tag.
        permissionDialog.setCancelable(false);
        permissionDialog.show(getSupportFragmentManager(), String.valueOf(System.currentTimeMillis()));
    }

    /**
     * The right button opens the system's app-details screen for this package, where the camera
     * permission can be granted.
     */
    private void onPermissionDialogAction(View v, DialogFragment dialog) {
        if (v.getId() == R.id.tv_left) {
            dialog.dismiss();
        } else if (v.getId() == R.id.tv_right) {
            dialog.dismiss();
            //跳转到app的应用详情设置页
            Uri packageUri = Uri.parse("package:" + getPackageName());
            Intent intentSetting = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
            startActivity(intentSetting);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration at the end of onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Ignores requests for other books, and requests that arrive before the view model or its data
     * exist. Any throwable is caught and printed here, so the event bus does not receive it.
     */
    @Subscribe
    public void submitStudyRecord(ReqStudyRecord req) {
        try {
            if (viewModel == null || req.bookId != bookId) {
                return;
            }
            RspDigitalTeaching data = viewModel.teachingData.getValue();
            if (data == null) {
                return;
            }
            List<LearnMenuEntity> catalogList = data.catalog_list_back;
            RspDigitalTeaching.StudyRecord studyRecord = new RspDigitalTeaching.StudyRecord();
            studyRecord.study_id = req.studyId;
            studyRecord.resource_id = req.resourceId;
            studyRecord.type = req.type;
            studyRecord.study_type = req.studyType;
            // The request is turned into a record only to locate its model by its study id.
            needNextModel = false;
            LearnMenuEntity.Model model = catalogList == null ? null : findModelByRecord(studyRecord, catalogList);

            viewModel.saveStudyRecord(req, model);

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
    @Subscribe
    public void refreshCollection(CollectionEvent event) {
        // Only events with from equal to 2 are forwarded, and only on the module 9 page.
        if (event.from == 2 && moduleId == 9) {
            menuAdapter.onCollectionChanged(event);
        }
    }
}
