/*
 * Requests the notebook's subject type list with no caller input. createRequest ignores any
 * arguments it is given, builds a map holding only the op_path, sends it through sendQuaternary
 * and expects a list of RspNotebookSubject.
 */
package com.pelbelor.qiaokao.aphone.learn.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.RspNotebookSubject;
import zhl.common.request.Request;

import java.util.HashMap;
import java.util.List;

/**
 * 笔记本中专项分类
 */

public class NotebookSubjectTypeListRequest extends zhl.common.request.RequestFactory {

    @Override
    public Request createRequest(Object... args) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("op_path", "note.notebook.getnotesubjecttypelist");

        TypeToken type = new TypeToken<List<RspNotebookSubject>>() {
        };

        return new AppRequest<List<RspNotebookSubject>>(type)
                .sendQuaternary(params);
    }
}
