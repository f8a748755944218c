/*
 * A centered dialog that lets the user pick a school phase and a grade for a notebook request,
 * then saves that request as a new entry or moves an existing record. newInstance stores the
 * ReqAddToNotebook in the arguments, and onActivityCreated reads it back, registers the view model
 * observers and fills the views. The current phase and grade live as NotebookType tags on tvPhrase
 * and tvGrade. One popup is built lazily and lists either phases or grades depending on
 * pickerMode, and a pick rewrites the matching tag. On confirm, the tag type ids are copied into
 * the request and sent through NotebookViewModel, and the observers hide the loading view and
 * toast the outcome.
 */
package com.pelbelor.qiaokao.aphone.me.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.dialog.CenterDialog;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.util.EducationDataUtil;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.RspNotebookSubject;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.RspNotebookSubject.NotebookType;
import com.pelbelor.qiaokao.aphone.me.adapter.TypeAddPopWindowAdapter;
import com.pelbelor.qiaokao.aphone.me.entity.req.ReqAddToNotebook;
import com.pelbelor.qiaokao.aphone.me.viewmodel.NotebookViewModel;

import java.util.List;

public class AddToNotebookDialog extends CenterDialog {
    /**
     * Values for pickerMode, which tell onTypeItemClicked whether the open popup is choosing a
     * phase or a grade.
     */
    private static final int TYPE_PHRASE = 1;
    private static final int TYPE_GRADE = 2;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_subject)
    TextView tvSubject;
    @BindView(R.id.tv_phrase)
    TextView tvPhrase;
    @BindView(R.id.tv_grade)
    TextView tvGrade;
    @BindView(R.id.tv_book_name)
    TextView tvBookName;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_right)
    TextView tvRight;

    /**
     * The request read from the arguments; addToNotebook and updateNotebook change its grade_id
     * and phrase in place before sending it.
     */
    private ReqAddToNotebook notebook;
    private TypeAddPopWindowAdapter typeAdapter;
    /**
     * Built on the first picker click by ensurePopWindow and reused by both pickers, so its width
     * is fixed at that first build.
     */
    private PopupWindow popWindow;
    private RecyclerView typeRecyclerView;
    Unbinder unbinder;
    /**
     * Set just before the popup is shown, so an item click applies to the view that opened it.
     */
    private int pickerMode;
    /**
     * Option lists for the popup; gradeTypes is replaced whenever the chosen phase switches
     * between junior and senior.
     */
    private List<RspNotebookSubject.NotebookType> gradeTypes;
    private List<RspNotebookSubject.NotebookType> phraseTypes;
    private NotebookViewModel viewModel;

    public static AddToNotebookDialog newInstance(ReqAddToNotebook data) {
        AddToNotebookDialog dialog = new AddToNotebookDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_FIRST", data);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_to_notebok_center_dialog, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read here rather than in onCreateView, after the views are bound. Observers are
        // registered before bindData, so they exist before any request can be sent.
        notebook = getArguments().getParcelable("KEY_FIRST");
        observeViewModel();
        bindData();
    }

    private void bindData() {
        if (notebook != null) {
            tvTitle.setText(notebook.title);
            tvLeft.setText(notebook.left);
            tvRight.setText(notebook.right);
            tvSubject.setText(EducationDataUtil.getSubjectName(notebook.subject_id));
            tvBookName.setText(EducationDataUtil.getNotebookTypeName(notebook.type));

            phraseTypes = EducationDataUtil.getNotebookSchoolTypes();
            // The user's own grade is the default; a positive grade_id in the request overrides
            // it. For example, a user in grade 8 with grade_id 11 starts on grade 11.
            int gradeId = App.getUserInfo().grade;
            if (notebook.grade_id > 0) {
                gradeId = notebook.grade_id;
            }
            RspNotebookSubject.NotebookType phraseType;
            // Grades up to 9 pick the first phase and the junior grade list, and higher grades
            // pick the second phase and the senior list. So grade 9 is junior and grade 10 is
            // senior.
            if (gradeId <= 9) {
                phraseType = phraseTypes.get(0);
                gradeTypes = EducationDataUtil.getJuniorGradeTypesNoAll();
            } else {
                phraseType = phraseTypes.get(1);
                gradeTypes = EducationDataUtil.getSeniorGradeTypesNoAll();
            }
            //绑定默认数据
            bindTypeToView(tvPhrase, phraseType);
            // The default grade tag is built from gradeId and its name, not taken from gradeTypes.
            bindTypeToView(tvGrade, new NotebookType(gradeId, EducationDataUtil.getGradeName(gradeId)));
        }
    }

    private void bindTypeToView(TextView view, RspNotebookSubject.NotebookType type) {
        view.setText(type.name);
        // The tag is the selection itself: the pickers read it to highlight the current item, and
        // the submit methods read its type id.
        view.setTag(type);
    }

    @OnClick({R.id.tv_left, R.id.tv_right, R.id.tv_phrase, R.id.tv_grade})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                dismiss();
                break;
            case R.id.tv_right:
                // A positive record_id means the item is already in a notebook, so it is moved
                // instead of joined.
                if (notebook.record_id > 0) {
                    updateNotebook();
                }else{
                    addToNotebook();
                }


                break;
            case R.id.tv_phrase:
                onPhraseClicked();
                break;
            case R.id.tv_grade:
                onGradeClicked();
                break;
            default:
                break;
        }
    }

    private void onPhraseClicked() {
        ensurePopWindow();
        pickerMode = TYPE_PHRASE;
        NotebookType type = (NotebookType) tvPhrase.getTag();
        // Highlights the current choice by its type id before the list is swapped in and shown 10
        // px below the anchor.
        typeAdapter.setSelectedType(type.type);
        typeAdapter.setNewData(phraseTypes);
        popWindow.showAsDropDown(tvPhrase, 0, 10);
    }

    private void onGradeClicked() {
        ensurePopWindow();
        pickerMode = TYPE_GRADE;
        NotebookType type = (NotebookType) tvGrade.getTag();
        typeAdapter.setSelectedType(type.type);
        typeAdapter.setNewData(gradeTypes);
        popWindow.showAsDropDown(tvGrade, 0, 10);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void ensurePopWindow() {
        if (popWindow == null) {
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.notebook_add_type_popwindow, null);
            // The popup matches tvGrade's measured width and is focusable, so it takes touches
            // until dismissed.
            popWindow = new PopupWindow(contentView, tvGrade.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT,true);
            //取消背景，点击窗口外侧 可取消
            popWindow.setBackgroundDrawable(new ColorDrawable(0));
            popWindow.setOutsideTouchable(true);
            initPopWindow();
        }
    }

    private void initPopWindow() {
        typeRecyclerView = popWindow.getContentView().findViewById(R.id.pop_recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        typeRecyclerView.setLayoutManager(manager);
        typeAdapter = new TypeAddPopWindowAdapter();
        typeRecyclerView.setAdapter(typeAdapter);
        typeRecyclerView.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(getContext()).color(
                ContextCompat.getColor(getContext(), R.color.list_item_divider))
                .sizeResId(R.dimen.list_item_divider_height).build());
        // One listener serves both pickers; pickerMode decides what the click changes.
        typeAdapter.setOnItemClickListener((adapter, view, position) -> onTypeItemClicked(adapter, view, position));
    }

    private void onTypeItemClicked(BaseQuickAdapter adapter, View view, int position) {
        TypeAddPopWindowAdapter typeAdapter = (TypeAddPopWindowAdapter) adapter;
        RspNotebookSubject.NotebookType type = typeAdapter.getItem(position);
        if (pickerMode == TYPE_PHRASE) {
            NotebookType current = (NotebookType) tvPhrase.getTag();
            // Picking the entry that is already selected changes nothing, but the popup still
            // closes.
            if (current.type != type.type) {
                bindTypeToView(tvPhrase, type);
                // Phase type 3 loads senior grades and type 2 loads junior grades, and the first
                // grade becomes the default so the grade always fits the phase. Any other phase id
                // keeps the current grade list and grade.
                if (type.type==3){
                    gradeTypes = EducationDataUtil.getSeniorGradeTypesNoAll();
                    bindTypeToView(tvGrade, gradeTypes.get(0));
                }else if (type.type==2){
                    gradeTypes = EducationDataUtil.getJuniorGradeTypesNoAll();
                    bindTypeToView(tvGrade, gradeTypes.get(0));
                }
            }
        } else if (pickerMode == TYPE_GRADE) {
            NotebookType current = (NotebookType) tvGrade.getTag();
            if (current.type != type.type) {
                bindTypeToView(tvGrade, type);
            }
        }
        popWindow.dismiss();
    }

    private void observeViewModel() {
        // The view model is scoped to this dialog, and the dialog is the lifecycle owner of all
        // four observers.
        viewModel = ViewModelProviders.of(this).get(NotebookViewModel.class);
        viewModel.getJoinResult().observe(this, result -> onAddSuccess(result));
        viewModel.getJoinError().observe(this, error -> onAddError(error));
        viewModel.getMoveResult().observe(this,result -> onEditSuccess(result));
        viewModel.getMoveError().observe(this,error -> onEditError(error));
    }

    /**
     * Join success ends the loading view and closes the dialog; on an error the dialog stays open
     * so the user can retry.
     */
    private void onAddSuccess(Resource result) {
        dismissLoadingDialog();
        ToastUtil.showCenteredToast("加入笔记成功");
        this.dismiss();
    }

    private void onAddError(Resource error) {
        dismissLoadingDialog();
        ToastUtil.showCenteredToast(error.message);
    }

    private void onEditSuccess(Resource result) {
        dismissLoadingDialog();
        ToastUtil.showCenteredToast("修改成功");
        this.dismiss();
    }

    private void onEditError(Resource error) {
        dismissLoadingDialog();
        ToastUtil.showCenteredToast(error.message);
    }

    private void addToNotebook() {
        // Sends whatever the tags hold at the moment of the click, overwriting any grade_id the
        // request came with.
        notebook.grade_id = ((NotebookType) tvGrade.getTag()).type;
        notebook.phrase = ((NotebookType) tvPhrase.getTag()).type;
        showDefaultLoading();
        viewModel.joinNotebook(notebook);
    }

    private void updateNotebook() {
        notebook.grade_id = ((NotebookType) tvGrade.getTag()).type;
        notebook.phrase = ((NotebookType) tvPhrase.getTag()).type;
        showDefaultLoading();
        viewModel.moveNotebookItem(notebook);
    }
}
