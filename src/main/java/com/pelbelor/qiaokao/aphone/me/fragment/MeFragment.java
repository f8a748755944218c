/*
 * Drives the profile screen. After the view exists, onActivityCreated wires
 * PersonAccountViewModel, observes its result and userInfo LiveData, and keeps a loading layout up
 * until bindUser fills the header, balance figures and VIP state, or showError swaps in the error
 * layout. Each onResume and each showLoadingStatus reloads the data through loadHomeData, so the
 * screen refreshes when the user comes back to it. onViewClicked sends clicks to cached web pages,
 * native activities, permission-gated screens, or one of two config requests whose replies
 * onSuccess sorts by request type. EventBus registration lasts from onCreate to onDestroy, and the
 * scroll position fades in the title bar background.
 */
package com.pelbelor.qiaokao.aphone.me.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.activity.TakePhotoActivity;
import com.pelbelor.qiaokao.aphone.common.activity.ComPracticeActivity;
import com.pelbelor.qiaokao.aphone.common.activity.ProgressWebViewActivity;
import com.pelbelor.qiaokao.aphone.common.base.BaseRefreshFragment;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.config.AppConfig;
import com.pelbelor.qiaokao.aphone.common.entity.AdvertEntity;
import com.pelbelor.qiaokao.aphone.common.entity.BaseReqEntity;
import com.pelbelor.qiaokao.aphone.common.entity.CommonConfigEntity;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.entity.SkipMemberCenterEntity;
import com.pelbelor.qiaokao.aphone.common.entity.UserEntity;
import com.pelbelor.qiaokao.aphone.common.entity.UserMemberEntity;
import com.pelbelor.qiaokao.aphone.common.ui.webview.WebEntity;
import com.pelbelor.qiaokao.aphone.common.util.AdvertHelper;
import com.pelbelor.qiaokao.aphone.common.util.ImageLoader;
import com.pelbelor.qiaokao.aphone.common.util.ResourceUrls;
import com.pelbelor.qiaokao.aphone.common.util.SensorsTrackHelper;
import com.pelbelor.qiaokao.aphone.common.util.StatusBarUtil;
import com.pelbelor.qiaokao.aphone.common.util.WebRouter;
import com.pelbelor.qiaokao.aphone.common.util.tracking.CenterType;
import com.pelbelor.qiaokao.aphone.common.util.tracking.MeEvent;
import com.pelbelor.qiaokao.aphone.common.util.tracking.PracticeRecordType;
import com.pelbelor.qiaokao.aphone.common.util.tracking.ServiceType;
import com.pelbelor.qiaokao.aphone.learn.entity.WysBookEntity;
import com.pelbelor.qiaokao.aphone.me.activity.DownloadActivity;
import com.pelbelor.qiaokao.aphone.me.activity.MyCollectionActivity;
import com.pelbelor.qiaokao.aphone.me.activity.MyNotebookActivity;
import com.pelbelor.qiaokao.aphone.me.activity.PersonInfoActivity;
import com.pelbelor.qiaokao.aphone.me.activity.PersonalLessonActivity;
import com.pelbelor.qiaokao.aphone.me.activity.PracticeHistoryActivity;
import com.pelbelor.qiaokao.aphone.me.activity.SchoolSelectActivity;
import com.pelbelor.qiaokao.aphone.me.activity.SettingActivity;
import com.pelbelor.qiaokao.aphone.me.activity.WrongBookActivity;
import com.pelbelor.qiaokao.aphone.me.dialog.PraiseDialog;
import com.pelbelor.qiaokao.aphone.me.entity.RspCenterEntity;
import com.pelbelor.qiaokao.aphone.me.entity.SpokenConfigEntity;
import com.pelbelor.qiaokao.aphone.me.eventbus.UpdateUserCenterEvent;
import com.pelbelor.qiaokao.aphone.me.eventbus.UpdateUserEvent;
import com.pelbelor.qiaokao.aphone.me.viewmodel.WysBookViewModel;
import com.pelbelor.qiaokao.aphone.home.viewmodel.HomeViewModel;
import com.pelbelor.qiaokao.aphone.person.account.PersonAccountViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;
import zhl.common.utils.DensityUtil;

/**
 * Implementing RequestCallback lets sendRequest(..., this) deliver its replies to onSuccess and
 * onFailure below.
 */
public class MeFragment extends BaseRefreshFragment implements RequestCallback {

    @BindView(R.id.view_title)
    View viewTitle;
    @BindView(R.id.me_tv_title)
    TextView meTvTitle;
    @BindView(R.id.me_tv_user_name)
    TextView meTvUserName;
    @BindView(R.id.me_view_course)
    TextView meViewCourse;
    /**
     * Shows the unread message count, capped at 99 by showUserCenter and made invisible when the
     * count is not positive.
     */
    @BindView(R.id.me_tv_msg_account)
    TextView meTvMsgCount;
    @BindView(R.id.me_tv_coupon)
    TextView meTvCoupon;
    @BindView(R.id.me_tv_coin)
    TextView meTvCoin;
    @BindView(R.id.me_tv_account)
    TextView meTvAccount;
    @BindView(R.id.me_img_user_header)
    CircleImageView meImgUserHeader;
    @BindView(R.id.me_view_card)
    RelativeLayout meViewCard;
    @BindView(R.id.tv_view_school)
    TextView tvViewSchool;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.me_img_view_praise)
    ImageView meImgViewPraise;

    @BindView(R.id.me_img_user_vip)
    ImageView meImgUserVip;
    @BindView(R.id.rl_vip_bg)
    RelativeLayout rlVipBg;

    @BindView(R.id.banner)
    Banner<AdvertEntity, BannerImageAdapter<AdvertEntity>> banner;
    @BindView(R.id.banner_layout)
    FrameLayout bannerLayout;
    @BindView(R.id.me_tv_user_vip)
    TextView meTvUserVip;
    /**
     * Filled with the membership expiry text only when showUserCenter finds a matching member
     * entry; otherwise it keeps its previous text.
     */
    @BindView(R.id.tv_me_expiration_time)
    TextView meTvExpirationTime;

    @BindView(R.id.tv_money_tip)
    TextView tvMoneyTip;

    /**
     * Created in onCreateView and released in onDestroyView, so it lives exactly as long as the
     * fragment's view.
     */
    Unbinder unbinder;
    private PersonAccountViewModel personViewModel;
    /**
     * Starts as the App snapshot in onActivityCreated. bindUser and onUpdateUserEntity replace it,
     * and the profile editor receives whichever value is current.
     */
    private UserEntity userEntity;
    // 阈值 高度取一半 ，完全显示title
    private int scoldThreshold;
    // 添加权限管理，通过隐藏帮助我们获取用户的权限
    private RxPermissions rxPermissions;
    /**
     * Taken from the host activity's scope, so it is the same instance the activity's other
     * fragments get from ViewModelProviders.of(getActivity()).
     */
    private HomeViewModel homeViewModel;

    /**
     * Set by the customer service click just before request 30 is sent. onSuccess reads it to pick
     * the default path and then clears it.
     */
    private String urlSuffix;// 链接后缀

    /**
     * Holds the same literal that the customer service click passes as the request key and
     * compares urlSuffix against.
     */
    public static final String CUSTOMER_URL_KEY = "en_app_customer_url";

    public static MeFragment newInstance() {
        return new MeFragment();
    }

    /**
     * Recomputed from scratch on every showUserCenter call, so it reflects only the latest member
     * list.
     */
    private boolean isVip = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy. Events can therefore arrive while no view
        // is bound, for example between onDestroyView and onDestroy.
        EventBus.getDefault().register(this);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.me_fragment, container, false);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Order matters here. The ViewModel must exist before setRequestCallback and observeViewModels
     * use it, and the bound views must exist before any layout sizes are changed.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initMateHeight();
        personViewModel = ViewModelProviders.of(this).get(PersonAccountViewModel.class);
        setRequestCallback(personViewModel);
        userEntity = App.getUserInfo();

        setupScrollListener();

        observeViewModels();

        initLoadingLayout();
        // The loading layout stays until bindUser hides it or showError replaces it with the error
        // layout.
        showLoadingLayout();

        ViewGroup.LayoutParams praiseParams = meImgViewPraise.getLayoutParams();
        // The praise image height follows the screen width. For example, a width of 1080 px gives
        // 1080 × 0.29 = 313.2, truncated to 313 px.
        praiseParams.height = (int) (App.getScreenWidth() * 0.29);
        meImgViewPraise.setLayoutParams(praiseParams);

        // Half the header height. With a 200 px header the title is fully opaque once scrollY
        // reaches 100.
        scoldThreshold = getResources().getDimensionPixelOffset(R.dimen.main_header_height) / 2;

        // The callback copies whatever visibility AdvertHelper left on the banner onto its wrapper
        // frame, so a hidden banner does not leave an empty frame behind.
        new AdvertHelper(this).bindBannerWithCallback(this, banner, AdvertHelper.POSITION_ME, () -> {
            bannerLayout.setVisibility(banner.getVisibility());
        });

        initEmptyHook();

        resizeVipBackground();
    }

    /**
     * Posted so the title's measured height is known. It then grows by the status bar height and
     * pads that amount on top. For example, a 120 px title with a 60 px status bar becomes 180 px
     * tall with 60 px top padding.
     */
    private void initMateHeight() {
        viewTitle.post(() -> {
            // The runnable can run after the view was unbound or the fragment detached; in that
            // case it does nothing.
            if (viewTitle == null || getContext() == null) {
                return;
            }
            int height = viewTitle.getHeight();
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(getContext());
            ViewGroup.LayoutParams layoutParams = viewTitle.getLayoutParams();
            layoutParams.height = height + statusBarHeight;
            viewTitle.setLayoutParams(layoutParams);
            viewTitle.setPadding(0, statusBarHeight, 0, 0);
        });
    }

    private void resizeVipBackground() {
        rlVipBg.post(() -> {
            ViewGroup.LayoutParams layoutParams = rlVipBg.getLayoutParams();
            // The VIP background height is 40% of the screen width, so a 1080 px screen gives 432
            // px.
            layoutParams.height = (int) (App.getScreenWidth() * 0.4);
            rlVipBg.setLayoutParams(layoutParams);
        });
    }

    /**
     * Reloads the home data on every resume, so changes made in screens opened from here show up
     * on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 获取账户资金与优惠券信息
        refreshUserState();
    }

    /**
     * ButterKnife routes every id listed here to this method, so a new entry needs both an id in
     * this list and a case in the switch.
     */
    @OnClick({R.id.me_view_practice_history, R.id.me_view_notebook, R.id.me_view_collect, R.id.me_view_wrong_book,
            R.id.me_view_editor, R.id.me_view_account, R.id.me_img_view_praise, R.id.me_view_course,
            R.id.me_view_flow, R.id.tv_view_school, R.id.view_msg, R.id.me_view_order,
            R.id.me_view_coin, R.id.view_info_member_center, R.id.me_view_collect_count, R.id.me_view_coin_shop,
            R.id.me_view_custom, R.id.me_view_take_pic, R.id.me_view_download, R.id.me_view_card, R.id.me_view_person_account,
            R.id.me_view_coupon, R.id.me_view_recommend, R.id.view_setting, R.id.view_vip, R.id.me_view_subscribe, R.id.me_view_evaluate, R.id.me_view_learn_record})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.me_view_order: // 我的订单
                SensorsTrackHelper.trackMeEvent(MeEvent.ME_MY_ORDER);
                // openWebPage resolves the relative page path through AppConfig.getCachePath
                // before opening it.
                openWebPage("views/pages/new/orderList.html");
                break;
            case R.id.me_view_collect_count: // 收藏
                openWebPage("views/pages/collection.html");
                break;
            case R.id.me_view_recommend: // 推荐有奖
                openWebPage("views/pages/new/qkRecommend.html");
                SensorsTrackHelper.trackMeEvent(MeEvent.ME_RECOMMEND);
                break;
            case R.id.me_view_flow:
                openWebPage("views/pages/myFocus.html");
                break;
            // Behaves the same as tapping the praise image below: it tracks the same event and
            // opens the same dialog.
            case R.id.me_view_evaluate:
                // 直接跳转 打开全优金牌
                SensorsTrackHelper.trackMeEvent(MeEvent.ME_GOOD_COMMENT);
                showGoldBadgeDialog();
                break;
            case R.id.me_view_subscribe: // 我的订阅
                openWebPage("views/pages/mySubscription.html");
                break;
            case R.id.tv_view_school: // 修改学校
                SchoolSelectActivity.start(getActivity(), true);
                break;
            case R.id.view_msg: // 消息中心
                WebEntity webEntity = new WebEntity(
                        AppConfig.getCachePath("views/pages/new/messageCenter.html"));
                ComPracticeActivity.start(getContext(), webEntity);
                SensorsTrackHelper.trackMeEvent(MeEvent.ME_MESSAGE);
                break;
            // Both membership entries open the member center with the CENTER_ME source and track
            // the same click.
            case R.id.view_info_member_center: // 会员中心
            case R.id.view_vip: // 会员中心
                // 会员中心埋点
                WebRouter.openMemberCenterWithSource(getContext(), new SkipMemberCenterEntity(CenterType.CENTER_ME.centerId));
                SensorsTrackHelper.trackClickMemberCenter(CenterType.CENTER_ME);
                break;
            case R.id.view_setting: // 设置
                SettingActivity.start(getActivity());
                SensorsTrackHelper.trackMeEvent(MeEvent.ME_SETTING);
                break;
            case R.id.me_view_download: // 下载中心
                if (rxPermissions == null) {
                    // Created lazily and shared with requestCameraAndTakePhoto, so both permission requests go
                    // through one instance.
                    rxPermissions = new RxPermissions(this);
                }
                // RxPermissions emits true only when both storage permissions are granted; any
                // denial shows the storage permission dialog instead.
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(granted -> {
                    if (granted) {
                        DownloadActivity.start(getActivity());
                        SensorsTrackHelper.trackMeEvent(MeEvent.ME_DOWNLOAD);
                    } else {
                        showPermissionDialog("存储");
                    }
                });
                break;
            case R.id.me_view_editor: // 编辑个人资料
                SensorsTrackHelper.trackMeEvent(MeEvent.ME_EDIT_PROFILE);
                // Passes the cached userEntity, which is still the App snapshot if bindUser has
                // not run yet.
                PersonInfoActivity.start(getActivity(), userEntity);
                break;
            case R.id.me_img_view_praise: // 获得金牌
                SensorsTrackHelper.trackMeEvent(MeEvent.ME_GOOD_COMMENT);
                showGoldBadgeDialog();
                break;
            case R.id.me_view_account: // 账号安全
                // The account security entry and the account entry below open the same page.
                ComPracticeActivity.start(getContext(),
                        new WebEntity(AppConfig.getCachePath("views/pages/account.html")));
                break;
            case R.id.me_view_person_account: // 账户
                ComPracticeActivity.start(getContext(),
                        new WebEntity(AppConfig.getCachePath("views/pages/account.html")));
                break;
            case R.id.me_view_card: // 我的卡包
                ComPracticeActivity.start(getContext(),
                        new WebEntity(AppConfig.getCachePath("views/pages/cardActivate.html")));
                SensorsTrackHelper.trackMeEvent(MeEvent.ME_MY_CARD);
                break;
            case R.id.me_view_coupon: // 优惠券
                ComPracticeActivity.start(getContext(),
                        new WebEntity(AppConfig.getCachePath("views/pages/cardTicket.html")));
                break;
            case R.id.me_view_course: // 课程
                PersonalLessonActivity.start(getContext());
                break;
            case R.id.me_view_take_pic: // 拍照
                // The photo entry goes through requestCameraAndTakePhoto, which asks for the camera permission
                // first.
                requestCameraAndTakePhoto();
                break;
            case R.id.me_view_custom: // 在线客服
                urlSuffix = "en_app_customer_url";
                SensorsTrackHelper.trackClickService(ServiceType.SERVICE_ME);
                // The reply to request type 30 is handled in onSuccess, which builds the customer
                // service URL from it.
                sendRequest(RequestFactory.create(30, "en_app_customer_url"), this);
                break;
            case R.id.me_view_learn_record: // 学习记录
                openWebPage("views/pages/record.html");
                break;
            case R.id.me_view_coin_shop: // 金币商城
                SensorsTrackHelper.trackMeEvent(MeEvent.ME_SHOPPING_MALL);
                // The coin shop uses an absolute URL from ResourceUrls rather than a cache path.
                ComPracticeActivity.start(getContext(), new WebEntity(ResourceUrls.SMART_CURRENCY_SHOPPING_PAGE_URL));
                break;
            case R.id.me_view_notebook: // 笔记
                MyNotebookActivity.start(getContext());
                SensorsTrackHelper.trackMeEvent(MeEvent.ME_NOTEBOOK);
                break;
            case R.id.me_view_coin: // 金币
                ComPracticeActivity.start(getContext(),
                        new WebEntity(ResourceUrls.SMART_CURRENCY_PAGE_URL));
                break;
            case R.id.me_view_collect: // 收藏
                SensorsTrackHelper.trackMeEvent(MeEvent.ME_MY_COLLECTION);
                MyCollectionActivity.start(getContext());
                break;
            case R.id.me_view_practice_history: // 练习历史记录
                SensorsTrackHelper.trackClickPracticeRecord(PracticeRecordType.PRACTICE_RECORD_ME);
                PracticeHistoryActivity.start(getContext());
                break;
            case R.id.me_view_wrong_book: // 错题本
                SensorsTrackHelper.trackLoadWrongTopicNotebook(1);
                WrongBookActivity.start(getContext());
                break;
            default:
                break;
        }
    }

    /**
     * Reuses the shared RxPermissions instance. If the camera permission is denied, nothing
     * happens, unlike the storage request, which shows a dialog.
     */
    private void requestCameraAndTakePhoto() {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        rxPermissions.request(Manifest.permission.CAMERA).subscribe(granted -> {
            if (granted) {
                TakePhotoActivity.start(getContext());
            }
        });
    }

    /**
     * 获取金牌 弹窗
     */
    private void showGoldBadgeDialog() {

        // The listener dismisses the dialog after any click, including ids that no case handles.
        PraiseDialog praiseDialog = PraiseDialog.newInstance("全优金牌");
        praiseDialog.setItemClickListener((View v, DialogFragment dialogFragment) -> {
            switch (v.getId()) {
                case R.id.dialog_to_score:
                    openAppStore();
                    SensorsTrackHelper.trackMeEvent(MeEvent.ME_COMMENT);
                    break;
                case R.id.dialog_to_reward:
                    SensorsTrackHelper.trackMeEvent(MeEvent.ME_REWARDS);
                    // The reply to request type 108 is handled in onSuccess, which opens the
                    // reward page.
                    sendRequest(RequestFactory.create(108, "en_app_get_reward_url"), this);
                    break;
                default:
                    break;
            }
            dialogFragment.dismiss();
        });

        // Showing it through the child fragment manager ties the dialog to this fragment's
        // lifecycle.
        praiseDialog.showDialog(getChildFragmentManager());

    }

    /**
     * 进入webview
     */
    private void openWebPage(String url) {
        // For example, "views/pages/record.html" becomes whatever full path AppConfig.getCachePath
        // returns for it, wrapped in a WebEntity.
        ComPracticeActivity.start(getActivity(), new WebEntity().setUrl(AppConfig.getCachePath(url)));
    }

    /**
     * 加载数据响应
     */
    private void onResourceLoaded(Resource resource) {
        // Each value from getResultLiveData goes straight to showError, which lets the base class
        // report it and then shows the error layout.
        showError(resource);
    }

    /**
     * Both observers use this fragment as the lifecycle owner, so updates stop at onDestroy. New
     * userInfo values flow into bindUser.
     */
    private void observeViewModels() {
        // 观察加载loading & 错误
        personViewModel.getResultLiveData().observe(this, this::onResourceLoaded);
        // 更新数据 - 个人信息
        personViewModel.userInfo.observe(this, this::bindUser);
        homeViewModel = ViewModelProviders.of(getActivity()).get(HomeViewModel.class);
    }

    /**
     * 绑定数据
     */
    private void bindUser(UserEntity userEntity) {
        this.userEntity = userEntity;
        // rspCenterEntity must be non-null, because showUserCenter reads its fields without
        // checking.
        showUserCenter(userEntity.rspCenterEntity);
        showUserInfo(userEntity);
        // Hiding the loading layout here means the content appears only once both blocks are
        // filled.
        hideLoadingLayout();
    }

    @Override
    protected void showError(Resource<String> resource) {
        super.showError(resource);
        showErrorLayout();
    }

    /**
     * 显示用户信息
     */
    private void showUserInfo(UserEntity userEntity) {
        // When the name is empty, only the title shows the prompt; meTvUserName keeps its previous
        // text.
        if (!TextUtils.isEmpty(userEntity.name)) {
            meTvTitle.setText(userEntity.name);
            meTvUserName.setText(userEntity.name);
        } else {
            meTvTitle.setText("请完成个人信息");
        }
        if (!TextUtils.isEmpty(userEntity.school_name)) {
            tvViewSchool.setText(userEntity.school_name);
            // Once a school name is present, the school label stops being clickable. An empty name
            // leaves its clickable state unchanged.
            tvViewSchool.setClickable(false);
        } else {
            tvViewSchool.setText("添加学校");
        }
        ImageLoader.loadHeaderImage(meImgUserHeader, userEntity.avatar_url);

    }

    /**
     * 显示用户账户中心信息：消息数，优惠券，帐户金额
     */
    private void showUserCenter(RspCenterEntity entity) {
        // A count of 150 is written back into the entity as 99 and shown as "99". A count of zero
        // or less makes the badge INVISIBLE, which still keeps its space in the layout.
        if (entity.message_count > 0) {
            if (meTvMsgCount.getVisibility() != View.VISIBLE) {
                meTvMsgCount.setVisibility(View.VISIBLE);
            }
            if (entity.message_count > 99) {
                entity.message_count = 99;
            }
            meTvMsgCount.setText(String.valueOf(entity.message_count));
        } else {
            if (meTvMsgCount.getVisibility() != View.INVISIBLE) {
                meTvMsgCount.setVisibility(View.INVISIBLE);
            }
        }

        // 我的卡包
        if (entity.card_active_status == 1) {
            if (meViewCard.getVisibility() != View.VISIBLE) {
                meViewCard.setVisibility(View.VISIBLE);
            }
        } else {
            if (meViewCard.getVisibility() != View.GONE) {
                meViewCard.setVisibility(View.GONE);
            }
        }
        // 帐户余额
        meTvAccount.setText(String.format("%.2f", (entity.remain_money/100f)));
        meTvCoupon.setText(String.valueOf(entity.discount_voucher_count));
        meTvCoin.setText(String.valueOf(entity.gold / 100));

        // Resetting before the scan returns a user whose matching entry disappeared to the non-VIP
        // look.
        isVip = false;
        if (entity.member_info_list != null) {
            for (UserMemberEntity.MemberInfo memberInfo : entity.member_info_list) {
                // The first entry with member_type 20 wins, and its expiration_time_str is shown
                // followed by " 到期". A null list or no match leaves isVip false.
                if (memberInfo.member_type == 20) {
                    meTvExpirationTime.setText(memberInfo.expiration_time_str + " 到期");
                    isVip = true;
                    break;
                }
            }
        }
        updateVipState(isVip);
    }

    /**
     * Switches the header badge, label background, label text and renewal prompt as one set, so
     * the four never disagree.
     */
    private void updateVipState(boolean isVip) {
        if (isVip) {
            meImgUserVip.setImageResource(R.drawable.ic_me_header_member_vip);
            meImgUserVip.setVisibility(View.VISIBLE);
            meTvUserVip.setBackgroundResource(R.drawable.ic_me_member_vip);
            meTvUserVip.setText("尊贵会员");
            tvMoneyTip.setText("立即续费");
        } else {
            meImgUserVip.setImageResource(R.drawable.ic_me_header_member_nomal);
            meImgUserVip.setVisibility(View.GONE);
            meTvUserVip.setBackgroundResource(R.drawable.ic_me_member_vip_not);
            meTvUserVip.setText("非会员");
            tvMoneyTip.setText("立即开通");
        }
    }

    private void loadUserCenter() {
        personViewModel.loadMemberCenter(new BaseReqEntity());
    }

    /**
     * 刷新user entity 数据
     */
    private void refreshUserData() {
        // Makes the same loadHomeData call as refreshUserState.
        personViewModel.loadHomeData();
    }

    /**
     * 获取用户的优惠券、账户余额信息
     */
    private void refreshUserState() {
        // The result arrives asynchronously through the userInfo observer into bindUser; errors
        // arrive through the result LiveData.
        personViewModel.loadHomeData();
    }

    @Override
    protected void showLoadingStatus() {
        super.showLoadingStatus();
        refreshUserState();
    }

    /**
     * 启动应用商店app
     */
    private void openAppStore() {
        // The catch shows a toast when no installed app can handle the market URI.
        try {
            String str = "market://details?id=" + getActivity().getPackageName();
            Intent localIntent = new Intent("android.intent.action.VIEW");
            localIntent.setData(Uri.parse(str));
            startActivity(localIntent);
        } catch (Exception e) {
            showToast("您的手机不支持打开应用商店！");
        }

    }

    @Override
    public void onSuccess(Request request, Response response) {
        if (response.isSuccess()) {
            switch (request.getType()) {
                case 108:
                    // 跳转到领赏地址
                    CommonConfigEntity commonConfigEntity = (CommonConfigEntity) response.getData();
                    // A missing entity opens the default URL and a non-empty key_name the configured
                    // one; otherwise the server message is shown.
                    if (commonConfigEntity == null || !TextUtils.isEmpty(commonConfigEntity.key_name)) {
                        String url = "https://csm.example:4001/callcenter/reward";
                        // A null entity keeps the built-in default URL; otherwise the entity's
                        // value replaces it.
                        if (commonConfigEntity != null) {
                            url = commonConfigEntity.value;
                        }
                        // Appends the user's phone, a fixed businessid and the app version code as
                        // query parameters.
                        url += "?phone=" + App.getUserInfo().phone + "&businessid=100007&version="
                                + DensityUtil.getVersionCode(getContext());
                        ProgressWebViewActivity.start(getContext(), url, true);
                    } else { // 信息错误提示
                        showToast(response.getMessage());
                    }
                    break;
                case 30: //跳转到客服
                    SpokenConfigEntity spokenConfigEntity = (SpokenConfigEntity) response.getData();
                    // Uses the same rule as case 108. When key_name is empty, though, nothing is
                    // shown here, whereas 108 shows a toast.
                    if (spokenConfigEntity == null || !TextUtils.isEmpty(spokenConfigEntity.key_name)) {
                        String url = "https://csm.example:4001/callcenter/"
                                + (urlSuffix.equals("en_app_customer_url") ? "index" : "reward");
                        urlSuffix = "";
                        if (spokenConfigEntity != null) {
                            url = spokenConfigEntity.value;
                        }
                        url += "?phone=" + App.getUserInfo().phone + "&businessid=100007&version="
                                + DensityUtil.getVersionCode(getContext());
                        // Opens in ComPracticeActivity, whereas the reward URL opens in
                        // ProgressWebViewActivity.
                        ComPracticeActivity.start(getContext(), new WebEntity(url));
                    }
                    break;
            }
        } else {
            showToast(response.getMessage());
        }
        hideLoading();
    }

    @Override
    public void onFailure(Request request, String msg) {
        // Network failures clear the loading indicator and show the message; nothing on screen
        // changes.
        hideLoading();
        showToast(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here mirrors the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 更新用户基本数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUserEntity(UpdateUserEvent event) {
        // The cached entity is refreshed even without a view, so the editor receives fresh data
        // later. The views are updated only while they are bound.
        userEntity = App.getUserInfo();
        if (meTvTitle == null) {
            return;
        }
        showUserInfo(userEntity);
    }

    /**
     * 更新用户中心数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUserCenterEntity(UpdateUserCenterEvent event) {
    }
    /**
     * 设置顶部Title 透明过度
     */
    private void setupScrollListener() {
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // scrollY is clamped to the threshold, so the scale runs from 0 to 1. With a threshold
            // of 100, scrollY 40 gives 0.4, and scrollY 250 clamps to 100 and gives 1.0.
            int scollHeight = scrollY > scoldThreshold ? scoldThreshold : scrollY;
            float scale = Math.abs(scollHeight * 1.0f) / scoldThreshold;
            // With a scale of 0.4 and a fully opaque color, the alpha becomes (int) (0.4 × 255) =
            // 102. The host activity must be a QKBaseActivity for the cast that forwards the
            // scroll.
            viewTitle.setBackgroundColor(blendColorAlpha(getContext().getResources().getColor(R.color
                    .textColorPrimaryBlue), scale));
            ((QKBaseActivity) getActivity()).onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
        });
    }

    /**
     * 通过透明度获取颜色值
     */
    private int blendColorAlpha(int color, float alpha) {
        // Keeps the red, green and blue channels and scales only the color's own alpha. For
        // example, 0.5 applied to an alpha of 255 gives 127.
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb((int) (alpha * Color.alpha(color)), red, green, blue);
    }

    private WysBookViewModel wysViewModel;

    /**
     * 加载书籍列表，有数据时显示入口
     */
    private void observeWysBooks() {
        // The entry is visible only for a SUCCESS resource with a non-empty list. Loading, error,
        // null or empty data all set it to GONE.
        wysViewModel = ViewModelProviders.of(this).get(WysBookViewModel.class);
        wysViewModel.loadBooks();
        // The raw Observer receives an Object, and onChanged casts it back to Resource before
        // checking it.
        wysViewModel.bookList.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                onBooksChanged((Resource) o);
            }

            public void onBooksChanged(Resource<List<WysBookEntity>> resource) {
                if (resource.status == Resource.Status.SUCCESS && resource.data != null && resource.data.size() > 0) {
                    meLlWys.setVisibility(View.VISIBLE);
                } else {
                    meLlWys.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Bound in onCreateView like the other views; it is the entry whose visibility onBooksChanged
     * switches.
     */
    @BindView(R.id.me_view_coin_wys)
    RelativeLayout meLlWys;

    private void initEmptyHook() {
    }
}
