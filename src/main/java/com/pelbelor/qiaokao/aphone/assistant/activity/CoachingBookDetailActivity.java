/*
 * Shows one coaching book's study details and handles the actions offered on that page. The book
 * id and its source arrive through the launching intent. On creation the activity subscribes to
 * the view model's result, study-info and share-list streams, then asks for the study info; the
 * observers redraw the page as data arrives. Several actions (share, shelf add and remove) open a
 * blocking loading dialog that the next observer callback closes. Module openers check per-module
 * membership flags against the loaded study info, and mark the book read the first time a module
 * opens.
 */
package com.pelbelor.qiaokao.aphone.assistant.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.viewmodel.CoachingBookViewModel;
import com.pelbelor.qiaokao.aphone.assistant.viewmodel.CourseWareViewModel;
import com.pelbelor.qiaokao.aphone.assistant.dialog.CommonCenterDialog;
import com.pelbelor.qiaokao.aphone.assistant.dialog.ScoreDialog;
import com.pelbelor.qiaokao.aphone.assistant.entity.ComDialog;
import com.pelbelor.qiaokao.aphone.assistant.entity.coaching.BookStudyInfo;
import com.pelbelor.qiaokao.aphone.assistant.fragment.CourseWareLoaderFragment;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.entity.CourseWareTemp;
import com.pelbelor.qiaokao.aphone.common.entity.DialogVipEntity;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.entity.UserEntity;
import com.pelbelor.qiaokao.aphone.common.dialog.VipDialog;
import com.pelbelor.qiaokao.aphone.common.util.SensorsTrackHelper;
import com.pelbelor.qiaokao.aphone.common.util.ShareResultListener;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.common.util.UrlUtil;
import com.pelbelor.qiaokao.aphone.common.util.MemberUtil;
import com.pelbelor.qiaokao.aphone.common.util.WebRouter;
import com.pelbelor.qiaokao.aphone.common.util.tracking.BookType;
import com.pelbelor.qiaokao.aphone.common.util.tracking.CenterType;
import com.pelbelor.qiaokao.aphone.common.util.tracking.ClickEvent;
import com.pelbelor.qiaokao.aphone.common.util.tracking.EventBuilder;
import com.pelbelor.qiaokao.aphone.common.util.tracking.SourceType;
import com.pelbelor.qiaokao.aphone.databinding.ActivityCoachingBookDetailBinding;
import com.pelbelor.live.ui.util.DensityUtils;
import com.pelbelor.ui.webview.util.UrlCodec;

import java.util.List;

import zhl.common.base.BaseActivity;
import zhl.common.base.LoadingDialog;
import zhl.common.share.ShareHelper;
import zhl.common.share.SocializeShareEntity;
import zhl.common.utils.DensityUtil;

public class CoachingBookDetailActivity extends QKBaseActivity {

    /**
     * Intent and saved-state key for the book id; a missing entry makes loadArguments read -1.
     */
    public static final String KEY_BOOK_ID = "KEY_BOOK_ID";
    /**
     * Key for the source id, stored as the bookId value of a BookType constant rather than the
     * enum itself.
     */
    public static final String KEY_BOOK_SOURCE_ID = "KEY_BOOK_SOURCE_ID";

    /**
     * Only positive ids are accepted; onCreate finishes the activity for zero or -1.
     */
    private long bookId;
    /**
     * Holds -1 when the launcher passed no source; only positive values change the tracking index.
     */
    private int bookSourceId;
    private CoachingBookViewModel viewModel;
    private ActivityCoachingBookDetailBinding binding;
    private CourseWareViewModel courseWareViewModel;

    /**
     * At most one dialog is referenced here; showBookLoading dismisses the previous one before
     * building a new one.
     */
    private LoadingDialog bookLoadingDialog;

    /**
     * Launching from a context that is not a BaseActivity needs FLAG_ACTIVITY_NEW_TASK, which
     * startActivity requires outside an activity task. This overload sends no source id, so
     * bookSourceId stays -1.
     */
    public static void start(Context context, long bookId) {
        Intent intent = new Intent(context, CoachingBookDetailActivity.class);
        if (!(context instanceof BaseActivity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(KEY_BOOK_ID, bookId);
        context.startActivity(intent);
    }

    public static void start(Context context, long bookId, BookType bookSourceId) {
        Intent intent = new Intent(context, CoachingBookDetailActivity.class);
        if (!(context instanceof BaseActivity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(KEY_BOOK_ID, bookId);
        intent.putExtra(KEY_BOOK_SOURCE_ID, bookSourceId.bookId);
        context.startActivity(intent);
    }

    /**
     * A fragment starts the activity from its host activity, so no new-task flag is set here.
     */
    public static void start(Fragment fragment, long bookId, BookType bookSourceId) {
        Intent intent = new Intent(fragment.getContext(), CoachingBookDetailActivity.class);
        intent.putExtra(KEY_BOOK_ID, bookId);
        intent.putExtra(KEY_BOOK_SOURCE_ID, bookSourceId.bookId);
        fragment.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setMusicEnabled(true);
        setSmallViewPadding(DensityUtils.dp2px(this, 50.0F));
        super.onCreate(savedInstanceState);
        // The view model is created before the binding because initBinding hands it to the layout.
        // Arguments are read afterwards, so bookId is set before the check and before loadData.
        initViewModel();
        initBinding();
        loadArguments(savedInstanceState);
        // A missing extra gives -1. The user then sees a centered toast and the page closes before
        // any request is made.
        if (bookId <= 0) {
            ToastUtil.showCenteredToast("书本信息异常");
            finish();
            return;
        }
        loadData();
        // The course-ware loader is attached only after a valid bookId has passed the check.
        CourseWareLoaderFragment.show(this);
    }

    private void loadArguments(Bundle savedInstanceState) {
        // The saved state is read first, and the intent extras when it is absent or holds no
        // KEY_BOOK_ID.
        Bundle data = savedInstanceState;
        if (data == null || !data.containsKey(KEY_BOOK_ID)) {
            data = getIntent().getExtras();
        }
        if (data != null) {
            // A missing key falls back to -1 for both values.
            bookId = data.getLong(KEY_BOOK_ID, -1);
            bookSourceId = data.getInt(KEY_BOOK_SOURCE_ID, -1);
        }
    }

    /**
     * Results return through the observers set up in initViewModel. A study-info value leads to
     * showBookInfo, which hides the loading layout; a result emission leads to showLoadState,
     * which shows the error view.
     */
    @Override
    public void loadData() {
        binding.loadingLayout.setVisibility(View.VISIBLE);
        binding.loadingLayout.showLoading();
        viewModel.loadBookStudyInfo(bookId);
    }

    private void initBinding() {

        // The layout is inflated with no parent and then installed with setContentView. Lifecycle
        // owner, view model and activity are bound so layout expressions can call the public
        // action methods below.
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_coaching_book_detail, null, false);
        setContentView(binding.getRoot());
        binding.setLifecycleOwner(this);
        binding.setViewModel(viewModel);
        binding.setActivity(this);

        // Tapping the error view retries the same request through loadData.
        binding.loadingLayout.setErrorClickListener(this::onRetryClicked);
    }


    @SensorsDataInstrumented
    private void onRetryClicked(View v) {
        loadData();
        // The click is reported to the analytics helper after the reload has been started.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    private void initViewModel() {
        // Observers are tied to this activity's lifecycle, so they stop delivering once it is
        // destroyed.
        viewModel = ViewModelProviders.of(this).get(CoachingBookViewModel.class);
        viewModel.getResultLiveData().observe(this, this::showLoadState);
        viewModel.studyInfo.observe(this, this::showBookInfo);
        viewModel.shareList.observe(this, this::onShareList);
        // The course-ware view model is taken from this activity's provider; openAiBookResource
        // pushes course ware into it.
        courseWareViewModel = ViewModelProviders.of(this).get(CourseWareViewModel.class);
    }

    /**
     * The loading dialog opened by shareBook is dismissed even when the list is null or empty, in
     * which case nothing is shared.
     */
    private void onShareList(List<SocializeShareEntity> shareEntityList) {
        if (shareEntityList != null && shareEntityList.size() > 0) {
            SocializeShareEntity entity = shareEntityList.get(0);
            StringBuilder stringBuilder = new StringBuilder(UrlUtil.appendBusinessId(entity.share_url));
            UserEntity userEntity = App.getUserInfo();
            // For book 42 the result is the business-id URL followed by "&book_id=42&user_name="
            // plus the encoded name and "&user_url=" plus the encoded avatar URL. Only the first share
            // entity is used, and its share_url is overwritten in place.
            entity.share_url = stringBuilder
                    .append("&book_id=").append(bookId)
                    .append("&user_name=").append(UrlCodec.encode(userEntity.name))
                    .append("&user_url=").append(UrlCodec.encode(userEntity.avatar_url)).toString();
            ShareHelper.share(entity, this, new ShareResultListener() {
                @Override
                public void onStart(SHARE_MEDIA shareMedia) {

                }

                @Override
                public void onResult(SHARE_MEDIA shareMedia) {

                }
            });
        }
        dismissBookLoading();
    }

    /**
     * Tracking fires only when book_info is present. The visual updates run for every value,
     * including null, which hides the action button.
     */
    private void showBookInfo(@Nullable BookStudyInfo info) {
        if (info != null && info.book_info != null) {
            // 书本相关事件埋点
            EventBuilder builder = new EventBuilder();
            builder.setIndex(firstSubjectId(info.book_info.subject_id)).setElementName(info.book_info.subject_name);
            builder.setBlockName(String.valueOf(bookId)).setPosition(info.book_info.name);
            // A known source replaces the subject-based index set above and marks the event as a
            // book-detail event.
            if (bookSourceId > 0) {
                builder.setIndex(bookSourceId).setEventType(ClickEvent.EVENT_NAME_BOOK_DETAIL);
            }
            SensorsTrackHelper.trackClickBookSource(builder);
        }
        binding.loadingLayout.setVisibility(View.GONE);
        binding.actionButton.setEnabled(true);
        updateCollectButton(info);
        // The margin is reset to 0 on each call, so a later value without the qualifying modules
        // removes a margin set earlier.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.scrollView.getLayoutParams();
        layoutParams.bottomMargin = 0;
        // An AI resource, or module id 11 or 9 in module_id_list, reserves 60dp at the bottom. For
        // example, [3, 9] with no AI resource gives 60dp, and [3] with none gives 0. A null
        // module_id_list gives 0 even when an AI resource exists.
        if (info != null && info.module_id_list != null && (info.ai_book_resource != null || info.module_id_list.contains(11) || info.module_id_list.contains(9))) {
            layoutParams.bottomMargin = DensityUtil.dp2px(getApplicationContext(), 60.0F);
        }
        binding.scrollView.setLayoutParams(layoutParams);
        dismissBookLoading();
    }

    /**
     * if_collect 0 draws the outlined add button; any other value draws the filled added state.
     */
    private void updateCollectButton(BookStudyInfo info) {
        if (info == null) {
            binding.actionButton.setVisibility(View.GONE);
        } else {
            binding.actionButton.setVisibility(View.VISIBLE);
            if (info.if_collect == 0) {
                binding.actionButton.setBackgroungColor(Color.TRANSPARENT);
                binding.actionButton.setTextColor(0xFF45464A);
                binding.actionButton.setBorderColor(0xFF979797);
                binding.actionButton.setText("加入书架");
                binding.actionButton.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_coaching_add, 0, 0, 0);
            } else {
                binding.actionButton.setBackgroungColor(0xFF45D585);
                binding.actionButton.setTextColor(0xFFFFFFFF);
                binding.actionButton.setBorderColor(Color.TRANSPARENT);
                binding.actionButton.setText("已加入");
                binding.actionButton.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_coaching_ok, 0, 0, 0);
            }
        }
    }

    /**
     * Every emission switches the loading layout to its error view; the response contents are not
     * read. Any book loading dialog is also closed.
     */
    private void showLoadState(Resource<String> response) {
        binding.loadingLayout.setVisibility(View.VISIBLE);
        binding.loadingLayout.showError();
        dismissBookLoading();
    }

    /**
     * The loading dialog stays open until the share list arrives in onShareList.
     */
    public void shareBook() {
        showBookLoading();
        viewModel.loadShareList(55);
        trackEvent(ClickEvent.EVENT_NAME_SHARE_BOOK);
    }

    /**
     * Nothing happens before study info has loaded. When if_comment is 1, a centered toast is
     * shown instead of the score dialog. The dialog tag is built from the current time, so each
     * call uses a new tag.
     */
    public void commentBook() {
        BookStudyInfo info = viewModel.studyInfo.getValue();
        if (info != null) {
            if (info.if_comment == 1) {
                ToastUtil.showCenteredToast("您已点评过！");
            } else {
                // 书本相关事件埋点
                trackEvent(ClickEvent.EVENT_NAME_COMMENT_BOOK);
                ScoreDialog.newInstance(bookId).show(getSupportFragmentManager(), System.currentTimeMillis() + "");
            }
        }
    }

    /**
     * The action button stays disabled until showBookInfo next runs and re-enables it. The add
     * request passes 0, while a confirmed removal passes 1.
     */
    public void addToShelf() {
        trackEvent(ClickEvent.EVENT_NAME_ADD_BOOKSHELF);
        showBookLoading();
        binding.actionButton.setEnabled(false);
        viewModel.toggleCollect(bookId, 0);
    }

    /**
     * The left button confirms and the right cancels. Making the dialog non-cancelable means only
     * those two buttons can close it.
     */
    public void confirmRemoveFromShelf() {
        ComDialog dialog = new ComDialog();
        dialog.title = "提示";
        dialog.content = "确定移出书架吗？";
        dialog.left = "确定";
        dialog.right = "取消";
        CommonCenterDialog commonCenterDialog = CommonCenterDialog.newInstance(dialog);
        commonCenterDialog.setItemClickListener(this::onRemoveShelfConfirm);
        commonCenterDialog.show(getSupportFragmentManager(), String.valueOf(System.currentTimeMillis()));
        commonCenterDialog.setCancelable(false);
    }

    /**
     * Only the left button triggers removal. The right button just dismisses, and clicks on other
     * views are ignored.
     */
    private void onRemoveShelfConfirm(View v, DialogFragment dialog) {
        if (v.getId() == R.id.tv_left) {
            dialog.dismiss();
            binding.actionButton.setEnabled(false);
            showBookLoading();
            viewModel.toggleCollect(bookId, 1);
        } else if (v.getId() == R.id.tv_right) {
            dialog.dismiss();
        }
    }

    /**
     * Only the id, data URL and resource URL are copied into the temp object before it is handed
     * to the course-ware view model.
     */
    public void openAiBookResource(@NonNull BookStudyInfo.AiBookResource resource) {
        CourseWareTemp courseWareTemp = new CourseWareTemp();
        courseWareTemp.courseware_id = resource.courseware_id;
        courseWareTemp.courseware_data_url = resource.courseware_data_url;
        courseWareTemp.courseware_resource_url = resource.courseware_resource_url;
        courseWareViewModel.setCourseWare(courseWareTemp);
    }

    /**
     * This method, openVideoCourse and openDataBook start the same teaching screen with the module
     * id. They differ only in the event they track.
     */
    public void openSpeakTeaching(int moduleId) {
        // 书本相关事件埋点
        trackEvent(ClickEvent.EVENT_NAME_LISTEN_SPEAK);
        DigitalTeachingActivity.start(this, bookId, moduleId, bookSourceId);
        markRead(moduleId);
    }

    public void openVideoCourse(int moduleId) {
        // 书本相关事件埋点
        trackEvent(ClickEvent.EVENT_NAME_COURSE_VIDEO);
        DigitalTeachingActivity.start(this, bookId, moduleId, bookSourceId);
        markRead(moduleId);
    }

    public void openDataBook(int moduleId) {
        // 书本相关事件埋点
        trackEvent(ClickEvent.EVENT_NAME_DATA_BOOK);
        DigitalTeachingActivity.start(this, bookId, moduleId, bookSourceId);
        markRead(moduleId);
    }

    /**
     * The membership dialog appears only when the module needs membership and the user has no
     * active membership. Otherwise the ebook opens and the book is marked read.
     */
    public void openEbook(@NonNull String originalUrl, int moduleId) {
        if (hasModulePermission(moduleId) && !MemberUtil.hasActiveVipMember()) {
            DialogVipEntity entity = new DialogVipEntity();
            entity.setImgId(R.drawable.ic_dialog_vip_epub)
                    .setTitle("会员特权-电子图书馆")
                    .setDesc("读书破万卷，下笔如有神！\n颜如玉、黄金屋...！\n 开通会员，开启书山之旅！");
            entity.setSourceId(CenterType.CENTER_DOWNLOAD.centerId);
            VipDialog.showVipDialog(getSupportFragmentManager(), entity)
                    .setItemClickListener(CoachingBookDetailActivity::onEbookVipDialogClick);
        } else {
            // 书本相关事件埋点
            trackEvent(ClickEvent.EVENT_NAME_EBOOK);
            WebRouter.startEbook(this, (int) bookId, originalUrl);
            markRead(moduleId);
        }
    }

    private static void onEbookVipDialogClick(View v, DialogFragment d) {
        v.getId();
    }

    /**
     * Uses the same gate as openEbook; it opens the answer page when allowed.
     */
    public void openAnswer(@NonNull String originalUrl, int moduleId) {
        if (hasModulePermission(moduleId) && !MemberUtil.hasActiveVipMember()) {
            DialogVipEntity entity = new DialogVipEntity();
            entity.setImgId(R.drawable.ic_dialog_vip_digital_book)
                    .setTitle("会员特权-答案")
                    .setDesc("学习伴侣，指路明灯！\n帮你解答不会的题目! \n开通会员，开启学习之旅！");
            entity.setSourceId(CenterType.CENTER_DOWNLOAD.centerId);
            VipDialog.showVipDialog(getSupportFragmentManager(), entity)
                    .setItemClickListener(CoachingBookDetailActivity::onAnswerVipDialogClick);
        } else {
            // 书本相关事件埋点
            trackEvent(ClickEvent.EVENT_NAME_ANSWER);
            WebRouter.startAnswer(this, (int) bookId, originalUrl);
            markRead(moduleId);
        }
    }

    private static void onAnswerVipDialogClick(View v, DialogFragment d) {
        v.getId();
    }

    /**
     * Uses the same gate as openEbook; when allowed it starts the reading campaign screen with the
     * URL.
     */
    public void openListen(@NonNull String originalUrl, int moduleId) {
        if (hasModulePermission(moduleId) && !MemberUtil.hasActiveVipMember()) {
            DialogVipEntity entity = new DialogVipEntity();
            entity.setImgId(R.drawable.ic_dialog_vip_listen_speak)
                    .setTitle("会员特权-听力训练")
                    .setDesc("磨耳朵，练语感，\n带你融入文章的情境\n开通会员，开启听之旅！");
            entity.setSourceId(CenterType.CENTER_DOWNLOAD.centerId);
            VipDialog.showVipDialog(getSupportFragmentManager(), entity)
                    .setItemClickListener(CoachingBookDetailActivity::onPermissionAction);
        } else {

            // 书本相关事件埋点
            trackEvent(ClickEvent.EVENT_NAME_LISTEN);
            ReadBookCampaignActivity.start(this, (int) bookId, originalUrl);
            markRead(moduleId);
        }
    }

    private static void onPermissionAction(View v, DialogFragment d) {
        v.getId();
    }

    /**
     * @return true: 该模块需要会员权限，否则不需要
     */
    private boolean hasModulePermission(int moduleId) {
        if (viewModel != null && viewModel.studyInfo.getValue() != null) {
            BookStudyInfo info = viewModel.studyInfo.getValue();
            if (info.module_id_list != null && info.module_id_permission_list != null) {
                if (info.module_id_permission_list.size() > 0) {
                    // module_id_list and module_id_permission_list are matched by index. For
                    // example, ids [5, 7] with permissions [0, 1] and moduleId 7 give index 1 and
                    // a result of true. If the permission list is too short, the lookup throws,
                    // the exception is caught, and the scan moves on to later matches. Finding no
                    // match, an empty permission list or unloaded info all return false.
                    for (int i = 0; i < info.module_id_list.size(); i++) {
                        if (info.module_id_list.get(i) == moduleId) {
                            int permission;
                            try {
                                permission = info.module_id_permission_list.get(i);
                            } catch (Exception e) {
                                continue;
                            }
                            return permission == 1;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Runs only while if_read is 0 or below, so read_count rises once per unread book. Posting the
     * same object makes the studyInfo observer run showBookInfo again before learning progress is
     * saved.
     */
    private void markRead(int moduleId) {
        BookStudyInfo info = viewModel.studyInfo.getValue();
        if (info != null && info.if_read <= 0) {
            info.if_read = 1;
            ++info.read_count;
            viewModel.studyInfo.postValue(info);
            viewModel.saveLearnProgress(bookId, moduleId);
        }
    }


    /**
     * Any existing dialog is dismissed first, so a repeated call does not leave an earlier dialog
     * referenced. The new one is not cancelable by the user.
     */
    public void showBookLoading() {
        if (bookLoadingDialog != null) {
            bookLoadingDialog.dismiss();
        }
        bookLoadingDialog = new LoadingDialog.Builder(this, R.layout.loading_request_default).setCancelable(false).build();
    }

    /**
     * The reference is kept after dismissing, so a later call dismisses the same dialog again.
     */
    public void dismissBookLoading() {
        if (bookLoadingDialog != null) {
            bookLoadingDialog.dismiss();
        }
    }

    /**
     * subject_id lists the book's subjects separated by commas; the event index is the first.
     */
    private static int firstSubjectId(String subjectIds) {
        String first = subjectIds == null ? "" : subjectIds.split(",")[0].trim();
        return first.matches("\\d+") ? Integer.parseInt(first) : 0;
    }

    /**
     * Nothing is tracked before study info with book_info has loaded. Known sources replace the
     * subject index with a source id: either shop type maps to the teaching-book source, theorem
     * to theorem, and member page to member center. Any other positive source keeps the subject
     * index.
     */
    private void trackEvent(ClickEvent clickEvent) {
        BookStudyInfo info = viewModel.studyInfo.getValue();
        if (null != info && null != info.book_info) {
            // 书本相关事件埋点
            EventBuilder builder = new EventBuilder();
            builder.setIndex(firstSubjectId(info.book_info.subject_id)).setElementName(info.book_info.subject_name);
            builder.setBlockName(String.valueOf(bookId)).setPosition(info.book_info.name);
            if (bookSourceId > 0) {
                if (bookSourceId == BookType.BOOK_BOOK_SHOP_ALL.bookId ||
                        bookSourceId == BookType.BOOK_BOOK_SHOP_OWN.bookId) {
                    builder.setIndex(SourceType.SOURCE_TEACHING_BOOK.sourceId);
                } else if (bookSourceId == BookType.BOOK_THEOREM.bookId) {
                    builder.setIndex(SourceType.SOURCE_THEOREM.sourceId);
                } else if (bookSourceId == BookType.BOOK_MEMBER_PAGE.bookId) {
                    builder.setIndex(SourceType.Source_MEMBER_CENTER.sourceId);
                }
            }
            builder.setEventType(clickEvent);
            SensorsTrackHelper.trackClickBookOptionalSource(builder);
        }
    }
}
