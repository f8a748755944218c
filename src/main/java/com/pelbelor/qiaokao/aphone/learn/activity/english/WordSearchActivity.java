/*
 * Runs a word search for Chinese characters or English words. The type given to start chooses the
 * hint, the view model's language, and which search and detail screens are used. Each debounced
 * input change either shows the cached history (empty input) or asks the view model to search. The
 * view model's two LiveData streams feed one adapter, and each update is ignored unless the input
 * still matches it. resultState records whether the list holds history or results, so only tapped
 * results are added to history.
 */
package com.pelbelor.qiaokao.aphone.learn.activity.english;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.learn.activity.chinese.ChineseWordDetailActivity;
import com.pelbelor.qiaokao.aphone.learn.adapter.WordSearchAdapter;
import com.pelbelor.qiaokao.aphone.learn.viewmodel.WordSearchViewModel;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqWordSearch;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.SearchWordInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import zhl.common.base.BaseActivity;

public class WordSearchActivity extends QKBaseActivity {

    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.img_clear)
    ImageView imgClear;
    @BindView(R.id.img_history_delete)
    ImageView imgHistoryDelete;
    @BindView(R.id.view_history_clear)
    LinearLayout viewHistoryClear;
    @BindView(R.id.baseRecycleView)
    RecyclerView recyclerView;


    /**
     * One adapter serves both history and results; showHistory and showResult swap its data and
     * its empty view.
     */
    private WordSearchAdapter searchAdapter;
    private TextView emptyTextView;

    public static final int TYPE_CHINESE = 1;        //汉字
    public static final int TYPE_ENGLISH = 2;        //英文单词
    /**
     * Read from "KEY_FIRST"; it stays 0 when the extra is absent, which matches neither type
     * constant.
     */
    private int searchType;

    private static final int DEFAULT_TYPE_CHINESE = 1;
    private static final int DEFAULT_TYPE_ENGLISH = 2;
    private WordSearchViewModel viewModel;

    /**
     * type 1：汉字 2：英文单词
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, WordSearchActivity.class);
        intent.putExtra("KEY_FIRST", type);
        // A context that is not a BaseActivity, such as an application context, needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof BaseActivity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The layout is set before binding. searchType is read before initViews because the view
     * model, the adapter and the searches all branch on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.learn_word_search_activity);
        ButterKnife.bind(this);

        readIntentExtras(savedInstanceState);

        initViews();

        // The keyboard request is delayed by 200 ms instead of being made during onCreate.
        etInput.postDelayed(() -> showSoftInput(etInput), 200);
    }

    private void readIntentExtras(Bundle savedInstanceState) {
        // A saved state is used only when it holds "KEY_FIRST"; otherwise the intent extras are
        // read.
        Bundle extras = savedInstanceState;
        if (extras == null || !extras.containsKey("KEY_FIRST")) {
            extras = getIntent().getExtras();
        }
        // With no extras, searchType stays 0: the English hint and language apply, but no search
        // is sent and taps open nothing.
        if (extras != null) {
            searchType = extras.getInt("KEY_FIRST");
        }
    }

    @OnClick({R.id.img_clear, R.id.img_history_delete, R.id.plat_tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_clear:
                // Clearing the text makes the watcher hide this icon and show the history again.
                etInput.setText(null);
                break;
            case R.id.img_history_delete:
                showHistory(null);
                viewModel.clearSearchHistory();
                break;
            case R.id.plat_tv_right:
                finish();
                break;
            default:
        }
    }

    private void initViews() {

        // The view model must exist before the input watcher starts, because the watcher's first
        // emission reads viewModel.searchHistory.
        initViewModel();
        initSearchInput();
        viewModel.loadSearchHistory();
    }

    private void initViewModel() {
        viewModel = ViewModelProviders.of(this).get(WordSearchViewModel.class);

        // Any other searchType, including 0, takes the English hint and the "eng" language.
        if (searchType == TYPE_CHINESE) {
            etInput.setHint("请输入汉字、词语、成语");
            viewModel.setLanguage("ch");
        } else {
            etInput.setHint("输入英文单词或中文");
            viewModel.setLanguage("eng");
        }

        viewModel.searchHistory.observe(this, this::onHistoryChanged);
        viewModel.searchResults.observe(this, this::onSearchResultChanged);
    }

    private void onHistoryChanged(List<SearchWordInfo> list) {
        // History is applied only while the input is empty, so a late history load cannot replace
        // results already on screen.
        if (etInput.getText().length() == 0) {
            showHistory(list);
        }
    }

    private void onSearchResultChanged(List<SearchWordInfo> data) {
        // A result that arrives after the field was cleared is dropped, and the history stays
        // shown.
        if (etInput.getText().length() > 0) {
            showResult(data);
        }
    }

    /**
     * 显示搜索历史
     */
    private void showHistory(List<SearchWordInfo> data) {
        if (data == null || data.size() == 0) {
            emptyTextView.setText("还没有搜索历史哟~");
            searchAdapter.setEmptyView(emptyView);
            if (viewHistoryClear.getVisibility() == View.VISIBLE)
                viewHistoryClear.setVisibility(View.GONE);

            ArrayList<SearchWordInfo> entities = new ArrayList<>(0);
            searchAdapter.setNewData(entities);
        } else {
            // resultState 1 marks the list as history, so tapping an entry does not add it again.
            searchAdapter.setNewData(data);
            if (viewHistoryClear.getVisibility() == View.GONE)
                viewHistoryClear.setVisibility(View.VISIBLE);
            resultState = 1;
        }
    }

    /**
     * Starts at 0, becomes 1 after non-empty history and 2 after non-empty results; empty lists
     * leave it unchanged.
     */
    private int resultState;

    // 最终显示搜索结果的处理
    private void showResult(List<SearchWordInfo> data) {
        if (viewHistoryClear.getVisibility() == View.VISIBLE)
            viewHistoryClear.setVisibility(View.GONE);

        // An empty response shows the no-result message through the shared empty view.
        if (data == null || data.size() == 0) {
            emptyTextView.setText("很抱歉，没有搜索到相关结果~");
            searchAdapter.setEmptyView(emptyView);
            searchAdapter.setNewData(null);
        } else {
            searchAdapter.setNewData(data);
            resultState = 2;
        }
    }

    /**
     * 输入框
     */
    private void initSearchInput() {
        // The adapter must exist before subscribing, because the first emission calls showHistory.
        // A 50 ms debounce searches only after a pause in typing. Emissions are moved to the main
        // thread because debounce emits on RxJava's computation scheduler.
        initList();

        //搜索输入框文字变化的监听
        RxTextView.textChanges(etInput).debounce(50L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(this::onTextChanged);

    }

    /**
     * An empty input restores the view model's cached history without reloading it; any text, even
     * spaces only, starts a search.
     */
    private void onTextChanged(CharSequence textChanged) throws Exception {
        if (textChanged == null || textChanged.length() == 0) {
            if (imgClear.getVisibility() != View.GONE) {
                imgClear.setVisibility(View.GONE);
            }

            showHistory(viewModel.searchHistory.getValue());
        } else {
            if (imgClear.getVisibility() != View.VISIBLE)
                imgClear.setVisibility(View.VISIBLE);
            requestSearch(textChanged.toString());
        }
    }


    /**
     * 按搜索类型发起搜索
     */
    private void requestSearch(String text) {
        ReqWordSearch reqWordSearch = new ReqWordSearch(text);
        if (searchType == TYPE_CHINESE) {
            viewModel.searchChinese(reqWordSearch);
        } else if (searchType == TYPE_ENGLISH) {
            viewModel.searchEnglish(reqWordSearch);
        }
    }


    /**
     * 初始化RecyclerView列表
     */
    private void initList() {
        // Inflated against the list's parent so it gets matching layout params, but not attached;
        // setEmptyView hands it to the adapter later.
        emptyView = getLayoutInflater().inflate(R.layout.plat_search_no_content_layout, (ViewGroup) recyclerView.getParent(), false);
        emptyTextView = emptyView.findViewById(R.id.empty_text);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        searchAdapter = new WordSearchAdapter(R.layout.learn_word_search_item, null);
        searchAdapter.setMode(searchType);
        recyclerView.setAdapter(searchAdapter);

        searchAdapter.setOnItemClickListener(this::onItemClick);

        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(ContextCompat.getColor(getApplicationContext(), R.color.list_item_divider))
                .sizeResId(R.dimen.list_item_divider_height)
                .marginResId(R.dimen.activity_horizontal_margin)
                .build());
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        SearchWordInfo searchWordInfo = ((WordSearchAdapter) adapter).getItem(position);

        if (resultState == 2) {
            viewModel.addSearchHistory(searchWordInfo);
        }

        // Chinese items open by character and English items by word; with searchType 0, nothing
        // opens.
        if (searchType == TYPE_CHINESE) {
            ChineseWordDetailActivity.startWithWord(this, searchWordInfo.character);
        } else if (searchType == TYPE_ENGLISH) {
            EngWordDetailActivity.start(this, new ReqWordSearch(searchWordInfo.word).setType(1));
        }
    }


    private void showSoftInput(EditText editText) {
        // Focus is taken first, because the input method manager shows the keyboard only for the
        // focused view.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);
    }


}
