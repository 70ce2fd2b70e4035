/*
 * Fixed style resource ids for alert dialog, list and theme.
 */
package app.styles;

public abstract class AlertStyles {
    public static final int alertDialogId   = 2131820622;
    public static final int alertListId = 2131820623;

    public static final int alertThemeId    = 2131820772;
}
