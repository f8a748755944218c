/*
 * Checks the eye-protection reminders in Robolectric, using the timer's static fields and the
 * app's AlarmManager as the shared state. Each test signs the user in through prefs and sets up an
 * activity, which records a start time and schedules an alarm. The test then moves
 * EyeShieldTimer.startTime into the past and calls the receiver by hand with the alarm's saved
 * intent. The @Before reset must run first, because the manager and timer keep their state in
 * statics.
 */
package com.pelbelor.qiaokao.aphone.common.eyeshield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;
import com.pelbelor.qiaokao.aphone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;

/**
 * Eye protection: the usage clock starts when a signed-in user brings the app to the front, the
 * alarm comes at 15 and then 30 minutes of use, and the 30-minute reminder stops the clock.
 */
@RunWith(RobolectricTestRunner.class)
public class EyeShieldTest {

    /**
     * The per-test application context; the AlarmManager shadow is read from it.
     */
    private final Application app = ApplicationProvider.getApplicationContext();

    /**
     * Reflection clears the singleton so getInstance() builds a new manager, and sets inBackground
     * back to true. Without this, a previous test's value would carry into this one, and the
     * activity set up here might not start the clock.
     */
    @Before
    public void freshProcess() throws Exception {
        // the manager lives for the process; each test has an application of its own
        Field instance = EyeShieldManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field inBackground = EyeShieldManager.class.getDeclaredField("inBackground");
        inBackground.setAccessible(true);
        inBackground.set(null, true);
        // Zeroing startTime means the later startTime > 0 assertion can only pass if this test's
        // activity set it.
        EyeShieldTimer.startTime = 0;
        EyeShieldTimer.eye30Showing = false;
    }

    /**
     * Clears the statics again so they don't leak into other tests that run in the same process.
     */
    @After
    public void reset() {
        EyeShieldTimer.startTime = 0;
        EyeShieldTimer.eye30Showing = false;
    }

    /**
     * Gives the shadow of the app's AlarmManager, which lists the alarms scheduled so far.
     */
    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void signedInUseSchedulesTheFifteenAndThirtyMinuteReminders() {
        EyeShieldManager.getInstance().refresh();
        EyeShieldPrefs.putBoolean(app, "KEY_APP_IS_LOGIN", true);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        assertTrue(EyeShieldTimer.startTime > 0);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertNotNull(alarm);
        // The first alarm is due 900 000 ms after the start; a start of 1 000 000 gives a trigger
        // at 1 900 000.
        assertEquals(EyeShieldTimer.startTime + 15 * 60 * 1000L, alarm.triggerAtTime);
        // Robolectric does not fire alarms, so the intent wrapped in the PendingIntent is taken
        // out here and delivered to the receiver by hand below.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(EyeShieldAlarmReceiver.class.getName(), fired.getComponent().getClassName());

        // 16 minutes of use: the receiver shows the 15-minute reminder and aims at the 30-minute point.
        EyeShieldTimer.startTime = System.currentTimeMillis() - 16 * 60 * 1000L;
        EyeShieldPrefs.putLong(app, "KEY_APP_TO_FRONT", 0);
        new EyeShieldAlarmReceiver().onReceive(activity, fired);
        // Runs the work the receiver posted to the main thread before the alarms are checked.
        shadowOf(Looper.getMainLooper()).idle();
        // With a start 16 minutes back, the next trigger is startTime + 1 800 000 ms, which is 14
        // minutes from now.
        assertEquals(EyeShieldTimer.startTime + 30 * 60 * 1000L, alarms().getNextScheduledAlarm().triggerAtTime);

        // 31 minutes: the 30-minute reminder cancels the alarm and the clock waits for it.
        EyeShieldTimer.startTime = System.currentTimeMillis() - 31 * 60 * 1000L;
        new EyeShieldAlarmReceiver().onReceive(activity, fired);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(EyeShieldTimer.eye30Showing);
        assertNull(alarms().getNextScheduledAlarm());
    }

    /**
     * Same 31-minute case as above, but the host screen asks for landscape orientation.
     */
    @Test
    public void thirtyMinuteReminderShowsOverALandscapeScreen() {
        EyeShieldManager.getInstance().refresh();
        EyeShieldPrefs.putBoolean(app, "KEY_APP_IS_LOGIN", true);
        FragmentActivity video = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        video.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        EyeShieldTimer.startTime = System.currentTimeMillis() - 31 * 60 * 1000L;
        EyeShieldPrefs.putLong(app, "KEY_APP_TO_FRONT", 0);
        new EyeShieldAlarmReceiver().onReceive(video, shadowOf(alarms().getNextScheduledAlarm().operation).getSavedIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // The 30-minute reminder is found through the fragment tag "eye30".
        DialogFragment reminder = (DialogFragment) video.getSupportFragmentManager().findFragmentByTag("eye30");
        // Only the format of the time text is checked, two digits, a colon, two digits, such as
        // "09:05", not its value.
        assertTrue(((TextView) reminder.getView().findViewById(R.id.time_come)).getText().toString().matches("\\d\\d:\\d\\d"));
    }
}
