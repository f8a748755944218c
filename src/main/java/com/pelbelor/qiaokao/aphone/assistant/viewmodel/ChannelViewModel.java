/*
 * Loads channel data, subscribes to resources and fetches share settings by running requests
 * through the inherited execute method and publishing each outcome to LiveData. Simple loads post
 * their data to public fields, while errors go to resultLiveData or postErrorMessage from
 * BaseViewModel. getChannelEntity creates its LiveData once and starts loadChannelEntity. That
 * method zips three requests with RxJava, merges the replies into one ChannelEntity in
 * combineResults and sets it on the main thread.
 */
package com.pelbelor.qiaokao.aphone.assistant.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqChannel;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqExamContent;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqResSubscribe;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqSharedConfig;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.ChannelEntity;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.ContentIndex;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspChannel;
import com.pelbelor.qiaokao.aphone.common.base2.BaseViewModel;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.util.MenuItemUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;
import zhl.common.share.SocializeShareEntity;

public class ChannelViewModel extends BaseViewModel {

    public MutableLiveData<RspChannel> channel = new MutableLiveData<>();
    public MutableLiveData<Resource<Boolean>> subscribeResult = new MutableLiveData<>();

    /**
     *  频道sharedConfig
     */
    public MutableLiveData<List<SocializeShareEntity>> sharedConfigs = new MutableLiveData<>();
    /**
     * Created lazily by getChannelEntity and null until then, so handleResource, which writes to
     * it, depends on getChannelEntity having run first.
     */
    private MutableLiveData<ChannelEntity> channelEntity;

    //获取频道;
    public void loadChannel(ReqChannel reqChannel) {
        // Request id 39 is also the first of the three zipped requests in loadChannelEntity; here
        // the result goes to channel instead of channelEntity.
        execute(RequestFactory.create(39, reqChannel), new RequestCallback() {
            @Override public void onSuccess(Request request, Response response) {
                if (response.isSuccess()) {
                    channel.postValue((RspChannel) response.getData());
                } else {
                    resultLiveData.postValue(Resource.error(response.getMessage(), null));
                }
            }

            @Override public void onFailure(Request request, String error) {
                resultLiveData.postValue(Resource.error(error, null));
            }
        });
    }

    //订阅资源
    public void subscribe(ReqResSubscribe reqResSubscribe) {
        execute(RequestFactory.create(40, reqResSubscribe), new RequestCallback() {
            @Override public void onSuccess(Request request, Response response) {
                if (response.isSuccess()) {
                    subscribeResult.postValue(Resource.success(true));
                } else {
                    // A server-side rejection reaches subscribeResult with data false, while
                    // onFailure below reports to resultLiveData instead, so the UI has to watch
                    // both.
                    subscribeResult.postValue(Resource.error(response.getMessage(), false));
                }
            }

            @Override public void onFailure(Request request, String error) {

                resultLiveData.postValue(Resource.error(error, null));
            }
        });
    }

    //加载分享的配置
    public void loadSharedConfig(ReqSharedConfig reqSharedConfig) {
        // Only the type field of the request object is sent, so reqSharedConfig must be non-null.
        execute(RequestFactory.create(109, reqSharedConfig.type), new RequestCallback() {
            @Override public void onSuccess(Request request, Response response) {
                if (response.isSuccess()) {
                    sharedConfigs.postValue((List<SocializeShareEntity>) response.getData());
                } else {
                    postErrorMessage(response.getMessage());
                }

            }

            @Override public void onFailure(Request request, String error) {
                postErrorMessage(error);
            }
        });

    }

    /**
     * Only the first call starts a load; later calls return the same LiveData and ignore the
     * reqChannel they pass, so call loadChannelEntity directly to refresh.
     */
    public LiveData<ChannelEntity> getChannelEntity(ReqChannel reqChannel) {
        if (channelEntity == null) {
            channelEntity = new MutableLiveData();
            loadChannelEntity(reqChannel);
        }
        return channelEntity;
    }

    //同时请求频道、题型模块和资源目录，合并结果后发布
    public void loadChannelEntity(ReqChannel reqChannel) {
        // zip pairs the first emission of each request, so nothing is published until all three
        // reply; an error from any one of them goes to handleError.
        Observable.zip(
                subscribeRequest(RequestFactory.create(39, reqChannel)),
                subscribeRequest(RequestFactory.create(41, new ReqExamContent(reqChannel.learning_res_id))),
                subscribeRequest(RequestFactory.create(42, new ReqExamContent(reqChannel.learning_res_id))),
                ChannelViewModel::combineResults)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::handleResource, this::handleError);
    }

    /**
     * Checks the replies in the order channel, question modules, catalog and returns the first
     * failure's message; only when all three succeed does it build the entity.
     */
    private static Resource combineResults(Response channelResponse, Response questResponse, Response catalogResponse) throws Exception {
        if (!channelResponse.isSuccess()) {
            return Resource.error(channelResponse.getMessage(), null);
        }
        if (!questResponse.isSuccess()) {
            return Resource.error(questResponse.getMessage(), null);
        }
        if (!catalogResponse.isSuccess()) {
            return Resource.error(catalogResponse.getMessage(), null);
        }
        ChannelEntity channelEntity = new ChannelEntity();
        channelEntity.rspChannel = (RspChannel) channelResponse.getData();
        ArrayList<ContentIndex> contentIndexList = new ArrayList<>();
        // buildSubjectItems fills contentIndexList while returning the module items, so the list
        // is created before the call and stored after it.
        channelEntity.questModuleList = MenuItemUtils.buildSubjectItems((List) questResponse.getData(), contentIndexList);
        channelEntity.contentIndexList = contentIndexList;
        channelEntity.resouceCatalogList = MenuItemUtils.buildCatalogItems((List) catalogResponse.getData());
        return Resource.success(channelEntity);
    }

    /**
     * Runs on the main thread because of observeOn above, which the setValue call below requires.
     */
    private void handleResource(Resource resource) throws Exception {
        if (resource.status == Resource.Status.SUCCESS) {
            channelEntity.setValue((ChannelEntity) resource.data);
        } else {
            postErrorMessage(resource.message);
        }
    }

    /**
     * Exceptions thrown inside zip or combineResults, such as a failed cast, land here and use the
     * same error path as failed replies.
     */
    private void handleError(Throwable e) throws Exception {
        postErrorMessage(e.getMessage());
    }
}
