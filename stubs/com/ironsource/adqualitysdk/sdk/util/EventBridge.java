package com.ironsource.adqualitysdk.sdk.util;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for an IronSource AdQuality internal (the SDK is not here): the base of the bridges that report a creative's events. Sent and
 * dispatched events are kept in order; queued ones wait for their resource listener and are kept
 * with it. The stand-in sends them nowhere.
 */
abstract class EventBridge {
    /** An event as it was reported. */
    static final class Event {
        final JSONObject json;
        final Object view;
        /** The resource listener or web view listener the event came through, if any. */
        final Object source;
        final Object state;

        Event(JSONObject json, Object view, Object source, Object state) {
            this.json = json;
            this.view = view;
            this.source = source;
            this.state = state;
        }
    }

    final List<Event> sent = new ArrayList<>();
    final List<Event> queued = new ArrayList<>();

    abstract String getUrl(Object view);

    void sendEvent(JSONObject json, Object view, Object state) {
        sent.add(new Event(json, view, null, state));
    }

    void dispatchEvent(JSONObject json, Object view, Object state) {
        sent.add(new Event(json, view, null, state));
    }

    void report(JSONObject json, Object view, Object state) {
        sendEvent(json, view, state);
    }

    void reportState(JSONObject json, Object view, ResourceListener listener, Object state) {
        sent.add(new Event(json, view, listener, state));
    }

    void send(JSONObject json, Object view, WebViewListener source, Object state) {
        sent.add(new Event(json, view, source, state));
    }

    void enqueue(JSONObject json, Object view, ResourceListener listener, Object state) {
        queued.add(new Event(json, view, listener, state));
    }
}
