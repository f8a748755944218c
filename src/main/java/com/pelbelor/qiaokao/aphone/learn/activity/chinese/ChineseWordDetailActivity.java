/*
 * Shows the dictionary entry of one Chinese character. The ReqWordSearch from the intent goes to
 * CnWordViewModel.loadWord, and its wordInfo LiveData drives showWord. showWord fills the header
 * and, when the entry has several readings, builds one tab per reading; showDetail then rebuilds
 * the cards for the chosen reading. wordInfo and currentDetail hold what is on screen for the
 * click handlers, and labelView tracks the label card so that an EventBus label change for the
 * same record can swap it. EventBus registration happens in onCreate and unregistration in
 * onDestroy.
 */
package com.pelbelor.qiaokao.aphone.learn.activity.chinese;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseAudioActivity;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.ui.LoadingLayout;
import com.pelbelor.qiaokao.aphone.learn.activity.chinese.view.CnLabelView;
import com.pelbelor.qiaokao.aphone.learn.activity.chinese.view.MeaningView;
import com.pelbelor.qiaokao.aphone.learn.activity.chinese.view.RelatedWordsView;
import com.pelbelor.qiaokao.aphone.learn.dialog.SynonymAntonymDialog;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqWordSearch;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.CnWordInfo;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.RspCnWordInfo;
import com.pelbelor.qiaokao.aphone.learn.viewmodel.CnWordViewModel;
import com.pelbelor.qiaokao.aphone.me.eventbus.QuesLabelChangeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.BaseActivity;

/**
 * 名称：汉字详情. One tab per reading of the character: its pinyin, voice, meanings and related
 * words; synonyms and antonyms open in a dialog.
 */
public class ChineseWordDetailActivity extends QKBaseAudioActivity {

    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.view_container)
    LinearLayout viewContainer;
    @BindView(R.id.tv_pinyin)
    TextView tvPinYin;
    @BindView(R.id.tv_word)
    TextView tvWord;
    @BindView(R.id.tv_jin_fan)
    TextView tvJinFan;
    @BindView(R.id.plat_view_line)
    View platViewLine;
    @BindView(R.id.view_plat_header)
    LinearLayout viewPlatHeader;
    @BindView(R.id.plat_loading_view)
    LoadingLayout platLoadingView;
    @BindView(R.id.segmentTabLayout)
    SegmentTabLayout segmentTabLayout;
    @BindView(R.id.tv_voice)
    TextView tvVoice;

    /**
     * The search this screen was opened with; quesLabelChangeEvent matches its record_id against
     * incoming events.
     */
    private ReqWordSearch wordSearch;
    private CnWordViewModel viewModel;
    /**
     * The last loaded entry; its tags are replaced when a matching label event arrives.
     */
    private RspCnWordInfo wordInfo;
    /**
     * The reading whose tab is selected; the voice button plays its audio.
     */
    private CnWordInfo.CnWordDetailInfo currentDetail;
    /**
     * The label card now in viewContainer, or null when none is shown, kept so it can be removed
     * without rebuilding the other cards.
     */
    private CnLabelView labelView;

    /**
     * Opens the character by itself.
     */
    public static void startWithWord(Context context, String character) {
        // Delegates to startWithSearch so both entry points use the same extra key.
        ReqWordSearch search = new ReqWordSearch(character);
        startWithSearch(context, search);
    }

    /**
     * Opens the entry the search names; a notebook record id is looked up in the notebook.
     */
    public static void startWithSearch(Context context, ReqWordSearch search) {
        Intent intent = new Intent(context, ChineseWordDetailActivity.class);
        intent.putExtra("KEY_FIRST", search);
        // Contexts that are not a BaseActivity get FLAG_ACTIVITY_NEW_TASK, which Android needs
        // when an activity is started from outside an activity.
        if (!(context instanceof BaseActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.learn_chinese_word_detail_activity);
        ButterKnife.bind(this);
        setTitleText("汉字详情");
        // Read from the intent only; when there is no search, nothing is requested and the loading
        // view is never shown.
        wordSearch = getIntent().getParcelableExtra("KEY_FIRST");
        viewModel = ViewModelProviders.of(this).get(CnWordViewModel.class);
        viewModel.wordInfo.observe(this, this::showWord);
        viewModel.getResultLiveData().observe(this, this::onLoadFailed);
        // Paired with unregister in onDestroy, so label events reach this screen only while it
        // exists.
        EventBus.getDefault().register(this);
        if (wordSearch != null) {
            platLoadingView.showLoading();
            viewModel.loadWord(wordSearch);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void onLoadFailed(Resource<String> resource) {
        // Shows the error state along with the message carried by the failed result.
        platLoadingView.showError();
        showToast(resource.message);
    }

    /**
     * An entry without details shows the empty state.
     */
    private void showWord(RspCnWordInfo info) {
        wordInfo = info;
        // Checks each level from the reply down to the details list, and shows the empty state for
        // any null or empty one before showDetail indexes details.get(index).
        if (info == null || info.word_info == null || info.word_info.details == null || info.word_info.details.isEmpty()) {
            platLoadingView.showEmpty();
            return;
        }
        platLoadingView.showContent();
        CnWordInfo word = info.word_info;
        tvWord.setText(word.character);
        // The 近反 button shows when either list has entries; for example, no synonyms but one
        // antonym still shows it.
        boolean hasJinFan = (word.synonyms != null && !word.synonyms.isEmpty())
                || (word.antonyms != null && !word.antonyms.isEmpty());
        tvJinFan.setVisibility(hasJinFan ? View.VISIBLE : View.GONE);
        // Several readings get one tab each; a single reading needs no tabs.
        if (word.details.size() > 1) {
            // Each tab title joins that reading's pinyin list with spaces, so two readings of 好
            // give the tabs "hǎo" and "hào".
            String[] titles = new String[word.details.size()];
            for (int i = 0; i < titles.length; i++) {
                titles[i] = TextUtils.join(" ", word.details.get(i).pinyin);
            }
            // The header and the divider line are shown only when there are tabs.
            viewPlatHeader.setVisibility(View.VISIBLE);
            platViewLine.setVisibility(View.VISIBLE);
            segmentTabLayout.setTabData(titles);
            segmentTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    showDetail(position);
                }

                @Override
                public void onTabReselect(int position) {
                }
            });
        } else {
            viewPlatHeader.setVisibility(View.GONE);
            platViewLine.setVisibility(View.GONE);
        }
        // Reading 0 is shown first, whether or not tabs exist.
        showDetail(0);
    }

    private void showDetail(int index) {
        CnWordInfo word = wordInfo.word_info;
        // index is either 0 or a tab position, and there is one tab per detail, so it stays inside
        // the non-empty list that showWord checked.
        currentDetail = word.details.get(index);
        // A pinyin list ["hǎo"] shows as "[hǎo]"; a null list shows empty text.
        tvPinYin.setText(currentDetail.pinyin == null ? "" : "[" + TextUtils.join(" ", currentDetail.pinyin) + "]");
        tvVoice.setVisibility(TextUtils.isEmpty(currentDetail.voice) ? View.GONE : View.VISIBLE);
        // Scrolls back to the top so each newly selected reading starts at its beginning.
        scrollView.scrollTo(0, 0);
        // All cards are rebuilt for each reading, in the order meanings, related words, then
        // labels.
        viewContainer.removeAllViews();
        if (currentDetail.meanings != null && !currentDetail.meanings.isEmpty()) {
            viewContainer.addView(new MeaningView(this).addMeanings(currentDetail.meanings, word.character));
        }
        // Unlike meanings, the related-words card is added whenever the list is non-null, even if
        // it is empty.
        if (currentDetail.related_words != null) {
            viewContainer.addView(new RelatedWordsView(this).addRelatedWords(currentDetail.related_words, word.character));
        }
        // Reset because removeAllViews dropped the old card. Tags belong to the entry, not to the
        // reading, so the same labels appear on every tab.
        labelView = null;
        if (wordInfo.tags != null && !wordInfo.tags.isEmpty()) {
            viewContainer.addView(labelView = new CnLabelView(this).addLabels(wordInfo.tags));
        }
    }

    @OnClick({R.id.tv_jin_fan, R.id.tv_voice})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_jin_fan:
                CnWordInfo word = wordInfo.word_info;
                // Both lists go to the dialog as they are; either one may be null or empty.
                SynonymAntonymDialog.newInstance(word.synonyms, word.antonyms)
                        .showDialog(getSupportFragmentManager());
                break;
            case R.id.tv_voice:
                // Guards a tap that comes before loading finishes, or when the reading has no
                // audio.
                if (currentDetail != null && !TextUtils.isEmpty(currentDetail.voice)) {
                    playAudio(currentDetail.voice);
                }
                break;
        }
    }

    /**
     * Labels edited for the notebook record on screen replace the ones shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void quesLabelChangeEvent(QuesLabelChangeEvent event) {
        // Ignores events for other records, events that arrive before an entry loads, and events
        // when the screen was opened without a search.
        if (wordInfo == null || wordSearch == null || event.record_id != wordSearch.record_id) {
            return;
        }
        // Removes only the label card; the new one is appended at the end, which is the same
        // place, since labels are always the last card.
        if (labelView != null) {
            viewContainer.removeView(labelView);
            labelView = null;
        }
        if (event.tags != null && !event.tags.isEmpty()) {
            viewContainer.addView(labelView = new CnLabelView(this).addLabels(event.tags));
        }
        // Stored on the entry, so switching tabs, which rebuilds the cards from wordInfo.tags,
        // keeps the edited labels.
        wordInfo.tags = event.tags;
    }
}
