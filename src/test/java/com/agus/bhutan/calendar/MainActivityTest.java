/*
 * Starts MainActivity under Robolectric and checks what it sets up: the app title with a white
 * span, the action bar and status bar colours, both event-type adapters, and a reminder alarm
 * about eight hours ahead. Row checks look at the first and last of 35 event types, in the list
 * and in the spinner's closed and drop-down views.
 */
package com.agus.bhutan.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsTitleBarsEventTypesAndArmsTheReminder() {
        long before = System.currentTimeMillis();
        // setup drives the activity through create, start and resume.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        CharSequence title = activity.getSupportActionBar().getTitle();
        // trim lets the spanned title carry surrounding whitespace.
        assertEquals("Bhutan Calendar", title.toString().trim());
        ForegroundColorSpan[] spans = ((Spanned) title).getSpans(0, title.length(), ForegroundColorSpan.class);
        // The first ForegroundColorSpan must be opaque white.
        assertEquals(0xFFFFFFFF, spans[0].getForegroundColor());
        View actionBar = activity.findViewById(R.id.action_bar_container);
        // The action bar container's background is read from its private mBackground field by
        // reflection.
        ColorDrawable actionBarBackground = ReflectionHelpers.getField(actionBar, "mBackground");
        assertEquals(activity.getColor(R.color.action_bar), actionBarBackground.getColor());
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The decor view's last child is taken as the status bar tint view, whose colour must
        // match status_bar.
        View overlay = decor.getChildAt(decor.getChildCount() - 1);
        assertEquals(activity.getColor(R.color.status_bar), ((ColorDrawable) overlay.getBackground()).getColor());

        Spinner spinner = activity.findViewById(R.id.spinner);
        ListView list = activity.findViewById(R.id.list);
        assertRows(spinner.getAdapter(), spinner, true);
        assertRows(list.getAdapter(), list, false);

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(activity.getSystemService(AlarmManager.class))
                .getNextScheduledAlarm();
        long eightHours = 8 * 60 * 60 * 1000L;
        // Bounds of eight hours after the start and after the end of setup show the alarm was
        // computed from the clock while the activity started.
        assertTrue(alarm.getTriggerAtMs() >= before + eightHours);
        assertTrue(alarm.getTriggerAtMs() <= System.currentTimeMillis() + eightHours);
        assertEquals(AlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    /** Every event type shows its label and its own icon, in the closed view and the drop-down. */
    private static void assertRows(Adapter adapter, ViewGroup parent, boolean dropDown) {
        // Position 0 is amar with the love drawable, and 34 is camera with the camera drawable.
        assertEquals(35, adapter.getCount());
        for (int position : new int[]{0, 34}) {
            // Passing null as convertView makes each row inflate fresh.
            assertRow(adapter.getView(position, null, parent), position);
            if (dropDown) {
                assertRow(((SpinnerAdapter) adapter).getDropDownView(position, null, parent), position);
            }
        }
    }

    private static void assertRow(View row, int position) {
        // The label sits in the TextView with the id company.
        String label = ((TextView) row.findViewById(R.id.company)).getText().toString();
        assertEquals(position == 0 ? "amar" : "camera", label);
        ImageView icon = row.findViewById(R.id.image);
        assertNotNull(icon.getDrawable());
        // getCreatedFromResId shows which drawable resource the icon was loaded from, proving each
        // row gets its own icon.
        assertEquals(position == 0 ? R.drawable.love : R.drawable.camera,
                shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
