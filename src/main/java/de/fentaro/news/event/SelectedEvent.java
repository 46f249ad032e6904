/*
 * Immutable event object carrying a single selected flag for receivers.
 */
package de.fentaro.news.event;

public class SelectedEvent {
    public final boolean selected;

    public SelectedEvent(boolean selected) {
        this.selected = selected;
    }
}
