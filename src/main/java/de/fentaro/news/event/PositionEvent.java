/*
 * Immutable event object carrying one int position value for receivers.
 */
package de.fentaro.news.event;

public class PositionEvent {
    public final int position;

    public PositionEvent(int position) {
        this.position = position;
    }
}
