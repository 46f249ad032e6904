/*
 * Immutable event object carrying one int count value for receivers.
 */
package de.fentaro.news.event;

public class CountEvent {
    public final int count;

    public CountEvent(int count) {
        this.count = count;
    }
}
