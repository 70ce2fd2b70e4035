/*
 * Colors the status bar area and the action bar of an activity and sets a white, HTML-formatted
 * title. On VANILLA_ICE_CREAM and later, it makes the window's status bar transparent and adds a
 * view in the status bar color, as tall as the status bar, at the top of the decor view; the
 * action bar then gets the action_bar color. On older versions the action bar gets the status_bar
 * color instead. The activity must be an AppCompatActivity, since it is cast to one.
 */
package app.calendar;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.agus.bhutan.calendar.R;

public class StatusBarTinter {
    private final Activity activity;

    public StatusBarTinter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns the platform status_bar_height dimension plus 5 pixels, or 0 when the resource id
     * lookup gives 0.
     */
    private int getStatusBarHeight() {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return activity.getResources().getDimensionPixelSize(resourceId) + 5;
        }
        return 0;
    }

    public void applyHtmlTitle(String title) {
        int statusBarColor = activity.getResources().getColor(R.color.status_bar);
        ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            Window window = activity.getWindow();
            window.setStatusBarColor(Color.TRANSPARENT);
            View overlay = new View(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight());
            params.gravity = Gravity.TOP;
            overlay.setLayoutParams(params);
            overlay.setBackgroundColor(statusBarColor);
            ((ViewGroup) window.getDecorView()).addView(overlay);
            if (actionBar == null) {
                return;
            }
            actionBar.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.action_bar)));
            // The title is placed inside HTML markup, so any tags in it are interpreted rather
            // than shown.
            actionBar.setTitle(Html.fromHtml("<font color='#ffffff'>" + title + " </font>"));
            return;
        }
        if (actionBar == null) {
            return;
        }
        actionBar.setBackgroundDrawable(new ColorDrawable(statusBarColor));
        actionBar.setTitle(Html.fromHtml("<font color='#ffffff'>" + title + " </font>"));
    }
}
