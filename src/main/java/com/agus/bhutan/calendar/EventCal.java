/*
 * Holds one event's values through plain getters and setters, with every field a string except the
 * int icon, and turns the stored due date into display text using ReminderHelper's date formats.
 * Values are set one at a time after construction, so a field that is never set stays null, or 0
 * for the icon.
 */
package com.agus.bhutan.calendar;

import java.text.ParseException;

import app.calendar.ReminderHelper;

/**
 * One calendar event as stored in tbl_event; the due date is kept as yyyyMMdd.
 */
public class EventCal {
    private String id;
    private String duedate;
    private String title;
    private String description;
    private String evtype;
    /**
     * In the tests, "1" marks an event that repeats yearly on its month and day, and "0" marks a
     * one-off event.
     */
    private String repeat_type;
    private String url_image;
    private String status;
    /**
     * In the tests, "0" keeps an event out of today's reminders and "1" lets it in.
     */
    private String notif;
    private int icon;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDuedate() {
        return duedate;
    }

    public void setDuedate(String duedate) {
        this.duedate = duedate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEvtype() {
        return evtype;
    }

    public void setEvtype(String evtype) {
        this.evtype = evtype;
    }

    public String getRepeat_type() {
        return repeat_type;
    }

    public void setRepeat_type(String repeat_type) {
        this.repeat_type = repeat_type;
    }

    public String getUrl_image() {
        return url_image;
    }

    public void setUrl_image(String url_image) {
        this.url_image = url_image;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNotif() {
        return notif;
    }

    public void setNotif(String notif) {
        this.notif = notif;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    /**
     * The due date as dd-MMM-yyyy, e.g. 20240115 gives 15-Jan-2024; an unparsable date is given
     * as stored.
     */
    public String getDateDesc() {
        try {
            // Parsing uses ReminderHelper.dateFormat and formatting uses displayDateFormat, both
            // static fields shared with the notification text that ReminderTest checks.
            return ReminderHelper.displayDateFormat.format(ReminderHelper.dateFormat.parse(duedate));
        } catch (ParseException e) {
            return duedate;
        }
    }
}
