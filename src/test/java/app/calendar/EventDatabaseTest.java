/*
 * Exercises EventDatabase against a Robolectric SQLite database: saving, reading back in due-date
 * order, reminder queries, loading by id and deleting. JUnit creates a new instance for each test,
 * so every test gets a fresh helper and writable database, and the helper is closed afterwards.
 * Due dates are computed relative to today with ReminderHelper's date format, so the assertions
 * hold whenever the tests run. ReminderTest reuses the static builders day, lastYear and event.
 */
package app.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;

import com.agus.bhutan.calendar.EventCal;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventDatabaseTest {
    private final EventDatabase helper = new EventDatabase(RuntimeEnvironment.getApplication());
    private final SQLiteDatabase db = helper.getWritableDatabase();

    @After
    public void close() {
        helper.close();
    }

    /** The yyyyMMdd date the given number of days from today. */
    static String day(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, days);
        return ReminderHelper.dateFormat.format(calendar.getTime());
    }

    /** Today's month-day in an earlier year. */
    static String lastYear() {
        String today = day(0);
        // Lowers the year by one, so 20240115 becomes 20230115, keeping today's month and day for
        // yearly events.
        return (Integer.parseInt(today.substring(0, 4)) - 1) + today.substring(4);
    }

    /**
     * Derives the values from the id or title so a read-back can tell the fields apart; type and
     * status are fixed at "3" and "0".
     */
    static EventCal event(String id, String duedate, String title, String repeatType, String notif) {
        EventCal event = new EventCal();
        event.setId(id);
        event.setDuedate(duedate);
        event.setTitle(title);
        event.setDescription("about " + title);
        event.setEvtype("3");
        event.setRepeat_type(repeatType);
        event.setUrl_image("img/" + id);
        event.setStatus("0");
        event.setNotif(notif);
        return event;
    }

    private void save(EventCal... events) {
        for (EventCal event : events) {
            // Saving an id that already exists replaces that row, as the second save of id 3
            // shows.
            helper.saveEvent(db, event);
        }
    }

    private static List<String> ids(ArrayList events) {
        List<String> ids = new ArrayList<>();
        for (Object event : events) {
            ids.add(((EventCal) event).getId());
        }
        return ids;
    }

    @Test
    public void savesAndReadsBackEventsInDueDateOrder() {
        // An empty table starts ids at 1.
        assertEquals(1, helper.nextId(db, "tbl_event"));
        // The apostrophe in the title checks that quotes survive the round trip.
        save(event("2", day(40), "Tshechu", "0", "1"), event("1", day(0), "it's Losar", "1", "1"),
                event("3", day(-400), "Old", "0", "0"));
        save(event("3", day(-400), "Old again", "0", "0"));

        ArrayList events = helper.queryAllEvents(db, "");
        // Due dates of -400, 0 and +40 days order the ids as 3, 1, 2, whatever order they were
        // inserted in.
        assertEquals(List.of("3", "1", "2"), ids(events));
        EventCal losar = (EventCal) events.get(1);
        assertEquals(day(0), losar.getDuedate());
        assertEquals("it's Losar", losar.getTitle());
        assertEquals("about it's Losar", losar.getDescription());
        assertEquals("3", losar.getEvtype());
        assertEquals("1", losar.getRepeat_type());
        assertEquals("img/1", losar.getUrl_image());
        assertEquals("0", losar.getStatus());
        assertEquals("1", losar.getNotif());
        assertEquals("Old again", ((EventCal) events.get(0)).getTitle());
        // Three rows with ids 1 to 3 give 4 as the next id.
        assertEquals(4, helper.nextId(db, "tbl_event"));
    }

    @Test
    public void queryRemindersGivesUpcomingTodaysRemindersOrOneEvent() {
        save(event("1", day(-3), "past", "0", "1"), event("2", day(0), "today", "0", "1"),
                event("3", day(0), "muted", "0", "0"), event("4", lastYear(), "yearly", "1", "1"),
                event("5", lastYear(), "once", "0", "1"), event("6", day(5), "future", "0", "1"));

        // With "0", the query returns events due today or later, muted ones included: 2 and 3
        // today and 6 in five days; past and last-year events drop out.
        assertEquals(List.of("2", "3", "6"), ids(helper.queryReminders(db, "0")));
        // With "x", only today's reminders remain: yearly 4 by its month and day, and 2 due today.
        // Muted 3, one-off 5 and future 6 are left out, and 4 sorts first because its date is
        // earlier.
        assertEquals(List.of("4", "2"), ids(helper.queryReminders(db, "x")));
        // Any other value selects the event with that id, even a past one-off event.
        assertEquals(List.of("5"), ids(helper.queryReminders(db, "5")));
    }

    @Test
    public void loadEventByIdOrLastDueAfterOneMonth() {
        // An empty table yields an EventCal whose fields are unset, not a null object.
        assertNull(helper.loadEvent(db, "0").getId());
        save(event("1", day(10), "soon", "0", "1"), event("2", day(400), "far", "0", "1"),
                event("3", day(60), "later", "0", "1"));

        assertEquals("soon", helper.loadEvent(db, "1").getTitle());
        EventCal edited = helper.loadEvent(db, "3");
        edited.setTitle(edited.getTitle() + "'s end");
        // Saving a loaded and edited event updates its row in place.
        save(edited);
        assertEquals("later's end", helper.loadEvent(db, "3").getTitle());
        // Id "0" picks what the test name calls the last event due after one month: day(400), not
        // day(60) or day(10).
        assertEquals("2", helper.loadEvent(db, "0").getId());
    }

    @Test
    public void deleteEventSaysHowManyRowsWent() {
        save(event("1", day(0), "a", "0", "1"), event("2", day(1), "b", "0", "1"));

        // The count is 1 for the row removed and 0 once the id is gone, leaving only event 2.
        assertEquals(1, helper.deleteEvent(db, "1"));
        assertEquals(0, helper.deleteEvent(db, "1"));
        assertEquals(List.of("2"), ids(helper.queryAllEvents(db, "")));
    }
}
