/*
 * Builds the paged request for the live list and parses the reply into a list of
 * LiveListItemEntity. Its input is a ReqLiveList passed as the first parameter.
 */
package com.pelbelor.qiaokao.aphone.live.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.live.entity.LiveListItemEntity;
import com.pelbelor.qiaokao.aphone.live.entity.req.ReqLiveList;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestCreator;

public  class LiveListRequest extends RequestCreator {


    @Override
    public Request createRequest(Object... params) {
        ReqLiveList req = (ReqLiveList) params[0];
        HashMap<String, Object> args = new HashMap();
        // Only one filter is sent. With live_no 0 or less, type is sent; with live_no 5, live_no=5
        // is sent and type is left out.
        if (req.live_no<=0){
            args.put("type", req.type);
        }else {
            args.put("live_no", req.live_no);
        }
        // The paging values are passed through without any range check.
        args.put("page_no", req.page_no);
        args.put("page_size", req.page_size);
        args.put("op_path", "voicelive.liveinfo.getallvoicelivelist");
        TypeToken<List<LiveListItemEntity>> type = new TypeToken<List<LiveListItemEntity>>() {
        };
        return new AppRequest(type).sendQuaternary(args);
    }
}
