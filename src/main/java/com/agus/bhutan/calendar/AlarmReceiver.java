/*
 * Handles the reminder alarm broadcast in two ReminderHelper steps, in this order: it loads the
 * stored preferences, then checks for events that are due.
 */
package com.agus.bhutan.calendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.calendar.ReminderHelper;

/**
 * Receives the reminder alarm armed by ReminderHelper.scheduleAlarm.
 */
public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ReminderHelper.loadPrefs(context);
        ReminderHelper.checkDueEvents(context);
    }
}
