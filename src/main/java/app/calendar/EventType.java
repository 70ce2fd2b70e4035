package app.calendar;

/**
 * An event type: its id, the label shown, its drawable and the icon key that names that drawable.
 */
public class EventType {
    private final String id;
    private final String label;
    /**
     * The resource id that MainActivity.getTypeIcon returns for this type.
     */
    private final int drawableId;
    private final String iconKey;

    /**
     * All fields are final, so an EventType never changes once built.
     */
    public EventType(String id, String label, int drawableId, String iconKey) {
        this.id = id;
        this.label = label;
        this.drawableId = drawableId;
        this.iconKey = iconKey;
    }

    public String getLabel() {
        return label;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public String getIconKey() {
        return iconKey;
    }
}
