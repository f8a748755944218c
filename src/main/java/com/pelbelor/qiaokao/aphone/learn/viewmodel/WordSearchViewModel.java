/*
 * Runs Chinese and English word suggestion searches and keeps a search history in preferences for
 * each user and language. Each search flattens its response into one list of SearchWordInfo and
 * publishes it on searchResults, while failures go to postErrorMessage. The history is stored
 * under user_id + "word_info" + language and loaded into searchHistory by an AsyncTask. Changes
 * are applied to the in-memory list first and then written back. History calls use whatever
 * language is current, and addSearchHistory and clearSearchHistory need a list already delivered
 * by loadSearchHistory.
 */
package com.pelbelor.qiaokao.aphone.learn.viewmodel;

import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.common.base2.BaseViewModel;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.util.PrefsUtil;
import com.pelbelor.qiaokao.aphone.common.util.JsonUtils;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqWordSearch;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.RspChineseWordSearch;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.RspEnglishWordSearch;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.SearchWordInfo;
import com.pelbelor.qiaokao.aphone.learn.request.ChineseWordSuggestRequest;
import com.pelbelor.qiaokao.aphone.learn.request.EnglishWordSuggestRequest;

import java.util.ArrayList;
import java.util.List;

import zhl.common.request.Response;

/**
 * 单词、汉字查询
 */
public class WordSearchViewModel extends BaseViewModel {
    public static final String CHINESE_CODE = "ch";
    public static final String ENGLISH_CODE = "eng";
    /**
     * Part of the preference key. For user_id 42 in English the key is "42word_infoeng", so each
     * user and language has a separate entry.
     */
    private static final String HISTORY_KEY_SUFFIX = "word_info";

    public MutableLiveData<List<SearchWordInfo>> searchHistory = new MutableLiveData();
    public MutableLiveData<List<SearchWordInfo>> searchResults = new MutableLiveData();

    /**
     * Defaults to English until setLanguage is called; it changes which history key is read and
     * written.
     */
    private String language = ENGLISH_CODE;

    public void setLanguage(String language) {
        this.language = language;
    }

    public void loadSearchHistory() {
        new LoadHistoryTask().execute(historyKey());
    }

    private String historyKey() {
        return App.getUserInfo().user_id + HISTORY_KEY_SUFFIX + language;
    }

    public void clearSearchHistory() {
        // The shown list is emptied in place without setValue, so observers are not notified by
        // this call. clearHistoryStorage is invoked directly instead of through execute, so the
        // preference write runs on the calling thread.
        searchHistory.getValue().clear();
        new ClearHistoryTask().clearHistoryStorage(historyKey());
    }

    public void addSearchHistory(SearchWordInfo searchWord) {
        List<SearchWordInfo> history = searchHistory.getValue();
        // Duplicates, as judged by SearchWordInfo.equals, are skipped and nothing is saved. A new
        // word goes to index 0, so the newest is first. The list is changed in place without
        // setValue, and its JSON is produced here, so the background task receives a fixed
        // snapshot.
        if (!history.contains(searchWord)) {
            history.add(0, searchWord);
            String json = JsonUtils.toJsonNewGson(history);
            new SaveHistoryTask().execute(historyKey(), json);
        }
    }

    public void searchChinese(ReqWordSearch reqWord) {
        subscribeRequest(new ChineseWordSuggestRequest().buildRequest(reqWord))
            .map(WordSearchViewModel::mapChineseResponse)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(this::handleChineseResult, this::handleChineseError);
    }

    /**
     * Flattens the response in the order chars, then words, then idioms. For example, 2 chars, no
     * words and 1 idiom give a 3-item list. Null or empty groups are skipped, so a success may
     * publish an empty list.
     */
    private static Resource mapChineseResponse(Response response) throws Exception {
        if (response.isSuccess()) {
            List<SearchWordInfo> result = new ArrayList<>();
            RspChineseWordSearch rspChineseWordSearch = (RspChineseWordSearch) response.getData();
            if (rspChineseWordSearch.chars != null && rspChineseWordSearch.chars.size() > 0) {
                result.addAll(rspChineseWordSearch.chars);
            }
            if (rspChineseWordSearch.word != null && rspChineseWordSearch.word.size() > 0) {
                result.addAll(rspChineseWordSearch.word);
            }
            if (rspChineseWordSearch.idiom != null && rspChineseWordSearch.idiom.size() > 0) {
                result.addAll(rspChineseWordSearch.idiom);
            }
            return Resource.success(result);
        } else {
            return Resource.error(response.getMessage(), null);
        }
    }

    private void handleChineseResult(Resource rsp) throws Exception {
        if (rsp.status == Resource.Status.SUCCESS) {
            searchResults.setValue((List<SearchWordInfo>) rsp.data);
        } else {
            postErrorMessage(rsp.message);
        }
    }

    private void handleChineseError(Throwable err) throws Exception {
        postErrorMessage(err.getMessage());
    }

    public void searchEnglish(ReqWordSearch reqWord) {
        subscribeRequest(new EnglishWordSuggestRequest().buildRequest(reqWord))
            .map(WordSearchViewModel::mapEnglishResponse)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(this::handleEnglishResult, this::handleEnglishError);
    }

    /**
     * Suggested words come before related words; null or empty groups add nothing.
     */
    private static Resource mapEnglishResponse(Response response) throws Exception {
        if (response.isSuccess()) {
            List<SearchWordInfo> result = new ArrayList<>();
            RspEnglishWordSearch rspChineseWordSearch = (RspEnglishWordSearch) response.getData();
            if (rspChineseWordSearch.suggest_words != null && rspChineseWordSearch.suggest_words.size() > 0) {
                result.addAll(rspChineseWordSearch.suggest_words);
            }
            if (rspChineseWordSearch.relate_word_infos != null && rspChineseWordSearch.relate_word_infos.size() > 0) {
                result.addAll(rspChineseWordSearch.relate_word_infos);
            }
            return Resource.success(result);
        } else {
            return Resource.error(response.getMessage(), null);
        }
    }

    private void handleEnglishResult(Resource rsp) throws Exception {
        if (rsp.status == Resource.Status.SUCCESS) {
            searchResults.setValue((List<SearchWordInfo>) rsp.data);
        } else {
            postErrorMessage(rsp.message);
        }
    }

    private void handleEnglishError(Throwable err) throws Exception {
        postErrorMessage(err.getMessage());
    }

    private class LoadHistoryTask extends AsyncTask<String, Void, List<SearchWordInfo>> {
        @Override
        protected List<SearchWordInfo> doInBackground(String... historyKey) {
            String key = historyKey[0];
            String historyStr = PrefsUtil.getString(App.getContext(), key);
            if (TextUtils.isEmpty(historyStr)) {
                return new ArrayList<>(0);
            } else {
                return JsonUtils.fromJsonList(historyStr, SearchWordInfo.class);
            }
        }

        @Override
        protected void onPostExecute(List<SearchWordInfo> result) {
            // onPostExecute runs on the main thread, which lets deliverHistory use setValue.
            deliverHistory(result);
        }

        protected void deliverHistory(List<SearchWordInfo> result) {
            searchHistory.setValue(result);
        }
    }

    private class ClearHistoryTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... historyKey) {
            String key = historyKey[0];
            clearHistoryStorage(key);
            return null;
        }

        /**
         * Writes an empty JSON array. A later load parses it to an empty list, the same result as
         * when nothing is stored.
         */
        protected Void clearHistoryStorage(String... historyKey) {
            String key = historyKey[0];
            PrefsUtil.putString(App.getContext(), key, "[]");
            return null;
        }
    }

    private class SaveHistoryTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
            return saveHistory(params);
        }

        protected Void saveHistory(String... params) {
            String key = params[0];
            // The parameters are positional: the key first, then the JSON, matching the execute
            // call in addSearchHistory.
            String json = params[1];
            PrefsUtil.putString(App.getContext(), key, json);
            return null;
        }
    }
}
