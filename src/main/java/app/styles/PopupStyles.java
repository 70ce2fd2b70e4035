/*
 * Fixed style resource ids for popup overlay and theme.
 */
package app.styles;

public abstract class PopupStyles {
    public static final int popupOverlayId = 2131492906;
    public static final int popupThemeId   = 2131492907;
}
