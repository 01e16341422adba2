/*
 * Holds one parsed event: read copies the event and offset fields and the data payload from the
 * context, and each getter returns null until read has run.
 */
package event;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import parser.EventContext;
import parser.EventReader;

public class EventData implements EventReader {

    private @Nullable String event;
    private @Nullable String data;
    private @Nullable String offset;

    @Override
    public void read(@NonNull EventContext context) {
        event = context.getField("event");
        data = context.getData();
        offset = context.getField("offset");
    }

    public @Nullable String getOffset() {
        return offset;
    }

    public @Nullable String getEvent() {
        return event;
    }

    public @Nullable String getData() {
        return data;
    }

}
