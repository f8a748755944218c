/*
 * Shows the score tab as a visible tab and checks that its first subject's page, a
 * ScoreCommonFragment child, lists resource groups.
 */
package com.pelbelor.qiaokao.aphone.score;

import static com.pelbelor.qiaokao.aphone.TabJobs.fragment;
import static com.pelbelor.qiaokao.aphone.TabJobs.rows;
import static com.pelbelor.qiaokao.aphone.TabJobs.showTab;
import static com.pelbelor.qiaokao.aphone.TabJobs.signIn;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.score.fragment.ScoreCommonFragment;
import com.pelbelor.qiaokao.aphone.score.fragment.ScoreFragmentNative;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;

/** Job 50 from the score tab: a page per subject, each listing its resource groups. */
@RunWith(RobolectricTestRunner.class)
public class ScoreTabJobTest {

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
    public void theScoreTabListsTheResourcesOfTheFirstSubject() {
        ScoreFragmentNative tab = showTab(ScoreFragmentNative.newInstance());
        ScoreCommonFragment subject = fragment(tab.getChildFragmentManager(), ScoreCommonFragment.class);
        // The resource list is passed through TabJobs.rows with a count of one.
        rows(subject.getView().findViewById(R.id.recycleView), 1);
    }
}
