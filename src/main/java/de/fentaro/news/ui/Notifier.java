/*
 * Single no-argument callback that implementers use to signal that something changed.
 */
package de.fentaro.news.ui;

public interface Notifier {
    void notifyChanged();
}
