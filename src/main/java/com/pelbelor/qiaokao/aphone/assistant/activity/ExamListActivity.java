/*
 * Shows the list that ExamListViewModel fetches for one question. The question passed to start is
 * the screen's argument, its title (or a fixed fallback) becomes the header, and its ques_guid is
 * the request key. onCreate reads the argument from saved state or the intent, then sets up the
 * list and its observers, then calls refreshWithIndicator. loadData builds the request, list
 * results go to the inherited onListLoaded, and every value on the view model's result LiveData
 * becomes a toast and ends the refresh.
 */
package com.pelbelor.qiaokao.aphone.assistant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.adapter.ExamListAdapter;
import com.pelbelor.qiaokao.aphone.assistant.viewmodel.ExamListViewModel;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqExamList;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspExamContent;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspExamListItem;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;

import java.util.ArrayList;

import zhl.common.base.BaseActivity;

public class ExamListActivity extends QKBaseActivity {


    private RspExamContent.ResourceModuleQues ques;

    private ExamListViewModel viewModel;


    /**
     * Stores ques under KEY_FIRST, the key that loadArguments and onSaveInstanceState also use. A
     * context that is not a BaseActivity, such as an application context, gets
     * FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is started from outside an
     * activity.
     */
    public static void start(Context context, RspExamContent.ResourceModuleQues ques) {
        Intent i = new Intent(context, ExamListActivity.class);
        i.putExtra("KEY_FIRST", ques);
        if (!(context instanceof BaseActivity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assistant_exam_list_activity);
        loadArguments(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(ExamListViewModel.class);

        // A null ques and an empty title both fall back to the fixed title.
        if (ques != null && !TextUtils.isEmpty(ques.title)) {
            setTitleText(ques.title);
        } else {
            setTitleText("更多解法");
        }
        initViews();
        refreshWithIndicator();
    }

    private void loadArguments(Bundle savedInstanceState) {
        // Saved state wins over the intent extras, so after recreation the value written by
        // onSaveInstanceState is read back. With neither bundle present, ques stays null.
        Bundle args = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        if (args != null) {
            ques = args.getParcelable("KEY_FIRST");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes ques under the same key loadArguments reads, which keeps the question across
        // rotation or process recreation.
        outState.putParcelable("KEY_FIRST", ques);
    }

    private void initViews() {
        initListViews();
        initList();
        observeViewModel();
    }

    private void initList() {

        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(manager);


        adapter = new ExamListAdapter(R.layout.assistant_exam_list_item);
        adapter.setOnItemClickListener(this::onItemClick);
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(ContextCompat.getColor(getApplicationContext(), R.color.list_item_divider))
                .sizeResId(R.dimen.list_item_divider_height).build());
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        final ArrayList<RspExamListItem> data = (ArrayList<RspExamListItem>) this.adapter.getData();
    }

    @Override
    protected void loadData() {
        ReqExamList params = new ReqExamList();
        // Reads ques with no null check, so it depends on a question having come through start or
        // saved state.
        params.ques_guid = ques.ques_guid;
        params.op_path = "learningres.learningresinfo.gettaskvideolistbyquesguid";
        viewModel.loadExamList(params);
    }


    private void observeViewModel() {
        // Both observers are tied to this activity's lifecycle, so they stop receiving values once
        // it is destroyed.
        viewModel.getExamList().observe(this, this::onListLoaded);
        viewModel.getResultLiveData().observe(this, this::onResourceLoaded);
    }

    private void onResourceLoaded(Resource resp) {
        showError(resp);
    }


    /**
     * Gets the raw Resource from onResourceLoaded without a type check, and only its message is
     * used.
     */
    private void showError(Resource<String> res) {
        showToast(res.message);
        stopRefreshing();
    }

}
