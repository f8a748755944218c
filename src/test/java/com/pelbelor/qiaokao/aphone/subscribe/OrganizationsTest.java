/*
 * Tests that send the subscription API requests straight through TabsServerTest's data and send
 * helpers, with no UI involved. The single test reads the subscription ids and the organization
 * info, then toggles subscriptions and rereads the list after each change. Each assertion depends
 * on the state the step before it left on the server, so the order of calls matters.
 */
package com.pelbelor.qiaokao.aphone.subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.pelbelor.qiaokao.aphone.TabsServerTest;
import com.pelbelor.qiaokao.aphone.subscribe.entity.OrgInfoEntity;
import com.pelbelor.qiaokao.aphone.subscribe.entity.SubscribeEntity;
import com.pelbelor.qiaokao.aphone.subscribe.entity.req.ReqOrgInfo;
import com.pelbelor.qiaokao.aphone.subscribe.entity.req.ReqSubscribeState;
import com.pelbelor.qiaokao.aphone.subscribe.request.OrgInfoApi;
import com.pelbelor.qiaokao.aphone.subscribe.request.SubscribeListApi;
import com.pelbelor.qiaokao.aphone.subscribe.request.SubscribeStateApi;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Job 52: my subscriptions, an organization's page, subscribing and unsubscribing. */
public class OrganizationsTest extends TabsServerTest {

    private List<Integer> mySubscriptions() {
        List<Integer> ids = new ArrayList<>();
        // An empty ReqOrgInfo asks for the whole list; the ids keep the server's order, which the
        // list equality below depends on.
        for (SubscribeEntity entity : this.<List<SubscribeEntity>>data(new SubscribeListApi().buildRequest(new ReqOrgInfo()))) {
            ids.add(entity.getId());
        }
        return ids;
    }

    /** What the organization page sends on its subscribe button: the state it asks for. */
    private void setSubscribed(int id, boolean subscribed) {
        ReqSubscribeState state = new ReqSubscribeState();
        state.id = id;
        // 1 asks for subscribed and 0 for unsubscribed.
        state.status = subscribed ? 1 : 0;
        data(new SubscribeStateApi().buildRequest(state));
    }

    @Test
    public void subscribingAddsTheOrganizationToMySubscriptionsAndUnsubscribingRemovesIt() {
        // The starting state holds organization 401 only.
        assertEquals(List.of(401), mySubscriptions());
        OrgInfoEntity org = data(new OrgInfoApi().buildRequest(new ReqOrgInfo(402)));
        assertEquals("英语角", org.getName());
        assertEquals("每天学英语", org.getDescription());
        assertEquals(30, org.getFans_count());
        // A sub of 0 means organization 402 is not yet subscribed before setSubscribed runs.
        assertEquals(0, org.getSub());

        setSubscribed(402, true);
        // The new subscription comes after the existing one: [401] becomes [401, 402].
        assertEquals(List.of(401, 402), mySubscriptions());
        setSubscribed(401, false);
        assertEquals(List.of(402), mySubscriptions());
        // An unknown id is checked through send so that the unsuccessful reply can be inspected.
        assertFalse(send(new OrgInfoApi().buildRequest(new ReqOrgInfo(499))).isSuccess());
    }
}
