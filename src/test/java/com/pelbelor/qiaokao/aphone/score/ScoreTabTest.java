/*
 * Requests the score list for subject 2 with an explicit op_path and page size 200, and expects
 * one group whose first resource is 42 with enable_listen set to 1.
 */
package com.pelbelor.qiaokao.aphone.score;

import static org.junit.Assert.assertEquals;

import com.pelbelor.qiaokao.aphone.TabsServerTest;
import com.pelbelor.qiaokao.aphone.score.entity.req.ReqScore;
import com.pelbelor.qiaokao.aphone.score.entity.rsp.RspDataType;
import com.pelbelor.qiaokao.aphone.score.request.ScoreListRequest;

import org.junit.Test;

import java.util.List;

/** Job 50: the score tab's resource groups of a subject. */
public class ScoreTabTest extends TabsServerTest {

    @Test
    public void aSubjectsResourceGroupsCarryTheirResources() {
        ReqScore req = new ReqScore();
        // The operation path is set on the request entity itself, so ScoreListRequest sends this
        // one.
        req.op_path = "learningres.learningresinfo.getlearningresscorelistbysubject";
        req.subject = 2;
        req.page_size = 200;
        List<RspDataType> groups = data(new ScoreListRequest().buildRequest(req));
        assertEquals(1, groups.size());
        assertEquals("英语听力提分", groups.get(0).title);
        RspDataType.SubItem item = groups.get(0).res_list.get(0);
        assertEquals(42, item.learning_res_id);
        assertEquals(1, item.enable_listen);
    }
}
