/*
 * Fetches a book list with no caller input. createRequest calls requestWysBookList, which sends
 * only the op_path through sendTertiary and expects a list of WysBookEntity.
 */
package com.pelbelor.qiaokao.aphone.learn.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.learn.entity.WysBookEntity;
import zhl.common.request.Request;

import java.util.HashMap;
import java.util.List;

public class WysBookListRequest extends zhl.common.request.RequestFactory {

    public Request requestWysBookList() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("op_path", "pay.wybook.getwybooklist");
        TypeToken tt = new TypeToken<List<WysBookEntity>>() {
        };
        // The empty braces create an anonymous subclass of AppRequest that overrides nothing.
        return new AppRequest<List<WysBookEntity>>(tt) {

        }
                .sendTertiary(params);
    }

    @Override
    public Request createRequest(Object... args) {
        return requestWysBookList();
    }
}
