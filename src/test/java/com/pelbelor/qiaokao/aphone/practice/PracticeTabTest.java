/*
 * Checks the practice paper list request against the server's data directly, without any screen:
 * subject 1 at grade 3 gives two papers, free first and member second. Setting exam type 2 on the
 * same condition object narrows the list to paper 602.
 */
package com.pelbelor.qiaokao.aphone.practice;

import static org.junit.Assert.assertEquals;

import com.pelbelor.qiaokao.aphone.TabsServerTest;
import com.pelbelor.qiaokao.aphone.practice.entity.rsp.RspTestPaper;
import com.pelbelor.qiaokao.aphone.practice.entity.rsp.UserCondition;
import com.pelbelor.qiaokao.aphone.practice.request.TestPaperListRequest;

import org.junit.Test;

import java.util.List;

/** Job 45: a subject's papers for a grade, the VIP ones marked. */
public class PracticeTabTest extends TabsServerTest {

    @Test
    public void aSubjectsPapersForAGradeMarkTheVipOnes() {
        UserCondition condition = new UserCondition();
        condition.subject_id = 1;
        condition.grade_id = 3;
        condition.page_size = 20;
        // The same condition object is reused below, so only the added type differs between the
        // two requests.
        List<RspTestPaper> papers = data(new TestPaperListRequest().buildRequest(condition));
        assertEquals(2, papers.size());
        assertEquals("三年级数学期中测试", papers.get(0).name);
        assertEquals(0, papers.get(0).permission);
        assertEquals(1, papers.get(1).permission);

        // The exam condition (type 2: end of term) narrows the list.
        condition.type = 2;
        papers = data(new TestPaperListRequest().buildRequest(condition));
        assertEquals(1, papers.size());
        assertEquals(602, papers.get(0).id);
    }
}
