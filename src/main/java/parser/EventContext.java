package parser;

/**
 * One parsed event: its named fields and its data.
 */
public interface EventContext {
    /**
     * The value of one named field. The event's data is read with getData.
     */
    String getField(String name);

    String getData();
}
