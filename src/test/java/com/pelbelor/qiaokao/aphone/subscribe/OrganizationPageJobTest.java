package com.pelbelor.qiaokao.aphone.subscribe;

import static com.pelbelor.qiaokao.aphone.TabJobs.context;
import static com.pelbelor.qiaokao.aphone.TabJobs.open;
import static com.pelbelor.qiaokao.aphone.TabJobs.signIn;
import static com.pelbelor.qiaokao.aphone.TabJobs.waitUntil;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.subscribe.activity.OrganizationActivity;
import com.pelbelor.qiaokao.aphone.subscribe.entity.req.ReqOrgInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;

/** Job 52: an organization's page as a subscription row opens it. */
@RunWith(RobolectricTestRunner.class)
public class OrganizationPageJobTest {

    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInServer.start(0);
        signIn(server);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theOrganizationPageShowsItsNameAndDescription() {
        OrganizationActivity.start(context(), new ReqOrgInfo(402));
        OrganizationActivity page = open(OrganizationActivity.class);
        TextView name = page.findViewById(R.id.subscribe_org_tv_name);
        waitUntil(() -> "英语角".equals(name.getText().toString()));
        assertEquals("每天学英语", ((TextView) page.findViewById(R.id.subscribe_org_tv_desc)).getText().toString());
    }
}
