/*
 * Checks that VideoPlayViewModel's feed narrows once UserViewModel saves a subject choice: before
 * the save the feed holds videos 701 and 702, after saving subject_ids "2" only 702. The inherited
 * await pairs a view model's result field with the call that fills it, and feed reduces that
 * result to its task_video_id values in order.
 */
package com.pelbelor.qiaokao.aphone.home;

import static org.junit.Assert.assertEquals;

import com.pelbelor.qiaokao.aphone.TabsServerTest;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspVideoPlay;
import com.pelbelor.qiaokao.aphone.common.entity.BaseReqEntity;
import com.pelbelor.qiaokao.aphone.common.entity.UserEntity;
import com.pelbelor.qiaokao.aphone.home.viewmodel.UserViewModel;
import com.pelbelor.qiaokao.aphone.home.viewmodel.VideoPlayViewModel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Job 39: the home video feed, before and after the subjects chosen in the home filter are saved. */
public class HomeFeedTest extends TabsServerTest {

    private List<Integer> feed(VideoPlayViewModel feed) {
        // Asks for the first page, page_no 0, of up to 20 videos; the ids come back in the
        // server's order, which the assertions compare exactly.
        BaseReqEntity page = new BaseReqEntity();
        page.page_no = 0;
        page.page_size = 20;
        List<Integer> ids = new ArrayList<>();
        for (RspVideoPlay video : await(feed.videoPlays, () -> feed.loadVideoPlays(page))) {
            ids.add(video.task_video_id);
        }
        return ids;
    }

    @Test
    public void theFeedShowsTheVideosOfTheSubjectsChosenInTheFilter() {
        VideoPlayViewModel feed = new VideoPlayViewModel();
        assertEquals(List.of(701, 702), feed(feed));

        UserViewModel user = new UserViewModel();
        UserEntity choice = new UserEntity();
        choice.grade = 3;
        choice.subject_ids = "2";
        choice.tag_ids = "1";
        // The saved user echoes subject_ids "2", confirming the save before the same feed view
        // model is asked again.
        assertEquals("2", await(user.user, () -> user.updateUser(choice)).subject_ids);
        assertEquals(List.of(702), feed(feed));
    }
}
