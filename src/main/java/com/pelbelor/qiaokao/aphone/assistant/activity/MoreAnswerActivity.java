/*
 * Lists alternative solution videos for a photo-search result and opens the chosen one in the
 * video player. The RspPhotoSearch given to start is kept across recreation under KEY_FIRST.
 * loadData turns its ques_guid and task_video_id into a ReqMoreAnswer for PhotoSearchViewModel,
 * whose moreAnswers LiveData feeds the inherited onListLoaded. Values on the result LiveData
 * become a toast and stop the refresh indicator. The screen layout and list item layout are the
 * exam-list resources.
 */
package com.pelbelor.qiaokao.aphone.assistant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.adapter.MoreAnswerAdapter;
import com.pelbelor.qiaokao.aphone.assistant.viewmodel.PhotoSearchViewModel;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqExamList;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqMoreAnswer;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqVideoPlay;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspMoreAnwser;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspPhotoSearch;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;


import zhl.common.base.BaseActivity;

public class MoreAnswerActivity extends QKBaseActivity {

    private RspPhotoSearch search;

    private PhotoSearchViewModel viewModel;


    /**
     * A context that is not a BaseActivity gets FLAG_ACTIVITY_NEW_TASK, which Android needs when
     * an activity is started from a non-activity context.
     */
    public static void start(Context context, RspPhotoSearch search) {
        Intent i = new Intent(context, MoreAnswerActivity.class);
        i.putExtra("KEY_FIRST", search);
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
        viewModel = ViewModelProviders.of(this).get(PhotoSearchViewModel.class);

        setTitleText("更多解法");
        initViews();
        refreshWithIndicator();
    }

    private void loadArguments(Bundle savedInstanceState) {
        // Saved state takes priority over the intent extras, so the search written by
        // onSaveInstanceState is restored after recreation. If neither bundle exists, search stays
        // null.
        Bundle args = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        if (args != null) {
            search = args.getParcelable("KEY_FIRST");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("KEY_FIRST", search);
    }

    private void initViews() {
        initListViews();
        initList();
        observeViewModel();
    }

    private void initList() {

        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(manager);


        adapter = new MoreAnswerAdapter(R.layout.assistant_exam_list_item);
        adapter.setOnItemClickListener(this::onItemClick);
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(ContextCompat.getColor(getApplicationContext(), R.color.list_item_divider))
                .sizeResId(R.dimen.list_item_divider_height).build());
    }

    /**
     * Reads the item from the adapter field, not from the adapter parameter; the click listener
     * was registered on that same adapter. Only task_id and task_video_id are passed on, and 4 is
     * handed to VideoPlayActivity.startAtIndex unchanged.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        RspMoreAnwser item = (RspMoreAnwser) this.adapter.getItem(position);
        ReqVideoPlay play = new ReqVideoPlay();
        play.task_id = item.task_id;
        play.task_video_id = item.task_video_id;
        VideoPlayActivity.startAtIndex(this, play, 4);
    }

    @Override
    protected void loadData() {
        ReqExamList params = new ReqExamList();
        params.ques_guid = search.ques_guid;
        params.op_path = "learningres.learningresinfo.gettaskvideolistbyquesguid";

        // Only this ReqMoreAnswer reaches the view model. Its guid is the question guid and its
        // task_video_id is the video the search returned. search must be non-null by this point.
        ReqMoreAnswer reqMoreAnswer = new ReqMoreAnswer();
        reqMoreAnswer.guid = search.ques_guid;
        reqMoreAnswer.task_video_id = search.task_video_id;
        viewModel.loadMoreAnswers(reqMoreAnswer);
    }


    private void observeViewModel() {
        // moreAnswers is read as a field of the view model, not through a getter. Its lists go to
        // the same inherited onListLoaded that the exam list uses.
        viewModel.moreAnswers.observe(this, this::onListLoaded);
        viewModel.getResultLiveData().observe(this, this::onResourceLoaded);
    }

    private void onResourceLoaded(Resource resp) {
        showError(resp);
    }


    /**
     * Every value delivered on the result LiveData lands here: its message is shown as a toast and
     * the refresh indicator stops.
     */
    private void showError(Resource<String> res) {
        showToast(res.message);
        stopRefreshing();
    }

}
