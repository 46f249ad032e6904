/*
 * Single callback without arguments or result, run when a UI action happens.
 */
package de.fentaro.news.ui;

public interface ActionCallback {

    void onAction();
}
