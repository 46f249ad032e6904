/*
 * Immutable event object carrying a single visible flag for receivers.
 */
package de.fentaro.news.event;

public class VisibleEvent {
    public final boolean visible;

    public VisibleEvent(boolean visible) {
        this.visible = visible;
    }
}
