/*
 * Immutable event object carrying a single enabled flag for receivers.
 */
package de.fentaro.news.event;

public class EnabledEvent {
    public final boolean enabled;

    public EnabledEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
