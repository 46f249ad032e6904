/*
 * Immutable event carrying two independent flags, enabled and visible, both set at construction.
 */
package de.fentaro.news.event;

public class FlagsEvent {
    public final boolean enabled;
    public final boolean visible;

    public FlagsEvent(boolean enabled, boolean visible) {
        this.enabled = enabled;
        this.visible = visible;
    }
}
