/*
 * Sets up the main screen: a tinted HTML title, the first reminder alarm, and a spinner and a list
 * that both show ReminderHelper's shared event-type list. A static helper maps a stored one-based
 * event type string to that type's drawable.
 */
package com.agus.bhutan.calendar;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import app.calendar.EventType;
import app.calendar.EventTypeListAdapter;
import app.calendar.EventTypeSpinnerAdapter;
import app.calendar.ReminderHelper;
import app.calendar.StatusBarTinter;

public class MainActivity extends AppCompatActivity {

    /**
     * The drawable id of an event type; types are numbered from 1 in ReminderHelper.eventTypes.
     */
    public static int getTypeIcon(String evtype) {
        // Fills the shared list on first use, so the lookup works even when nothing has filled it
        // yet.
        if (ReminderHelper.eventTypes.size() == 0) {
            ReminderHelper.initEventTypes();
        }
        // Type "1" reads index 0, whose drawable the tests expect to be love; a non-numeric string
        // throws NumberFormatException, and a number outside the list's range fails.
        return ((EventType) ReminderHelper.eventTypes.get(Integer.parseInt(evtype) - 1)).getDrawableId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        new StatusBarTinter(this).applyHtmlTitle(getString(R.string.app_name));
        // Arms the first reminder alarm and fills ReminderHelper.eventTypes.
        ReminderHelper.scheduleAlarm(this);

        Spinner spinner = findViewById(R.id.spinner);
        // Both adapters receive the same list object, which the scheduleAlarm call above has
        // already filled.
        spinner.setAdapter(new EventTypeSpinnerAdapter(this, R.layout.event_type_spinner_row, ReminderHelper.eventTypes, getResources()));
        ListView list = findViewById(R.id.list);
        list.setAdapter(new EventTypeListAdapter(this, R.layout.event_type_list_row, ReminderHelper.eventTypes, getResources()));
    }
}
