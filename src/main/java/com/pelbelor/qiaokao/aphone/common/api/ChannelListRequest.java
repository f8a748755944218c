/*
 * Builds the request that fetches the channel list: createRequest ignores its arguments and
 * delegates to the static getChannelList, which names the operation under an "op" key and has
 * AppRequest parse the reply as a list of ChannelEntity.
 */
package com.pelbelor.qiaokao.aphone.common.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.ChannelEntity;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

public class ChannelListRequest extends RequestFactory {

    @Override
    public Request createRequest(Object... params) {
        return getChannelList();
    }

    /**
     * 获取频道列表
     */
    public static Request getChannelList() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("op", "Channel.GetChannel");
        // The anonymous TypeToken subclass keeps the generic List type at runtime, so the reply is
        // parsed as a list of entities and not as a raw type.
        TypeToken<List<ChannelEntity>> typeToken = new TypeToken<List<ChannelEntity>>() {
        };
        return new AppRequest<>(typeToken).sendDefault(map);
    }
}
