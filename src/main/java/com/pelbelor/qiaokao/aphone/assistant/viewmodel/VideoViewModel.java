/*
 * Exposes one method per server operation, and each method builds a request with RequestFactory
 * from a numeric key plus the caller's request object and runs it through the inherited execute.
 * Each callback posts its result into a LiveData field that views observe. Fetches post the
 * response payload to their own field, and action calls post true or false. A transport failure,
 * and for fetches a response that is not successful, is posted as an error Resource to the shared
 * resultLiveData from BaseViewModel. postValue can be called from any thread, and when several
 * values are posted before the main thread runs, observers see only the last one.
 */
package com.pelbelor.qiaokao.aphone.assistant.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqCollect;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqLike;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqShare;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqSkin;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqSubmitComment;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqSubmitVideoRecord;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqTeacherAttention;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqVideoDownload;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqVideoPlay;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqVideoShare;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspKnowledgeVideoDown;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspOtherTeacherVideo;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspVideoDown;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspVideoPlay;
import com.pelbelor.qiaokao.aphone.common.base2.BaseViewModel;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.tsdvideo.entity.RspSkin;

import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;
import zhl.common.share.SocializeShareEntity;

/**
 * Methods may run concurrently because each request has its own callback, but methods that fill
 * the same field overwrite each other's value.
 */
public class VideoViewModel extends BaseViewModel {

    /**
     * 播放列表
     */
    private final MutableLiveData<List<RspVideoPlay>> playList = new MutableLiveData<>();

    /**
     * True after a successful like and false when the server rejects it. A transport failure
     * leaves this field unchanged and goes to resultLiveData instead.
     */
    public MutableLiveData<Boolean> likeResult = new MutableLiveData<>();

    public MutableLiveData<Boolean> collectResult = new MutableLiveData<>();

    public MutableLiveData<Boolean> attentionResult = new MutableLiveData<>();

    public MutableLiveData<List<RspSkin>> skins = new MutableLiveData<>();

    public MutableLiveData<List<SocializeShareEntity>> shareEntities = new MutableLiveData<>();

    public MutableLiveData<List<RspOtherTeacherVideo>> otherTeacherVideos = new MutableLiveData<>();

    public MutableLiveData<List<RspOtherTeacherVideo>> relatedTeacherVideos = new MutableLiveData<>();

    public MutableLiveData<Boolean> shareResult = new MutableLiveData<>();

    public MutableLiveData<Boolean> videoFlag = new MutableLiveData<>();

    public MutableLiveData<Boolean> recordResult = new MutableLiveData<>();

    /**
     * Carries either a success with true or an error holding the server message with false, so the
     * comment view can show a rejection without watching resultLiveData.
     */
    public MutableLiveData<Resource<Boolean>> commentResult = new MutableLiveData<>();

    public MutableLiveData<RspVideoDown> downloadInfo = new MutableLiveData<>();

    public MutableLiveData<RspKnowledgeVideoDown> knowledgeDownloadInfo = new MutableLiveData<>();

    /**
     * The operation path is written into the caller's ReqSkin before sending, so the passed object
     * is changed by this call. The payload cast is unchecked, so a payload of another element type
     * only fails later, when an observer reads the list elements.
     */
    public void loadSkins(ReqSkin reqSkin) {
        reqSkin.op_path = "taskvideo.taskvideoskin.gettaskvideoskinlist";
        execute(RequestFactory.create(8, reqSkin), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                if (response.isSuccess()) {
                    skins.postValue((List<RspSkin>) response.getData());
                } else {
                    resultLiveData.postValue(Resource.error(response.getMessage(), null));
                }
            }

            @Override
            public void onFailure(Request request, String msg) {
                resultLiveData.postValue(Resource.error(msg, null));
            }
        });
    }

    /**
     * Unlike loadSkins, this sets no op_path, so the request carries whatever the caller's object
     * already holds. Results land in the private playList, which observers read through
     * getPlayList.
     */
    public void loadPlayList(ReqVideoPlay reqVideoPlay) {
        execute(RequestFactory.create(7, reqVideoPlay), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                if (response.isSuccess()) {
                    playList.postValue((List<RspVideoPlay>) response.getData());
                } else {
                    resultLiveData.postValue(Resource.error(response.getMessage(), null));
                }
            }

            @Override
            public void onFailure(Request request, String msg) {
                resultLiveData.postValue(Resource.error(msg, null));
            }
        });
    }

    /**
     * A response that is not successful is reported as false here rather than through
     * resultLiveData, which only receives transport failures.
     */
    public void likeVideo(ReqLike reqLike) {
        execute(RequestFactory.create(9, reqLike), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                if (response.isSuccess()) {
                    likeResult.postValue(true);
                } else {
                    likeResult.postValue(false);
                }
            }

            @Override
            public void onFailure(Request request, String msg) {
                resultLiveData.postValue(Resource.error(msg, null));
            }
        });
    }

    /**
     * Same split as likeVideo: success gives true and rejection gives false, both on
     * collectResult, and network failure goes to resultLiveData.
     */
    public void collectVideo(ReqCollect reqLike) {
        execute(RequestFactory.create(10, reqLike), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                if (response.isSuccess()) {
                    collectResult.postValue(true);
                } else {
                    collectResult.postValue(false);
                }
            }

            @Override
            public void onFailure(Request request, String msg) {
                resultLiveData.postValue(Resource.error(msg, null));
            }
        });
    }

    /**
     * Posts the outcome to attentionResult in the same pattern as likeVideo and collectVideo.
     */
    public void attendTeacher(ReqTeacherAttention reqLike) {
        execute(RequestFactory.create(11, reqLike), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                if (response.isSuccess()) {
                    attentionResult.postValue(true);
                } else {
                    attentionResult.postValue(false);
                }
            }

            @Override
            public void onFailure(Request request, String msg) {
                resultLiveData.postValue(Resource.error(msg, null));
            }
        });
    }

    /**
     * The int type is passed straight to the factory without a request object, and the returned
     * list of share targets goes to shareEntities.
     */
    public void loadShareList(int type) {
        execute(RequestFactory.create(109, type), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                if (response.isSuccess()) {
                    shareEntities.postValue((List<SocializeShareEntity>) response.getData());
                } else {
                    resultLiveData.postValue(Resource.error(response.getMessage(), null));
                }
            }

            @Override
            public void onFailure(Request request, String msg) {
                resultLiveData.postValue(Resource.error(msg, null));
            }
        });
    }

    /**
     * Both callbacks are empty, so neither success, rejection nor failure reaches any observer.
     */
    public void reportShare(ReqShare reqLike) {
        execute(RequestFactory.create(125, reqLike), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {

            }

            @Override
            public void onFailure(Request request, String msg) {

            }
        });
    }

    /**
     * Returned as LiveData rather than MutableLiveData, so observers can read the list but cannot
     * post into it.
     */
    public LiveData<List<RspVideoPlay>> getPlayList() {
        return playList;
    }

    /**
     * This method and loadOtherTeacherVideos each overwrite op_path on the passed ReqVideoPlay. If
     * the same object is used for both calls, it keeps the path of whichever ran last.
     */
    public void loadRelatedTeacherVideos(ReqVideoPlay reqVideoPlay) {
        reqVideoPlay.op_path = "taskvideo.questaskvideo.getrelatedteachertaskvideobyquesguid";
        execute(RequestFactory.create(22, reqVideoPlay), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                if (response.isSuccess()) {
                    relatedTeacherVideos.postValue((List<RspOtherTeacherVideo>) response.getData());
                } else {
                    resultLiveData.postValue(Resource.error(response.getMessage(), null));
                }
            }

            @Override
            public void onFailure(Request request, String msg) {
                resultLiveData.postValue(Resource.error(msg, null));
            }
        });
    }

    /**
     * Fills otherTeacherVideos, which is separate from relatedTeacherVideos, so both lists can be
     * shown at once even though they share the element type.
     */
    public void loadOtherTeacherVideos(ReqVideoPlay reqVideoPlay) {
        reqVideoPlay.op_path = "question.questionvideo.getotherteacherquestionvideobyquesguid";
        execute(RequestFactory.create(23, reqVideoPlay), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                if (response.isSuccess()) {
                    otherTeacherVideos.postValue((List<RspOtherTeacherVideo>) response.getData());
                } else {
                    resultLiveData.postValue(Resource.error(response.getMessage(), null));
                }
            }

            @Override
            public void onFailure(Request request, String msg) {
                resultLiveData.postValue(Resource.error(msg, null));
            }
        });
    }

    /**
     * Unlike reportShare, the outcome is reported: success gives true, rejection gives false, and
     * network failure goes to resultLiveData.
     */
    public void shareVideo(ReqVideoShare reqVideoShare) {
        execute(RequestFactory.create(129, reqVideoShare), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                if (response.isSuccess()) {
                    shareResult.postValue(true);
                } else {
                    shareResult.postValue(false);
                }
            }

            @Override
            public void onFailure(Request request, String msg) {
                resultLiveData.postValue(Resource.error(msg, null));
            }
        });
    }

    /**
     * Only success is reported. A rejected or failed submission posts nothing anywhere, so
     * recordResult never becomes false from this method.
     */
    public void submitVideoRecord(ReqSubmitVideoRecord reqSubmitVideoRecord) {
        execute(RequestFactory.create(29, reqSubmitVideoRecord), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                if (response.isSuccess()) {
                    recordResult.postValue(true);
                }
            }

            @Override
            public void onFailure(Request request, String msg) {

            }
        });
    }

    /**
     * A server rejection is posted to commentResult with the server message, while a transport
     * failure goes to resultLiveData with no data.
     */
    public void submitComment(ReqSubmitComment reqSubmitComment) {
        execute(RequestFactory.create(13, reqSubmitComment), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                if (response.isSuccess()) {
                    commentResult.postValue(Resource.success(true));
                } else {
                    commentResult.postValue(Resource.error(response.getMessage(), false));
                }
            }

            @Override
            public void onFailure(Request request, String msg) {
                resultLiveData.postValue(Resource.error(msg, null));
            }
        });
    }

    /**
     * The single download description goes to downloadInfo. Other outcomes go to resultLiveData as
     * with the list fetches.
     */
    public void downloadVideo(ReqVideoDownload reqVideoDownload) {
        execute(RequestFactory.create(34, reqVideoDownload), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                if (response.isSuccess()) {
                    downloadInfo.postValue((RspVideoDown) response.getData());
                } else {
                    resultLiveData.postValue(Resource.error(response.getMessage(), null));
                }
            }

            @Override
            public void onFailure(Request request, String msg) {
                resultLiveData.postValue(Resource.error(msg, null));
            }
        });
    }

    /**
     * The user id and the guid list are passed as separate factory arguments with no request
     * object, and the combined result is posted to knowledgeDownloadInfo.
     */
    public void downloadKnowledgeVideos(long userId, List<Long> questionGuids) {
        execute(RequestFactory.create(10041, userId, questionGuids), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                if (response.isSuccess()) {
                    knowledgeDownloadInfo.postValue((RspKnowledgeVideoDown) response.getData());
                } else {
                    resultLiveData.postValue(Resource.error(response.getMessage(), null));
                }
            }

            @Override
            public void onFailure(Request request, String msg) {
                resultLiveData.postValue(Resource.error(msg, null));
            }
        });
    }
}
