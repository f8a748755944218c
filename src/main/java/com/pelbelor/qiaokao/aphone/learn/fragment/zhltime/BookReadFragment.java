/*
 * Shows one page of a picture book: left and right images loaded from local file paths, and the
 * page's sentences as English only or as English and Chinese lines, with tap-to-look-up words and
 * sentence highlighting. newInstance packs the page entity, language type and top padding;
 * initViews unpacks them, binds the views and registers with EventBus, and then initData fills the
 * images, the text and the word tap listener. A tapped word is sent as request 10026 and, on
 * success, shown in a popup near the tap point with phonetic audio and a link to the full entry.
 * Page events switch the language and redraw the highlight, state events change the top padding,
 * and a delayed runnable plays a fold hint when both images exist. onDestroyView unregisters,
 * clears the handler and releases the audio player.
 */
package com.pelbelor.qiaokao.aphone.learn.fragment.zhltime;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.pelbelor.qiaokao.aphone.R;
import zhl.common.utils.DensityUtil;
import com.pelbelor.qiaokao.aphone.common.util.MediaPlayerController;
import com.pelbelor.qiaokao.aphone.common.util.audio.AudioCallbacks;
import com.pelbelor.qiaokao.aphone.learn.activity.english.EngWordDetailActivity;
import com.pelbelor.qiaokao.aphone.learn.activity.huiben.DictionarySearchEnglishResultActivity;
import com.pelbelor.qiaokao.aphone.learn.data.abctime.BookReadPageEvent;
import com.pelbelor.qiaokao.aphone.learn.data.abctime.BookReadStateEvent;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.WordInfoEnglishEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqWordSearch;
import com.pelbelor.qiaokao.aphone.learn.entity.zhltime.GetWordEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.zhltime.ZHLTimeBookPageEntity;
import com.pelbelor.qiaokao.aphone.learn.ui.abctime.FoldTextView;
import com.pelbelor.qiaokao.aphone.learn.ui.abctime.GetWordTextView;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;

/**
 * Request results arrive in onSuccess and onFailure and are told apart by request id: 10026 for a
 * tapped word and 10025 for a dictionary result.
 */
public class BookReadFragment extends BaseAbcTimeFragment implements RequestCallback {
    @BindView(R.id.tv_move)
    FoldTextView tvMove;
    @BindView(R.id.tv_context)
    GetWordTextView tvContext;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.scroll_view_parent)
    NestedScrollView scrollView;
    @BindView(R.id.iv_move)
    ImageView ivMove;
    @BindView(R.id.rl_move)
    RelativeLayout rlMove;
    @BindView(R.id.empty_picture_layout)
    LinearLayout emptyPicture;
    /**
     * Set in initViews; without arguments it is an empty entity rather than null.
     */
    private ZHLTimeBookPageEntity pageEntity;
    private static final String ARG_PAGE = "PAGE";
    private static final String ARG_LANGUAGE = "language";
    /**
     * Argument key for topPadding, the top inset applied to the text view.
     */
    private static final String ARG_HEIGHT = "hight";
    private int languageType = 1;//1：英文，2：中英文
    /**
     * Cached page text for each language; built in initData and rebuilt by the page event only
     * while still empty.
     */
    private String englishText = "";
    private String bilingualText = "";
    /**
     * Tap coordinates are kept until the lookup response arrives, then used to place the word
     * popup.
     */
    private int clickX = 0;
    private int clickY = 0;
    PopupWindow wordPopup;
    private MediaPlayerController audioPlayer = MediaPlayerController.getInstance();
    // 高亮相关
    private int highlightIndex = 0;  // 记录高亮的句子索引
    /**
     * Top padding in pixels for tvContext; only positive values are ever applied, so a later 0
     * leaves the previous padding in place.
     */
    private int topPadding = 0;
    private static final int LONG_SENTENCE_LENGTH = 35;  // 判断长句的字符数阈值
    private static final int MIN_LINE_EN = 4;  // 英文模式第几行开始跟随scroll
    private static final int MIN_LINE_CN = 2;  // 中文模式第几行开始跟随scroll

    /**
     * Only foldRunnable is posted on it, 2 s late; everything pending is removed in onDestroyView.
     */
    private Handler handler = new Handler();
    private Runnable foldRunnable = new Runnable() {
        @Override
        public void run() {
            // The null check makes a late run do nothing when tvMove is not bound.
            if (tvMove != null) {
                tvMove.startFold();
            }
        }
    };

    /**
     * Arguments are read back in initViews under the same three keys.
     */
    public static BookReadFragment newInstance(ZHLTimeBookPageEntity pageEntity, int type, int topHeight) {
        Bundle args = new Bundle();
        BookReadFragment fragment = new BookReadFragment();
        args.putSerializable(ARG_PAGE, pageEntity);
        args.putInt(ARG_LANGUAGE, type);
        args.putInt(ARG_HEIGHT, topHeight);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.book_read_fragment;
    }

    @Override
    public void initViews() {
        // Without arguments the page is empty, the language is English only and topPadding stays
        // 0.
        if (getArguments() != null) {
            pageEntity = (ZHLTimeBookPageEntity) getArguments().getSerializable(ARG_PAGE);
            languageType = getArguments().getInt(ARG_LANGUAGE);
            topPadding = getArguments().getInt(ARG_HEIGHT);
        } else {
            pageEntity = new ZHLTimeBookPageEntity();
            languageType = 1;
        }
        // Views must be bound before initData touches them; the EventBus registration made here is
        // undone in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {
        // Scroll steps in pixels for one highlight move: 40 dp in English mode and 80 dp in
        // bilingual mode, where each sentence adds a Chinese line.
        scrollStepEn = DensityUtil.dpToPx(getContext(), 40.0F);
        scrollStepCn = DensityUtil.dpToPx(getContext(), 80.0F);
        if (topPadding > 0) {
            tvContext.setPadding(0, topPadding, 0, 0);
        }
        // The empty-picture placeholder shows only when both image paths are empty; otherwise
        // INVISIBLE keeps its space in the layout.
        if (TextUtils.isEmpty(pageEntity.img_left) && TextUtils.isEmpty(pageEntity.img_right)) {
            emptyPicture.setVisibility(View.VISIBLE);
        } else {
            emptyPicture.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(pageEntity.img_left)) {

            File file = new File(pageEntity.img_left);
            Glide.with(this).load(file).into(ivLeft);
        }
        if (!TextUtils.isEmpty(pageEntity.img_right)) {
            File file = new File(pageEntity.img_right);
            Glide.with(this).load(file).into(ivRight);
            //折叠
            ivMove.setVisibility(View.VISIBLE);
            tvMove.setParentView(rlMove);
            // The fold needs both images. Page number 1 schedules the hint here after 2 s; other
            // pages get it from setUserVisibleHint when they become visible.
            if (!TextUtils.isEmpty(pageEntity.img_left)) {
                tvMove.initFold();
                if (pageEntity.page_number ==1){
                    handler.postDelayed(foldRunnable,2000);
                }

            }
        } else {
            ivMove.setVisibility(View.GONE);
        }
        // With no sentences the text stays unset and no word listener is attached.
        if (pageEntity.text.size() > 0) {

            buildEnglishText(pageEntity);
            buildBilingualText(pageEntity);
            // Only types 1 and 2 set text; any other value leaves tvContext empty.
            switch (languageType) {
                case 1:
                    tvContext.setText(englishText);
                    break;
                case 2:
                    tvContext.setText(bilingualText);
                    break;
            }

            // 设置点击监听
            tvContext.setOnWordClickListener(new GetWordTextView.WordClickListener() {
                @Override
                public void onWordClicked(String str, int x, int y) {
                    clickX = x;
                    clickY = y;
                    // The word is looked up asynchronously as request 10026; onSuccess or
                    // onFailure handles the answer.
                    sendRequest(RequestFactory.create(10026, str), BookReadFragment.this);
                }
            });
        }
    }


    /**
     * Can be called before initViews, hence the pageEntity null checks. A visible page schedules
     * the fold hint if both images exist; a hidden page cancels it, closes any word popup and
     * drops the highlight.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //可见
        if (isVisibleToUser){
            if (pageEntity != null && !TextUtils.isEmpty(pageEntity.img_left) && !TextUtils.isEmpty(pageEntity.img_right)) {
                handler.postDelayed(foldRunnable, 2000);
            }
        }
        else {
            if (pageEntity != null && !TextUtils.isEmpty(pageEntity.img_left) && !TextUtils.isEmpty(pageEntity.img_right)) {
                handler.removeCallbacks(foldRunnable);//不可见移除handle消息队列中的runnable
            }
            if (wordPopup != null && wordPopup.isShowing()) {
                wordPopup.dismiss();
            }
            clearHighlight();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BookReadPageEvent event) {
        if (event != null) {
            // languageType is updated first so highlightSentence computes offsets for the new
            // text.
            languageType = event.mode;
            switch (event.mode) {
                case 1:
                    if (TextUtils.isEmpty(englishText)) {
                        buildEnglishText(pageEntity);
                        tvContext.setText(englishText);
                    } else {
                        tvContext.setText(englishText);
                    }
                    break;
                case 2:
                    if (TextUtils.isEmpty(bilingualText)) {
                        buildBilingualText(pageEntity);
                        tvContext.setText(bilingualText);
                    } else {
                        tvContext.setText(bilingualText);
                    }
                    break;
            }
            // 切换语言后重新高亮
            if (event.position == pageEntity.page_number) {
                highlightSentence(highlightIndex);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BookReadStateEvent event) {
        if (event != null) {
            switch (event.tag) {
                // Only the tag "hight" is handled; its level becomes the new top padding.
                case "hight":
                    topPadding = event.level;
                    if (topPadding > 0) {
                        tvContext.setPadding(0, topPadding, 0, 0);
                    }
                    break;
            }
        }
    }

    /**
     * Each sentence ends with one newline, which is the +1 per sentence that highlightSentence
     * adds to reach an offset.
     */
    private void buildEnglishText(ZHLTimeBookPageEntity pageEntity) {
        StringBuffer texts = new StringBuffer();
        for (int i = 0; i < pageEntity.text.size(); i++) {
            texts.append(pageEntity.text.get(i).text_en + "\n");
        }
        englishText = texts.toString();
    }

    /**
     * English then Chinese for each sentence, each with its own newline, giving the +2 per
     * sentence in highlightSentence's bilingual offsets.
     */
    private void buildBilingualText(ZHLTimeBookPageEntity pageEntity) {
        StringBuffer texts = new StringBuffer();
        for (int i = 0; i < pageEntity.text.size(); i++) {
            texts.append(pageEntity.text.get(i).text_en + "\n");
            texts.append(pageEntity.text.get(i).text_cn + "\n");
        }
        bilingualText = texts.toString();
    }

    /**
     * Stops whatever is playing first, so an empty voice URL only silences the player; the finish
     * callback does nothing.
     */
    private void playAudio(String voice) {
        audioPlayer.stop();
        if (!TextUtils.isEmpty(voice)) {
            audioPlayer.playUrl(voice, new AudioCallbacks.FinishCallback() {
                @Override
                public void finishCallback() {
                }
            }, 0);
        }
    }

    /**
     * 清除高亮
     */
    public void clearHighlight() {
        if (tvContext != null) {
            tvContext.clearHighlight();
        }
    }

    /**
     * 高亮指定索引的句子
     *
     * @param index 句子索引
     */
    public void highlightSentence(int index) {
        // Without bound views there is nothing to highlight, and highlightIndex is not stored.
        if (tvContext == null) {
            return;
        }
        // Stored before the empty-text check so a later language switch re-highlights the same
        // sentence.
        highlightIndex = index;
        if (pageEntity.text.size() == 0) {
            return;
        }
        // Sums the lengths of the sentences before index, plus their newlines. In English mode
        // with "Hi." and "Go now.", index 1 starts at 3 + 1 = 4 and ends at 4 + 7 = 11; in
        // bilingual mode the Chinese line and a second newline are added, and the range still
        // covers only the English line.
        int startPosition = 0;
        for (int i = 0; i < index; i++) {
            switch (languageType) {
                case 1:
                    startPosition = startPosition + pageEntity.text.get(i).text_en.length() + 1;
                    break;
                case 2:
                    startPosition = startPosition + pageEntity.text.get(i).text_en.length()
                            + pageEntity.text.get(i).text_cn.length() + 2;
                    break;
            }
        }
        int sentenceLength = 0;
        // An index at or past the end takes the last sentence's length.
        if (pageEntity.text.size() > index) {
            sentenceLength = pageEntity.text.get(index).text_en.length();
        } else {
            sentenceLength = pageEntity.text.get(pageEntity.text.size() - 1).text_en.length();
        }
        int endPosition = startPosition + sentenceLength;
        tvContext.highlightRange(startPosition, endPosition);
        // 围绕高亮句子滚动
        scrollToKeepVisible(index, sentenceLength);
    }

    /**
     * Set in initData from dp values; both are 0 until then.
     */
    int scrollStepEn = 0;
    int scrollStepCn = 0;

    /**
     * 围绕高亮句子滚动 保持高亮在可视范围内
     * 英文模式：索引达到4开始跟，长句时滚动两步
     * 中英文模式：索引达到2开始跟，长句时滚动一步半
     *
     * @param index          句子索引
     * @param sentenceLength 句子字符数
     */
    private void scrollToKeepVisible(int index, int sentenceLength) {
        switch (languageType) {
            case 1:
                if (index >= MIN_LINE_EN) {
                    if (sentenceLength > LONG_SENTENCE_LENGTH) {
                        // 长句往上跟一行
                        scrollView.fling(scrollStepEn * 2);
                        scrollView.smoothScrollBy(0, scrollStepEn * 2);
                    } else {
                        scrollView.fling(scrollStepEn);
                        scrollView.smoothScrollBy(0, scrollStepEn);
                    }
                }
                break;
            case 2:
                if (index >= MIN_LINE_CN) {
                    if (sentenceLength > LONG_SENTENCE_LENGTH) {
                        // 长句多滚动半步
                        scrollView.fling((int) (scrollStepCn * 1.5));
                        scrollView.smoothScrollBy(0, (int) (scrollStepCn * 1.5));
                    } else {
                        scrollView.fling(scrollStepCn);
                        scrollView.smoothScrollBy(0, scrollStepCn);
                    }
                }
                break;
        }
    }

    /**
     * Audio follows the fragment lifecycle: it is paused in onPause and resumed here.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 恢复音频
        audioPlayer.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // 暂停音频
        audioPlayer.pause();
    }

    @Override
    public void onDestroyView() {
        // Cleanup runs before super.onDestroyView: EventBus unregistration, removal of every
        // pending handler message and release of the audio player.
        EventBus.getDefault().unregister(this);
        // 清理 Handler
        handler.removeCallbacksAndMessages(null);
        // 释放音频资源
        audioPlayer.release();
        super.onDestroyView();
    }

    @Override
    public void onSuccess(Request request, Response response) {
        // Only successful responses are handled here.
        if (response.isSuccess()) {
            switch (request.getRequestId()) {
                case 10026:
                    GetWordEntity entity = (GetWordEntity) response.getData();
                    // A missing entity or empty word shows a toast and clears the text selection
                    // instead of opening a popup.
                    if (entity != null && !TextUtils.isEmpty(entity.word)) {
                        showWordPopup(entity);
                    } else {
                        showToast("暂无单词信息");
                        if (tvContext != null) {
                            tvContext.clearSelection();
                        }
                    }
                    break;
                // Dismisses the progress indicator, then opens the dictionary result screen when
                // word_info is present.
                case 10025:
                    dismissProgress();
                    WordInfoEnglishEntity entryInfoEntity = (WordInfoEnglishEntity) response.getData();
                    if (entryInfoEntity != null && entryInfoEntity.word_info != null) {
                        DictionarySearchEnglishResultActivity.start(context, entryInfoEntity);
                    } else {
                        showToast("没有结果");
                    }
                    break;
            }
        }
    }

    /**
     * A failure for 10026 only shows a toast; for 10025 it also dismisses the progress indicator
     * and shows the failure message.
     */
    @Override
    public void onFailure(Request request, String msg) {
        switch (request.getRequestId()) {
            case 10026:
                showToast("暂无单词信息");
                break;
            case 10025:
                dismissProgress();
                showToast(msg);
                break;
        }
    }

    /**
     * Removes the pending fold hint, if there is one.
     */
    public void cancelFoldHint(MotionEvent event) {
        if (handler != null && foldRunnable != null) {
            handler.removeCallbacks(foldRunnable);
        }
    }

    /**
     * Requires entity.phonetics to hold at least one entry, since the first phonetic's text and
     * voice are read without a size check.
     */
    private void showWordPopup(GetWordEntity entity) {
        View popupView = getLayoutInflater().inflate(R.layout.get_words_layout, null);
        TextView wordText = popupView.findViewById(R.id.word_text);
        TextView voiceText = popupView.findViewById(R.id.word_voice);
        LinearLayout wordExplainLayout = popupView.findViewById(R.id.word_explain_layout);
        TextView tvWordDetail = popupView.findViewById(R.id.tv_see_full);
        wordText.setText(entity.word);
        voiceText.setText("[" + entity.phonetics.get(0).phone + "]");
        voiceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(entity.phonetics.get(0).voice)) {
                    playAudio(entity.phonetics.get(0).voice);
                }
            }
        });
        tvWordDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReqWordSearch reqWordSearch = new ReqWordSearch(entity.word).setType(1);
                EngWordDetailActivity.start(getContext(), reqWordSearch);
            }
        });
        // Each meaning group becomes one row: its pos followed by its meanings joined with no
        // separator.
        if (entity.meanings.size() > 0) {
            for (int i = 0; i < entity.meanings.size(); i++) {
                GetWordEntity.MeaningsBean bean = entity.meanings.get(i);
                View item = LayoutInflater.from(context).inflate(R.layout.get_word_explain_item, null);
                TextView explainText = item.findViewById(R.id.word_explain);
                StringBuffer buffer = new StringBuffer();
                for (int j = 0; j < bean.meaning.size(); j++) {
                    buffer.append(bean.meaning.get(j));
                }
                explainText.setText(bean.pos + buffer.toString());
                wordExplainLayout.addView(item);
            }
        }

        wordPopup = new PopupWindow(popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The background together with outside touchability lets a touch outside the popup dismiss
        // it.
        wordPopup.setBackgroundDrawable(new BitmapDrawable());
        wordPopup.setOutsideTouchable(true);

        // Placed at the tap point in scrollView's window, measured from the top-left and shifted
        // 10 dp down.
        wordPopup.showAtLocation(scrollView, Gravity.TOP | Gravity.START, clickX, clickY + DensityUtil.dpToPx(context, 10.0F));
        // However the popup closes, the word selection in tvContext is cleared.
        wordPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (tvContext != null) {
                    tvContext.clearSelection();
                }
            }
        });

    }

}
