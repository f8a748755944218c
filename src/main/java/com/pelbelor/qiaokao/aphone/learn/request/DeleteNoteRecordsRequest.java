/*
 * Deletes notebook records in one call. createRequest puts the List from args[0] under record_ids,
 * adds the op_path and sends it through sendQuaternary, with the response typed only as Object.
 */
package com.pelbelor.qiaokao.aphone.learn.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import zhl.common.request.Request;

import java.util.HashMap;
import java.util.List;

public class DeleteNoteRecordsRequest extends zhl.common.request.RequestFactory {

    @Override
    public Request createRequest(Object... args) {
        // The raw List is placed as it stands, so its element type is not checked here.
        List req = (List) args[0];
        HashMap<String, Object> params = new HashMap<>();
        params.put("op_path", "note.notebook.deletenoterecords");
        params.put("record_ids", req);

        TypeToken type = new TypeToken<Object>() {
        };

        return new AppRequest<Object>(type)
                .sendQuaternary(params);
    }
}
