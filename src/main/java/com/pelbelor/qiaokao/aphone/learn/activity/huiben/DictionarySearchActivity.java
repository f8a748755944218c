/*
 * Runs the dictionary search screen: it reads a category and an optional starting query from the
 * launching intent, builds three lists (saved history, live suggestions and recommended words) and
 * switches between them as the user types. Typing fires a silent request of type 10032 whose reply
 * rebuilds resultList, and opening the screen fires a 10033 request that fills recommendWords.
 * Choosing a word saves it through SearchHistoryDao and sends a 10025 lookup that opens the result
 * screen on success. All replies come back to onSuccess or onFailure, which branch on the request
 * type. The searching flag, set by the text listener, tells refreshList whether to show results or
 * the history and recommendation panels, history is shown filtered to the current category, and
 * only category 1 sends any request.
 */
package com.pelbelor.qiaokao.aphone.learn.activity.huiben;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.dao.SearchHistoryDao;
import com.pelbelor.qiaokao.aphone.common.util.SensorsTrackHelper;
import com.pelbelor.qiaokao.aphone.learn.adapter.zhltime.SearchHistoryAdapter;
import com.pelbelor.qiaokao.aphone.learn.adapter.zhltime.SearchRecommendAdapter;
import com.pelbelor.qiaokao.aphone.learn.adapter.zhltime.SearchResultAdapter;
import com.pelbelor.qiaokao.aphone.learn.dialog.ClearHistoryDialog;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.WordInfoEnglishEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.zhltime.SearchHistoryEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.zhltime.SearchRecommendEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.zhltime.SearchResultEnglishEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.zhltime.SearchResultEntity;
import com.pelbelor.qiaokao.aphone.learn.ui.abctime.ClearEditText;

import java.util.ArrayList;
import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;

public class DictionarySearchActivity extends QKBaseActivity implements RequestCallback{

    /**
     * Every saved history entry across all categories, as returned by the DAO; callers clear it
     * before loadHistory because loadHistory appends.
     */
    private List<SearchHistoryEntity> historyList = new ArrayList<>();
    /**
     * Rows built from the latest 10032 reply; result taps and the IME search action index into it.
     */
    private List<SearchResultEntity> resultList = new ArrayList<>();
    private List<SearchResultEntity> cachedResults = new ArrayList<>();

    /**
     * Recommended words from the 10033 reply, shown when the current category has no history.
     */
    private List<String> recommendWords = new ArrayList<>();
    private List<String> historyWords = new ArrayList<>();

    /**
     * Category from the intent, 1 when the extra is absent; it stamps saved history, filters the
     * shown history and gates every request.
     */
    private int category = 1;

    private SearchHistoryAdapter historyAdapter;
    private SearchResultAdapter resultAdapter;
    private SearchRecommendAdapter searchRecommendAdapter;
    private View searchEmptyView;

    private static final String QUERY_KEY_EXTRA = "QUERY_KEY";
    /**
     * True while the search box holds at least one character; refreshList shows results when set
     * and history or recommendations otherwise.
     */
    private boolean searching = false;
    /**
     * Last query, taken from the intent, from a tapped recommendation, or from the word passed to
     * searchWord.
     */
    private String queryText = "";
    /**
     * Launches the screen with only a category, so it opens on history or recommendations.
     */
    public static void start(Context context, int category){
        Intent intent = new Intent(context,DictionarySearchActivity.class);
        intent.putExtra("category",category);
        context.startActivity(intent);
    }

    /**
     * Same as the one-argument launch, plus a query that initViews writes into the search box.
     */
    public static void start(Context context, int category,String query){
        Intent intent = new Intent(context,DictionarySearchActivity.class);
        intent.putExtra("category",category);
        intent.putExtra(QUERY_KEY_EXTRA,query);
        context.startActivity(intent);
    }

    @BindView(R.id.clear_history)
    TextView clearHistory;
    @BindView(R.id.history_recycleView)
    RecyclerView historyRecycleView;
    @BindView(R.id.history_layout)
    RelativeLayout historyLayout;
    @BindView(R.id.result_recycleView)
    RecyclerView resultRecycleView;
    @BindView(R.id.search_recommend_recycleView)
    RecyclerView searchRecommendRecycleView;
    @BindView(R.id.search_recommend_layout)
    RelativeLayout searchRecommendLayout;
    @BindView(R.id.search_edit)
    ClearEditText searchEdit;
    @BindView(R.id.search_english)
    RadioButton searchEnglish;
    @BindView(R.id.search_chinese)
    RadioButton searchChinese;
    @BindView(R.id.search_group)
    RadioGroup searchGroup;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dictionary_search);
        ButterKnife.bind(this);
        SensorsTrackHelper.trackSearchScreen();
        initViews();
        loadInitialData();
    }

    /**
     * Reads the intent extras, then gives each RecyclerView a vertical LinearLayoutManager and an
     * adapter that starts with no data; the empty view is inflated against the result list's
     * parent without attaching it, for later use by refreshList.
     */
    public void initViews() {
        category = getIntent().getIntExtra("category", 1);
        // A missing or empty query extra leaves queryText as the empty string.
        if(!TextUtils.isEmpty(getIntent().getStringExtra(QUERY_KEY_EXTRA)))
        {
            queryText = getIntent().getStringExtra(QUERY_KEY_EXTRA);
        }
        searchEdit.requestFocus();

        historyAdapter = new SearchHistoryAdapter(R.layout.dictionary_history_item,null);
        historyRecycleView.setLayoutManager(new LinearLayoutManager(this));
        historyRecycleView.setAdapter(historyAdapter);

        resultAdapter = new SearchResultAdapter(R.layout.dictionary_result_item,null);
        resultRecycleView.setLayoutManager(new LinearLayoutManager(this));
        resultRecycleView.setAdapter(resultAdapter);
        searchEmptyView = getLayoutInflater().inflate(R.layout.search_empty_view, (ViewGroup) resultRecycleView.getParent(), false);
        searchRecommendAdapter = new SearchRecommendAdapter(R.layout.dictionary_recommend_item,null);
        searchRecommendRecycleView.setLayoutManager(new LinearLayoutManager(this));
        searchRecommendRecycleView.setAdapter(searchRecommendAdapter);

        setupListeners();
        // The query from the intent is written only after the change listener is registered.
        if(!TextUtils.isEmpty(queryText))
        {
            searchEdit.setText(queryText);
        }
    }

    private void setupListeners() {
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The action is handled only for non-empty text and the IME search key in category
                // 1, where the first result row is saved and looked up; with no results
                // saveHistoryItem does nothing. Returning true consumes every editor action,
                // including ignored ones.
                if(!TextUtils.isEmpty(v.getText().toString()))
                {
                    if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                        if(category == 1)
                        {
                            saveHistoryItem(resultList, 0);
                        }
                    }
                }
                return true;
            }
        });
        searchEdit.setTextChangedListener(new ClearEditText.TextChangeListener() {
            @Override
            public void onTextEdited(Editable editable) {
                // Each edit that leaves text sends a new suggestion request; clearing the box
                // drops back to the history or recommendation view without any request.
                if(editable.toString().length()>0)
                {
                    searching = true;
                    String text = searchEdit.getText().toString();
                    requestSuggestions(text);
                }
                else
                {
                    searching = false;
                    refreshList();
                }
            }

            @Override
            public void onLengthChanged(int length) {

            }
        });
        searchGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The listener only reports the checked change to analytics.
                SensorsDataAutoTrackHelper.trackRadioGroup(radioGroup, i);
            }
        });
        resultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a result saves it to history and looks it up, the same path as the IME
                // search key but with the tapped position.
                if(category == 1)
                {
                    saveHistoryItem(resultList,position);
                }
            }
        });
        searchRecommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The size check stops a position from a stale adapter list from overrunning the
                // current word list.
                if(getCurrentWordList().size()>position)
                {

                    queryText = getCurrentWordList().get(position);
                    searchEdit.setText(queryText);
                    // Puts the cursor after the inserted word.
                    searchEdit.setSelection(queryText.length());
                }
            }
        });

        historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions match the adapter because refreshHistoryVisibility feeds it this same
                // category-filtered list; entries with an empty title are ignored.
                List<SearchHistoryEntity> showList =getHistoryForCategory();
                if(showList.size()> position && !TextUtils.isEmpty(showList.get(position).title))
                {
                    searchWord(showList.get(position).title);
                }

            }
        });
    }

    /**
     * Stores the chosen row as history stamped with the current time and category, reloads
     * historyList from the DAO, then looks the title up; a position at or past the list size, such
     * as 0 on an empty list, does nothing at all.
     */
    private void saveHistoryItem(List<SearchResultEntity> resultList, int position) {
        if(resultList.size() > position) {
            SearchHistoryEntity history = new SearchHistoryEntity();
            history.add_time = System.currentTimeMillis();
            history.type = category;
            history.title = resultList.get(position).title;
            history.content = resultList.get(position).content;
            SearchHistoryDao.getInstance().saveOrUpdate(history);
            // Cleared first so the reload does not append a second copy of every entry.
            historyList.clear();
            loadHistory();
            // A row with an empty title is still saved but is not looked up.
            if (!TextUtils.isEmpty(resultList.get(position).title)) {
                searchWord(resultList.get(position).title);
            }
        }
    }

    /**
     * Picks the list that recommendation taps index: recommendWords for category 1, historyWords
     * otherwise.
     */
    private List<String> getCurrentWordList() {
        if(1 == category)
        {
            return recommendWords;
        }
        else
        {
            return historyWords;
        }
    }

    /**
     * Suggestion request for each keystroke, sent silently; the reply rebuilds resultList in the
     * 10032 branch of onSuccess.
     */
    private void requestSuggestions(String queryText) {
        if(category == 1) {
            sendRequestSilently(RequestFactory.create(10032, queryText), this);
        }
    }

    /**
     * queryText is updated for every category, but only category 1 sends the lookup; it goes
     * through sendRequest rather than the silent form, and the 10025 branches of onSuccess and
     * onFailure hide the loading dialog.
     */
    private void searchWord(String query) {
        queryText = query;
        if(category == 1) {
            sendRequest(RequestFactory.create(10025, query), this);
        }
    }
    /**
     * 清除历史搜索
     */
    private void clearHistoryList() {
        // Nothing to delete when no history was loaded.
        if(historyList.size() <= 0) {
            return;
        }
        //历史记录要和分类联系起来
        List<SearchHistoryEntity> newList = new ArrayList<>();
        for(int i =0;i<historyList.size();i++)
        {
            if(category == historyList.get(i).type)
            {
                newList.add(historyList.get(i));
            }
        }
        // Only entries of the current category are deleted, so other categories keep their
        // history; the list is then reloaded and the panels redrawn.
        SearchHistoryDao.getInstance().deleteAll(newList);
        historyList.clear();
        loadHistory();
        refreshList();
    }

    /**
     * Appends everything the DAO returns to historyList; a null or empty result leaves it
     * unchanged.
     */
    private void loadHistory() {
        if (null == SearchHistoryDao.getInstance().findAll() ||
                SearchHistoryDao.getInstance().findAll().size() <= 0) {
            return;
        }
        historyList.addAll(SearchHistoryDao.getInstance().findAll());
    }

    /**
     * History is loaded before the recommendation request so that, when the 10033 reply calls
     * refreshList, the choice between history and recommendations sees the saved entries.
     */
    public void loadInitialData() {
        loadHistory();
        if(category == 1) {
            sendRequestSilently(RequestFactory.create(10033), this);
        }
    }

    /**
     * Clearing history waits for the dialog's confirm callback; exit hides the keyboard before the
     * activity finishes.
     */
    @OnClick({R.id.clear_history, R.id.tv_exit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.clear_history:
                ClearHistoryDialog.newInstance(new ClearHistoryDialog.Listener() {
                    @Override
                    public void onConfirm() {
                        clearHistoryList();
                    }
                }).show(this);
                break;
            case R.id.tv_exit:
                hideKeyboard();
                finish();
                break;
            default:
        }
    }

    /**
     * Replies are handled by request type only when the response reports success; a failed
     * response shows its message and hides the loading dialog.
     */
    @Override
    public void onSuccess(Request request, Response response) {
        if(response.isSuccess()) {
            switch (request.getType()) {
                case 10025:
                    hideLoadingDialog();
                    WordInfoEnglishEntity wordInfoEnglishEntity = (WordInfoEnglishEntity) response.getData();
                    // A missing entity, missing word_info or empty word shows a no-data toast
                    // instead of opening the result screen.
                    if (wordInfoEnglishEntity == null || wordInfoEnglishEntity.word_info == null
                            || TextUtils.isEmpty(wordInfoEnglishEntity.word_info.word)) {
                        showToast("暂无数据");
                    } else {
                        DictionarySearchEnglishResultActivity.start(this, wordInfoEnglishEntity);
                    }
                    break;
                case 10033:
                    SearchRecommendEntity searchRecommendEntity = (SearchRecommendEntity) response.getData();
                    // A null payload returns early and keeps the previous recommendations.
                    if (searchRecommendEntity == null) {
                        return;
                    }
                    // Replaced rather than appended, so repeated replies do not pile up words.
                    recommendWords.clear();
                    recommendWords.addAll(searchRecommendEntity.getSuggest_words());
                    refreshList();
                    break;
                case 10032:
                    SearchResultEnglishEntity searchResultEntity = (SearchResultEnglishEntity) response.getData();
                    if (searchResultEntity == null) {
                        return;
                    }
                    // Old rows are dropped before rebuilding: suggest_words come first, then
                    // relate_word_infos, each turned into a type-1 row.
                    resultList.clear();
                    if(searchResultEntity.getSuggest_words() != null && searchResultEntity.getSuggest_words().size() > 0){
                        for(int i = 0; i<searchResultEntity.getSuggest_words().size(); i++){
                            SearchResultEntity resultEntity = new SearchResultEntity();
                            resultEntity.type = 1;
                            resultEntity.title = searchResultEntity.getSuggest_words().get(i).getWord();
                            String pos = "";
                            String meaning= "";
                            if(searchResultEntity.getSuggest_words().get(i).getMeanings() != null
                                    && searchResultEntity.getSuggest_words().get(i).getMeanings().size() > 0 ){
                                pos = searchResultEntity.getSuggest_words().get(i).getMeanings().get(0).getPos();
                                if(searchResultEntity.getSuggest_words().get(i).getMeanings().get(0).getMeaning() != null
                                        && searchResultEntity.getSuggest_words().get(i).getMeanings().get(0).getMeaning().size() > 0){
                                    meaning = searchResultEntity.getSuggest_words().get(i).getMeanings().get(0).getMeaning().get(0);
                                }
                            }
                            // Content joins the part of speech and first meaning of the first
                            // meaning group: a pos of "n." with a first meaning "book" gives
                            // "n.book", and a word with no meanings gets an empty string.
                            resultEntity.content = pos + meaning;
                            resultEntity.image = searchResultEntity.getSuggest_words().get(i).getImage();
                            resultList.add(resultEntity);

                        }
                    }
                    if(searchResultEntity.getRelate_word_infos() != null && searchResultEntity.getRelate_word_infos().size() >0 ){
                        for(int i = 0; i<searchResultEntity.getRelate_word_infos().size(); i++){
                            SearchResultEntity resultEntity = new SearchResultEntity();
                            resultEntity.type = 1;
                            resultEntity.title = searchResultEntity.getRelate_word_infos().get(i).getWord();
                            String pos = "";
                            String meaning= "";
                            if(searchResultEntity.getRelate_word_infos().get(i).getMeanings() != null
                                    && searchResultEntity.getRelate_word_infos().get(i).getMeanings().size() > 0 ){
                                pos = searchResultEntity.getRelate_word_infos().get(i).getMeanings().get(0).getPos();
                                if(searchResultEntity.getRelate_word_infos().get(i).getMeanings().get(0).getMeaning() != null
                                        && searchResultEntity.getRelate_word_infos().get(i).getMeanings().get(0).getMeaning().size()>0){
                                    meaning = searchResultEntity.getRelate_word_infos().get(i).getMeanings().get(0).getMeaning().get(0);
                                }
                            }
                            // Same row shaping as the suggestion loop above, so both sources look
                            // alike in the list.
                            resultEntity.content = pos + meaning;
                            resultEntity.image = searchResultEntity.getRelate_word_infos().get(i).getImage();
                            resultList.add(resultEntity);
                        }
                    }
                    // Runs even if the box was cleared meanwhile; refreshList then shows history
                    // because searching is false.
                    refreshList();
                    break;
            }
        } else {
            showToast(response.getMessage());
            hideLoadingDialog();
        }
    }

    @Override
    public void onFailure(Request request, String errMsg) {


        // Every failure shows its message; only the lookup, the one request sent non-silently,
        // also hides the loading dialog.
        if(request.getType() != 10025) {
            showToast(errMsg);
        } else {
            showToast(errMsg);
            hideLoadingDialog();
        }
    }

    /**
     * Search mode shows only the result list; in category 1 an empty result list clears the
     * adapter and shows the empty view, otherwise the adapter gets resultList. Outside search mode
     * the choice moves to refreshHistoryVisibility.
     */
    private void refreshList() {
        if(searching)
        {
            resultRecycleView.setVisibility(View.VISIBLE);
            historyLayout.setVisibility(View.GONE);
            searchRecommendLayout.setVisibility(View.GONE);
            if(category ==1)
            {
                if(resultList.size()==0)
                {
                    resultAdapter.clearData();
                    resultAdapter.setEmptyView(searchEmptyView);
                }
                else
                {
                    resultAdapter.setNewData(resultList);
                }
            }
        }
        else
        {
            refreshHistoryVisibility();
        }
    }

    /**
     * With no history in the current category, results and history are hidden and recommendations
     * shown only for category 1 once some have arrived; otherwise the history panel replaces both
     * other panels.
     */
    private void refreshHistoryVisibility() {
        List<SearchHistoryEntity> newList =getHistoryForCategory();
        if(newList.size()==0)
        {
            resultRecycleView.setVisibility(View.GONE);
            historyLayout.setVisibility(View.GONE);
            if(category == 1 && recommendWords.size() > 0) {
                searchRecommendLayout.setVisibility(View.VISIBLE);
                searchRecommendAdapter.setNewData(recommendWords);
            }
        }
        else
        {
            resultRecycleView.setVisibility(View.GONE);
            historyLayout.setVisibility(View.VISIBLE);
            searchRecommendLayout.setVisibility(View.GONE);
            historyAdapter.setNewData(newList);
        }
    }

    /**
     * Builds a new list of the entries whose type equals the current category, keeping DAO order;
     * with category 1 and entries of types 1, 2, 1 it returns the first and third.
     */
    private List<SearchHistoryEntity> getHistoryForCategory() {
        List<SearchHistoryEntity> newList = new ArrayList<>();
        for(int i =0;i<historyList.size();i++)
        {
            if(category == historyList.get(i).type)
            {
                newList.add(historyList.get(i));
            }
        }
        return newList;
    }


    /**
     * 获取焦点并显示软键盘
     */
    public void focusAndShowKeyboard(final EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The flag 1 is the value of InputMethodManager.SHOW_IMPLICIT.
        imm.showSoftInput(editText, 1);
    }

    /**
     * 隐藏软键盘
     */
    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // peekDecorView returns null when the window has no decor yet; then there is no window
        // token and nothing is hidden.
        View view = getWindow().peekDecorView();
        if (null != view) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        String keyword ="";
        // The analytics label is set only for category 1; other categories report an empty label.
        if(this.category == 1){
            keyword = "英文";
        }
        // The current box text is reported as the search keyword, guarded against a null view or
        // null text.
        if(this.searchEdit != null && searchEdit.getText() != null){
            SensorsTrackHelper.trackSearchKeyword(keyword,searchEdit.getText().toString());
        }
    }

    private static final int NO_CATEGORY = 0;
}
