/*
 * Robolectric tests of DigitalTeachingActivity against the server AssistantJobs starts once for
 * the class, with the seed user signed in before each test without membership. The first test
 * starts the catalog for book 501 from a caller activity, as the book page does, expands a unit,
 * and clicks a part that the signed-in non-member may not open, which brings up a VipDialog. The
 * second starts it from a scanned-code entity whose fid matches no catalog and expects the screen
 * to close with a toast.
 */
package com.pelbelor.qiaokao.aphone.assistant;

import static com.pelbelor.qiaokao.aphone.assistant.AssistantJobs.click;
import static com.pelbelor.qiaokao.aphone.assistant.AssistantJobs.dialog;
import static com.pelbelor.qiaokao.aphone.assistant.AssistantJobs.shows;
import static com.pelbelor.qiaokao.aphone.assistant.AssistantJobs.toasted;
import static org.junit.Assert.assertTrue;
import static com.pelbelor.qiaokao.aphone.assistant.AssistantJobs.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.pelbelor.qiaokao.aphone.assistant.activity.DigitalTeachingActivity;
import com.pelbelor.qiaokao.aphone.assistant.viewmodel.CoachingBookViewModel;
import com.pelbelor.qiaokao.aphone.common.dialog.VipDialog;
import com.pelbelor.qiaokao.aphone.common.entity.QuesQrHttpEntity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 34: a book's digital teaching catalog; a member-only part asks a non-member to become one. */
@RunWith(RobolectricTestRunner.class)
public class DigitalTeachingJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AssistantJobs.startServer();
    }

    @Before
    public void signIn() {
        AssistantJobs.signIn();
    }

    @Test
    public void catalogShowsTheBooksUnitsAndGatesTheMemberOnlyPart() {
        // Its caller, the book page, starts it from an activity.
        AppCompatActivity caller = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Book 501 and the digital teaching module pick which catalog the screen loads.
        DigitalTeachingActivity.start(caller, 501, CoachingBookViewModel.MODULE_DIGITAL_TEACHING);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        DigitalTeachingActivity teaching = Robolectric.buildActivity(DigitalTeachingActivity.class, intent).setup().get();
        View root = teaching.findViewById(android.R.id.content);

        waitUntil(() -> shows(root, "第一单元"));
        // a unit opens to show its parts
        click(root, "第一单元");
        waitUntil(() -> shows(root, "知识讲解") && shows(root, "同步练习"));
        click(root, "同步练习");
        // signIn gives the user no membership, so the member-only part opens the membership dialog
        // instead of its content.
        waitUntil(() -> dialog(teaching, VipDialog.class) != null);
    }

    @Test
    public void aQrCodeOfAnotherKindOpensNoModuleAndCloses() {
        // a scanned code names its module by fid: 4, 5 and 6 are the three catalogs, others none
        AppCompatActivity caller = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        QuesQrHttpEntity code = new QuesQrHttpEntity();
        code.book_id = 501;
        code.fid = 9;
        DigitalTeachingActivity.start(caller, code);
        DigitalTeachingActivity teaching = Robolectric.buildActivity(DigitalTeachingActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        // With no matching module, the screen finishes during setup and shows the same book-error
        // toast as a book page that has no id.
        assertTrue(teaching.isFinishing());
        assertTrue(toasted("书本信息异常"));
    }
}
