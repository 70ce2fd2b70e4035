/*
 * Stores calendar events in the SQLite table tbl_event and turns its rows into EventCal objects.
 * The helper creates imagecal and tbl_event on first open, and on upgrade it only retries creating
 * tbl_event. Each query method takes an already opened SQLiteDatabase from the caller and reads
 * the same nine columns in the same order. It maps column 4 (evtype) to an icon through
 * MainActivity.getTypeIcon and closes its cursor before returning. Due dates are compared as text
 * against ReminderHelper.dateFormat (yyyyMMdd) strings, so stored duedate values must use that
 * form for the date filters to match.
 */
package app.calendar;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.agus.bhutan.calendar.EventCal;
import com.agus.bhutan.calendar.MainActivity;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Database name dbcal at schema version 4; raising the version is what makes onUpgrade run.
 */
public class EventDatabase extends SQLiteOpenHelper {
    public EventDatabase(Context context) {
        super(context, "dbcal", null, 4);
    }

    /**
     * Returns every row with a positive _id, earliest due date first, as one new EventCal per row;
     * the value argument is not read, and an empty table gives an empty list.
     */
    public ArrayList queryAllEvents(SQLiteDatabase db, String value) {
        ArrayList result = new ArrayList();
        String sql = "SELECT _id, duedate, title, description, evtype, repeat_type, url_image, status, notif FROM tbl_event where _id>0 ORDER BY duedate";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                EventCal event = new EventCal();
                event.setId(cursor.getString(0));
                event.setDuedate(cursor.getString(1));
                event.setTitle(cursor.getString(2));
                event.setDescription(cursor.getString(3));
                event.setEvtype(cursor.getString(4));
                event.setRepeat_type(cursor.getString(5));
                event.setUrl_image(cursor.getString(6));
                event.setStatus(cursor.getString(7));
                event.setNotif(cursor.getString(8));
                // Column 4 is evtype; the icon is derived from it and is not stored in the table.
                event.setIcon(MainActivity.getTypeIcon(cursor.getString(4)));
                result.add(event);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return result;
    }

    /**
     * Any failure, such as the table already existing, is swallowed, so this can run on every
     * upgrade without raising.
     */
    public void createEventTable(SQLiteDatabase db) {
        try {
            db.execSQL("CREATE TABLE tbl_event (_id INTEGER PRIMARY KEY AUTOINCREMENT, duedate TEXT, title TEXT, description TEXT, evtype INTEGER, repeat_type INTEGER, url_image TEXT, notif INTEGER, status INTEGER);");
        } catch (Exception ignored) {
        }
    }

    /**
     * Delete an event row by id. Returns number of rows deleted.
     *
     * @param db database
     * @param id event id
     * @return rows deleted
     */
    public long deleteEvent(SQLiteDatabase db, String id) {
        return db.delete("tbl_event", "_id=?", new String[]{id});
    }

    /**
     * Load a single event by id, or, if id is "0", the last of the events due
     * more than one month from now.
     *
     * @param db database
     * @param id event id or "0"
     * @return event
     */
    public EventCal loadEvent(SQLiteDatabase db, String id) {
        // One EventCal is reused for all rows, so each row overwrites the previous one and the
        // last row read wins; with no matching row the object comes back with nothing set.
        EventCal event = new EventCal();
        String sql = "";
        String[] args = null;
        // With "0", the cutoff is one month after now, formatted as yyyyMMdd; because rows are
        // ordered by duedate ascending, the event kept is the one due latest beyond that cutoff.
        if (id.equals("0")) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MONTH, 1);
            String today = ReminderHelper.dateFormat.format(calendar.getTime());
            sql = "SELECT _id, duedate, title, description, evtype, repeat_type, url_image, status, notif FROM tbl_event where _id>0 and duedate > '" + today + "'" + " ORDER BY duedate";
        } else {
            sql = "SELECT _id, duedate, title, description, evtype, repeat_type, url_image, status, notif FROM tbl_event where _id=? ORDER BY duedate";
            args = new String[]{id};
        }
        Cursor cursor = db.rawQuery(sql, args);
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                event.setId(cursor.getString(0));
                event.setDuedate(cursor.getString(1));
                event.setTitle(cursor.getString(2));
                event.setDescription(cursor.getString(3));
                event.setEvtype(cursor.getString(4));
                event.setRepeat_type(cursor.getString(5));
                event.setUrl_image(cursor.getString(6));
                event.setStatus(cursor.getString(7));
                event.setNotif(cursor.getString(8));
                event.setIcon(MainActivity.getTypeIcon(cursor.getString(4)));
                cursor.moveToNext();
            }
        }
        cursor.close();
        return event;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet; tbl_event is created through the
        // same helper that the upgrade path uses.
        db.execSQL("CREATE TABLE imagecal (_id INTEGER PRIMARY KEY AUTOINCREMENT, smonth INTEGER, imagepath TEXT, height INTEGER, width INTEGER);");
        createEventTable(db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        // Only logs on each open; no schema change happens here.
        Log.w("Constants", "Upgrading database, which will destroy all old data");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the creation of tbl_event is retried; if the table already exists, the error is
        // swallowed in createEventTable, so existing rows and imagecal stay as they are.
        Log.w("Constants", "Upgrading database, which will destroy all old data");
        createEventTable(db);
    }

    /**
     * Selects by value: "0" gives all events due today or later, "x" gives today's notifiable
     * events, and anything else is taken as a single _id; each row becomes a new EventCal, in due
     * date order.
     */
    public ArrayList queryReminders(SQLiteDatabase db, String value) {
        ArrayList result = new ArrayList();
        String sql = "";
        String[] args = null;
        if (value.equals("0")) {
            Calendar calendar = Calendar.getInstance();
            String today = ReminderHelper.dateFormat.format(calendar.getTime());
            // Text comparison works as date comparison here because yyyyMMdd strings sort in date
            // order.
            sql = "SELECT _id, duedate, title, description, evtype, repeat_type, url_image, status, notif FROM tbl_event where _id>0 and duedate >= '" + today + "'" + " ORDER BY duedate";
        } else if (value.equals("x")) {
            Calendar calendar = Calendar.getInstance();
            String today = ReminderHelper.dateFormat.format(calendar.getTime());
            // SQLite substr is 1-based, so characters 5 to 8 of a yyyyMMdd duedate are MMdd, the
            // same part that today.substring(4, 8) yields; an event with repeat_type 1 thus
            // matches on the same month and day of any year, and rows with notif 0 are left out.
            sql = "SELECT _id, duedate, title, description, evtype, repeat_type, url_image, status, notif FROM tbl_event where _id>0 and (duedate = '" + today + "' or (substr(duedate,5,4) = '" + today.substring(4, 8) + "' and repeat_type=1)) and notif!=0 ORDER BY duedate";
        } else {
            sql = "SELECT _id, duedate, title, description, evtype, repeat_type, url_image, status, notif FROM tbl_event where _id=? ORDER BY duedate";
            args = new String[]{value};
        }
        Cursor cursor = db.rawQuery(sql, args);
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                EventCal event = new EventCal();
                event.setId(cursor.getString(0));
                event.setDuedate(cursor.getString(1));
                event.setTitle(cursor.getString(2));
                event.setDescription(cursor.getString(3));
                event.setEvtype(cursor.getString(4));
                event.setRepeat_type(cursor.getString(5));
                event.setUrl_image(cursor.getString(6));
                event.setStatus(cursor.getString(7));
                event.setNotif(cursor.getString(8));
                event.setIcon(MainActivity.getTypeIcon(cursor.getString(4)));
                result.add(event);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return result;
    }

    /**
     * Gets the next id as the table's largest _id plus one, so a max of 7 gives 8; the loop keeps
     * the last value read, and the table name goes into the SQL text as passed.
     */
    public int nextId(SQLiteDatabase db, String table) {
        String sql = "SELECT max(_id) FROM " + table;
        Cursor cursor = db.rawQuery(sql, null);
        int maxId = 0;
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                maxId = cursor.getInt(0);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return maxId + 1;
    }

    /**
     * replace inserts or overwrites the row with this _id.
     */
    public long saveEvent(SQLiteDatabase db, EventCal event) {
        Log.d("TAG", "eventcal:" + event.toString());
        ContentValues values = new ContentValues();
        values.put("duedate", event.getDuedate());
        values.put("_id", event.getId());
        values.put("title", event.getTitle());
        values.put("description", event.getDescription());
        values.put("evtype", event.getEvtype());
        values.put("repeat_type", event.getRepeat_type());
        values.put("url_image", event.getUrl_image());
        values.put("notif", event.getNotif());
        values.put("status", event.getStatus());
        // Returns the row id written, or -1 on error; because _id is among the values, an existing
        // id replaces its row rather than adding a second one.
        return db.replace("tbl_event", "_id", values);
    }
}
