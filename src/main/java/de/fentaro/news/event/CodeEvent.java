/*
 * Immutable event object carrying one int code value for receivers.
 */
package de.fentaro.news.event;

public class CodeEvent {
    public final int code;

    public CodeEvent(int code) {
        this.code = code;
    }
}
