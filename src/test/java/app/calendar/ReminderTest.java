/*
 * Runs the reminder cycle end to end under Robolectric. Events and a default time are saved, then
 * an alarm fires or AlarmReceiver is called directly, and the shadow notification and alarm
 * managers are inspected. The tests cover a notification's title, text, icons and tap intent,
 * which saved events notify and which do not, and re-arming the alarm eight hours ahead when
 * nothing is due.
 */
package app.calendar;

import static app.calendar.EventDatabaseTest.day;
import static app.calendar.EventDatabaseTest.event;
import static app.calendar.EventDatabaseTest.lastYear;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.agus.bhutan.calendar.AlarmReceiver;
import com.agus.bhutan.calendar.EventCal;
import com.agus.bhutan.calendar.MainActivity;
import com.agus.bhutan.calendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    /**
     * 8 × 60 × 60 × 1000 = 28,800,000 ms.
     */
    private static final long EIGHT_HOURS = 8 * 60 * 60 * 1000L;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * These shadows record posted notifications and scheduled alarms so the tests can read them
     * back.
     */
    private final ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
    private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));

    private void save(String defaultTime, EventCal... events) {
        // KTN holds the default reminder time as text; commit writes it synchronously before any
        // receiver code runs.
        app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putString("KTN", defaultTime).commit();
        EventDatabase helper = new EventDatabase(app);
        SQLiteDatabase db = helper.getWritableDatabase();
        for (EventCal event : events) {
            helper.saveEvent(db, event);
        }
        helper.close();
    }

    @Test
    public void armedAlarmNotifiesEventsDueToday() throws Exception {
        // A default time past midnight keeps today's event due whatever the hour.
        save("47:59:59", event("7", day(0), "Losar", "0", "1"), event("8", day(1), "tomorrow", "0", "1"));
        ReminderHelper.scheduleAlarm(app);

        // Firing the armed PendingIntent and then idling the main looper delivers the broadcast.
        alarms.getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        // Only event 7 is due, since event 8 falls tomorrow.
        assertEquals(1, notifications.size());
        // The notification id equals the event id.
        Notification notification = notifications.getNotification(7);
        assertEquals("Bhutan Calendar", notification.extras.getString(Notification.EXTRA_TITLE));
        // The text is the display-formatted due date in brackets, followed by the title.
        assertEquals("[" + ReminderHelper.displayDateFormat.format(ReminderHelper.dateFormat.parse(day(0)))
                + "] Losar", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.ic_stat_event, notification.getSmallIcon().getResId());
        assertNotNull(notification.getLargeIcon());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(7, tap.getIntExtra("ID", 0));
        // The last notified event id is kept under OLDID.
        assertEquals(7, app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getInt("OLDID", 0));
    }

    @Test
    public void notifiesYearlyRepeatsButNotPastDefaultTimeMutedOrUnparsable() {
        // At 00:00:00 the default time has passed, so today's one-off event 1 stays silent. Yearly
        // events 2 and 5 notify, muted 3 does not, and 4, whose year is non-numeric, is skipped.
        save("00:00:00", event("1", day(0), "past the default time", "0", "1"),
                event("2", lastYear(), "yearly", "1", "1"), event("3", lastYear(), "muted", "1", "0"),
                event("4", "abcd" + day(0).substring(4), "unparsable", "1", "1"),
                event("5", lastYear(), "yearly too", "1", "1"));

        // Calling onReceive directly skips the alarm, and the intent carries no extras.
        new AlarmReceiver().onReceive(app, new Intent());

        assertEquals(2, notifications.size());
        assertEquals(2, shadowOf(notifications.getNotification(2).contentIntent).getSavedIntent().getIntExtra("ID", 0));
        assertEquals(5, shadowOf(notifications.getNotification(5).contentIntent).getSavedIntent().getIntExtra("ID", 0));
    }

    @Test
    public void rearmsEightHoursAheadWhenNothingIsDue() {
        long before = System.currentTimeMillis();
        new AlarmReceiver().onReceive(app, new Intent());

        assertEquals(0, notifications.size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The trigger lies between the start time plus 8 hours and the end time plus 8 hours, so
        // it was computed from the clock during onReceive.
        assertTrue(alarm.getTriggerAtMs() >= before + EIGHT_HOURS);
        assertTrue(alarm.getTriggerAtMs() <= System.currentTimeMillis() + EIGHT_HOURS);
        // The new alarm targets AlarmReceiver again, so the cycle repeats.
        assertEquals(AlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }
}
