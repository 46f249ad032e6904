/*
 * Immutable event object carrying a single active flag for receivers.
 */
package de.fentaro.news.event;

public class ActiveEvent {
    public final boolean active;

    public ActiveEvent(boolean active) {
        this.active = active;
    }
}
