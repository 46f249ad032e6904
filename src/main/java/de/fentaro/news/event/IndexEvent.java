/*
 * Immutable event object carrying one int index value for receivers.
 */
package de.fentaro.news.event;

public class IndexEvent {
    public final int index;

    public IndexEvent(int index) {
        this.index = index;
    }
}
