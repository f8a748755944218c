package com.pelbelor.qiaokao.aphone.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelbelor.qiaokao.aphone.TabsServerTest;
import com.pelbelor.qiaokao.aphone.home.entity.req.ReqLive;
import com.pelbelor.qiaokao.aphone.home.entity.req.ReqLiveStar;
import com.pelbelor.qiaokao.aphone.home.entity.rsp.RspLiveEntity;
import com.pelbelor.qiaokao.aphone.live.entity.LiveInfoEntity;
import com.pelbelor.qiaokao.aphone.live.entity.LiveStudentsListEntity;
import com.pelbelor.qiaokao.aphone.live.request.LiveInfoByIdRequest;
import com.pelbelor.qiaokao.aphone.live.request.LivePraiseRequest;
import com.pelbelor.qiaokao.aphone.live.request.LiveRoomHomeRequest;
import com.pelbelor.qiaokao.aphone.live.request.StudentAvatarListRequest;

import org.junit.Test;

/** Job 54: what joining a live room loads: the live, its room, teacher, board and audience; praise. */
public class LiveRoomTest extends TabsServerTest {

    @Test
    public void aLiveRoomGetsItsRoomTeacherBoardAndAudience() {
        // data returns the payload of the server's reply to the request.
        LiveInfoEntity info = data(LiveInfoByIdRequest.createLiveInfo(201));
        assertEquals(1, info.live_status);
        assertEquals(1, info.type);

        ReqLive reqLive = new ReqLive();
        // The room is asked for by the id the live info returned.
        reqLive.live_id = info.id;
        RspLiveEntity room = data(LiveRoomHomeRequest.createLiveRoomHome(reqLive));
        assertEquals("room201", room.room_name);
        assertEquals("trace/201", room.bos_object_key);
        assertFalse(room.rtc_token.isEmpty());
        assertEquals("王老师", room.teacher_name);
        assertTrue(room.template_config_info.print_content_width > 0);
        assertEquals(12, room.student_avatar_info.viewer_count);
        assertTrue(room.play_url.startsWith(server.url()));

        // Asks for live 201's audience with the arguments 0 and 2 and expects exactly two entries
        // back.
        LiveStudentsListEntity audience = data(StudentAvatarListRequest.createStudentAvatarList(201, 0, 2));
        assertEquals(2, audience.student_info_list.size());
        assertEquals("小红", audience.student_info_list.get(0).real_name);

        ReqLiveStar praise = new ReqLiveStar();
        praise.live_id = 201;
        // Status 1 is the praise sent; send returns the whole reply, so its success can be
        // checked.
        praise.status = 1;
        assertTrue(send(LivePraiseRequest.createLivePraise(praise)).isSuccess());

        // Reuses the request with a live id the seed lacks; the server refuses it.
        reqLive.live_id = 999;
        assertFalse(send(LiveRoomHomeRequest.createLiveRoomHome(reqLive)).isSuccess());
    }
}
