/*
 * Supplies unit word lists through the unitWords LiveData. loadUnitWords fills it synchronously
 * with twenty locally built entries. fetchUnitWords requests the catalog word list, sets each
 * word's playable audio url and flattened meaning text in the map step, and then publishes on the
 * main thread. Non-success responses and stream errors go to BaseViewModel's postErrorMessage, and
 * unitWords is left unchanged.
 */
package com.pelbelor.qiaokao.aphone.learn.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.pelbelor.qiaokao.aphone.common.base2.BaseViewModel;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqUnitWord;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.EngWordInfo;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.RspUnitWords;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.WordInfo;
import com.pelbelor.qiaokao.aphone.learn.request.CatalogWordListRequest;

import java.util.ArrayList;
import java.util.List;

import zhl.common.request.Response;

/**
 * 单词
 */
public class UnitWordViewModel extends BaseViewModel {
    public MutableLiveData<RspUnitWords> unitWords = new MutableLiveData<>();

    public void loadUnitWords() {
        RspUnitWords wordsResult = new RspUnitWords();
        wordsResult.count = 10;
        wordsResult.list = buildWordList();

        // setValue is a LiveData main-thread call, so loadUnitWords must be called on the main
        // thread.
        unitWords.setValue(wordsResult);
    }

    private List<WordInfo> buildWordList() {
        List<WordInfo> words = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            WordInfo word = new WordInfo();
            word.us_audio_url = "http://oss.example/mp3/20180630/1级4组1单会认-大.mp3";
            // Even indices 0, 2, …, 18 are flagged important, so ten of the twenty entries get
            // if_important = 1 and the odd ones keep the default.
            if (i % 2 == 0) {
                word.if_important = 1;
            }
            words.add(word);
        }
        return words;
    }

    public void fetchUnitWords(ReqUnitWord unitWord) {
        // map runs before observeOn, so only the result handlers are moved to the main thread,
        // which setValue requires.
        subscribeRequest(new CatalogWordListRequest().buildRequest(unitWord))
            .map(UnitWordViewModel::mapUnitWordsResponse)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(this::handleUnitWordsResult, this::handleUnitWordsError);
    }

    private static Resource mapUnitWordsResponse(Response response) throws Exception {
        if (response.isSuccess()) {
            RspUnitWords wordInfos = (RspUnitWords) response.getData();
            List<WordInfo> list = wordInfos.list;
            if (list != null && list.size() > 0) {
                for (WordInfo rw : list) {
                    // The UK url is assigned first so that a US url, checked next, overrides it.
                    // With both present audio_url becomes the US one, with only UK it is the UK
                    // one, and with neither it is left as it was.
                    if (!TextUtils.isEmpty(rw.uk_audio_url)) {
                        rw.audio_url = rw.uk_audio_url;
                    }
                    // 如果有美式发音则播放美式发音
                    if (!TextUtils.isEmpty(rw.us_audio_url)) {
                        rw.audio_url = rw.us_audio_url;
                    }
                    // Builds each part of speech followed by its meanings, each ending in ";". For
                    // example, n. with [apple, fruit] and then v. with [run] gives
                    // "n.apple;fruit;v.run;".
                    StringBuilder builder = new StringBuilder();
                    for (EngWordInfo.Meaning m : rw.meanings) {
                        builder.append(m.pos);
                        for (String meaning : m.meaning) {
                            builder.append(meaning);
                            builder.append(";");
                        }
                    }
                    rw.changedMeaning = builder.toString();
                }
            }
            // The words are changed in place, so the same response object is wrapped and
            // published.
            return Resource.success(wordInfos);
        } else {
            return Resource.error(response.getMessage(), null);
        }
    }

    private void handleUnitWordsResult(Resource rsp) throws Exception {
        if (rsp.status == Resource.Status.SUCCESS) {
            unitWords.setValue((RspUnitWords) rsp.data);
        } else {
            postErrorMessage(rsp.message);
        }
    }

    private void handleUnitWordsError(Throwable err) throws Exception {
        postErrorMessage(err.getMessage());
    }
}
