/*
 * Shows teaching-material editions in a left list and the books of the selected edition in a right
 * list. The activity observes the view model's materials LiveData and its result LiveData, then
 * triggers loading. Loaded materials fill the left list, and the first edition's books fill the
 * right one. Tapping an edition swaps the right list to its books with no book selected, while
 * tapping a book records it and shows a toast naming the edition and the book. When the result
 * LiveData reports, onLoadError builds a generated list and posts it into the same materials
 * LiveData, so it reaches the screen through onMaterialsLoaded.
 */
package com.pelbelor.qiaokao.aphone.learn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.learn.adapter.SelectTmLeftAdapter;
import com.pelbelor.qiaokao.aphone.learn.adapter.SelectTmRightAdapter;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.RspTeachingMaterialEntity;
import com.pelbelor.qiaokao.aphone.learn.viewmodel.LearnViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SelectTeachingMaterialActivity extends QKBaseActivity implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.rv_left)
    RecyclerView rvLeft;
    @BindView(R.id.rv_right)
    RecyclerView rvRight;

    private LearnViewModel viewModel;
    private SelectTmLeftAdapter leftAdapter;
    private SelectTmRightAdapter rightAdapter;
    /**
     * Edition whose books fill the right list; it is set once materials load and is read when a
     * book is tapped.
     */
    private RspTeachingMaterialEntity selectedEdition;
    private RspTeachingMaterialEntity.BookEntity selectedBook;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SelectTeachingMaterialActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_teaching_material);
        ButterKnife.bind(this);
        viewModel = ViewModelProviders.of(this).get(LearnViewModel.class);
        // Both outcomes come back through these observers: loaded data goes to onMaterialsLoaded
        // and the result stream goes to onLoadError.
        viewModel.materials.observe(this, this::onMaterialsLoaded);
        viewModel.getResultLiveData().observe(this, this::onLoadError);
        initViews();
    }

    private void initViews() {
        titleView.setText("选择教材");
        LinearLayoutManager leftLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        // 0L is the selected id each adapter starts with; the right adapter is reset to it
        // whenever the edition changes.
        leftAdapter = new SelectTmLeftAdapter(R.layout.item_select_tm, 0L);
        leftAdapter.setOnItemClickListener(this);
        rvLeft.setLayoutManager(leftLayoutManager);
        rvLeft.setAdapter(leftAdapter);
        LinearLayoutManager rightLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rightAdapter = new SelectTmRightAdapter(R.layout.item_select_tm, 0L);
        rightAdapter.setOnItemClickListener(this);
        rvRight.setLayoutManager(rightLayoutManager);
        rvRight.setAdapter(rightAdapter);
        // Loading starts only after both adapters exist, because onMaterialsLoaded writes into
        // both.
        viewModel.loadMaterials();
    }

    private void onMaterialsLoaded(List<RspTeachingMaterialEntity> materials) {
        hideLoadingLayout();
        leftAdapter.setNewData(materials);
        // An empty list clears the left side but leaves the right list and selectedEdition as they
        // were.
        if (!materials.isEmpty()) {
            selectedEdition = materials.get(0);
            rightAdapter.setNewData(selectedEdition.book_list);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Both adapters share this listener, so the adapter's type tells which list was tapped.
        if (adapter instanceof SelectTmLeftAdapter) {//左边版本
            selectedEdition = leftAdapter.getData().get(position);
            // Resetting to 0L clears the book highlight before the new edition's books are shown.
            rightAdapter.setSelectedBookId(0L);
            rightAdapter.setNewData(selectedEdition.book_list);
        } else {//右边册
            selectedBook = rightAdapter.getData().get(position);
            // selectedEdition is already set when a book can be tapped, because the right list
            // only ever receives books from an edition stored first.
            ToastUtil.showToast(String.format(Locale.CHINA, "选中  %s--%s",
                    selectedEdition.edition_name, selectedBook.name));
        }
    }

    @Override
    protected void onLoadError(Resource<String> resource) {
        List<RspTeachingMaterialEntity> materials = new ArrayList<>();
        // Nine editions with ids 0 to 8 are made. The inner loop redraws its bound on every pass,
        // so each edition gets at least one book, with book ids counted from 0.
        for (int i = 0; i < 9; i++) {
            RspTeachingMaterialEntity item = new RspTeachingMaterialEntity();
            item.book_list = new ArrayList<>();
            item.edition_name = "人教" + i + "版";
            item.edition_id = i;
            materials.add(item);
            for (int j = 0; j < Math.random() * 10 + 1; j++) {
                RspTeachingMaterialEntity.BookEntity bookEntity = new RspTeachingMaterialEntity.BookEntity();
                bookEntity.name = i + "xxxx" + j;
                bookEntity.book_id = j;
                item.book_list.add(bookEntity);
            }
        }
        // postValue hands the list to the main thread, where the materials observer applies it
        // just like a normal load.
        viewModel.materials.postValue(materials);
        dismissLoadingDialog();
    }
}
