/*
 * Wraps a context with a theme overlay read from a view's attributes. applyOverlay reads
 * themeOverlay from the attributes or the default style. If that id is 0, or the context is
 * already an appcompat ContextThemeWrapper using it, the context is returned unchanged. Otherwise
 * the context is wrapped in a ContextThemeWrapper with that overlay. A theme set through
 * android:theme or the app theme attribute is then applied on top with force, so its values win
 * over the overlay.
 */
package app.theme;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.agus.bhutan.calendar.R;

public abstract class ThemeOverlays {
    private static final int[] themeAttrs = { android.R.attr.theme, R.attr.theme };
    private static final int[] overlayAttrs = { R.attr.themeOverlay };


    private static int readThemeOverlayId(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, themeAttrs);
        int themeResId = ta.getResourceId(0, 0);
        int presetResId = ta.getResourceId(1, 0);
        ta.recycle();
        // android:theme at index 0 takes precedence; the app theme attribute is used only when it
        // is unset.
        return themeResId != 0 ? themeResId : presetResId;
    }


    private static int readOverlayStyleId(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray ta = context.obtainStyledAttributes(attrs, overlayAttrs, defStyleAttr, defStyleRes);
        int overlayId = ta.getResourceId(0, 0);
        ta.recycle();
        return overlayId;
    }

    public static Context applyOverlay(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        int overlayId = readOverlayStyleId(context, attrs, defStyleAttr, defStyleRes);
        boolean alreadyApplied = (context instanceof ContextThemeWrapper) && ((ContextThemeWrapper) context).getThemeResId() == overlayId;
        if (overlayId == 0 || alreadyApplied) return context;
        Context wrapped = new ContextThemeWrapper(context, overlayId);
        // Read from the original context and attrs, not from the wrapper.
        int themeOverlayId = readThemeOverlayId(context, attrs);
        if (themeOverlayId != 0) {
            Resources.Theme theme = wrapped.getTheme();
            // force=true lets this style override values that the overlay already set.
            theme.applyStyle(themeOverlayId, true);
        }
        return wrapped;
    }
}
