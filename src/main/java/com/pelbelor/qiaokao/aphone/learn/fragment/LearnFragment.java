/*
 * Runs the learn tab: a top bar showing grade, location and sign-in state, with a pager holding
 * one LearnSubjectFragment per subject. After the view exists, onActivityCreated wires the view
 * models and calls refreshUser. That loads subjects, and each new subject list triggers
 * loadReward; the reward result finally builds the pager and may show a reward dialog. Grade,
 * location, reward and material changes flow back through LiveData observers and EventBus events.
 * The subject list stored in learnViewModel is shared state that page selection, material saving
 * and the pager all index by the current pager position.
 */
package com.pelbelor.qiaokao.aphone.learn.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.activity.TakePhotoActivity;
import com.pelbelor.qiaokao.aphone.assistant.entity.ComDialog;
import com.pelbelor.qiaokao.aphone.common.activity.QrCodeActivity;
import com.pelbelor.qiaokao.aphone.common.adapter.SubjectPagerAdapter;
import com.pelbelor.qiaokao.aphone.common.base.BaseRefreshFragment;
import com.pelbelor.qiaokao.aphone.common.base2.EventStateViewModel;
import com.pelbelor.qiaokao.aphone.common.base2.JumpOpHolderViewModel;
import com.pelbelor.qiaokao.aphone.common.dialog.ListSingleLineBottomDialog;
import com.pelbelor.qiaokao.aphone.common.entity.CommonBottomDialogEntity;
import com.pelbelor.qiaokao.aphone.common.entity.EventEntity;
import com.pelbelor.qiaokao.aphone.common.entity.GradeEnum;
import com.pelbelor.qiaokao.aphone.common.entity.HomeNewsConfigEntity;
import com.pelbelor.qiaokao.aphone.common.entity.JumpOpEntity;
import com.pelbelor.qiaokao.aphone.common.entity.LocationInfo;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.entity.UserEntity;
import com.pelbelor.qiaokao.aphone.common.eventbus.GradeChangeEvent;
import com.pelbelor.qiaokao.aphone.common.util.SensorsTrackHelper;
import com.pelbelor.qiaokao.aphone.common.util.StatusBarUtil;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.common.util.EducationDataUtil;
import com.pelbelor.qiaokao.aphone.common.util.WebRouter;
import com.pelbelor.qiaokao.aphone.common.util.tracking.PhotographType;
import com.pelbelor.qiaokao.aphone.common.util.tracking.ScanType;
import com.pelbelor.qiaokao.aphone.common.util.tracking.SignInType;
import com.pelbelor.qiaokao.aphone.databinding.LearnFragmentBinding;
import com.pelbelor.qiaokao.aphone.home.entity.MenuEntity;
import com.pelbelor.qiaokao.aphone.home.viewmodel.HomeViewModel;
import com.pelbelor.qiaokao.aphone.home.viewmodel.UserViewModel;
import com.pelbelor.qiaokao.aphone.learn.activity.LiveMainActivity;
import com.pelbelor.qiaokao.aphone.learn.activity.MaterialSelectActivity;
import com.pelbelor.qiaokao.aphone.learn.data.Dummy;
import com.pelbelor.qiaokao.aphone.learn.data.Nothing;
import com.pelbelor.qiaokao.aphone.learn.data.SubjectHolder;
import com.pelbelor.qiaokao.aphone.learn.data.Token;
import com.pelbelor.qiaokao.aphone.learn.dialog.FreeVipDialog;
import com.pelbelor.qiaokao.aphone.learn.entity.SkipMaterialSelect;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqGetReward;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqSubmitMaterial;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.RspLearnSubjectEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.RspRewardResult;
import com.pelbelor.qiaokao.aphone.learn.viewmodel.LearnViewModel;
import com.pelbelor.qiaokao.aphone.me.activity.SchoolAreaSelectActivity;
import com.pelbelor.qiaokao.aphone.me.entity.AreaInfo;
import com.pelbelor.qiaokao.aphone.me.entity.RspCenterEntity;
import com.pelbelor.qiaokao.aphone.me.eventbus.UpdateUserEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.utils.DensityUtil;

/**
 * Learn tab screen: a top bar with grade, location and sign-in, plus one LearnSubjectFragment page
 * per subject. The fragment is its own page-change listener.
 */
public class LearnFragment extends BaseRefreshFragment implements ViewPager.OnPageChangeListener {
    // Request code for the school area picker
    private static final int REQUEST_CODE_AREA = LearnFragment.class.hashCode() & 0x0000_ffff;
    /**
     * Filled by ButterKnife in onCreateView and cleared by unbinder in onDestroyView, as are the
     * other bound views below.
     */
    @BindView(R.id.tv_grade)
    TextView tvGrade;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.img_btn_sign)
    ImageView imgBtnSign;
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.ll_right)
    View viewRight;
    /**
     * Kept so onDestroyView can release the ButterKnife bindings made in onCreateView.
     */
    Unbinder unbinder;

    /**
     * Data binding for the same layout; the layout receives this fragment as its item and
     * learnViewModel as its view model.
     */
    LearnFragmentBinding binding;

    private LearnViewModel learnViewModel;
    private UserViewModel userViewModel;
    /**
     * Activity-scoped, so its location and first-tab flags are shared with other fragments of the
     * same activity.
     */
    private EventStateViewModel statusViewModel;
    /**
     * Activity-scoped; supplies the menu list read once by updateLocationWidth and the news config
     * that drives the sign-in icon.
     */
    private HomeViewModel homeViewModel;

    /**
     * Created lazily by registerPermissionFlow or requestMediaPermission, whichever runs first.
     */
    private RxPermissions rxPermissions;

    private SubjectPagerAdapter pagerAdapter;
    /**
     * Null until the first subject list arrives; openMaterialSelect uses that null to detect that
     * no pager exists yet.
     */
    private List<Fragment> fragments;

    private static final int TYPE_PHOTO = 0;
    private static final int TYPE_SCAN = 1;

    /**
     * Starts true and is cleared by showGradeDialog; while true, every user update triggers
     * refreshUser.
     */
    private boolean isFirstLoad = true;

    /**
     * The arguments bundle starts empty; it gives later code a place to put values without
     * changing callers.
     */
    public static LearnFragment newInstance(){
        LearnFragment fragment = new LearnFragment();
        Bundle bundle=new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating through DataBindingUtil yields both the binding and the root view that
        // ButterKnife binds to below.
        binding = DataBindingUtil.inflate(inflater, R.layout.learn_fragment, container, false);
        binding.setItem(this);
        View view = binding.getRoot();
        unbinder = ButterKnife.bind(this, view);
        // Registration happens here and is undone in onDestroyView, so the subscribers below
        // receive events only while the view exists.
        EventBus.getDefault().register(this);

        return view;
    }

    /**
     * Pads the top bar by the status bar height so its content sits below the system bar.
     */
    private void adjustStatusBarPadding() {
        int statusHeight = StatusBarUtil.getStatusBarHeight(getContext());
        binding.topBar.setPadding(0, statusHeight, 0, 0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the ButterKnife view references together with the view, paired with the bind call
        // in onCreateView.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The steps below must stay in this order: the permission helper must exist during
        // creation, and the view models must exist before refreshOnCreate triggers loading and
        // before the binding receives learnViewModel.
        super.onActivityCreated(savedInstanceState);
        adjustStatusBarPadding();

        addPageListener();

        registerPermissionFlow();

        initViewModels();

        refreshOnCreate();

        binding.setViewModel(learnViewModel);
        // Runs once, after homeViewModel is set; no observer re-runs it when the menu list changes
        // later.
        updateLocationWidth();
    }

    /**
     * Shows the live entry only if any home menu item has the live type. It then caps the location
     * text so it fits beside the other top-bar controls. For example, on a 1080 px wide screen at
     * 3 px per dp, the cap is 1080 - 798 = 282 px with the live entry shown and 1080 - 672 = 408
     * px without it.
     */
    private void updateLocationWidth() {
        boolean hasLive = false;
        // Each link in the chain may be null before the home menus load; any null simply leaves
        // the live entry hidden.
        if (homeViewModel != null && homeViewModel.menus != null && homeViewModel.menus.getValue() != null && homeViewModel.menus.getValue().data != null) {
            for (MenuEntity entity : homeViewModel.menus.getValue().data) {
                if (entity.type == MenuEntity.TYPE_LIVE) {
                    hasLive = true;
                    break;
                }
            }
        }
        if (hasLive) {
            binding.layoutLive.setVisibility(View.VISIBLE);
        } else {
            binding.layoutLive.setVisibility(View.GONE);
        }
        int maxWidth = binding.layoutLive.getVisibility() == View.VISIBLE
                ? App.getScreenWidth() - DensityUtil.dpToPx(getContext(), 266)
                : App.getScreenWidth() - DensityUtil.dpToPx(getContext(), 224);
        this.tvLocation.setMaxWidth(maxWidth);
    }

    private void addPageListener() {
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * Rebuilds the whole pager from the given subjects. For an empty or null list it returns early
     * and keeps the current pages. openSure is passed to every page, and each page also receives
     * its index.
     */
    private void loadSubjects(final ArrayList<RspLearnSubjectEntity> data, boolean openSure) {
        if (data == null || data.size() == 0) {
            return;
        }

        List<String> titles = new ArrayList<>();
        fragments = new ArrayList<>();

        // Titles and fragments are filled in the same loop, so tab i always matches page i and
        // subject i.
        for (int i = 0; i < data.size(); i++) {
            RspLearnSubjectEntity bean = data.get(i);
            titles.add(bean.subject_name);
            fragments.add(LearnSubjectFragment.newInstance(bean, openSure, i));
        }
        pagerAdapter = new SubjectPagerAdapter(getChildFragmentManager(), titles, fragments);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        // A limit equal to the page count keeps every subject page alive instead of recreating
        // pages when the user swipes away.
        viewPager.setOffscreenPageLimit(fragments.size());
        // Setting an adapter does not report a page selection, so the first page is reported by
        // hand to record tracking and the first-tab flag.
        onPageSelected(0);
        if (getActivity() != null) {
            // Old observers are removed first because each rebuild captures a new data list;
            // otherwise every rebuild would add another observer holding a stale list.
            ViewModelProviders.of(getActivity()).get(JumpOpHolderViewModel.class).jumpOpData.removeObservers(this);
            ViewModelProviders.of(getActivity()).get(JumpOpHolderViewModel.class).jumpOpData.observe(this, jumpOpEntity -> handleJumpOp(data, jumpOpEntity));
        }
    }

    private void handleJumpOp(ArrayList<RspLearnSubjectEntity> data, JumpOpEntity jumpOpEntity) {
        jumpToSubject(jumpOpEntity, data);
    }

    /**
     * Switches tabs only when there are at least two tabs. It finds the first subject whose id
     * matches the jump operation and selects that subject's tab. If no subject matches, or the
     * index lies beyond the tab count, it does nothing.
     */
    private void jumpToSubject(JumpOpEntity entity, ArrayList<RspLearnSubjectEntity> data) {
        if (binding == null || binding.tabLayout.getTabCount() < 2) {
            return;
        }
        // Select the tab of the subject named by the jump operation
        if (entity.op_type == 10001) {
            // With data such as [subject 2, subject 5] and a jump to subject 5, bean becomes the
            // second item, index becomes 1, and tab 1 is selected.
            RspLearnSubjectEntity bean = null;
            for (RspLearnSubjectEntity item : data) {
                if (item.subject_id == entity.subject_id) {
                    bean = item;
                    break;
                }
            }
            if (bean != null) {
                int index = data.indexOf(bean);

                if (tabLayout != null && tabLayout.getTabCount() > index) {
                    tabLayout.setCurrentTab(index);
                }
            }
        }
    }

    /** The permission helper registers its fragment while this fragment is being created. */
    private void registerPermissionFlow() {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
    }

    /**
     * Leaves the grade text unchanged while there is no logged-in user.
     */
    private void updateGrade() {
        if (App.getUserInfo() != null)
            tvGrade.setText(EducationDataUtil.getGradeName(App.getUserInfo().grade));
    }

    /**
     * requestEachCombined emits one combined result for storage and camera, which is granted only
     * if all three permissions are granted.
     */
    private void requestMediaPermission(int type) {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        rxPermissions.requestEachCombined(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        ).subscribe(permission -> onPermissionResult(type, permission));
    }

    /**
     * The type picks the destination: TYPE_PHOTO opens the photo screen and TYPE_SCAN opens the QR
     * scanner, each after its tracking call. A denial of any permission shows the permission
     * dialog instead.
     */
    private void onPermissionResult(int type, Permission permission) throws Exception {
        if (permission.granted) {
            if (type == TYPE_PHOTO) {
                SensorsTrackHelper.trackClickPhotograph(PhotographType.PHOTOGRAPH_LEARN);
                TakePhotoActivity.start(getContext());
            } else if (type == TYPE_SCAN) {
                SensorsTrackHelper.trackClickScan(ScanType.SCAN_LEARN);
                QrCodeActivity.start(getContext());
            }
        } else {
            showPermissionDialog("存储、相机");
        }
    }

    @OnClick({R.id.img_btn_qr, R.id.img_search_by_take_photo, R.id.img_btn_sign, R.id.tv_location, R.id.tv_grade, R.id.img_member_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_btn_qr:
                requestMediaPermission(TYPE_SCAN);
                break;
            case R.id.img_search_by_take_photo:
                requestMediaPermission(TYPE_PHOTO);
                break;
            case R.id.img_btn_sign:
                SensorsTrackHelper.trackClickSignIn(SignInType.SIGN_IN_LEARN);
                WebRouter.openDefaultWebPage(getContext());
                break;
            case R.id.tv_grade:
                showGradeDialog();
                break;
            case R.id.tv_location:
                // Passes the current district to the area picker so it can start there; before any
                // location is known, an empty string is passed.
                LocationInfo info = learnViewModel.location.getValue();
                if (info == null) {
                    SchoolAreaSelectActivity.start(this, REQUEST_CODE_AREA, "");
                } else {
                    SchoolAreaSelectActivity.start(this, REQUEST_CODE_AREA, info.district);
                }
                break;
            case R.id.img_member_search:
                SensorsTrackHelper.trackClickLivingCourse();
                LiveMainActivity.start(getContext());
                break;
        }
    }

    /**
     * Delivered on the main thread because it touches tvGrade.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUserEntity(UpdateUserEvent updateUserEvent) {
        updateGrade();
    }

    /**
     * Acts only while the first subject page is current; the hook it calls has an empty body.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mathMaterialChange(Token bean) {
        if (viewPager.getCurrentItem() == 0) {
            emptyHook();
        }
    }

    private void emptyHook() {
    }

    /**
     * Sends the material screen a one-item list holding the current page's subject, plus that
     * page's index. This relies on the stored subject list having the same order as the pager
     * pages.
     */
    private void openMaterialSelect() {
        if (fragments == null) return;
        int currentItem = viewPager.getCurrentItem();
        ArrayList<RspLearnSubjectEntity> data = new ArrayList<>(1);
        data.add(learnViewModel.getSubjects().get(currentItem));
        MaterialSelectActivity.start(getActivity(), data, currentItem, new SkipMaterialSelect(2));
    }

    /**
     * Declares no thread mode, so EventBus runs it on the thread that posted the event.
     */
    @Subscribe
    public void skipToMaterailEvent(Nothing bean) {
        openMaterialSelect();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reqSubmitMaterial(ReqSubmitMaterial req) {
        saveMaterial(req);
    }

    /**
     * Overwrites the current page's subject in place with the chosen grade, version, book and
     * period, and marks it as chosen by the user. It then saves the whole list to App and posts a
     * SubjectHolder keyed by that subject's id. Finally it sends the server a request holding only
     * the subject, grade, version and book ids; names and period stay local.
     */
    private void saveMaterial(ReqSubmitMaterial req) {
        RspLearnSubjectEntity subject = learnViewModel.getSubjects().get(viewPager.getCurrentItem());
        subject.grade_id = req.grade_id;
        subject.grade_name = req.grade_name;
        subject.version_id = req.version_id;
        subject.version_name = req.version_name;
        subject.book_id = req.book_id;
        subject.book_name = req.book_name;
        subject.period = req.period;
        subject.if_user_selection = RspLearnSubjectEntity.TYPE_USER_SELECTION;
        App.setBooks(learnViewModel.getSubjects());
        SubjectHolder holder = new SubjectHolder(subject.subject_id);
        holder.subject = subject;
        EventBus.getDefault().post(holder);
        ReqSubmitMaterial request = new ReqSubmitMaterial();
        request.subject_id = subject.subject_id;
        request.grade_id = req.grade_id;
        request.version_id = req.version_id;
        request.book_id = req.book_id;
        submitMaterial(request);
    }

    private void initViewModels() {
        if (getActivity() != null) {
            // observe returns the view model itself, which is why this chain can be assigned
            // directly.
            statusViewModel = ViewModelProviders.of(getActivity()).get(EventStateViewModel.class)
                    .observe(this, this::onEventEntity);
        }

        // Scoped to this fragment, unlike the status and home view models, so these two are
        // recreated with it.
        learnViewModel = ViewModelProviders.of(this).get(LearnViewModel.class);
        userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);

        // Any failed or finished resource shows its error and switches the page to the error
        // layout.
        learnViewModel.getResultLiveData().observe(this, new Observer<Resource<String>>() {
            @Override
            public void onChanged(@Nullable Resource<String> data) {
                onResourceChanged(data);
            }

            public void onResourceChanged(@Nullable Resource<String> data) {
                showError(data);
                showErrorLayout();
            }
        });
        learnViewModel.rewardResult.observe(this, this::onRewardResult);
        learnViewModel.centerInfo.observe(this, this::onCenterResult);
        // Each new subject list is stored and then triggers a reward check; the pager itself is
        // only rebuilt when that reward result arrives.
        learnViewModel.subjectList.observe(this, this::onSubjectsUpdated);
        userViewModel.user.observe(this, this::onUserUpdated);

        userViewModel.getResultLiveData().observe(this, LearnFragment::showResourceMessage);

        learnViewModel.location.observe(this, this::onLocationChanged);

        // Activity-scoped, so its menus and news config can already be loaded by the time this
        // fragment starts.
        this.homeViewModel = ViewModelProviders.of(getActivity()).get(HomeViewModel.class);
        this.homeViewModel.newsConfig.observe(this, this::updateSignButton);
    }

    /**
     * Starts at most one location request at a time: the flag is set before requesting, and
     * onLocationChanged calls markLocationOver when a result arrives.
     */
    private void onEventEntity(EventEntity entity) {
        if (statusViewModel.canStartLocation()) {
            statusViewModel.markLocationStarted();
            learnViewModel.requestLocation(this);
        }
    }

    /**
     * The final step of loading: it hides the loading layout, applies the loaded background and
     * builds the pager from the stored subjects. if_pop both goes to the pages as openSure and
     * decides whether the reward dialog appears.
     */
    private void onRewardResult(RspRewardResult rspRewardResult) {
        hideLoadingLayout();
        binding.getRoot().setBackgroundResource(R.drawable.bg_green_down_white);
        loadSubjects(learnViewModel.getSubjects(), rspRewardResult.if_pop);
        if (rspRewardResult.if_pop)
            showRewardDialog();
    }

    /**
     * Handles a successful reward claim. It stores the returned center data on the cached user,
     * then posts a Dummy event to notify other subscribers.
     */
    private void onCenterResult(RspCenterEntity entity) {
        dismissLoading();
        ToastUtil.showCenteredToast("领取成功");
        UserEntity userEntity = App.getUserInfo();
        if (userEntity != null) {
            userEntity.rspCenterEntity = entity;
            App.upDateUserInfo(userEntity);
        }
        EventBus.getDefault().post(new Dummy());
    }

    private void onSubjectsUpdated(ArrayList<RspLearnSubjectEntity> list) {
        learnViewModel.setSubjects(list);
        refreshSubjects();
    }

    /**
     * Reloads only before the grade dialog has ever been opened; after that, user updates no
     * longer trigger a reload here.
     */
    private void onUserUpdated(UserEntity userEntity) {
        if (isFirstLoad)
            refreshUser();
    }

    private static void showResourceMessage(Resource resource) {
        ToastUtil.showCenteredToast(resource.message);
    }

    /**
     * With a district, it shows the district name. With no district, errorCode 0 means the lookup
     * is still running and shows the in-progress text, while any other code shows the failure
     * text. Either way, the location request slot is released.
     */
    private void onLocationChanged(LocationInfo info) {
        String locationName;
        if (TextUtils.isEmpty(info.district)) {
            locationName = info.errorCode == 0 ? "定位中…" : "定位失败";
        } else {
            locationName = info.district;
        }
        this.tvLocation.setText(locationName);
        if (statusViewModel != null) {
            statusViewModel.markLocationOver();
        }
    }

    /**
     * A null config leaves the icon as it is; if_sign equal to 1 shows the signed icon, and any
     * other value shows the unsigned one.
     */
    private void updateSignButton(HomeNewsConfigEntity config) {
        if (config == null) return;
        if (config.if_sign == 1) {
            imgBtnSign.setImageResource(R.drawable.img_btn_img_btn_sign_signed);
        } else {
            imgBtnSign.setImageResource(R.drawable.img_btn_sign_unsign);
        }
    }

    /**
     * Entering the base class's loading state also restarts the user and subject loading chain.
     */
    @Override
    protected void showLoadingStatus() {
        super.showLoadingStatus();
        refreshUser();
    }

    private void refreshSubjects() {
        learnViewModel.loadReward();
    }

    /**
     * Shows a blocking loading indicator that onCenterResult dismisses once the claim result
     * arrives.
     */
    private void getReward() {
        showLoading("领取中");
        learnViewModel.loadCenterInfo(new ReqGetReward(18));
    }

    /**
     * Refreshes the grade text from the cached user at once, then starts the subject, reward and
     * pager chain.
     */
    private void refreshUser() {
        updateGrade();
        learnViewModel.loadSubjects();
    }

    private void submitMaterial(ReqSubmitMaterial req) {
        learnViewModel.submitMaterial(req);
    }

    /**
     * Not cancelable, so it closes only through the click listener, which dismisses it after any
     * click.
     */
    private void showRewardDialog() {
        FreeVipDialog dialog = FreeVipDialog.newInstance(new ComDialog());
        dialog.setCancelable(false);
        dialog.setItemClickListener((view, dialogFragment) -> onPermissionDialogClick(view, dialogFragment));
        dialog.showDialog(getChildFragmentManager());
    }

    private void onPermissionDialogClick(View view, DialogFragment dialogFragment) {
        // Only the claim view starts the reward request; every other click just closes the dialog.
        if (view.getId() == R.id.tv_vip_get) {
            getReward();
        }
        dialogFragment.dismiss();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Called by the pager and once by hand from loadSubjects. It needs the stored subject list to
     * cover the position, so subjects must be set before the adapter. It also records whether the
     * first tab is current.
     */
    @Override
    public void onPageSelected(int position) {
        RspLearnSubjectEntity bean = learnViewModel.getSubjects().get(position);
        if (statusViewModel != null)
            statusViewModel.setFirstSubjectTabChecked(position == 0);
        SensorsTrackHelper.trackClickSubjectMain(String.valueOf(bean.subject_id), bean.subject_name);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void refreshOnCreate() {
        refreshUser();
    }

    /**
     * Clearing isFirstLoad here stops onUserUpdated from reloading. The dialog lists grades 7 to
     * 12 in order, with the user's current grade pre-checked.
     */
    private void showGradeDialog() {
        isFirstLoad = false;
        CommonBottomDialogEntity commonBottomDialogEntity = new CommonBottomDialogEntity();
        commonBottomDialogEntity.title = "年级选择";
        commonBottomDialogEntity.checkId = App.getUserInfo().grade;
        ArrayList<CommonBottomDialogEntity.BottomEntity> list = new ArrayList<>();
        list.add(new CommonBottomDialogEntity.BottomEntity(GradeEnum.GRADE_7.code, GradeEnum.GRADE_7.desc));
        list.add(new CommonBottomDialogEntity.BottomEntity(GradeEnum.GRADE_8.code, GradeEnum.GRADE_8.desc));
        list.add(new CommonBottomDialogEntity.BottomEntity(GradeEnum.GRADE_9.code, GradeEnum.GRADE_9.desc));
        list.add(new CommonBottomDialogEntity.BottomEntity(GradeEnum.GRADE_10.code, GradeEnum.GRADE_10.desc));
        list.add(new CommonBottomDialogEntity.BottomEntity(GradeEnum.GRADE_11.code, GradeEnum.GRADE_11.desc));
        list.add(new CommonBottomDialogEntity.BottomEntity(GradeEnum.GRADE_12.code, GradeEnum.GRADE_12.desc));
        commonBottomDialogEntity.list = list;
        ListSingleLineBottomDialog dialog = ListSingleLineBottomDialog.newInstance(commonBottomDialogEntity);
        dialog.setItemClickListener((item, dialogFragment) -> onGradeSelected(item, dialogFragment));
        dialog.showDialog(getChildFragmentManager());
    }

    /**
     * Choosing the grade already set only closes the dialog. Otherwise the new grade is written to
     * App, the user view model and the login state. The GradeChangeEvent posted here also reaches
     * this fragment's own gradeChangeEvent, which refreshes the grade text.
     */
    private void onGradeSelected(CommonBottomDialogEntity.BottomEntity item, DialogFragment dialogFragment) {
        UserEntity user = App.getUserInfo();
        if (item.id != user.grade) {
            user.grade = item.id;
            App.upDateUserInfo(user);
            userViewModel.updateUser(user);
            App.loginUser(user);
            EventBus.getDefault().post(new GradeChangeEvent());
        }
        dialogFragment.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that carries extras is treated as an area choice. The district comes from the
        // area if present, otherwise from the city; the city and province fill their own fields
        // when present.
        if (data != null && data.getExtras() != null) {
            Bundle bundle = data.getExtras();
            AreaInfo province = (AreaInfo) bundle.getSerializable("KEY_PROVINCE");
            AreaInfo city = (AreaInfo) bundle.getSerializable("KEY_CITY");
            AreaInfo area = (AreaInfo) bundle.getSerializable("KEY_AREA");
            LocationInfo info = new LocationInfo();
            if (area != null) {
                // Only the area branch sets the text at once; for every branch, posting the value
                // below updates it again through onLocationChanged.
                tvLocation.setText(area.name);
                info.district = area.name;
                info.adCode = area.code;
            } else if (city != null) {
                info.district = city.name;
                info.adCode = city.code;
            }
            if (city != null) {
                info.city = city.name;
                info.cityCode = city.code;
            }
            if (province != null) {
                info.province = province.name;
            }
            // postValue delivers the value later on the main thread, through the location
            // observer.
            learnViewModel.location.postValue(info);
        }
    }

    /**
     * resumed is kept by the base class; both conditions must hold for the tab to count as
     * visible.
     */
    public boolean isResumedAndVisible() {
        return resumed && isVisible();
    }

    public View getLocationView() {
        return this.tvLocation;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Forwards visibility to the current subject page only; before the pager is built it does
     * nothing.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        if (viewPager == null || pagerAdapter == null) return;
        int currentItem = viewPager.getCurrentItem();
        Fragment item = pagerAdapter.getItem(currentItem);
        if (item instanceof LearnSubjectFragment) {
            ((LearnSubjectFragment) item).onVisible();
        }
    }

    /**
     * Mirrors onVisible so that only the current page learns it was hidden.
     */
    @Override
    protected void onInvisible() {
        super.onInvisible();
        if (viewPager == null || pagerAdapter == null) return;
        int currentItem = viewPager.getCurrentItem();
        Fragment item = pagerAdapter.getItem(currentItem);
        if (item instanceof LearnSubjectFragment) {
            ((LearnSubjectFragment) item).onInvisible();
        }
    }

    /**
     * Declares no thread mode; when posted from onGradeSelected, it runs on the main thread that
     * handled the dialog click.
     */
    @Subscribe
    public void gradeChangeEvent(GradeChangeEvent event) {
        updateGrade();
    }
}
