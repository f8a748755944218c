/*
 * Shows the word list of one textbook unit and launches the detail, dictation and practice screens
 * from it. A ReqUnitWord, read from saved state or the launching intent, sets the title and drives
 * the fetch through UnitWordViewModel. The unitWords LiveData fills the adapter and the count
 * label, while the result LiveData routes failures to the error layout. Tapping a row opens the
 * word detail with every loaded id and the tapped position, and tapping a row's child view plays
 * that word's audio. The two bottom labels hand the loaded words to
 * UnitWordsDictationSelectActivity as type 2 (audio words only) or type 1 (all words).
 */
package com.pelbelor.qiaokao.aphone.learn.activity.english;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseAudioActivity;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.learn.adapter.UnitWordsAdapter;
import com.pelbelor.qiaokao.aphone.learn.entity.SkipWordSelectEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqUnitWord;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqWordSearch;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.RspUnitWords;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.WordInfo;
import com.pelbelor.qiaokao.aphone.learn.viewmodel.UnitWordViewModel;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.BaseActivity;

/**
 * 单元单词列表
 */
public class UnitWordsActivity extends QKBaseAudioActivity{

    /**
     * Carried under "KEY_FIRST" in both the intent and the saved state, so a recreated activity
     * refetches the same unit.
     */
    private ReqUnitWord request;
    @BindView(R.id.tv_learn_word_counts) TextView tvLearnWordCounts;
    @BindView(R.id.baseRecycleView) RecyclerView recyclerView;

    @BindView(R.id.tv_learn_unit_practice) TextView tvLearnUnitPractice;
    @BindView(R.id.tv_learn_unit_dectation) TextView tvLearnUnitDectation;

    private UnitWordsAdapter wordsAdapter;

    private UnitWordViewModel viewModel;

    /**
     * Contexts that are not a BaseActivity get FLAG_ACTIVITY_NEW_TASK, because Android requires a
     * new task to start an activity from outside an activity context.
     */
    public static void start(Context context, ReqUnitWord request){
        Intent intent = new Intent(context, UnitWordsActivity.class);
        intent.putExtra("KEY_FIRST", request);
        if(!(context instanceof BaseActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.learn_eng_unit_word_activity);
        ButterKnife.bind(this);
        // Arguments must be read before init, which uses request.title and passes request to
        // the fetch.
        readArguments(savedInstanceState);
        init();
    }

    /**
     * Saved state is read before the intent, so a restored instance keeps its own request. With
     * neither bundle, an empty ReqUnitWord is used. A bundle that lacks the key still makes
     * getParcelable return null.
     */
    private void readArguments(Bundle savedInstanceState) {
        Bundle bundle = savedInstanceState;
        if (bundle == null) {
            bundle = getIntent().getExtras();
        }

        if(bundle != null) {
            request = bundle.getParcelable("KEY_FIRST");
        }else{
            request = new ReqUnitWord();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("KEY_FIRST", request);
        super.onSaveInstanceState(outState);
    }

    /**
     * Order matters: the observers and the adapter must exist before requestUnitWords runs,
     * because showWords writes into wordsAdapter when data arrives. The loading layout is also set
     * up before showLoading uses it.
     */
    private void init() {
        initViewModel();
        initRecyclerView();
        setTitleText(request.title + "单词");
        initLoadingLayout();
        showLoading();
        requestUnitWords();
    }

    private void initViewModel(){
        viewModel = ViewModelProviders.of(this).get(UnitWordViewModel.class);
        // Both observers are bound to this activity's lifecycle, so they receive no callbacks
        // after it is destroyed.
        viewModel.unitWords.observe(this, this::showWords);
        viewModel.getResultLiveData().observe(this, this::handleResource);
    }

    /**
     * A null or empty list shows the empty layout and leaves the adapter's earlier data and the
     * count label as they were. Otherwise the label shows the response's count field, not the list
     * size.
     */
    private void showWords(RspUnitWords data){
        hideLoadingLayout();
        if(data.list != null && data.list.size() != 0){
            wordsAdapter.setNewData(data.list);
            showWordCount(data.count);
        }else{
            showEmptyLayout();
        }

    }

    /**
     * Every Resource emitted on this LiveData is handled as a load error, whatever it contains.
     */
    private void handleResource(Resource res){
        onLoadError(res);
    }

    private void requestUnitWords() {
        viewModel.fetchUnitWords(request);
    }

    /**
     * Retry sends the same request again, and the outcome comes back through the observers
     * registered in initViewModel.
     */
    @Override
    protected void onRetry() {
        super.onRetry();
        requestUnitWords();
    }
    @Override
    protected void onLoadError(Resource<String> resource) {
        super.onLoadError(resource);
        showErrorLayout();
    }

    private void showWordCount(int wordCount){
        // For a count of 25 the label reads （25个单词）.
        tvLearnWordCounts.setText("（"+wordCount+"个单词）");
    }

    protected void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);

        // The adapter starts with no data, and showWords fills it through setNewData.
        wordsAdapter = new UnitWordsAdapter(R.layout.learn_eng_unit_word_item, null);

        wordsAdapter.setOnItemClickListener(this::onItemClick);
        wordsAdapter.setOnItemChildClickListener(this::onItemChildClick);

        recyclerView.setAdapter(wordsAdapter);
        // Dividers use the list divider colour and height and are inset by the horizontal activity
        // margin.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(ContextCompat.getColor(getApplicationContext(), R.color.list_item_divider))
                .sizeResId(R.dimen.list_item_divider_height)
                .marginResId(R.dimen.activity_horizontal_margin)
                .build());
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The detail screen receives all loaded ids plus the tapped index. With ids [11, 12, 13]
        // and a tap on row 1, it opens on word 12 and can still reach the others.
        EngWordDetailActivity.start(this, new ReqWordSearch()
                .setType(2)
                .setWordPosition(position)
                .setWordIds(toWordIds(wordsAdapter.getData())));
    }

    /**
     * A word whose audio_url is null or empty is ignored, so the tap does nothing.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position){
        UnitWordsAdapter unitWordsAdapter = (UnitWordsAdapter) adapter;
        WordInfo wordInfo = unitWordsAdapter.getItem(position);
        if(!TextUtils.isEmpty(wordInfo.audio_url)) {
            playAudio(wordInfo.audio_url);
        }
    }
    /**
     * The array keeps list order, so index i matches adapter position i. An empty list gives an
     * empty array.
     */
    public int[] toWordIds(List<WordInfo> wordInfos){
        int[] ids = new int[wordInfos.size()];
        for(int i = 0; i < ids.length; i++) {
            ids[i] = wordInfos.get(i).word_id;
        }
        return ids;
    }
    @OnClick({R.id.tv_learn_unit_dectation, R.id.tv_learn_unit_practice})
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.tv_learn_unit_dectation:
                // Dictation plays each word aloud, so only words with a non-empty audio_url are
                // passed on. If no word has audio, a toast is shown and no screen opens.
                List<WordInfo> wordList = filterWithAudio(wordsAdapter.getData());
                if(wordList.size() == 0) {
                    ToastUtil.showCenteredToast("没有可听写的单词");
                    return;
                }
                UnitWordsDictationSelectActivity.start(this, new SkipWordSelectEntity()
                        .setType(2)
                        .setWords(wordList)
                        .setTitle(request.title)
                        .setBookId(request.bookId)
                        .setSubjectId(request.subjectId)
                        .setCatalogId(request.catalog_id));
                break;
            case R.id.tv_learn_unit_practice:
                // Practice passes every loaded word, including those without audio.
                UnitWordsDictationSelectActivity.start(this, new SkipWordSelectEntity()
                        .setType(1)
                        .setTitle(request.title)
                        .setBookId(request.bookId)
                        .setSubjectId(request.subjectId)
                        .setWords(wordsAdapter.getData())
                        .setCatalogId(request.catalog_id));
                break;
                default:break;
        }
    }

    /**
     * Returns a new list in the original order and leaves the adapter's list unchanged.
     */
    private List<WordInfo> filterWithAudio(List<WordInfo> words){
        List<WordInfo> result = new ArrayList<>();
        for(WordInfo wordInfo : words) {
            if(!TextUtils.isEmpty(wordInfo.audio_url)) {
                result.add(wordInfo);
            }
        }
        return result;
    }
}
