package com.pelbelor.qiaokao.aphone.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelbelor.qiaokao.aphone.TabsServerTest;
import com.pelbelor.qiaokao.aphone.home.api.LiveFollowApi;
import com.pelbelor.qiaokao.aphone.home.api.LiveSquareApi;
import com.pelbelor.qiaokao.aphone.home.entity.req.ReqLiveSquare;
import com.pelbelor.qiaokao.aphone.home.entity.req.ReqUpdateLiveFollowState;
import com.pelbelor.qiaokao.aphone.home.entity.rsp.RspLiveSquareEntity;

import org.junit.Test;

import java.util.List;

/** Job 53: the live square by subject, and following a live. */
public class LiveTabTest extends TabsServerTest {

    /**
     * Builds a list request for one op path and one subject, with a page size of 10, and returns
     * the lives in the reply.
     */
    private List<RspLiveSquareEntity> lives(String opPath, int subject) {
        ReqLiveSquare req = new ReqLiveSquare();
        req.op_path = opPath;
        req.subject = subject;
        req.page_size = 10;
        return data(new LiveSquareApi().buildRequest(req));
    }

    @Test
    public void squareListsASubjectsLivesAndFollowingOneListsItAmongTheFollowed() {
        List<RspLiveSquareEntity> english = lives("voicelive.liveinfo.getvoicelivelist", 2);
        assertEquals(1, english.size());
        RspLiveSquareEntity live = english.get(0);
        assertEquals("英语口语课", live.title);
        assertEquals(2, live.live_status);
        assertTrue(live.end_time > live.start_time);
        // Nothing is followed at the start, so subject 2's followed list is empty.
        assertTrue(lives("voicelive.liveinfo.getvoiceliveattentionlist", 2).isEmpty());

        // The follow request carries the state shown before the tap.
        ReqUpdateLiveFollowState follow = new ReqUpdateLiveFollowState();
        follow.live_id = live.id;
        // Sent unchanged, the state before the tap turns into a follow, so the live then shows
        // among subject 2's followed lives.
        follow.status = live.if_attention;
        data(new LiveFollowApi().buildRequest(follow));
        assertEquals(live.id, lives("voicelive.liveinfo.getvoiceliveattentionlist", 2).get(0).id);
        // Follows are listed per subject: subject 1's followed list stays empty.
        assertTrue(lives("voicelive.liveinfo.getvoiceliveattentionlist", 1).isEmpty());

        // Sending status 1 unfollows the live, so the followed list is empty again.
        follow.status = 1;
        data(new LiveFollowApi().buildRequest(follow));
        assertTrue(lives("voicelive.liveinfo.getvoiceliveattentionlist", 2).isEmpty());
    }
}
