/*
 * Checks that CalendarUtils reports the default zone's offset as GMT±hh:mm and formats a date
 * shifted by such an offset, using one positive and one negative half-hour zone. Each test changes
 * the JVM-wide default zone, and the saved zone is restored after every test.
 */
package app.calendar;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import java.util.Date;
import java.util.TimeZone;

public class CalendarUtilsTest {
    private final TimeZone saved = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(saved);
    }

    @Test
    public void givesTheOffsetAndShiftsByIt() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        assertEquals("GMT+05:30", CalendarUtils.getGmtOffset());

        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // Epoch 0 is 00:00 UTC, so +05:30 gives 05:30 that day, and below -03:30 gives 20:30 the
        // day before.
        assertEquals("1970-01-01 05:30", CalendarUtils.formatShifted(new Date(0), "GMT+05:30", "yyyy-MM-dd HH:mm"));
    }

    @Test
    public void negativeHalfHourOffset() {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-03:30"));
        assertEquals("GMT-03:30", CalendarUtils.getGmtOffset());

        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        assertEquals("1969-12-31 20:30", CalendarUtils.formatShifted(new Date(0), "GMT-03:30", "yyyy-MM-dd HH:mm"));
    }
}
