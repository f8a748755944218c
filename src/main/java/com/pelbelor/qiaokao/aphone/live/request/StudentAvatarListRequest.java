/*
 * Builds a paged request for the student avatar list of a live room and parses the reply into
 * LiveStudentsListEntity. createRequest reads three positional parameters in this order: live id,
 * page number, subject id.
 */
package com.pelbelor.qiaokao.aphone.live.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.live.entity.LiveStudentsListEntity;

import java.util.HashMap;

import zhl.common.request.Request;
import zhl.common.request.RequestCreator;

public class StudentAvatarListRequest extends RequestCreator {

    @Override
    public Request createRequest(Object... params) {
        // Each of the three parameters must be a boxed Integer; null or another type throws when
        // it is cast or unboxed.
        return createStudentAvatarList((int) params[0], (int) params[1], (int) params[2]);
    }

    public static Request createStudentAvatarList(int live_id, int ipage_no, int subject_id) {

        HashMap<String, Object> args = new HashMap<>();
        args.put("live_id", live_id);
        args.put("page_no", ipage_no);
        // The page size is fixed at 20, so callers only choose which page to fetch.
        args.put("page_size", 20);
        args.put("subject_id", subject_id);
        args.put("op_path", "voicelive.liveroom.getstudentavatarlist");
        TypeToken<LiveStudentsListEntity> type = new TypeToken<LiveStudentsListEntity>() {
        };
        return new AppRequest<>(type).sendQuaternary(args);
    }
}
