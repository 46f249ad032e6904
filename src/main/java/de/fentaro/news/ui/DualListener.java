/*
 * Pair of no-argument callbacks that implementers use for a primary and a secondary event.
 */
package de.fentaro.news.ui;

public interface DualListener {

    void onPrimary();
    void onSecondary();
}
