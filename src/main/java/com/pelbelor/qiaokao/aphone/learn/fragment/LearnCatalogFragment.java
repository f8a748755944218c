/*
 * Shows one subject's learning catalog as an expandable multi-level RecyclerView list, with a
 * banner, a grade label and a study-record button above it. doRefresh sends a request built from
 * subjectEntity to LearnHomeViewModel, and the homeInfo LiveData answer flows through
 * onHomeInfoChanged into bindHomeInfo. bindHomeInfo fills the adapter, selects the model of the
 * study record and opens the list down to it. EventBus events, registered between
 * onActivityCreated and onDestroyView, switch the subject, refresh member state and submit study
 * records. The isNoStudyRecord flag is shared state that must be set before findCurrentModel or
 * findNextModel runs, since both read it to decide whether to return the first model they meet.
 */
package com.pelbelor.qiaokao.aphone.learn.fragment;

import android.content.Context;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.binioter.guideview.GuideBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.entity.coaching.BookInfo;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqStudyRecord;
import com.pelbelor.qiaokao.aphone.common.base.BaseRefreshFragment;
import com.pelbelor.qiaokao.aphone.common.base2.EventStateViewModel;
import com.pelbelor.qiaokao.aphone.common.entity.AdvertEntity;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.entity.UserEntity;
import com.pelbelor.qiaokao.aphone.common.entity.UserMemberEntity;
import com.pelbelor.qiaokao.aphone.common.util.MemberUtil;
import com.pelbelor.qiaokao.aphone.common.util.PrefsUtil;
import com.pelbelor.qiaokao.aphone.common.util.SensorsTrackHelper;
import com.pelbelor.qiaokao.aphone.common.util.tracking.BookType;
import com.pelbelor.qiaokao.aphone.common.util.tracking.EventBuilder;
import com.pelbelor.qiaokao.aphone.learn.adapter.LearnMenuAdapter;
import com.pelbelor.qiaokao.aphone.learn.data.Dummy;
import com.pelbelor.qiaokao.aphone.learn.data.JumpKnowledgeEvent;
import com.pelbelor.qiaokao.aphone.learn.data.Nothing;
import com.pelbelor.qiaokao.aphone.learn.data.SubjectHolder;
import com.pelbelor.qiaokao.aphone.learn.data.Token;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqLearn;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.LearnMenuEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.RspLearnHomeInfoV3;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.RspLearnSubjectEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.RspLearnToolEntity;
import com.pelbelor.qiaokao.aphone.learn.ui.MaterialGuideComponent;
import com.pelbelor.qiaokao.aphone.learn.viewmodel.LearnHomeViewModel;
import com.pelbelor.qiaokao.aphone.learn.viewmodel.SkipViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.utils.DensityUtil;
import zhy.com.highlight.HighLight;
import zhy.com.highlight.view.HightLightView;

public class LearnCatalogFragment extends BaseRefreshFragment {

    /**
     * Latest home response bound by bindHomeInfo; click handlers and the study-record lookups read
     * it, and most of them return early while it is still null.
     */
    protected RspLearnHomeInfoV3 homeInfo;

    protected AppBarLayout appBarLayout;
    protected TextView gradeView;
    protected TextView teachingMaterialView;

    protected LearnMenuAdapter menuAdapter;
    private LinearLayoutManager layoutManager;
    protected Banner<AdvertEntity, BannerImageAdapter<AdvertEntity>> bannerView;
    protected boolean isInitialized;

    private LearnHomeViewModel learnViewModel;
    private SkipViewModel sharedViewModel;

    /**
     * Subject whose catalog is shown; doRefresh builds its request from book_id and subject_id
     * here, so it must be set before the first refresh.
     */
    protected RspLearnSubjectEntity subjectEntity;
    /**
     * Read only by onCatalogLoaded, where a false value lets the Token event be posted for subject
     * 1.
     */
    protected boolean isSubjectLoaded;
    private LinearSmoothScroller smoothScroller;
    /**
     * When true, findCurrentModel and findNextModel return the first model they reach instead of
     * matching study_id. It is recomputed from a record before each lookup, and findNextModel also
     * sets it while searching.
     */
    private boolean isNoStudyRecord;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The loading layout is prepared before the observers are attached, so the first LiveData
        // values find it in place.
        super.onActivityCreated(savedInstanceState);
        initLoadingLayout();
        observeViewModels();
        // Registration here is paired with the unregister in onDestroyView, so each new view
        // registers once and the bus never holds a fragment whose view is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    protected void bindViews(View v) {
        // recyclerView and emptyView are fields inherited from the base refresh fragment; this
        // method and initMenuList fill them.
        bannerView         = v.findViewById(R.id.banner);
        recyclerView       = v.findViewById(R.id.baseRecycleView);
        gradeView          = v.findViewById(R.id.tv_grade);
        teachingMaterialView = v.findViewById(R.id.learn_tv_teaching_material);
        teachingMaterialView.setOnClickListener(this::onTeachingMaterialClick);
        // The grade label does no local work; it only broadcasts an event for other listeners.
        gradeView.setOnClickListener(LearnCatalogFragment::postTabSwitchEvent);
    }

    @SensorsDataInstrumented
    private void onTeachingMaterialClick(View v) {
        // Tracking runs only when book info exists. The study record is reselected, and the list
        // expanded and scrolled to it, whenever home info exists.
        RspLearnHomeInfoV3 info = homeInfo;
        if (info != null) {
            if (info.book_info != null) {
                EventBuilder eventBuilder = new EventBuilder();
                // subjectEntity is dereferenced here without a check, so this branch needs a
                // subject already set.
                eventBuilder.setPageName(String.valueOf(subjectEntity.subject_id))
                        .setElementName(subjectEntity.subject_name)
                        .setBlockName(String.valueOf(homeInfo.book_info.book_id))
                        .setPosition(homeInfo.book_info.book_name);
                SensorsTrackHelper.trackEvent(eventBuilder);
            }
            // Passes false for execScroll; updateStudyRecord still expands the path and
            // smooth-scrolls when it finds a model.
            updateStudyRecord(homeInfo.study_record, false);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private static void postTabSwitchEvent(View v) {
        // Static because it touches no fragment state; whoever subscribes to Nothing decides what
        // the tap does.
        EventBus.getDefault().post(new Nothing());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    protected void initMenuList() {
        menuAdapter = new LearnMenuAdapter();
        // sharedViewModel is assigned in observeViewModels, so this must run after it or the
        // adapter gets null.
        menuAdapter.setSkipHandler(sharedViewModel);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(menuAdapter);
        menuAdapter.setOnItemClickListener(LearnCatalogFragment::toggleMenuExpand);
        menuAdapter.setOnItemChildClickListener(LearnCatalogFragment::onMenuItemClick);
        menuAdapter.setItemClickListener(this::onModelClick);
        // The empty view is inflated against the list's parent without attaching it; bindHomeInfo
        // hands it to the adapter when the catalog is empty.
        emptyView = getLayoutInflater().inflate(R.layout.layout_empty_learn_knowledge, (ViewGroup) recyclerView.getParent(), false);
    }

    /**
     * Only rows of item type 2 toggle; other rows ignore the tap. The adapter's expand and
     * collapse calls count header rows, so the header count is added: with one header, a tap at
     * data position 3 works on adapter position 4.
     */
    private static void toggleMenuExpand(BaseQuickAdapter adapter, View view, int position) {
        LearnMenuEntity entity = (LearnMenuEntity) adapter.getItem(position);
        if (entity.myItemType == 2) {
            if (entity.isExpanded()) {
                adapter.collapse(adapter.getHeaderLayoutCount() + position);
            } else {
                adapter.expandAll(adapter.getHeaderLayoutCount() + position, false);
            }
            adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
        }
    }

    private static void onMenuItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    /**
     * Decides whether opening a model also records it as the current study position. The method
     * always returns false, and it returns at once without saving when there is no home or book
     * info.
     */
    private boolean onModelClick(LearnMenuEntity entity, LearnMenuEntity.Model model) {
        RspLearnHomeInfoV3 info = homeInfo;
        if (info == null || info.book_info == null) {
            return false;
        }
        // A model counts as free when it is type 1 with question mode 1, or type 10, or type 11.
        // For example, type 1 with mode 2 is not free and is saved, type 1 with mode 1 is not
        // saved, and type 10 with mode 5 is still saved because mode 5 always saves.
        boolean isFree = model.model_type == 1 && model.question_mode == 1;
        if (!isFree) {
            isFree = model.model_type == 10;
        }
        if (!isFree) {
            isFree = model.model_type == 11;
        }
        if (model.question_mode == 5 || !isFree) {
            saveStudyRecord(model);
        }
        return false;
    }

    /**
     * Needs homeInfo.book_info to be non-null, because bookId is read from it. Resource id and
     * type come from the model's parent row, and the type sent is the parent type plus one; with
     * no parent both stay at their defaults.
     */
    private void saveStudyRecord(LearnMenuEntity.Model model) {
        ReqStudyRecord req = new ReqStudyRecord();
        req.bookId = homeInfo.book_info.book_id;
        req.studyId = String.valueOf(model.model_id);
        req.studyType = 1;
        if (model.parent != null) {
            req.resourceId = model.parent.resource_id;
            req.type = model.parent.type + 1;
        }
        learnViewModel.saveStudyRecord(req, model);
    }

    /**
     * Looks for a member list on rspCenterEntity first and falls back to memberInfo only when the
     * first gives none. Only entries with status 0 count: for subject 2, an entry with member_type
     * 2 and status 0 returns true, while the same entry with status 1 is skipped.
     */
    private boolean hasMemberPermission(int subjectId) {
        UserEntity info = App.getUserInfo();
        List<UserMemberEntity.MemberInfo> res = null;
        if (info.rspCenterEntity != null) {
            res = info.rspCenterEntity.member_info_list;
        }
        if (res == null && info.memberInfo != null) {
            res = App.getUserInfo().memberInfo.member_info_list;
        }
        if (res == null) return false;
        for (UserMemberEntity.MemberInfo mi : res) {
            // Member type 20 grants access to every subject
            if ((mi.member_type == subjectId || mi.member_type == 20) && mi.status == 0) {
                return true;
            }
        }
        return false;
    }

    protected void showVersion(String grade, String term) {
        // Used by bindHomeInfo with the subject's version name and book name as the two parts.
        gradeView.setText("当前版本：" + grade + "-" + term);
    }

    private void observeViewModels() {
        // The home view model is scoped to this fragment and observed with the view lifecycle
        // owner, so observers are dropped with the view and attached again for the next one.
        learnViewModel = ViewModelProviders.of(this).get(LearnHomeViewModel.class);
        learnViewModel.getResultLiveData().observe(getViewLifecycleOwner(), this::onResourceChanged);
        learnViewModel.homeInfo.observe(getViewLifecycleOwner(), this::onHomeInfoChanged);
        learnViewModel.materials.observe(getViewLifecycleOwner(), this::onCatalogLoaded);
        learnViewModel.studyRecord.observe(getViewLifecycleOwner(), this::onStudyRecordChanged);
        // Scoped to the activity, so other fragments of the same activity get this same instance;
        // the menu adapter uses it as its skip handler.
        sharedViewModel = ViewModelProviders.of(getActivity()).get(SkipViewModel.class);
    }

    private void onResourceChanged(Resource resource) {
        // Any failed result both reports the error and swaps in the error layout.
        showError(resource);
        showErrorLayout();
    }

    private void onHomeInfoChanged(RspLearnHomeInfoV3 data) {
        // Loading UI is cleared before binding so a bind that throws does not leave the spinner
        // shown.
        dismissLoading();
        hideLoadingLayout();
        bindHomeInfo(data);
    }

    private void onCatalogLoaded(ArrayList catalogs) {
        // Each catalog result starts another home request. Token is posted only for subject 1 when
        // the subject was not chosen by the user and isSubjectLoaded is still false.
        doRefresh();
        if (subjectEntity.if_user_selection != RspLearnSubjectEntity.TYPE_USER_SELECTION && subjectEntity.subject_id == 1 && !isSubjectLoaded) {
            EventBus.getDefault().post(new Token());
        }
    }

    private void onStudyRecordChanged(RspLearnHomeInfoV3.StudyRecord record) {
        updateStudyRecord(record, true);
    }

    /**
     * Central binder for a home response; the order matters, since the selection lookup needs
     * isNoStudyRecord set first, and expandDefaultLevels needs the new data already in the
     * adapter.
     */
    private void bindHomeInfo(RspLearnHomeInfoV3 learnHome) {
        homeInfo = learnHome;
        // The teaching-material button shows only when there is a study record and a non-empty
        // catalog_list, which are the cases where tapping it can reselect something.
        if (homeInfo.study_record == null || homeInfo.catalog_list == null || homeInfo.catalog_list.size() == 0) {
            if (teachingMaterialView.getVisibility() != View.GONE) {
                teachingMaterialView.setVisibility(View.GONE);
            }
        } else {
            if (teachingMaterialView.getVisibility() != View.VISIBLE) {
                teachingMaterialView.setVisibility(View.VISIBLE);
            }
        }
        // pendingLoad is a base-class field; it is set on every bind.
        pendingLoad = true;
        hideLoadingLayout();
        showVersion(subjectEntity.version_name, subjectEntity.book_name);
        // Member state here comes from MemberUtil, while refreshLearnVip later recomputes it with
        // hasMemberPermission.
        menuAdapter.setVip(MemberUtil.hasActiveMemberType(subjectEntity.subject_id));
        if (homeInfo != null) {
            menuAdapter.setStudyMode(homeInfo.permission);
            RspLearnHomeInfoV3.StudyRecord studyRecord = homeInfo.study_record;
            // A record with resource_id 0 is treated like no record, so the lookup below then
            // selects the first model of the tree.
            isNoStudyRecord = studyRecord == null || studyRecord.resource_id == 0;
            // The selection is searched in catalog_list_back, while the rows shown come from
            // catalog_list.
            List<LearnMenuEntity> menus = homeInfo.catalog_list_back;
            if (menus != null) {
                if (!menus.isEmpty()) {
                    if (studyRecord != null) {
                        LearnMenuEntity.Model model = findCurrentModel(studyRecord, menus);
                        menuAdapter.setSelectedModel(model);
                    }
                }
            }
            if (homeInfo.book_info != null) {
                RspLearnHomeInfoV3.BookInfo bookInfo = homeInfo.book_info;
                BookInfo bi = new BookInfo();
                bi.id              = bookInfo.book_id;
                bi.name            = bookInfo.book_name;
                bi.cover_img_url   = bookInfo.book_cover_url;
                bi.subject_name    = bookInfo.subject_name;
                bi.grade_name      = bookInfo.grade;
                bi.term_name       = bookInfo.term;
                // Resolved from the book's subject name or names; when no name maps to a code the
                // result is empty and the subject id and name fall back to the current
                // subjectEntity.
                bi.subject_id      = subjectNameToCode(bookInfo.subject_name);
                if (TextUtils.isEmpty(bi.subject_id)) {
                    bi.subject_id    = String.valueOf(subjectEntity.subject_id);
                    bi.subject_name  = subjectEntity.subject_name;
                }
                menuAdapter.setBookInfo(bi);
                menuAdapter.setMenuType(3);
                menuAdapter.setSource(3);
                menuAdapter.setPageType(BookType.BOOK_LEARN.bookId);
            }
        }
        // An empty catalog shows the inflated empty view over an empty list. Otherwise the list is
        // shown and its first levels are opened, which is safe there because the list has at least
        // one row.
        if (homeInfo == null || homeInfo.catalog_list == null || homeInfo.catalog_list.size() == 0) {
            menuAdapter.setEmptyView(emptyView);
            menuAdapter.setNewData(new ArrayList<>(0));
        } else {
            menuAdapter.setNewData(homeInfo.catalog_list);
            expandDefaultLevels();
        }

        // Hook for subclasses; the base implementation ignores the tools.
        onStudyToolsLoaded(homeInfo.study_tool_list);
    }

    /**
     * Finds the last-studied resource from book_info in the flattened list, expands each ancestor
     * and scrolls to it. Both id and type must be positive, or nothing is searched and only the
     * app bar collapses.
     */
    private void scrollToLastStudy() {
        int pos = 0;
        RspLearnHomeInfoV3 info = homeInfo;
        if (info != null && info.book_info != null) {
            int resId   = info.book_info.last_study_resource_id;
            int resType = info.book_info.last_study_resource_type;
            if (resId > 0 && resType > 0) {
                List<LearnMenuEntity> data = menuAdapter.getData();
                int size  = data.size();
                int deep0 = 0;
                int deep1 = 0;
                int deep2 = 0;
                int deep3 = 0;
                // The flat position assumes each expanded subtree follows its parent directly and
                // earlier siblings at each level are collapsed. For a match at deep0 2 and deep1
                // 1, the position is 2 + 1 + 1 = 4, and rows 2 and then 4 are expanded.
                for (; deep0 < size && pos <= 0; deep0++) {
                    LearnMenuEntity e0 = menuAdapter.getEntity(deep0);
                    // Top-level rows already expanded are skipped entirely, their children
                    // included.
                    if (e0.isExpanded() && e0.myItemType == LearnMenuEntity.TYPE_FIRST) {
                        continue;
                    }
                    // A match on the very first row gives pos 0, which ends the search but,
                    // because scrolling needs pos above zero, leaves the list where it is.
                    if (resId == e0.resource_id && resType == e0.type) {
                        pos = deep0;
                        menuAdapter.expand(deep0);
                        break;
                    }
                    if (pos > 0) break;
                    List<LearnMenuEntity> es1 = e0.getSubItems();
                    if (es1 == null || es1.size() <= 0) continue;
                    deep1 = 0;
                    while (deep1 < es1.size() && pos <= 0) {
                        LearnMenuEntity e1 = es1.get(deep1);
                        if (resId == e1.resource_id && resType == e1.type) {
                            // Expanding the top row first inserts its children, which is what
                            // makes deep0 + 1 + deep1 the matching child's row.
                            pos = deep0 + 1 + deep1;
                            menuAdapter.expand(deep0);
                            menuAdapter.expand(pos);
                            break;
                        }
                        List<LearnMenuEntity> es2 = e1.getSubItems();
                        if (es2 == null || es2.size() <= 0) {
                            deep1++;
                            continue;
                        }
                        deep2 = 0;
                        while (deep2 < es2.size() && pos <= 0) {
                            LearnMenuEntity e2 = es2.get(deep2);
                            if (resId == e2.resource_id && resType == e2.type) {
                                // Each level adds one for its parent row plus the child's index:
                                // deep0 1, deep1 0, deep2 2 gives 1 + 1 + 0 + 1 + 2 = 5.
                                pos = deep0 + 1 + deep1 + 1 + deep2;
                                menuAdapter.expand(deep0);
                                menuAdapter.expand(deep0 + 1 + deep1);
                                menuAdapter.expand(pos);
                                break;
                            }
                            List<LearnMenuEntity> es3 = e2.getSubItems();
                            if (es3 == null || es3.size() <= 0) {
                                deep2++;
                                continue;
                            }
                            // The deepest level searched is the fourth; anything below it is never
                            // reached.
                            for (deep3 = 0; deep3 < es3.size(); deep3++) {
                                LearnMenuEntity e3 = es3.get(deep3);
                                if (resId == e3.resource_id && resType == e3.type) {
                                    pos = deep0 + 1 + deep1 + 1 + deep2 + 1 + deep3;
                                    menuAdapter.expand(deep0);
                                    menuAdapter.expand(deep0 + 1 + deep1);
                                    menuAdapter.expand(deep0 + 1 + deep1 + 1 + deep2);
                                    menuAdapter.expand(pos);
                                    break;
                                }
                            }
                            deep2++;
                        }
                        deep1++;
                    }
                }
            }
        }
        // The app bar collapses whether or not a match was found.
        appBarLayout.setExpanded(false, true);
        if (pos > 0) {
            layoutManager.scrollToPosition(pos);
        }
    }

    /**
     * Expands item 0, then follows its first child down as far as index 3. After each expansion,
     * index n+1 is the first child of row n. This needs a non-empty list.
     */
    private void expandDefaultLevels() {
        List<LearnMenuEntity> list;
        // Each index read is valid only because the previous expand inserted that row's children
        // right after it.
        list = menuAdapter.getEntity(0).getSubItems();
        if (list == null || list.isEmpty()) return;
        menuAdapter.expand(0);
        list = menuAdapter.getEntity(1).getSubItems();
        if (list != null && list.size() > 0) {
            menuAdapter.expand(1);
            list = menuAdapter.getEntity(2).getSubItems();
            if (list != null && list.size() > 0) {
                menuAdapter.expand(2);
                list = menuAdapter.getEntity(3).getSubItems();
                if (list != null && list.size() > 0) {
                    menuAdapter.expand(3);
                }
            }
        }
    }

    @Override
    protected void showLoadingStatus() {
        super.showLoadingStatus();
        // Every loading state also sends a fresh home request.
        doRefresh();
    }

    /**
     * The answer comes back through the homeInfo LiveData and reaches bindHomeInfo; nothing here
     * waits for it.
     */
    protected void doRefresh() {
        ReqLearn param = new ReqLearn();
        param.book_id = subjectEntity.book_id;
        param.subject_id = subjectEntity.subject_id;
        learnViewModel.loadLearnHome(param);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeMaterialInfo(SubjectHolder event) {
        // Only events carrying this fragment's subject id are handled. The new subject is stored
        // before doRefresh, so the request uses its book id.
        if (event.code == subjectEntity.subject_id) {
            showDefaultLoading();
            subjectEntity = event.subject;
            doRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshLearnVip(Dummy event) {
        if (menuAdapter != null) {
            // notifyDataSetChanged redraws every row so the new member flag shows on all of them.
            menuAdapter.setVip(hasMemberPermission(subjectEntity.subject_id));
            menuAdapter.notifyDataSetChanged();
        }
        // Subject 1 posts Token on every refresh, whatever the member result.
        if (subjectEntity.subject_id == 1) {
            EventBus.getDefault().post(new Token());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jumpToNextKnowledge(JumpKnowledgeEvent event) {
        int jumpResourceType = event.resourceType;
        int subjectId = subjectEntity.subject_id;
    }

    /**
     * The guide's dismissal is saved in preferences through the listener below.
     */
    private void showGradeGuide() {
        GuideBuilder guideBuilder = new GuideBuilder();
        guideBuilder.setTargetView(gradeView)
                .setAlpha(150)
                .setHighTargetPadding(10);
        guideBuilder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
                PrefsUtil.setPerChangeMaterial(getContext(), true);
            }
        });
        MaterialGuideComponent component = new MaterialGuideComponent();
        int padding = DensityUtil.dp2px(getContext(), 240.0F);
        // Converts the screen width minus 240dp back to dp, halves it and subtracts 16. On a
        // 1080px screen at density 3, 720px is taken off, leaving 360px or 120dp, then 60, giving
        // a level of 44.
        component.setLevel(DensityUtil.px2dp(getContext(), App.getScreenWidth() - padding) / 2 - 16);
        guideBuilder.addComponent(component);
        guideBuilder.createGuide()
                .show(getActivity());
    }

    /**
     * Synchronized on the fragment, so two calls cannot build guides at once. It runs only with an
     * attached activity.
     */
    public synchronized void showHighlightGuide() {
        if (getActivity() == null) {
            return;
        }
        EventStateViewModel eventStateViewModel = ViewModelProviders.of(getActivity()).get(EventStateViewModel.class);
        // The guide is built only when a subject is set and the preference says this guide version
        // has not been shown yet; otherwise the else branch marks the tips both shown and closed
        // in the shared state.
        if (subjectEntity != null && !PrefsUtil.isGuideVersionDisplayed(getContext())) {
            Context context = getContext();
            if (context == null) return;
            HighLight highlight = new HighLight(context);
            highlight.autoRemove(false).intercept(true);
            Fragment fragment = getParentFragment();
            // The location highlight is added only when this fragment sits inside a LearnFragment;
            // the two grade-label highlights are added in every case.
            if (fragment instanceof LearnFragment) {
                LearnFragment learnFragment = (LearnFragment) fragment;
                highlight.addHighLight(learnFragment.getLocationView(), R.layout.guide_location_tip,
                        new zhy.com.highlight.position.OnBottomPosCallback(-DensityUtil.dp2px(context, 90.0F)),
                        new zhy.com.highlight.shape.RectLightShape());
            }
            highlight.addHighLight(gradeView, R.layout.guide_grade_tip,
                    new zhy.com.highlight.position.OnBottomPosCallback(-DensityUtil.dp2px(context, 135.0F)),
                    new zhy.com.highlight.shape.RectLightShape());
            // With a 1080px screen at density 3, the names as they stand hold 1080 and 360, so the
            // button's left margin is 360px.
            int padding = getResources().getDisplayMetrics().widthPixels;
            int widthMinusPadding = DensityUtil.dp2px(getContext(), 120.0F);
            int yOffset = DensityUtil.dp2px(getContext(), 150.0F);
            // Centers the button horizontally below the highlighted view
            highlight.addHighLight(gradeView, R.layout.guide_button, new zhy.com.highlight.position.OnBaseCallback() {
                @Override
                public void getPos(float v, float v1, RectF rectF, HighLight.MarginInfo ev2) {
                    ev2.leftMargin = (padding - widthMinusPadding) / 2f;
                    ev2.topMargin = rectF.bottom + yOffset;
                }
            }, new zhy.com.highlight.shape.RectLightShape());
            // The highlight is displayed only when the shared state reports the first-subject
            // guide ready, and it is marked shown before it appears.
            if (eventStateViewModel.isFirstSubjectGuideReady()) {
                eventStateViewModel.markGuideTipsShowed();
                highlight.show();
            }
            // The button is repositioned and wired whenever the highlight view exists, whether or
            // not show ran above.
            HightLightView view = highlight.getHightLightView();
            if (view != null) {
                View bottomBtn = view.findViewById(R.id.btn);
                if (bottomBtn != null) {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) bottomBtn.getLayoutParams();
                    if (lp != null) {
                        lp.gravity = Gravity.CENTER | Gravity.BOTTOM;
                        lp.bottomMargin = DensityUtil.dp2px(context, 120.0F);
                    }
                    bottomBtn.setOnClickListener(v -> onHighlightButtonClick(eventStateViewModel, highlight, v));
                }
            }
        } else if (getActivity() != null) {
            eventStateViewModel.markGuideTipsShowed();
            eventStateViewModel.markGuideTipsClosed();
        }
    }

    @SensorsDataInstrumented
    private void onHighlightButtonClick(EventStateViewModel eventStateViewModel, HighLight highlight, View v) {
        if (getActivity() != null) {
            eventStateViewModel.markGuideTipsClosed();
        }
        highlight.remove();
        PrefsUtil.markGuideVersionDisplayed(getContext());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Recomputes isNoStudyRecord from the given record before the lookup. It selects and opens the
     * matching model, or clears the selection when none matches, and does nothing without home
     * info or a non-empty catalog_list_back.
     */
    public void updateStudyRecord(RspLearnHomeInfoV3.StudyRecord studyRecord, boolean execScroll) {
        if (homeInfo == null) return;
        isNoStudyRecord = studyRecord == null || studyRecord.resource_id == 0;
        List<LearnMenuEntity> menus = homeInfo.catalog_list_back;
        if (menus == null || menus.isEmpty()) return;
        LearnMenuEntity.Model model = findCurrentModel(studyRecord, menus);
        if (model != null) {
            menuAdapter.setSelectedModel(model);
            expandToModel(model);
        } else {
            menuAdapter.setSelectedModel((LearnMenuEntity.Model) null);
        }
    }

    /**
     * Opens the list down to the model's parent row, because models belong to a row rather than
     * being rows themselves.
     */
    private void expandToModel(LearnMenuEntity.Model model) {
        LearnMenuEntity entity = model.parent;
        expandPathTo(entity);
    }

    /**
     * Builds the root-first ancestor chain by following parent links, so each row is expanded
     * after its parent. Its own children then exist in the data when they are looked up.
     */
    private void expandPathTo(LearnMenuEntity entity) {
        List<LearnMenuEntity> path = new ArrayList<>();
        LearnMenuEntity parent = entity;
        while (parent != null) {
            path.add(0, parent);
            parent = parent.parent;
        }
        for (LearnMenuEntity e : path) {
            // lastIndexOf compares with equals against the current flattened data; rows not yet
            // visible are skipped rather than expanded.
            int pos = menuAdapter.getData().lastIndexOf(e);
            if (pos >= 0) {
                menuAdapter.expand(pos, true);
            }
        }
        int pos = -1;
        // Scrolls to the deepest ancestor now in the data. For a path of chapter and section, once
        // the chapter is expanded this is the section's row.
        for (int i = path.size() - 1; i >= 0; i--) {
            pos = menuAdapter.getData().lastIndexOf(path.get(i));
            if (pos >= 0) {
                break;
            }
        }
        if (pos >= 0) {
            smoothScrollTo(pos);
        }
    }

    /**
     * Keeps expanding the current last row while it has children, reading the last row again after
     * each expansion. The list ends on its deepest last descendant, and the scroll goes there.
     */
    private void expandToBottom() {
        List<LearnMenuEntity> list = menuAdapter.getData();
        if (list.isEmpty()) return;
        List<LearnMenuEntity> children;
        LearnMenuEntity last = list.get(list.size() - 1);
        for (children = last.children_list; children != null && !children.isEmpty(); children = list.get(list.size() - 1).children_list) {
            menuAdapter.expand(list.size() - 1, true);
        }
        smoothScrollTo(list.size() - 1);
    }

    /**
     * Returns the model following the one of the study record, or the first model when there is no record.
     */
    private LearnMenuEntity.Model findNextModel(RspLearnHomeInfoV3.StudyRecord studyRecord, List<LearnMenuEntity> menus) {
        // Walks the tree depth first in the same order as findCurrentModel and also sets
        // isNoStudyRecord. When the matched model is last in its list, the flag makes the next
        // model reached be returned: with tops A and B and the record on B, the first model_list
        // entry after B is returned.
        LearnMenuEntity.Model ret = null;
        for (LearnMenuEntity menuEntity : menus) {
            List<LearnMenuEntity.Model> tops = menuEntity.top_model_list;
            int tp = -1;
            int tp_size;
            if (tops != null) {
                tp_size = tops.size();
                for (LearnMenuEntity.Model m2 : tops) {
                    if (isNoStudyRecord) return m2;
                    if (studyRecord.study_id.equals(String.valueOf(m2.model_id))) {
                        tp = tops.indexOf(m2);
                    }
                    if (tp >= 0) {
                        int factSize = tp_size - tp;
                        if (factSize > 1) return tops.get(tp + 1);
                        isNoStudyRecord = true;
                    }
                }
            }
            List<LearnMenuEntity.Model> models = menuEntity.model_list;
            int mp = -1;
            int size = models == null ? 0 : models.size();
            if (models != null) {
                for (LearnMenuEntity.Model m1 : models) {
                    if (isNoStudyRecord) return m1;
                    if (studyRecord.study_id.equals(String.valueOf(m1.model_id))) {
                        mp = models.indexOf(m1);
                    }
                    if (mp >= 0) {
                        int factSize = size - mp;
                        if (factSize > 1) return models.get(mp + 1);
                        isNoStudyRecord = true;
                    }
                }
            }

            List<LearnMenuEntity> children = menuEntity.children_list;
            if (children == null) continue;
            ret = findNextModel(studyRecord, children);
            if (ret != null) return ret;
        }
        return ret;
    }

    /**
     * Returns the model of the study record, or the first model when there is no record.
     */
    private LearnMenuEntity.Model findCurrentModel(RspLearnHomeInfoV3.StudyRecord studyRecord, List<LearnMenuEntity> menus) {
        // Depth-first search: each row's top_model_list first, then its model_list, then its
        // children. The first match by model id, or the very first model when isNoStudyRecord is
        // set, is returned, and null is returned when none matches.
        LearnMenuEntity.Model ret = null;
        for (LearnMenuEntity menuEntity : menus) {

            List<LearnMenuEntity.Model> tops = menuEntity.top_model_list;
            if (tops != null) {
                for (LearnMenuEntity.Model m2 : tops) {
                    if (isNoStudyRecord || studyRecord.study_id.equals(String.valueOf(m2.model_id))) {
                        return m2;
                    }
                }
            }

            List<LearnMenuEntity.Model> models = menuEntity.model_list;
            if (models != null) {
                for (LearnMenuEntity.Model m1 : models) {
                    if (isNoStudyRecord || studyRecord.study_id.equals(String.valueOf(m1.model_id))) {
                        return m1;
                    }
                }
            }

            List<LearnMenuEntity> children = menuEntity.children_list;
            if (children == null) continue;
            ret = findCurrentModel(studyRecord, children);
            if (ret != null) return ret;
        }
        return ret;
    }

    private void smoothScrollTo(int pos) {
        if (smoothScroller == null) {
            // Created once and reused for later scrolls; SNAP_TO_START lines the target row up
            // with the top of the list.
            smoothScroller = new LinearSmoothScroller(getContext()) {
                @Override
                protected int getVerticalSnapPreference() {
                    return SNAP_TO_START;
                }
            };
        }
        smoothScroller.setTargetPosition(pos);
        if (layoutManager != null) {
            // The app bar is collapsed so the list has its full height when the target row lands
            // at the top.
            appBarLayout.setExpanded(false, true);
            layoutManager.startSmoothScroll(smoothScroller);
        }
    }

    private String subjectNameToCode(String subjectName) {
        // Subject names indexed by subject code
        List<String> subjects = Arrays.asList(new String[]{"\u672a\u77e5", "\u6570\u5b66", "\u82f1\u8bed", "\u8bed\u6587",
                "\u7269\u7406", "\u5316\u5b66", "\u751f\u7269", "\u653f\u6cbb", "\u5730\u7406", "\u5386\u53f2",
                "\u97f3\u4e50", "\u4f53\u80b2", "\u7f8e\u672f", "\u52b3\u52a8", "\u793e\u4f1a", "\u79d1\u5b66",
                "\u4fe1\u606f\u6280\u672f", "\u601d\u60f3\u54c1\u5fb7", "\u901a\u7528\u6280\u672f", "\u5176\u4ed6",
                "\u672a\u77e5", "\u5fc3\u7406\u5065\u5eb7", "\u751f\u6daf\u89c4\u5212"});
        StringBuilder sb = new StringBuilder();
        // Each comma-separated name adds its index, so the codes are joined with no separator:
        // names at indexes 1 and 2 give "12". Index 0 and unknown names add nothing, and indexOf
        // returns the first match, so a name listed twice maps to its lower index.
        String[] arr = subjectName.split(",");
        for (String name : arr) {
            int i = subjects.indexOf(name);
            if (i > 0) {
                sb.append(i);
            }
        }
        return sb.toString();
    }

    /**
     * With no thread mode set, this runs on the posting thread, unlike the other subscribers here,
     * which run on the main thread.
     */
    @Subscribe
    public void submitStudyRecord(ReqStudyRecord req) {
        // Any failure in the body, a null home response included, is printed instead of being
        // thrown back to the event bus.
        try {
            RspLearnHomeInfoV3.StudyRecord studyRecord;
            List<LearnMenuEntity> mergedMenu = homeInfo.catalog_list_back;
            // Only records for the book on screen are handled. The record is rebuilt and its model
            // looked up so that saveStudyRecord can send it with this fragment's parent resource
            // id and type.
            if (homeInfo.book_info.book_id == req.bookId) {
                studyRecord = new RspLearnHomeInfoV3.StudyRecord();
                studyRecord.study_id = req.studyId;
                studyRecord.resource_id = req.resourceId;
                studyRecord.type = req.type;
                studyRecord.study_type = req.studyType;
                isNoStudyRecord = studyRecord.resource_id == 0;
                LearnMenuEntity.Model model = findCurrentModel(studyRecord, mergedMenu);
                saveStudyRecord(model);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    protected void onStudyToolsLoaded(List<RspLearnToolEntity> tools) {}
}
