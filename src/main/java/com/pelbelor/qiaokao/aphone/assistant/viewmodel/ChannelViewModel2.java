/*
 * Fetches channel information with ChannelInfoRequest and publishes it on channelResult.
 * Server-side failures and thrown errors both become Resource.error on the inherited
 * resultLiveData.
 */
package com.pelbelor.qiaokao.aphone.assistant.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqChannel;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspChannel;
import com.pelbelor.qiaokao.aphone.assistant.request.ChannelInfoRequest;
import com.pelbelor.qiaokao.aphone.common.base2.BaseViewModel;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;

import zhl.common.request.Response;

public class ChannelViewModel2 extends BaseViewModel {
    public MutableLiveData<RspChannel> channelResult = new MutableLiveData<>();

    public void loadChannel(ReqChannel request) {

        observeRequest(new ChannelInfoRequest().build(request))
                .subscribe(this::onChannelResult, this::onChannelError);
    }

    /**
     * Uses setValue, so the subscription must deliver on the main thread. The cast assumes the
     * request parsed its payload as RspChannel.
     */
    private void onChannelResult(Response response) throws Exception {
        if (response.isSuccess()) {
            channelResult.setValue((RspChannel) response.getData());
        } else {
            resultLiveData.setValue(Resource.error(response.getMessage(), null));
        }
    }

    /**
     * Throwable.getMessage may be null, and then the error Resource carries a null message.
     */
    private void onChannelError(Throwable t) throws Exception {
        resultLiveData.setValue(Resource.error(t.getMessage(), null));
    }
}
