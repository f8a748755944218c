/*
 * Shows a dictionary detail page for one English word: a header with the word, phonetics,
 * meanings, picture and a collect toggle, followed by a list of up to three sections. The page
 * starts either from a full entity passed in the intent or from a bare word, in which case
 * initViews fetches the entity first. Both paths end in showWordInfo, which builds the adapter and
 * header and then calls initHeader and fillDetailList. wordInfo, detailList and the collected flag
 * are shared between these steps and the click listeners. One shared audio player plays phonetic
 * and sentence audio and follows the activity's resume, pause and destroy.
 */
package com.pelbelor.qiaokao.aphone.learn.activity.huiben;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lidroid.xutils.ViewUtils;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.util.audio.AudioCallbacks;
import com.pelbelor.qiaokao.aphone.common.util.MediaPlayerController;
import com.pelbelor.qiaokao.aphone.common.util.SensorsTrackHelper;
import zhl.common.utils.DensityUtil;
import com.pelbelor.qiaokao.aphone.learn.adapter.DictionaryEnglishDetailAdapter;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.WordInfoEnglishEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.words.DetailEnglishEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.zhltime.CollectStatusEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.zhltime.DictCollectRefreshEvent;
import com.pelbelor.qiaokao.aphone.learn.helper.ZoomAnimationHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import zhl.common.base.BaseActivity;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestCallback;
import zhl.common.request.Request;
import zhl.common.request.Response;

public class DictionarySearchEnglishResultActivity extends DictionaryBaseSearchResultActivity {
    /**
     * Intent extra keys: start puts the entity under ENTITY_KEY, startWithWord puts a plain word
     * under WORD_KEY, and initViews reads both.
     */
    private static final String WORD_KEY = "ENGLISH_WORD_KEY";
    private static final String ENTITY_KEY = "ENGLISH_ENTITY_KEY";
    @BindView(R.id.tv_search)
    TextView searchText;
    @BindView(R.id.tv_exit)
    TextView tvExit;
    @BindView(R.id.frame_search)
    FrameLayout frameSearch;
    @BindView(R.id.search_recyclerView)
    RecyclerView searchRecyclerView;

    @BindView(R.id.iv_big)
    ImageView expandedImageView;
    @BindView(R.id.iv_big_bg)
    View expandedBg;
    @BindView(R.id.container)
    FrameLayout mContainer;

    /**
     * Rows for the adapter, filled by fillDetailList and handed to setNewData. The sound click
     * listener indexes this same list by adapter position, so it must stay the list the adapter
     * shows.
     */
    private List<DetailEnglishEntity> detailList = new ArrayList();
    private DictionaryEnglishDetailAdapter detailAdapter;
    private View headerView;
    /**
     * One shared player instance; playSound, onResume, onPause and onDestroy all act on it.
     */
    private MediaPlayerController audioPlayer = MediaPlayerController.getInstance();
    private WordInfoEnglishEntity wordInfo;
    private String word;
    /**
     * Current collect state. It is false until the status request in initHeader answers. The
     * collect icon's click chooses between the two requests on this value.
     */
    private Boolean collected = false;


    /**
     * Opens the page with a ready entity; when the entity or its word_info is null it shows a
     * toast and starts nothing. FLAG_ACTIVITY_NEW_TASK is added when the caller is not a
     * BaseActivity, such as an application context, from which starting an activity needs that
     * flag.
     */
    public static void start(Context context, WordInfoEnglishEntity entity) {
        if (entity == null || entity.word_info == null) {
            Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent starter = new Intent(context,DictionarySearchEnglishResultActivity.class);

        if(!(context instanceof BaseActivity)){
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        starter.putExtra(ENTITY_KEY, entity);
        context.startActivity(starter);
    }


    /**
     * Like start, but passes only the word, and the entity is fetched later in initViews. A null
     * or empty word shows a toast and starts nothing.
     */
    public static void startWithWord(Context context, String word) {
        if (TextUtils.isEmpty(word)) {
            Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent starter = new Intent(context, DictionarySearchEnglishResultActivity.class);
        if(!(context instanceof BaseActivity)){
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        starter.putExtra(WORD_KEY, word);
        context.startActivity(starter);
    }


    /**
     * Binding must follow setContentView so the ids resolve. initViews runs last because it uses
     * the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dictionary_sacrch_result_english);
        ButterKnife.bind(this);
        ViewUtils.inject(this);
        SensorsTrackHelper.trackWordDetailEnter();
        initViews();
    }


    /**
     * Picks the path from the intent extras: a non-empty word triggers a request, and the result
     * is shown on success; otherwise the passed entity is shown straight away. If neither extra is
     * present, wordInfo stays null and showWordInfo closes the page.
     */
    public void initViews() {
        if (getIntent() != null) {
            wordInfo = (WordInfoEnglishEntity) getIntent().getSerializableExtra(ENTITY_KEY);
            word = getIntent().getStringExtra(WORD_KEY);
        }
        // A plain word needs its details loaded from the server first
        if (!TextUtils.isEmpty(word)) {
            execute(RequestFactory.create(10025, word), new RequestCallback() {
                @Override
                public void onSuccess(Request request, Response response) {
                    hideLoadingDialog();
                    // An unsuccessful response and a successful one with no data both show the
                    // server message and close the page, as does a transport failure below.
                    if (response.isSuccess()) {
                        WordInfoEnglishEntity data = (WordInfoEnglishEntity) response.getData();
                        if (data != null) {
                            wordInfo = data;
                            showWordInfo();
                        } else {
                            showToast(response.getMessage());
                            finish();
                        }
                    } else {
                        showToast(response.getMessage());
                        finish();
                    }
                }

                @Override
                public void onFailure(Request request, String errMsg) {
                    hideLoadingDialog();
                    showToast(errMsg);
                    finish();
                }
            });

        } else {
            showWordInfo();
        }
    }


    /**
     * Builds the list and header once wordInfo is set, and closes the page if word_info is
     * missing. headerView must exist before initHeader, which looks up its children.
     * detailAdapter must exist before fillDetailList fills it.
     */
    private void showWordInfo() {
        if (wordInfo == null || wordInfo.word_info == null) {
            showToast("数据加载失败，请重新进入该页面");
            finish();
            return;
        }
        searchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data; its rows arrive in fillDetailList through setNewData.
        detailAdapter = new DictionaryEnglishDetailAdapter(null);
        headerView = LayoutInflater.from(this).inflate(R.layout.search_result_english_header, null, false);
        detailAdapter.addHeaderView(headerView);
        searchRecyclerView.setAdapter(detailAdapter);
        setupSoundClick();
        searchText.setText(wordInfo.word_info.word);
        initHeader();
        fillDetailList();
    }


    /**
     * Only taps on R.id.iv_sound do anything: they play the row's audio_url. Title, phrase and
     * Oxford rows get no audio_url in fillDetailList, so for them playSound only stops current
     * playback.
     */
    private void setupSoundClick() {

        detailAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                switch (view.getId()) {
                    case R.id.iv_sound:
                        playSound(detailList.get(position).audio_url);
                        break;
                    default:
                        break;
                }
            }
        });

    }


    /**
     * Fills the header from wordInfo.word_info and starts the collect status request. It relies on
     * headerView having been inflated by showWordInfo. phonetics and meanings must be non-null
     * lists; an empty list just adds no rows.
     */
    private void initHeader() {

        ImageView ivCollect = headerView.findViewById(R.id.iv_collect);
        ImageView ivPic = headerView.findViewById(R.id.iv_pic);
        TextView tvWord = headerView.findViewById(R.id.tv_word);
        TextView tvPhrase = headerView.findViewById(R.id.tv_phrases);
        TextView tvSentence = headerView.findViewById(R.id.tv_sentence);
        LinearLayout llLayout = headerView.findViewById(R.id.layout_phonetic);
        LinearLayout ll = headerView.findViewById(R.id.layout_mean_text);


        final List<WordInfoEnglishEntity.WordInfoBean.PhoneticsBean> phonetics = wordInfo.word_info.phonetics;
        final List<WordInfoEnglishEntity.WordInfoBean.MeaningsBeanX> meanings = wordInfo.word_info.meanings;

        // Longer words go into a view with a smaller text size
        int length = wordInfo.word_info.word.length();
        // Exactly one of the three text views is visible. For example, "apple" (5 characters) goes
        // to tv_word, a 15-character phrase to tv_phrases, and a 30-character one to tv_sentence.
        if (length <= 12) {
            tvWord.setVisibility(View.VISIBLE);
            tvSentence.setVisibility(View.GONE);
            tvPhrase.setVisibility(View.GONE);
            tvWord.setText(wordInfo.word_info.word);
        } else if (length > 12 && length <= 24) {
            tvWord.setVisibility(View.GONE);
            tvSentence.setVisibility(View.GONE);
            tvPhrase.setVisibility(View.VISIBLE);
            tvPhrase.setText(wordInfo.word_info.word);
        } else {
            tvWord.setVisibility(View.GONE);
            tvPhrase.setVisibility(View.GONE);
            tvSentence.setVisibility(View.VISIBLE);
            tvSentence.setText(wordInfo.word_info.word);
        }
        // The same icon toggles both ways. When collected, it sends the request whose success
        // marks the word uncollected and posts DictCollectRefreshEvent, which is posted on
        // uncollect only. Otherwise it sends the collect request and tracks the collect. The icon
        // and the flag change only on a successful response, so a failure leaves the state as it
        // was.
        ivCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (collected) {
                    requestWordList(wordInfo.word_info.id, 2, new RequestCallback() {
                        @Override
                        public void onSuccess(Request request, Response response) {
                            if (response.isSuccess()) {
                                showToast("已取消");
                                ivCollect.setImageDrawable(getResources().getDrawable(R.drawable.ic_word_uncollect));
                                collected = false;
                                EventBus.getDefault().post(new DictCollectRefreshEvent());
                            }
                        }

                        @Override
                        public void onFailure(Request request, String errMsg) {
                            showToast(errMsg);
                        }
                    });
                } else {
                    requestWordDetail(wordInfo.word_info.id, 2, new RequestCallback() {
                        @Override
                        public void onSuccess(Request request, Response response) {
                            if (response.isSuccess()) {
                                showToast("已收藏");
                                ivCollect.setImageDrawable(getResources().getDrawable(R.drawable.word_collected));
                                collected = true;
                                if (wordInfo != null && wordInfo.word_info != null) {
                                    SensorsTrackHelper.trackWordCollect("英文", wordInfo.word_info.id, wordInfo.word_info.word);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Request request, String errMsg) {
                            showToast(errMsg);
                        }
                    });
                }
            }
        });

        // Loads the current collect state: a non-zero id in the returned entity means the word is
        // already collected. The icon is set visible here, and only when an entity comes back.
        requestWordSearch(wordInfo.word_info.id, 2, new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                if (response.isSuccess()) {
                    CollectStatusEntity collectStatus = (CollectStatusEntity) response.getData();
                    if (collectStatus != null) {
                        ivCollect.setVisibility(View.VISIBLE);
                        if (collectStatus.getId() != 0) {
                            collected = true;
                            ivCollect.setImageDrawable(getResources().getDrawable(R.drawable.word_collected));
                        } else {
                            collected = false;
                            ivCollect.setImageDrawable(getResources().getDrawable(R.drawable.ic_word_uncollect));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Request request, String errMsg) {
                showToast(errMsg);
            }
        });

        // Adds one row per phonetic. The phone is wrapped in slashes, so "ae" shows as "/ae/". A
        // play icon is drawn on the right only when a voice URL exists. setBounds is needed
        // because setCompoundDrawables uses the drawable's existing bounds and does not size it.
        for (int i = 0; i < phonetics.size(); i++) {
            View itemView = LayoutInflater.from(this).inflate(R.layout.word_detail_item_phonetic, null, false);
            final TextView tvPhonetic = itemView.findViewById(R.id.tv_phonetic);
            if (!TextUtils.isEmpty(phonetics.get(i).phone)) {
                tvPhonetic.setText("/" + phonetics.get(i).phone + "/");
            }

            if (!TextUtils.isEmpty(phonetics.get(i).voice)) {
                Drawable drawable = getResources().getDrawable(R.drawable.words_play);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvPhonetic.setCompoundDrawables(null, null, drawable, null);
            } else {
                tvPhonetic.setCompoundDrawables(null, null, null, null);
            }
            // The index is stored as the tag and parsed back on click to pick that phonetic's
            // voice. A phonetic with no voice still gets the listener, and playSound then only
            // stops playback.
            tvPhonetic.setTag(i);
            tvPhonetic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = Integer.parseInt(view.getTag().toString());
                    playSound(phonetics.get(position).voice);
                }
            });
            llLayout.addView(itemView);
        }

        // Each meaning becomes one row: the part of speech, a tab, then its meanings joined by ";"
        // with none after the last. For example, pos "n." with ["apple", "apple tree"] gives
        // "n.\tapple;apple tree".
        for (int i = 0; i < meanings.size(); i++) {
            View itemView = LayoutInflater.from(this).inflate(R.layout.word_detail_item_mean, null, false);
            TextView tvMean = itemView.findViewById(R.id.tv_mean_text);
            StringBuffer sb = new StringBuffer();
            for (int j = 0; j < meanings.get(i).meaning.size(); j++) {
                if (j == meanings.get(i).meaning.size() - 1) {
                    sb.append(meanings.get(i).meaning.get(j));
                } else {
                    sb.append(meanings.get(i).meaning.get(j) + ";");
                }
            }
            tvMean.setText(meanings.get(i).pos + "\t" + sb.toString());
            ll.addView(itemView);
        }
        // With an image URL, the thumbnail gets 4dp rounded corners and a placeholder. The same
        // URL is also loaded, unrounded, into the full-size view that the zoom expands. Without a
        // URL the thumbnail is INVISIBLE, so it keeps its space in the layout.
        if (!TextUtils.isEmpty(wordInfo.word_info.image_url)) {
            ivPic.setVisibility(View.VISIBLE);
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtil.dpToPx(mContext, 4.0F))).placeholder(R.drawable.default_head);
            Glide.with(this).load(wordInfo.word_info.image_url).apply(options).into(ivPic);
            Glide.with(this).load(wordInfo.word_info.image_url).into(expandedImageView);

        } else {
            ivPic.setVisibility(View.INVISIBLE);
        }

        ivPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZoomAnimationHelper.expandImage(DictionarySearchEnglishResultActivity.this, ivPic, mContainer, expandedBg, expandedImageView);
            }
        });

    }

    // Each section shows at most 10 entries
    private void fillDetailList() {
        int size;
        int oxfordSize;
        int phraseSize;
        // For example, 14 senetenses give a title row plus the first 10, numbered 1 to 10, while 0
        // give no title either. position restarts at 1 in every section.
        if (wordInfo.word_info.senetenses.size() > 10) {
            size = 10;
        } else {
            size = wordInfo.word_info.senetenses.size();
        }
        if (size > 0) {
            DetailEnglishEntity detailEnglishEntity = new DetailEnglishEntity();
            detailEnglishEntity.customType = DetailEnglishEntity.TYPE_TITLE;
            detailEnglishEntity.title = "教材例句";
            detailList.add(detailEnglishEntity);
            for (int i = 0; i < size; i++) {
                DetailEnglishEntity entryEntity = new DetailEnglishEntity();
                entryEntity.customType = DetailEnglishEntity.TYPE_WORD;
                entryEntity.title = wordInfo.word_info.senetenses.get(i).sentence;
                entryEntity.content = wordInfo.word_info.senetenses.get(i).meaning;
                entryEntity.audio_url = wordInfo.word_info.senetenses.get(i).audio_url;
                entryEntity.position = i + 1;
                detailList.add(entryEntity);
            }
        }

        // A phrase's meanings are joined with newlines instead of ";", so each shows on its own
        // line. For example, ["a", "b"] gives "a\nb".
        if (wordInfo.word_info.phrases.size() > 10) {
            phraseSize = 10;
        } else {
            phraseSize = wordInfo.word_info.phrases.size();
        }

        if (phraseSize > 0) {
            DetailEnglishEntity detailEnglishEntity = new DetailEnglishEntity();
            detailEnglishEntity.customType = DetailEnglishEntity.TYPE_TITLE;
            detailEnglishEntity.title = "固定搭配";
            detailList.add(detailEnglishEntity);
            for (int j = 0; j < phraseSize; j++) {
                DetailEnglishEntity entryEntity = new DetailEnglishEntity();
                entryEntity.customType = DetailEnglishEntity.TYPE_WORD;
                entryEntity.title = wordInfo.word_info.phrases.get(j).phrase;
                StringBuffer sb = new StringBuffer();
                for (int k = 0; k < wordInfo.word_info.phrases.get(j).meanings.size(); k++) {
                    if (k == wordInfo.word_info.phrases.get(j).meanings.size() - 1) {
                        sb.append(wordInfo.word_info.phrases.get(j).meanings.get(k));
                    } else {
                        sb.append(wordInfo.word_info.phrases.get(j).meanings.get(k) + "\n");
                    }
                }
                entryEntity.content = sb.toString();
                entryEntity.position = j + 1;
                detailList.add(entryEntity);
            }
        }

        // Each Oxford row shows only the cn text of the first meaning of the first pos_list entry.
        // Every included Oxford word therefore needs at least one pos_list entry that has at least
        // one meaning.
        if (wordInfo.word_info.oxford.size() > 10) {
            oxfordSize = 10;
        } else {
            oxfordSize = wordInfo.word_info.oxford.size();
        }

        if (oxfordSize > 0) {
            DetailEnglishEntity detailEnglishEntity = new DetailEnglishEntity();
            detailEnglishEntity.customType = DetailEnglishEntity.TYPE_TITLE;
            detailEnglishEntity.title = "牛津词典";
            detailList.add(detailEnglishEntity);

            for (int h = 0; h < oxfordSize; h++) {
                DetailEnglishEntity entryEntity = new DetailEnglishEntity();
                entryEntity.customType = DetailEnglishEntity.TYPE_WORD;
                entryEntity.title = wordInfo.word_info.oxford.get(h).word;
                entryEntity.content = wordInfo.word_info.oxford.get(h).pos_list.get(0).meaning.get(0).cn;
                entryEntity.position = h + 1;
                detailList.add(entryEntity);
            }
        }
        // Sections land in a fixed order: textbook sentences, then phrases, then Oxford.
        detailAdapter.setNewData(detailList);
    }


    /**
     * The search frame reopens the search page with the current word and closes this one. It
     * prefers the word from the loaded entity and falls back to the raw intent word when details
     * never loaded. tv_exit just closes the page.
     */
    @OnClick({R.id.frame_search, R.id.tv_exit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.frame_search:
                DictionarySearchActivity.start(this, 1, wordInfo != null && wordInfo.word_info != null ? wordInfo.word_info.word : word);
                finish();
                break;
            case R.id.tv_exit:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Stops whatever is playing first so sounds never overlap. A null or empty URL therefore just
     * silences the player. The finish callback does nothing.
     */
    private void playSound(String url) {
        audioPlayer.stop();
        if (!TextUtils.isEmpty(url)) {
            audioPlayer.playUrl(url, new AudioCallbacks.FinishCallback() {
               @Override
               public void finishCallback() {
               }
           }, 0
            );
        }
    }

    /**
     * Pauses and resumes the shared player together with the page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        audioPlayer.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        audioPlayer.pause();
    }

    /**
     * The exit is tracked only when word data was loaded; the player is released last.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(wordInfo !=null && wordInfo.word_info!=null){
            SensorsTrackHelper.trackWordDetailExit("英文", wordInfo.word_info.id, wordInfo.word_info.word);
        }
        audioPlayer.release();
    }
}
