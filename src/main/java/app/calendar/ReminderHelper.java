/*
 * Drives event reminders: it reads preferences, finds events due today through EventDatabase,
 * posts a notification for each one, and arms an alarm that broadcasts to AlarmReceiver.
 * checkDueEvents queries with "x" and turns each due date plus defaultTime into a moment. It
 * notifies through showNotification and then calls scheduleAlarm to set the next alarm eight hours
 * later. State lives in static fields shared across the app: the preferences object set by
 * loadPrefs, the date formats that EventDatabase also uses for comparisons, and the eventTypes
 * list, in which an entry's position is evtype minus one. loadPrefs must run before saveInt,
 * because saveInt uses the prefs field that loadPrefs sets.
 */
package app.calendar;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.agus.bhutan.calendar.AlarmReceiver;
import com.agus.bhutan.calendar.EventCal;
import com.agus.bhutan.calendar.MainActivity;
import com.agus.bhutan.calendar.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public abstract class ReminderHelper {
    public static int defaultNotifyId = 9999999;
    /**
     * Set by loadPrefs and null until then.
     */
    public static SharedPreferences prefs;
    /**
     * The yyyyMMdd form in which EventDatabase compares due dates.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
    public static SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd-MMM-yyyy");

    public static ArrayList pendingEvents = new ArrayList();
    public static ArrayList upcomingEvents = new ArrayList();
    public static ArrayList notifyEvents = new ArrayList();
    public static ArrayList skippedEvents = new ArrayList();
    public static ArrayList remindedEvents = new ArrayList();
    public static String[] categoryNames = null;
    public static String[] categoryIcons = null;
    public static String[] categoryKeys = null;
    public static String[] categoryTitles = null;
    public static String homeLabel = "HOME";
    /**
     * Time of day appended to a due date to get the moment of a reminder; loadPrefs overwrites it
     * from preferences.
     */
    public static String defaultTime = "23:00:00";
    /**
     * Compared with the event id in showNotification; a match means no notification is posted.
     */
    public static int lastNotifiedId = -1;
    public static boolean cacheFlag = false;
    public static int calendarMode = 1;
    public static String currencySymbol = "$";
    public static String defaultValue = "1";
    /** Shared preferences: default time key. */
    public static String timeKey = "KTN";
    /** Shared preferences: calendar mode key. */
    public static String modeKey = "KCC";
    /** Shared preferences: currency symbol key. */
    public static String symbolKey = "KCS";
    public static String styleKey = "KDSN";
    public static String accentColor = "#51C1EE";
    public static ArrayList eventTypes = new ArrayList();

    /**
     * Opens the private MyPrefs store into prefs and refreshes the default time, currency symbol
     * and calendar mode, falling back to the same defaults as the fields.
     */
    public static void loadPrefs(Context context) {
        prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        defaultTime = prefs.getString(timeKey, "23:00:00");
        currencySymbol = prefs.getString(symbolKey, "$");
        calendarMode = prefs.getInt(modeKey, 1);
    }

    /**
     * commit writes synchronously on the calling thread; prefs must already have been set by
     * loadPrefs.
     */
    public static void saveInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void checkDueEvents(Context context) {
        EventDatabase helper = new EventDatabase(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        // "x" selects events due today, plus repeating ones on today's month and day, whose notif
        // is not 0.
        ArrayList events = helper.queryReminders(db, "x");
        for (int index = 0; index < events.size(); index++) {
            EventCal event = (EventCal) events.get(index);
            Date now = new Date();
            Date due;
            try {
                // A stored yyyyMMdd duedate plus the default time gives a string such as "yyyyMMdd
                // 23:00:00" for dateTimeFormat; a row that fails to parse is logged and skipped.
                String dueString = event.getDuedate() + " " + defaultTime;
                due = dateTimeFormat.parse(dueString);
            } catch (ParseException e) {
                Log.e("ReminderEditActivity", e.getMessage(), e);
                continue;
            }
            // Notifies while now is still before that moment, or when the due date is in an
            // earlier year, as with a yearly repeating event stored in a past year. For example,
            // at 22:00 with defaultTime 23:00:00 an event due today notifies, and at 23:30 it does
            // not.
            if (now.getTime() < due.getTime() || now.getYear() > due.getYear()) {
                showNotification(context, event);
            }
        }
        // Close errors are ignored so the alarm below is still scheduled.
        try {
            db.close();
            helper.close();
        } catch (Exception ignored) {
        }
        // Re-armed on every check, so the chain of alarms continues.
        scheduleAlarm(context);
    }

    /**
     * Build the list of event type entries (id, label, drawable, icon key).
     */
    public static void initEventTypes() {
        // Clearing first keeps repeated calls, one per scheduleAlarm, from growing the list; list
        // position is id minus one, which the icon lookup in showNotification relies on.
        eventTypes.clear();
        eventTypes.add(new EventType("1", "amar", 2131230938, "love"));
        eventTypes.add(new EventType("2", "idea", 2131230936, "idea"));
        eventTypes.add(new EventType("3", "cumpleaños", 2131230858, "birthday"));
        eventTypes.add(new EventType("4", "sonrisa", 2131231030, "smile"));
        eventTypes.add(new EventType("5", "triste", 2131231028, "sad"));
        eventTypes.add(new EventType("6", "compras", 2131231029, "shopping"));
        eventTypes.add(new EventType("7", "viajes", 2131231018, "plane"));
        eventTypes.add(new EventType("8", "colegio", 2131230876, "college"));
        eventTypes.add(new EventType("9", "tarea", 2131231037, "task"));
        eventTypes.add(new EventType("10", "dinero", 2131230890, "money"));
        eventTypes.add(new EventType("11", "recompensa", 2131231021, "reward"));
        eventTypes.add(new EventType("12", "celebración", 2131230875, "celebration"));
        eventTypes.add(new EventType("13", "automóvil", 2131230874, "car"));
        eventTypes.add(new EventType("14", "autobús", 2131230870, "bus"));
        eventTypes.add(new EventType("15", "entrenar", 2131231042, "train"));
        eventTypes.add(new EventType("16", "barco", 2131230860, "boat"));
        eventTypes.add(new EventType("17", "píldora", 2131231016, "pill"));
        eventTypes.add(new EventType("18", "doctor", 2131230889, "doctor"));
        eventTypes.add(new EventType("19", "fútbol", 2131231031, "soccer"));
        eventTypes.add(new EventType("20", "baloncesto", 2131230845, "basket"));
        eventTypes.add(new EventType("21", "anillo", 2131231022, "ring"));
        eventTypes.add(new EventType("22", "race", 2131231019, "race"));
        eventTypes.add(new EventType("23", "email", 2131230891, "email"));
        eventTypes.add(new EventType("24", "movie", 2131230962, "movie"));
        eventTypes.add(new EventType("25", "deal", 2131230881, "deal"));
        eventTypes.add(new EventType("26", "dinner", 2131230888, "dinner"));
        eventTypes.add(new EventType("27", "hospital", 2131230900, "hospital"));
        eventTypes.add(new EventType("28", "golf", 2131230897, "golf"));
        eventTypes.add(new EventType("29", "mic", 2131230960, "mic"));
        eventTypes.add(new EventType("30", "running", 2131231027, "running"));
        eventTypes.add(new EventType("31", "beauty", 2131230846, "beauty"));
        eventTypes.add(new EventType("32", "swimmer", 2131231035, "swimmer"));
        eventTypes.add(new EventType("33", "bycicle", 2131230872, "bycicle"));
        eventTypes.add(new EventType("34", "fishing", 2131230894, "fishing"));
        eventTypes.add(new EventType("35", "camera", 2131230873, "camera"));
    }

    /**
     * Posts one notification for an event unless its id equals lastNotifiedId.
     */
    private static void showNotification(Context context, EventCal event) {
        loadPrefs(context);
        int evId = Integer.parseInt(event.getId());
        if (lastNotifiedId != evId) {
            cacheFlag = false;
            // Filled here if empty, since the icon lookup below indexes into this list.
            if (eventTypes.size() == 0) {
                initEventTypes();
            }
            NotificationManager manager = (NotificationManager) context.getSystemService(
                    Context.NOTIFICATION_SERVICE);
            // Notification channels exist only from Android O on; creating a channel with the same
            // id again does not add a second channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(NotificationChannels.createChannel(
                        "channelsgcal-01", "Channelsgcal 1",
                        NotificationManager.IMPORTANCE_HIGH));
            }
            Intent intent = new Intent(context, MainActivity.class);
            // The event id serves as both the extra and the request code, so each event gets its
            // own PendingIntent, and FLAG_UPDATE_CURRENT refreshes its extras instead of reusing
            // another event's.
            intent.putExtra("ID", evId);
            int flags;
            PendingIntent pendingIntent;
            // From Android S a mutability flag is required when creating a PendingIntent, hence
            // FLAG_IMMUTABLE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                flags = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
                pendingIntent = PendingIntent.getActivity(context, evId,
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), flags);
            } else {
                flags = PendingIntent.FLAG_UPDATE_CURRENT;
                pendingIntent = PendingIntent.getActivity(context, evId,
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), flags);
            }
            String title = context.getResources().getString(R.string.app_name);
            // evtype is 1-based: evtype "3" reads index 2, whose icon key is "birthday", which is
            // then looked up as a drawable name; an evtype that is outside 1 to 35 or not numeric
            // throws here.
            String typeName = ((EventType) eventTypes.get(Integer.parseInt(event.getEvtype()) - 1)).getIconKey();
            int resId = context.getResources().getIdentifier(typeName, "drawable",
                    context.getPackageName());
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            String text = "[" + event.getDateDesc() + "] " + event.getTitle();
            Notification notification = new NotificationCompat.Builder(context, "channelsgcal-01")
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setSmallIcon(R.drawable.ic_stat_event)
                    .setLargeIcon(bitmap)
                    .setTicker(title)
                    .setWhen(System.currentTimeMillis())
                    .build();
            // Sound and auto-cancel are also set directly on the built notification, on top of the
            // builder settings.
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            // Stores the id under OLDID in preferences.
            saveInt("OLDID", evId);
            // With the event id as the notification id, a second notify for the same event
            // replaces the first.
            manager.notify(evId, notification);
        }
    }

    /**
     * Arms one exact wake-up alarm that broadcasts to AlarmReceiver eight hours from now.
     */
    public static void scheduleAlarm(Context context) {
        Log.d("tag", "startsche");
        initEventTypes();
        Intent intent = new Intent(context, AlarmReceiver.class);
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;
        // Request code 0 with the same intent each time, so every call replaces the pending alarm
        // instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, flags);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        // 8 * 60 * 60 * 1000 = 28,800,000 ms, which is eight hours.
        calendar.setTimeInMillis(System.currentTimeMillis() + 8 * 60 * 60 * 1000);
        // From Android M, setExactAndAllowWhileIdle lets the alarm fire during Doze; older
        // versions use setExact.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarm.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        } else {
            alarm.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        }
    }
}
