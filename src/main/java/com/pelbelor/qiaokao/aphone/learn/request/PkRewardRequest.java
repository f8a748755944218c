/*
 * Requests the reward tied to a record id. createRequest unboxes two ints, recordId then type, and
 * calls requestPkReward. That method normalizes the type through RecordHelper, adds record_id and
 * op_path, and sends the map through sendTertiary with an Object response.
 */
package com.pelbelor.qiaokao.aphone.learn.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.learn.offlinebook.RecordHelper;
import zhl.common.request.Request;

import java.util.HashMap;

public class PkRewardRequest extends zhl.common.request.RequestFactory {

    public Request requestPkReward(int recordId, int type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("record_id", recordId);
        // The raw type is not sent directly; RecordHelper.normalizeType decides the
        // picture_book_type value.
        params.put("picture_book_type", RecordHelper.normalizeType(type));
        params.put("op_path", "abctime.book.getpkreward");

        TypeToken typeToken = new TypeToken<Object>() {
        };

        return new AppRequest<>(typeToken)
                .sendTertiary(params);
    }


    @Override
    public Request createRequest(Object... args) {
        return requestPkReward((int) args[0], (int) args[1]);
    }
}
