/*
 * Turns the text of a scanned QR code into navigation or data loads, with handleQrCode as the
 * entry point. Content starting with a brace is read as JSON into a QuestionQrEntity. Anything
 * else is parsed as a URL or bare query string into a QuesQrHttpEntity, then dispatched by source,
 * type and fid. Most outcomes start another activity and optionally finish the current one. Some
 * instead show a loading dialog and start a request whose result lands in digitalBook or
 * questionInfo for the activity to observe, and unreadable codes usually end in a centered toast.
 */
package com.pelbelor.qiaokao.aphone.learn.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.pelbelor.qiaokao.aphone.assistant.activity.CoachingBookDetailActivity;
import com.pelbelor.qiaokao.aphone.assistant.activity.DigitalTeachingActivity;
import com.pelbelor.qiaokao.aphone.assistant.activity.ReadBookCampaignActivity;
import com.pelbelor.qiaokao.aphone.assistant.activity.VideoPlayActivity;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqExamContent;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.base2.BaseViewModel;
import com.pelbelor.qiaokao.aphone.common.entity.QuesQrHttpEntity;
import com.pelbelor.qiaokao.aphone.common.entity.QuestionQrEntity;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.util.tracking.BookType;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.common.util.WebRouter;
import com.pelbelor.qiaokao.aphone.learn.activity.BookDetailActivity;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqQuestionInfo;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.EngWordInfo;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.LearnMenuEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.QuestionInfo;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.RspDigitalBook;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.WordInfo;
import com.pelbelor.qiaokao.aphone.learn.request.BookQuestionListRequest;
import com.pelbelor.qiaokao.aphone.learn.request.QuestionInfoRequest;
import com.pelbelor.qiaokao.aphone.learn.request.ScanCodeCatalogRequest;

import java.net.URL;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import zhl.common.request.Response;
import zhl.common.utils.JsonHp;

/**
 * @Description 扫码VM
 */
public class QrScanViewModel extends BaseViewModel {

    public MutableLiveData<QuestionInfo> questionInfo = new MutableLiveData<>();
    public MutableLiveData<List<QuestionInfo>> questionList = new MutableLiveData<>();
    /**
     * Used only by loadQuestionList, whose failures are wrapped in a Resource here rather than
     * sent to postErrorMessage like the other loaders.
     */
    public MutableLiveData<Resource<String>> errorMessage = new MutableLiveData<>();
    public MutableLiveData<RspDigitalBook> digitalBook = new MutableLiveData<>();
    /**
     * Holds the book_id of the last loadQuestion call. It is set before the request is sent, so it
     * keeps that value even if the request fails.
     */
    private int bookId;

    public int getBookId() {
        return bookId;
    }

    /**
     * Only catalog_id is sent; src_type just decides post-processing. With src_type 4, every model
     * in model_list gets question_mode 5 before the book is published. Other values such as 6
     * publish the book as received. A null book or model_list skips the loop, and a null book is
     * still published.
     */
    public void loadDigitalBook(int catalog_id, int src_type) {
        Observable<Response> bookRsp = observeRequest(new ScanCodeCatalogRequest().buildRequest(catalog_id));
        bookRsp.subscribe(rsp -> {
            if (rsp.isSuccess()) {
                RspDigitalBook book = (RspDigitalBook) rsp.getData();
                if (src_type == 4 && book != null && book.model_list != null) {
                    for (LearnMenuEntity.Model model : book.model_list) {
                        model.question_mode = 5;
                    }
                }
                digitalBook.setValue(book);
            } else {
                postErrorMessage(rsp.getMessage());
            }
        }, e -> {
            postErrorMessage(e.getMessage());
        });
    }

    public void loadQuestion(ReqQuestionInfo req) {
        bookId = req.book_id;
        // Uses subscribeRequest plus an explicit switch to the main thread, which setValue
        // requires. The Response is first mapped to a Resource, so a failed response becomes an
        // ERROR status and an exception during parsing becomes a stream error.
        Observable<Response> questionRsp = subscribeRequest(new QuestionInfoRequest().buildRequest(req));
        questionRsp.map(QrScanViewModel::parseQuestionInfo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resource -> {
                    // An ERROR resource carries the response message. Otherwise the data is set
                    // through a raw-typed cast, because parseQuestionInfo returns a raw Resource.
                    if (resource.status == Resource.Status.ERROR) {
                        postErrorMessage(resource.message);
                    } else {
                        ((MutableLiveData) questionInfo).setValue(resource.data);
                    }
                }, e -> {
                    postErrorMessage(e.getMessage());
                });
    }

    /**
     * Runs inside map, so any exception here reaches the error consumer of loadQuestion, such as a
     * failed JSON parse of options or a null meanings list. Only model 18 questions are
     * post-processed; all others are wrapped unchanged.
     */
    private static Resource parseQuestionInfo(Response rsp) throws Exception {
        if (rsp.isSuccess()) {
            QuestionInfo info = (QuestionInfo) rsp.getData();
            if (info.model_id == QuestionInfo.MODEL_ID_18) {
                //解析options中的单词列表
                info.quesWord = new Gson().fromJson(info.options, QuestionInfo.QuesWord.class);
                if (info.quesWord.word_list != null) {
                    for (WordInfo word : info.quesWord.word_list) {
                        // Flattens each word's meanings into changedMeaning: the part of speech,
                        // then every meaning followed by a semicolon. For example, pos "n." with
                        // meanings "apple" and "fruit" gives "n.apple;fruit;", and a second entry
                        // "v." with "eat" appends "v.eat;".
                        StringBuilder sb = new StringBuilder();
                        for (EngWordInfo.Meaning meaning : word.meanings) {
                            sb.append(meaning.pos);
                            for (String s : meaning.meaning) {
                                sb.append(s);
                                sb.append(";");
                            }
                        }
                        word.changedMeaning = sb.toString();
                    }
                }
            }
            return Resource.success(info);
        }else{
            return Resource.error(rsp.getMessage(), null);
        }
    }

    public void loadQuestionList(ReqQuestionInfo req) {
        // Publishes the list unchanged on success; failures leave questionList untouched.
        Observable<Response> questionRsp = observeRequest(new BookQuestionListRequest().buildRequest(req));
        questionRsp.subscribe(rsp -> {
            if (rsp.isSuccess()) {
                questionList.setValue((List<QuestionInfo>) rsp.getData());
            } else {
                errorMessage.setValue(Resource.error(rsp.getMessage(), null));
            }
        }, e -> {
            errorMessage.setValue(Resource.error(e.getMessage(), null));
        });
    }

    /**
     * Splits a query string on & and each pair on =, keeping only pairs with exactly two parts, so
     * "a=b=c" or a bare key is ignored. An empty string returns null; otherwise a new entity comes
     * back even if no key matched. Later keys overwrite earlier ones, and id and book_id both set
     * book_id. Example: "book_id=12&type=3" yields book_id 12, type 2 and fid 6, but a fid after
     * type=3 would replace the 6.
     */
    private QuesQrHttpEntity parseQrParams(String params) {
        String[] strEnd;
        QuesQrHttpEntity entity = null;
        if (params.length() > 0) {
            strEnd = params.split("&");
            if (strEnd != null && strEnd.length > 0) {
                entity = new QuesQrHttpEntity();
                for (String param : strEnd) {
                    String[] kv = param.split("=");
                    if (kv != null && kv.length == 2) {
                        String key = kv[0];
                        String value = kv[1];
                        if ("source_id".equals(key)) {
                            // Integer.valueOf throws on non-numeric values. Both branches of
                            // parseQrUrl catch this.
                            entity.source_id = Integer.valueOf(value);
                        } else if ("book_id".equals(key)) {
                            entity.book_id = Integer.valueOf(value);
                        } else if ("sid".equals(key)) {
                            entity.sid = Integer.valueOf(value);
                        } else if ("type".equals(key)) {
                            entity.type = Integer.valueOf(value);
                            if (entity.type == 3) {
                                entity.type = 2;
                                entity.fid = 6;
                            }
                        } else if ("fid".equals(key)) {
                            entity.fid = Integer.valueOf(value);
                        } else if ("qid".equals(key)) {
                            entity.qid = value;
                        } else if ("id".equals(key)) {
                            entity.book_id = Integer.valueOf(value);
                        } else if ("page_id".equals(key)) {
                            entity.page_id = Integer.valueOf(value);
                        } else if ("catalog_id".equals(key)) {
                            entity.catalog_id = Integer.valueOf(value);
                        } else if ("part_id".equals(key)) {
                            entity.part_id = Integer.valueOf(value);
                        }else if ("model_id".equals(key)) {
                            entity.model_id = Integer.valueOf(value);
                        }
                    }
                }
            }
        }
        return entity;
    }

    /**
     * Strings starting with http are parsed as URLs, and only their query part is read. A URL
     * without a query gives a null query, whose length call throws and lands in the broad catch.
     * Other strings are treated as a bare query. On a caught error the caller receives null after
     * the toast.
     */
    private QuesQrHttpEntity parseQrUrl(String qrUrl) {
        QuesQrHttpEntity qrHttpEntity = null;
        if (qrUrl.startsWith("http")) {
            try {
                URL url = new URL(qrUrl);
                String query = url.getQuery();
                qrHttpEntity = parseQrParams(query);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showCenteredToast("不能识别该二维码");
            }
        } else {
            try {
                qrHttpEntity = parseQrParams(qrUrl);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                ToastUtil.showCenteredToast("不能识别该二维码");
            }
        }
        return qrHttpEntity;
    }

    /**
     * Does nothing for a null entity and rejects one without a positive book_id. Only the
     * assistant source is routed: type 1 opens the coaching book detail, type 2 branches on fid,
     * and any other type is rejected. The reading source is accepted silently, and every other
     * source gets the toast.
     */
    private void handleQrEntity(QKBaseActivity activity, QuesQrHttpEntity qrHttpEntity, boolean finish) {
        if (qrHttpEntity != null) {
            if (qrHttpEntity.book_id <= 0) {
                ToastUtil.showCenteredToast("不能识别该二维码");
                return;
            }
            if (qrHttpEntity.source_id == QuestionQrEntity.QR_SOURCE_ASSISTANT) {
                if (qrHttpEntity.type == 1) {
                    CoachingBookDetailActivity.start(activity, qrHttpEntity.book_id, BookType.BOOK_SCAN);
                    if (finish) {
                        activity.finish();
                    }
                } else if (qrHttpEntity.type == 2) {
                    // fid values outside 1 to 6 fall through without any action or toast.
                    switch (qrHttpEntity.fid) {
                        case 1: // 电子书预览
                            WebRouter.openEbookPreview(activity, qrHttpEntity.book_id, "电子书");
                            if (finish) {
                                activity.finish();
                            }
                            break;
                        case 2:
                            WebRouter.openBookAnswerPreview(activity, qrHttpEntity.book_id, "答案");
                            if (finish) {
                                activity.finish();
                            }
                            break;
                        case 3:
                            ReadBookCampaignActivity.start(activity, qrHttpEntity.book_id, "听力");
                            if (finish) {
                                activity.finish();
                            }
                            break;
                        case 4:
                            // With a positive model_id the activity stays open: model_id is sent
                            // as the catalog id, and the digitalBook result is left for the
                            // activity to act on. Otherwise the digital teaching screen gets the
                            // whole entity.
                            if (qrHttpEntity.model_id > 0){
                                activity.showLoadingDialog();
                                loadDigitalBook(qrHttpEntity.model_id, 4);
                            } else {
                                DigitalTeachingActivity.start(activity, qrHttpEntity);
                                if (finish) {
                                    activity.finish();
                                }
                            }
                            break;
                        case 5:
                            // A non-empty qid is used as a video guid; without it the digital
                            // teaching screen handles the entity. The finish flag applies to both.
                            if (!TextUtils.isEmpty(qrHttpEntity.qid)){
                                VideoPlayActivity.startWithGuid(activity, qrHttpEntity.qid);
                            } else {
                                DigitalTeachingActivity.start(activity, qrHttpEntity);
                            }
                            if (finish) {
                                activity.finish();
                            }
                            break;
                        case 6:
                            // Same as case 4 except for src_type 6, so loadDigitalBook leaves each
                            // model's question_mode as received.
                            if (qrHttpEntity.model_id > 0){
                                activity.showLoadingDialog();
                                loadDigitalBook(qrHttpEntity.model_id, 6);
                            } else {
                                DigitalTeachingActivity.start(activity, qrHttpEntity);
                                if (finish) {
                                    activity.finish();
                                }
                            }
                            break;
                    }
                } else {
                    ToastUtil.showCenteredToast("不能识别该二维码");
                }
            } else if (qrHttpEntity.source_id != QuestionQrEntity.QR_SOURCE_READING) {
                ToastUtil.showCenteredToast("不能识别该二维码");
            }
        }
    }

    /**
     * Malformed JSON or a runtime error in any branch is caught and shown as the unreadable-code
     * toast. A non-positive bid returns without a toast.
     */
    private void handleQrJson(QKBaseActivity activity, String content, boolean finish) {
        try {
            QuestionQrEntity qrEntity = JsonHp.getGson().fromJson(content, QuestionQrEntity.class);
            if (qrEntity != null) {
                if (qrEntity.bid <= 0) {
                    return;
                }
                // Type 1 opens book detail and finishes this activity whatever the finish flag
                // says.
                if (qrEntity.t == 1) {
                    BookDetailActivity.start(activity, new ReqExamContent(qrEntity.bid));
                    activity.finish();
                } else if (qrEntity.t == 2) {
                    // Type 2 needs a guid in g. qt 5 plays it as a video, and qt 4 loads it as a
                    // question with the loading dialog shown and the result arriving on
                    // questionInfo. Other qt values do nothing.
                    if (TextUtils.isEmpty(qrEntity.g)) {
                        ToastUtil.showCenteredToast("不能识别该二维码");
                        return;
                    }
                    if (qrEntity.qt == 5) {//视频播放
                        VideoPlayActivity.startWithGuid(activity, qrEntity.g);
                        if (finish) {
                            activity.finish();
                        }
                    } else if (qrEntity.qt == 4) {//习题
                        activity.showLoadingDialog();
                        loadQuestion(new ReqQuestionInfo(qrEntity.bid, qrEntity.g));
                    }
                } else {
                    ToastUtil.showCenteredToast("不能识别该二维码");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showCenteredToast("不能识别该二维码");
        }
    }

    public void handleQrCode(QKBaseActivity activity, String content, boolean finish) {
        // Content must be non-null. A leading brace is the only test for JSON, so a string without
        // one is never tried as JSON.
        if (content.startsWith("{")) {
            //处理二维码json内容
            handleQrJson(activity, content, finish);
        } else {
            //处理二维码url
            QuesQrHttpEntity qrHttpEntity = parseQrUrl(content);
            handleQrEntity(activity, qrHttpEntity, finish);
        }
    }
}
