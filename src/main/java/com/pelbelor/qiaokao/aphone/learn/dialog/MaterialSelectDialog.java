/*
 * Bottom sheet that walks the user through a three-level textbook choice (grade, then version,
 * then book) in one RecyclerView whose adapter is refilled for each level. The top-level list
 * arrives through the arguments. Picking an item stores it as the choice for its level, saves the
 * list it came from and loads its children as the next level. The three header texts act as tabs
 * that reload a saved level. The confirm button checks that all three levels are chosen, then
 * packs their ids and names into a ReqSubmitMaterial for the listener.
 */
package com.pelbelor.qiaokao.aphone.learn.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.dialog.BottomDialog2;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.learn.adapter.MaterialSelectDialogAdapter;
import com.pelbelor.qiaokao.aphone.learn.entity.CommonMaterialEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqSubmitMaterial;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 选择教材
 */
public class MaterialSelectDialog extends BottomDialog2 implements View.OnClickListener {

    private RecyclerView recyclerView;
    private MaterialSelectDialogAdapter adapter;


    private TextView gradeText;
    private TextView versionText;
    private TextView bookText;

    /**
     * The list each level was last picked from, saved in selectItem so a header tap can show that
     * level again; each stays null until an item of its level is picked.
     */
    private List<CommonMaterialEntity> gradeList;
    private List<CommonMaterialEntity> versionList;
    private List<CommonMaterialEntity> bookList;

    /**
     * The current choice for each level; changing the grade clears version and book, and changing
     * the version clears book.
     */
    private CommonMaterialEntity selectedGrade;
    private CommonMaterialEntity selectedVersion;
    private CommonMaterialEntity selectedBook;
    private MaterialSelectListener selectListener;


    /**
     * The list is stored under "KEY_FIRST" and shown in onActivityCreated as the first level, the
     * grades.
     */
    public static MaterialSelectDialog newInstance(ArrayList<CommonMaterialEntity> data) {
        MaterialSelectDialog fragment = new MaterialSelectDialog();
        Bundle args = new Bundle();
        args.putParcelableArrayList("KEY_FIRST", data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycleView);
        gradeText = (TextView) view.findViewById(R.id.tv_grade);
        versionText = (TextView) view.findViewById(R.id.tv_version);
        bookText = (TextView) view.findViewById(R.id.tv_book);
        gradeText.setOnClickListener(this);
        versionText.setOnClickListener(this);
        bookText.setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_define).setOnClickListener(this);
        // setupRecyclerView needs the recyclerView found above, and it creates the adapter that
        // onActivityCreated fills later.
        setupRecyclerView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ArrayList<CommonMaterialEntity> data = getArguments().getParcelableArrayList("KEY_FIRST");
        // Layout type 1 is used for the grade level; selectItem and the header taps use 2 for
        // versions and 3 for books.
        adapter.setLayoutType(1);
        adapter.setNewData(data);
    }

    private void setupRecyclerView() {
        adapter = new MaterialSelectDialogAdapter(R.layout.learn_materail_select_dialog_item);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // Reads the item through this dialog's adapter field, the same adapter passed in as
            // adapter1.
            CommonMaterialEntity item = adapter.getItem(position);
            selectItem(item);
        });

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_define:
                addBook();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_grade:
                // selectItem sets a level's saved list and its choice together, so a header does
                // nothing until something in its level has been picked; right after opening,
                // tapping the version header has no effect.
                if (gradeList != null && selectedGrade != null) {
                    // Marks the current choice in the reloaded list; choices at the lower levels
                    // are kept.
                    adapter.setSelectedId(selectedGrade.id);
                    adapter.setLayoutType(1);
                    adapter.setNewData(gradeList);
                    setSelectBtn(gradeText);
                }
                break;
            case R.id.tv_version:
                if (versionList != null && selectedVersion != null) {
                    adapter.setSelectedId(selectedVersion.id);
                    adapter.setLayoutType(2);
                    adapter.setNewData(versionList);
                    setSelectBtn(versionText);
                }
                break;
            case R.id.tv_book:
                if (bookList != null && selectedBook != null) {
                    adapter.setSelectedId(selectedBook.id);
                    adapter.setLayoutType(3);
                    adapter.setNewData(bookList);
                    setSelectBtn(bookText);
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 提交
     */
    private void addBook() {
        // The checks run top-down, so the toast names only the first level that is missing.
        if (null == selectedGrade) {
            ToastUtil.showCenteredToast("请选择年级信息");
            return;
        }
        if (null == selectedVersion) {
            ToastUtil.showCenteredToast("请选择教材版本");
            return;
        }
        if (null == selectedBook) {
            ToastUtil.showCenteredToast("请选择教材系列");
            return;
        }

        // Each level adds its id and its desc as the name.
        ReqSubmitMaterial params = new ReqSubmitMaterial();
        params.grade_id = selectedGrade.id;
        params.grade_name = selectedGrade.desc;
        params.version_id = selectedVersion.id;
        params.version_name = selectedVersion.desc;
        params.book_id = selectedBook.id;
        params.book_name = selectedBook.desc;
        if (null != selectListener) {
            // The dialog stays open; the listener receives the dialog and decides what happens
            // next.
            selectListener.onMaterialSelected(params, this);
        }
    }

    private void setSelectBtn(TextView btn) {
        // Resets all three headers to the secondary color, then highlights only btn, so exactly
        // one header is blue afterwards.
        int textColor = getContext().getResources().getColor(R.color.textColorSecondary);
        gradeText.setTextColor(textColor);
        versionText.setTextColor(textColor);
        bookText.setTextColor(textColor);
        btn.setTextColor(getContext().getResources().getColor(R.color.textColorPrimaryBlue));
    }

    /**
     * 切换条件
     */
    private void selectItem(CommonMaterialEntity item) {
        if (item.type == CommonMaterialEntity.TYPE_GRADE) {
            // A different grade invalidates the version and book below it, so those are cleared
            // and their headers reset; picking the same grade again keeps them.
            if (selectedGrade != null && selectedGrade.id != item.id) {
                versionText.setText("教材版本");
                bookText.setText("教材系列");
                selectedVersion = null;
                selectedBook = null;
            }
            gradeText.setText(item.desc);
            // Must run before setNewData below replaces the adapter's data, or the saved list
            // would be the children instead of the grade list.
            gradeList = adapter.getData();
            selectedGrade = item;
            gradeText.setTextColor(getContext().getResources().getColor(R.color.textColorSecondary));
            // Highlights the version header as the next step, without going through setSelectBtn.
            versionText.setTextColor(getContext().getResources().getColor(R.color.textColorPrimaryBlue));
            adapter.setLayoutType(2);
            // Picking a grade shows its children, the versions, with layout type 2; the version
            // branch does the same with books and type 3.
            adapter.setNewData(item.children);
        } else if (item.type == CommonMaterialEntity.TYPE_VERSION) {
            versionText.setText(item.desc);
            if (null != selectedVersion && selectedVersion.id != item.id) {
                bookText.setText("教材系列");
                selectedBook = null;
            }
            versionList = adapter.getData();
            selectedVersion = item;
            versionText.setTextColor(getContext().getResources().getColor(R.color.textColorSecondary));
            bookText.setTextColor(getContext().getResources().getColor(R.color.textColorPrimaryBlue));
            adapter.setLayoutType(3);
            adapter.setNewData(item.children);
        } else if (item.type == CommonMaterialEntity.TYPE_BOOK) {
            // Book is the last level, so the list stays on screen and nothing is submitted until
            // the confirm button is tapped.
            bookText.setText(item.desc);
            bookList = adapter.getData();
            selectedBook = item;
        }
    }

    public void setSelectListener(MaterialSelectListener selectListener) {
        this.selectListener = selectListener;
    }


    @Override
    public int getLayoutId() {
        return R.layout.learn_material_select_dialog;
    }


    public interface MaterialSelectListener {



        /**
         * params holds the ids and names for grade, version and book; selectDialog is the dialog
         * that collected them.
         */
        void onMaterialSelected(ReqSubmitMaterial params, DialogFragment selectDialog);
    }
}
