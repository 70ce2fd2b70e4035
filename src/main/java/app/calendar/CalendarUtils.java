package app.calendar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public abstract class CalendarUtils {
    public static List cachedEvents = new ArrayList();
    public static List cachedTypes = new ArrayList();
    public static List cachedDates = new ArrayList();
    public static List cachedTimes = new ArrayList();
    public static List cachedLabels = new ArrayList();
    /**
     * Group labels.
     */
    public static String[] groupNames = new String[]{"A", "B", "C", "D", "E", "F"};
    /**
     * Round labels.
     */
    public static String[] roundNames = new String[]{"Eights Final", "Quarter Final", "Semi Final", "Final"};
    public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static SimpleDateFormat dayMonthYearFormat = new SimpleDateFormat("dd-MMM-yyyy");
    public static SimpleDateFormat dateTimeMinuteFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm");
    public static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    /**
     * Return the current GMT offset as "GMT+HH:MM" or "GMT-HH:MM".
     *
     * @return GMT offset string
     */
    public static String getGmtOffset() {
        TimeZone timeZone = TimeZone.getDefault();
        // The offset includes daylight saving in effect at the current instant.
        int offsetMillis = timeZone.getOffset(Calendar.getInstance(timeZone).getTimeInMillis());
        // Absolute values keep the sign out of the digits, e.g. -19,800,000 ms gives 05:30 with
        // sign "-".
        String timePart = String.format("%02d:%02d", Math.abs(offsetMillis / 3600000), Math.abs((offsetMillis / 60000) % 60));
        String sign = offsetMillis >= 0 ? "+" : "-";
        return "GMT" + sign + timePart;
    }

    /**
     * Shift a date by the hours and minutes of a GMT offset string (e.g. "GMT+05:30") and format it.
     *
     * @param date      input date
     * @param gmtOffset GMT offset string
     * @param pattern   date format pattern
     * @return formatted date
     */
    public static String formatShifted(Date date, String gmtOffset, String pattern) {
        String[] parts;
        int hourOffset;
        int minuteOffset;
        if (gmtOffset.contains("+")) {
            String offset = gmtOffset.split("\\+")[1];
            parts = offset.split(":");
            hourOffset = Integer.parseInt(parts[0]);
            minuteOffset = Integer.parseInt(parts[1]);
        } else {
            String offset = gmtOffset.split("-")[1];
            parts = offset.split(":");
            hourOffset = Integer.parseInt(parts[0]) * -1;
            minuteOffset = Integer.parseInt(parts[1]) * -1;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // "GMT+05:30" moves the date by 5 hours and 30 minutes.
        calendar.add(Calendar.HOUR_OF_DAY, hourOffset);
        calendar.add(Calendar.MINUTE, minuteOffset);
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        return formatter.format(calendar.getTime());
    }
}
