package app.attrs;

import com.agus.bhutan.calendar.R;

/**
 * The app's theme attributes: appcompat's theme and the app's themeOverlay.
 */
public abstract class ThemeAttrs {
    public static final int theme = R.attr.theme;
    public static final int themeOverlay = R.attr.themeOverlay;
}
