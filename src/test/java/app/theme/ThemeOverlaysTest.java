/*
 * Checks ThemeOverlays.applyOverlay. A themeOverlay attribute wraps the context in a
 * ContextThemeWrapper of that style. With no overlay, or one already applied, the same context
 * comes back. An explicit theme attribute wins over the overlay. Light or dark is read from the
 * resulting theme's isLightTheme attribute.
 */
package app.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.agus.bhutan.calendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeOverlaysTest {
    private static final String DARK = "@style/ThemeOverlay.AppCompat.Dark";
    private static final String LIGHT = "@style/ThemeOverlay.AppCompat.Light";
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * An unset isLightTheme reads as false, and the TypedArray is recycled after reading.
     */
    private static boolean isLight(Context context) {
        TypedArray values = context.obtainStyledAttributes(new int[]{R.attr.isLightTheme});
        boolean light = values.getBoolean(0, false);
        values.recycle();
        return light;
    }

    @Test
    public void wrapsTheContextInTheViewsOverlay() {
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.themeOverlay, DARK).build();

        Context wrapped = ThemeOverlays.applyOverlay(context, attrs, 0, 0);

        assertEquals(R.style.ThemeOverlay_AppCompat_Dark, ((ContextThemeWrapper) wrapped).getThemeResId());
        assertFalse(isLight(wrapped));
    }

    @Test
    public void keepsTheContextWithoutAnOverlayOrWhenItIsApplied() {
        assertSame(context, ThemeOverlays.applyOverlay(context, Robolectric.buildAttributeSet().build(), 0, 0));

        Context dark = new ContextThemeWrapper(context, R.style.ThemeOverlay_AppCompat_Dark);
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.themeOverlay, DARK).build();
        // A context already themed with the overlay is returned as it is rather than wrapped
        // twice.
        assertSame(dark, ThemeOverlays.applyOverlay(dark, attrs, 0, 0));
    }

    @Test
    public void forcesAnExplicitThemeOverTheOverlay() {
        // android:theme set to LIGHT beats both the overlay and the app theme attribute set to
        // DARK.
        AttributeSet platform = Robolectric.buildAttributeSet().addAttribute(R.attr.themeOverlay, DARK)
                .addAttribute(android.R.attr.theme, LIGHT).addAttribute(R.attr.theme, DARK).build();
        assertTrue(isLight(ThemeOverlays.applyOverlay(context, platform, 0, 0)));

        // Without android:theme, the app theme attribute set to LIGHT still beats the DARK
        // overlay.
        AttributeSet custom = Robolectric.buildAttributeSet().addAttribute(R.attr.themeOverlay, DARK)
                .addAttribute(R.attr.theme, LIGHT).build();
        assertTrue(isLight(ThemeOverlays.applyOverlay(context, custom, 0, 0)));
    }
}
