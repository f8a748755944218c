/*
 * Drives DynamicViewModel against the test server through TabsServerTest's await, which runs the
 * given action and returns the value that the named model field then carries. The test loads the
 * subscribe tab's data and likes its first dynamic. It then loads again through a second model to
 * see what the server kept.
 */
package com.pelbelor.qiaokao.aphone.subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelbelor.qiaokao.aphone.TabsServerTest;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqLike;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspVideoPlay;
import com.pelbelor.qiaokao.aphone.subscribe.entity.DynamicAndSubscribe;
import com.pelbelor.qiaokao.aphone.subscribe.entity.req.ReqOrgInfo;
import com.pelbelor.qiaokao.aphone.subscribe.viewmodel.DynamicViewModel;

import org.junit.Test;

/** Job 51: the subscribe tab's subscriptions with their teachers' dynamics, and liking one. */
public class SubscribeDynamicsTest extends TabsServerTest {

    @Test
    public void theTabShowsMySubscriptionsWithTheirDynamicsAndALikeIsAccepted() {
        DynamicViewModel model = new DynamicViewModel();
        ReqOrgInfo all = new ReqOrgInfo();
        // A page size of 20 is set so that the first page includes dynamic 7001 along with the
        // subscription list.
        all.page_size = 20;
        DynamicAndSubscribe tab = await(model.dynamicAndSubscribe, () -> model.loadDynamicAndSubscribe(all));
        assertEquals(1, tab.subscribeEntityList.size());
        assertEquals(401, tab.subscribeEntityList.get(0).getId());
        RspVideoPlay first = tab.dynamicEntityList.get(0);
        assertEquals(7001, first.dynamic_id);

        // The like request copies each identifying id from the first dynamic itself, so it targets
        // exactly that dynamic.
        ReqLike like = new ReqLike();
        like.status = ReqLike.STATUS_LIKE;
        like.task_id = first.task_id;
        like.task_video_id = first.task_video_id;
        like.teacher_uid = first.teacher_uid;
        like.dynamics_id = first.dynamic_id;
        like.subscription_account_id = first.subscription_account_id;
        assertTrue(await(model.liked, () -> model.likeVideo(like)));
        // The like is kept: the reloaded dynamic shows it, counted once.
        DynamicViewModel again = new DynamicViewModel();
        RspVideoPlay reloaded = await(again.dynamicAndSubscribe, () -> again.loadDynamicAndSubscribe(all)).dynamicEntityList.get(0);
        assertEquals(1, reloaded.is_praise);
        // The count must rise by exactly one; for example, 3 before the like gives 4 after it.
        assertEquals(first.praise_count + 1, reloaded.praise_count);
    }
}
