/*
 * An event that carries only its type string, fixed when it is built.
 */
package com.gallero.xlabel.event;

public class CommonEvent {
    private final String eventType;

    public CommonEvent(String eventType) {
        this.eventType = eventType;
    }

    public String getEventType() {
        return eventType;
    }
}
