/*
 * Lets the user pick a textbook in three levels, grade, then version, then book, from a tree of
 * CommonMaterialEntity nodes passed in with the current subject. initSelection either restores the
 * subject's saved choice, when the tree really contains it, or starts from the grade list. A
 * single FlexboxLayout shows chips for one level at a time; choosing a level resets the levels
 * below it and keeps the commit button off until a book is picked. For subject id 2 under
 * App.isRenJiao() with an active VIP, an extra row shows a reading book fetched from the server or
 * updated through EventBus, and submit passes the three choices to the listener.
 */
package com.pelbelor.qiaokao.aphone.learn.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.dialog.FullScreenBottomSheetDialog;
import com.pelbelor.qiaokao.aphone.common.dialog.RjBookSelectDialog;
import com.pelbelor.qiaokao.aphone.common.entity.RjBookChoiceBean;
import com.pelbelor.qiaokao.aphone.common.entity.RjChoiceEntity;
import com.pelbelor.qiaokao.aphone.common.eventbus.UpdateRjBookEvent;
import com.pelbelor.qiaokao.aphone.common.ui.RequestLoadingView;
import com.pelbelor.qiaokao.aphone.common.util.EducationDataUtil;
import com.pelbelor.qiaokao.aphone.common.util.MemberUtil;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.learn.entity.CommonMaterialEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqSubmitMaterial;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.RspLearnSubjectEntity;

import java.util.ArrayList;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestSender;
import zhl.common.request.Response;
import zhl.common.utils.DensityUtil;

public class MaterialSelectDialogNew extends BottomSheetDialogFragment implements RequestCallback {
    @BindView(R.id.tv_grade)
    TextView tvGrade;
    @BindView(R.id.view_grade)
    RelativeLayout viewGrade;
    @BindView(R.id.tv_material)
    TextView tvMaterial;
    @BindView(R.id.view_material)
    RelativeLayout viewMaterial;
    @BindView(R.id.tv_book_version)
    TextView tvBookVersion;
    @BindView(R.id.view_book_version)
    RelativeLayout viewBookVersion;
    @BindView(R.id.flex_box_layout)
    FlexboxLayout flexBoxLayout;
    @BindView(R.id.btn_commit)
    TextView btnCommit;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.view_eng_read_version)
    RelativeLayout viewEngReadVersion;
    @BindView(R.id.tv_eng_read_book_version)
    TextView tvEngReadBookVersion;
    @BindView(R.id.rl_loading)
    RequestLoadingView requestLoadingView;

    /**
     * Null until onStart, or setPeekHeight, finds the sheet view.
     */
    private BottomSheetBehavior<FrameLayout> bottomSheetBehavior;

    //data sources
    private RspLearnSubjectEntity subjectEntity;
    /**
     * Tree of grades: each grade's children are versions and each version's children are books.
     */
    private ArrayList<CommonMaterialEntity> materialList;
    /**
     * Working selection. The objects are reused, with chip taps overwriting id, desc and children
     * in place, and an id of -1 marks a version or book as not yet chosen.
     */
    private CommonMaterialEntity selectedGrade, selectedVersion, selectedBook;
    /**
     * Set only for subject id 2 under App.isRenJiao(); true when the member has an active VIP.
     */
    private boolean engReadEnabled;
    private OnSubmitListener submitListener;

    /**
     * The list and the subject go under the keys that initSelection reads, so the fragment must be
     * built here for those reads to find anything.
     */
    public static MaterialSelectDialogNew newInstance(ArrayList<CommonMaterialEntity> list, RspLearnSubjectEntity subjectEntity) {
        MaterialSelectDialogNew mDialog = new MaterialSelectDialogNew();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("KEY_FIRST", list);
        bundle.putParcelable("KEY_SECOND", subjectEntity);
        mDialog.setArguments(bundle);
        return mDialog;
    }

    Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so events are received for the fragment's whole
        // life.
        EventBus.getDefault().register(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without a context the custom dialog cannot be built, so the default bottom sheet dialog
        // is returned.
        if (getContext() == null) return super.onCreateDialog(savedInstanceState);
        return new FullScreenBottomSheetDialog(getContext(), R.style.TransparentBottomSheetStyle, true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.material_select_dialog_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loading view covers the content until checkEngReadVersion decides whether a request
        // is needed; its retry sends the same book version request again.
        requestLoadingView.setVisibility(View.VISIBLE);
        requestLoadingView.setRetryListener(() -> retryRequest());
        initSelection();
    }

    private void retryRequest() {
        requestBookVersion();
    }

    private void requestBookVersion() {
        // requireNonNull throws here if the factory returns no request; the request type is
        // matched again in onSuccess.
        RequestSender.send(Objects.requireNonNull(RequestFactory.create(469, Integer.valueOf(2))), this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread so the text view can be set directly; shows the same
     * grade-plus-term label that a server reply produces.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateRjBookEvent(UpdateRjBookEvent event) {
        tvEngReadBookVersion.setText(EducationDataUtil.getGradeName(event.grade_id)
                + EducationDataUtil.getTermName(event.volume));
    }


    /**
     * Reads both arguments and fills the rows. With no subject it returns before touching the
     * rows, so the three selections stay null.
     */
    private void initSelection() {
        subjectEntity = getArguments().getParcelable("KEY_SECOND");
        materialList = getArguments().getParcelableArrayList("KEY_FIRST");
        if (subjectEntity == null) return;
        tvTitle.setText("选择" + subjectEntity.subject_name + "教材");
        // The saved choice is used only when all three ids are positive and the tree holds them in
        // the right nesting.
        if (isSelectionValid()) {
            selectedGrade = new CommonMaterialEntity(subjectEntity.grade_id, subjectEntity.grade_name);
            selectedVersion = new CommonMaterialEntity(subjectEntity.version_id, subjectEntity.version_name);
            selectedBook = new CommonMaterialEntity(subjectEntity.book_id, subjectEntity.book_name);
            // Copies the children of the matching grade and version so the version and book rows
            // can list choices without walking the tree again. Example: for saved grade 7 and
            // version 3, the grade-7 node's versions go to selectedGrade.children, and the books
            // of version 3 under grade 7 go to selectedVersion.children.
            for (CommonMaterialEntity entity : materialList) {
                if (entity.id == subjectEntity.grade_id) {
                    selectedGrade.children = entity.children;
                    //get the selected version
                    for (CommonMaterialEntity bean : entity.children) {
                        if (bean.id == subjectEntity.version_id) {
                            selectedVersion.children = bean.children;
                            break;
                        }
                    }
                    break;
                }
            }

            tvGrade.setText(subjectEntity.grade_name);
            tvMaterial.setText(subjectEntity.version_name);
            tvBookVersion.setText(subjectEntity.book_name);
            checkEngReadVersion(subjectEntity);
        } else {
            tvGrade.setText("请选择");
            viewMaterial.setVisibility(View.GONE);
            viewBookVersion.setVisibility(View.GONE);
            selectedGrade = new CommonMaterialEntity();
            selectedVersion = new CommonMaterialEntity();
            selectedBook = new CommonMaterialEntity();
            disableCommit();

            checkEngReadVersion(subjectEntity);
            showGrades(materialList);
            viewMaterial.setVisibility(View.GONE);
            selectedVersion.id = -1;
            viewBookVersion.setVisibility(View.GONE);
            selectedBook.id = -1;
            disableCommit();
        }
    }

    /**
     * Walks every grade, version and book. versionInGrade ties a version to the saved grade, and a
     * book counts only under such a version. Example: saved grade 1, version 5, book 9, where
     * version 5 exists only under grade 2, leaves hasVersion and hasBook false, so the method
     * returns false even though grade 1 exists.
     */
    private boolean isSelectionValid() {
        if (subjectEntity.grade_id <= 0 || subjectEntity.version_id <= 0 || subjectEntity.book_id <= 0) return false;
        // With no tree nothing can be checked, so the saved choice is dropped.
        if (this.materialList == null) return false;

        boolean hasGrade = false;
        boolean hasVersion = false;
        boolean hasBook = false;
        for (CommonMaterialEntity entity : materialList) {
            if (subjectEntity.grade_id == entity.id) hasGrade = true;
            for (CommonMaterialEntity version : entity.children) {
                boolean versionInGrade = subjectEntity.grade_id == entity.id && subjectEntity.version_id == version.id;
                if (versionInGrade) hasVersion = true;
                for (CommonMaterialEntity book : version.children) {
                    if (versionInGrade && subjectEntity.book_id == book.id) hasBook = true;
                }
            }
        }
        // The version must lie under the grade and the book under that version.
        return hasGrade && hasBook && hasVersion;
    }

    /**
     * The reading-version row is shown and fetched only for subject id 2 when App.isRenJiao() is
     * true and the member has an active VIP; in every other case the loading view is hidden at
     * once.
     */
    private void checkEngReadVersion(RspLearnSubjectEntity subjectEntity) {
        if (subjectEntity.subject_id == 2
                && App.isRenJiao()) {
            engReadEnabled = MemberUtil.hasActiveVipMember();
            if (engReadEnabled) {
                viewEngReadVersion.setVisibility(View.VISIBLE);
                requestLoadingView.showLoading();
                requestBookVersion();
            } else {
                viewEngReadVersion.setVisibility(View.GONE);
                requestLoadingView.hideLoading();
            }
        } else {
            requestLoadingView.hideLoading();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Keeps the soft keyboard hidden when the sheet opens.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // bottom sheet takes two thirds of the screen height
        BottomSheetDialog d = (BottomSheetDialog) getDialog();
        FrameLayout bottomSheet = d.getDelegate().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            // Example: a 2340-pixel-tall display gives a 1560-pixel sheet; with no context or
            // window manager, getScreenHeight falls back to 1920, giving 1280.
            layoutParams.height = getScreenHeight() * 2 / 3;
            bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
            // Opens fully at once rather than stopping at the peek height.
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, requestLoadingView is null, so onSuccess and onFailure ignore replies that
        // arrive later.
        unbinder.unbind();
    }

    @OnClick({R.id.tv_grade, R.id.tv_material, R.id.tv_book_version, R.id.tv_eng_read_book_version, R.id.btn_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Going back to grades marks version and book as -1 and hides their rows, since a new
            // grade may not contain them.
            case R.id.tv_grade:
                showGrades(materialList);
                viewMaterial.setVisibility(View.GONE);
                selectedVersion.id = -1;
                viewBookVersion.setVisibility(View.GONE);
                selectedBook.id = -1;
                disableCommit();
                break;
            // Reopening versions keeps the grade but drops the book, because the book list depends
            // on the version.
            case R.id.tv_material:
                viewBookVersion.setVisibility(View.GONE);
                selectedBook.id = -1;
                showVersions(selectedGrade.children);
                disableCommit();
                break;
            case R.id.tv_book_version:
                // Commit stays off while books are listed; only a book chip tap enables it again,
                // even if the same book is picked.
                disableCommit();
                showBooks(selectedVersion.children);
                break;
            case R.id.tv_eng_read_book_version:
                // Opens the reading-book picker as a child of this fragment.
                RjBookSelectDialog
                        .newInstance()
                        .showSafely(getChildFragmentManager());
                break;
            case R.id.btn_commit:
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * Returns the display height in pixels, or 1920 when no context or window manager is
     * available.
     */
    private int getScreenHeight() {
        if (getContext() != null) {
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            Point screenSize = new Point();
            if (wm != null) {
                wm.getDefaultDisplay().getSize(screenSize);
                return screenSize.y;
            }
        }
        return 1920;
    }

    /**
     * Reuses the behavior found in onStart, or looks the sheet up itself; if no sheet is found,
     * the call does nothing.
     */
    private void setPeekHeight(int height) {
        if (bottomSheetBehavior == null) {
            FrameLayout bottomSheet = (FrameLayout) ((BottomSheetDialog) getDialog()).getDelegate().findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
            }
        }
        if (bottomSheetBehavior != null) bottomSheetBehavior.setPeekHeight(height);
    }

    /**
     * 提交
     */
    private void submit() {
        // These checks test only for null; a selection object that exists is submitted with
        // whatever id it holds.
        if (selectedGrade == null) {
            ToastUtil.showCenteredToast("请选择年级信息");
            return;
        }
        if (selectedVersion == null) {
            ToastUtil.showCenteredToast("请选择教材版本");
            return;
        }
        if (selectedBook == null) {
            ToastUtil.showCenteredToast("请选择教材系列");
            return;
        }
        // Ids and names are copied into a new request object, so later taps that overwrite the
        // reused selections do not change what the listener received.
        ReqSubmitMaterial reqSubmitMaterial = new ReqSubmitMaterial();
        reqSubmitMaterial.grade_id = selectedGrade.id;
        reqSubmitMaterial.grade_name = selectedGrade.desc;
        reqSubmitMaterial.version_id = selectedVersion.id;
        reqSubmitMaterial.version_name = selectedVersion.desc;
        reqSubmitMaterial.book_id = selectedBook.id;
        reqSubmitMaterial.book_name = selectedBook.desc;
        // The dialog does not close itself here; the listener receives the fragment and can
        // dismiss it.
        if (submitListener != null) submitListener.onSubmit(reqSubmitMaterial, this);
    }

    /**
     * 显示年级
     */
    private void showGrades(ArrayList<CommonMaterialEntity> grades) {
        // The chip area is hidden after a book is picked, so every list makes it visible again
        // before refilling it.
        if (flexBoxLayout.getVisibility() != View.VISIBLE) {
            flexBoxLayout.setVisibility(View.VISIBLE);
        }
        flexBoxLayout.removeAllViews();
        for (CommonMaterialEntity entity : grades) {
            // A chip is highlighted when its id equals the current selection's id.
            boolean isSelected = selectedGrade != null && selectedGrade.id == entity.id;
            flexBoxLayout.addView(createChip(entity, isSelected, 1));
        }
    }

    private void showVersions(ArrayList<CommonMaterialEntity> versions) {
        if (flexBoxLayout.getVisibility() != View.VISIBLE) {
            flexBoxLayout.setVisibility(View.VISIBLE);
        }
        flexBoxLayout.removeAllViews();
        for (CommonMaterialEntity entity : versions) {
            boolean isSelected = selectedVersion != null && selectedVersion.id == entity.id;
            flexBoxLayout.addView(createChip(entity, isSelected, 2));
        }
    }

    private void showBooks(ArrayList<CommonMaterialEntity> versions) {
        if (flexBoxLayout.getVisibility() != View.VISIBLE) {
            flexBoxLayout.setVisibility(View.VISIBLE);
        }
        flexBoxLayout.removeAllViews();
        for (CommonMaterialEntity entity : versions) {
            boolean isSelected = selectedBook != null && selectedBook.id == entity.id;
            flexBoxLayout.addView(createChip(entity, isSelected, 3));
        }
    }

    /**
     * Builds one chip 30 dp tall, at least 90 dp wide, with 16 dp side padding; tag is the level
     * (1 grade, 2 version, 3 book) captured by the click lambda.
     */
    private TextView createChip(CommonMaterialEntity entity, boolean isSelected, int tag) {
        TextView chip = new TextView(getContext());
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                DensityUtil.dip2px(getContext(), 30));
        chip.setLayoutParams(layoutParams);
        chip.setMinWidth(DensityUtil.dip2px(getContext(), 30 * 3));
        int horizontalPadding = DensityUtil.dip2px(getContext(), 16);
        chip.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        chip.setGravity(Gravity.CENTER);
        if (isSelected) {
            chip.setBackgroundResource(R.drawable.material_item_slected_shape);
            chip.setTextColor(Color.WHITE);
        } else {
            chip.setBackgroundResource(R.drawable.material_item_nomal_shape);
            chip.setTextColor(getContext().getResources().getColor(R.color.textColorGray));
        }
        chip.setTextSize(14);
        chip.setTag(entity);
        chip.setOnClickListener((view) -> onChipClicked(tag, entity, view));
        chip.setText(entity.desc);
        return chip;
    }

    @SensorsDataInstrumented
    private void onChipClicked(int tag, CommonMaterialEntity entity, View view) {
        // Picking a grade copies it into the reused selectedGrade, puts the version row on its
        // prompt and lists that grade's versions; commit stays off until a book is chosen.
        if (tag == 1) {//grade
            viewMaterial.setVisibility(View.VISIBLE);
            tvMaterial.setText("请选择");
            tvGrade.setText(entity.desc);
            if (selectedGrade == null) {
                selectedGrade = new CommonMaterialEntity(entity.id, entity.desc);
            } else {
                selectedGrade.id = entity.id;
                selectedGrade.desc = entity.desc;
            }
            // The children reference is kept so tapping the version row can list these versions
            // again.
            selectedGrade.children = entity.children;
            showVersions(entity.children);
            disableCommit();
        } else if (tag == 2) {//version
            tvMaterial.setText(entity.desc);
            if (selectedVersion == null) {
                selectedVersion = new CommonMaterialEntity(entity.id, entity.desc);
            } else {
                selectedVersion.id = entity.id;
                selectedVersion.desc = entity.desc;
            }
            selectedVersion.children = entity.children;
            viewMaterial.setVisibility(View.VISIBLE);
            viewBookVersion.setVisibility(View.VISIBLE);
            tvBookVersion.setText("请选择");
            disableCommit();
            showBooks(entity.children);
        } else if (tag == 3) {//book
            tvBookVersion.setText(entity.desc);
            if (selectedBook == null) {
                selectedBook = new CommonMaterialEntity(entity.id, entity.desc);
            } else {
                selectedBook.id = entity.id;
                selectedBook.desc = entity.desc;
            }
            // With a book chosen every level is set, so the chip area closes and commit is
            // enabled.
            flexBoxLayout.setVisibility(View.GONE);
            if (!btnCommit.isEnabled()) {
                btnCommit.setEnabled(true);
            }
        }
        // Reports the tap to the analytics helper after the selection is handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void disableCommit() {
        if (btnCommit.isEnabled()) btnCommit.setEnabled(false);
    }

    public void setSubmitListener(OnSubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    public interface OnSubmitListener {
        void onSubmit(ReqSubmitMaterial materialEntity, DialogFragment fragment);
    }

    /**
     * Replies are ignored once the view is unbound. For the book version request, the first entry
     * of rj_book_choice is shown as grade name plus term name. An unsuccessful response shows its
     * message on the loading view, whose retry sends the request again.
     */
    @Override
    public void onSuccess(Request request, Response response) {
        if (requestLoadingView == null) return;
        if (response.isSuccess()) {
            switch (request.getType()) {
                case 469:
                    RjChoiceEntity rjChoiceEntity = (RjChoiceEntity) response.getData();
                    // A missing or empty list leaves the row on the prompt text instead of a book.
                    if (rjChoiceEntity == null || rjChoiceEntity.rj_book_choice == null || rjChoiceEntity.rj_book_choice.size() <= 0) {
                        tvEngReadBookVersion.setText("请选择");
                    } else {
                        RjBookChoiceBean bookChoiceBean = rjChoiceEntity.rj_book_choice.get(0);
                        tvEngReadBookVersion.setText(EducationDataUtil.getGradeName(bookChoiceBean.grade_id)
                                + EducationDataUtil.getTermName(bookChoiceBean.volume));
                    }
                    requestLoadingView.hideLoading();
                    break;
            }
        } else {
            requestLoadingView.showError(response.getMessage());
        }
    }

    @Override
    public void onFailure(Request request, String message) {
        if (requestLoadingView == null) return;
        requestLoadingView.showError(message);
    }
}
