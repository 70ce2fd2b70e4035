/*
 * Wraps the platform NotificationChannel constructor in a static factory that takes an id, a name
 * and an importance.
 */
package app.calendar;

import android.app.NotificationChannel;

public abstract class NotificationChannels {
    public static NotificationChannel createChannel(String id, String name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
}
