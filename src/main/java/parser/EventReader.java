package parser;

/**
 * A value that fills itself from one parsed event (see event.EventData).
 */
public interface EventReader {
    /**
     * Fills this value from the event's fields and data.
     */
    void read(EventContext context);
}
