/*
 * Supplies rows for a spinner of EventType items, each showing the item's label and drawable. The
 * closed and drop-down views both come from getCustomView, which inflates event_type_spinner_row,
 * fills its company text and image views, and records the item in the selected field.
 */
package app.calendar;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.agus.bhutan.calendar.R;

import java.util.ArrayList;

public class EventTypeSpinnerAdapter extends ArrayAdapter {
    public Resources resources;
    EventType selected = null;
    private Activity activity;
    private ArrayList items;
    LayoutInflater inflater;

    public EventTypeSpinnerAdapter(Activity activity, int textViewResourceId, ArrayList objects, Resources resources) {
        super(activity, textViewResourceId, objects);

        this.activity = activity;
        this.items = objects;
        this.resources = resources;

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call; convertView is never reused.
        View row = inflater.inflate(R.layout.event_type_spinner_row, parent, false);
        // The selected field ends up holding the item rendered most recently, not the user's
        // choice.
        selected = (EventType) items.get(position);

        TextView label = row.findViewById(R.id.company);
        ImageView icon = row.findViewById(R.id.image);

        label.setText(selected.getLabel());
        // The drawable comes from the activity's resources, not from the resources field.
        icon.setImageDrawable(activity.getResources().getDrawable(selected.getDrawableId()));
        return row;
    }
}
