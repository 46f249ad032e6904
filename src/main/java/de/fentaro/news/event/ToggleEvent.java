/*
 * Payload-free event that CategoryListPresenter posts each time its expanded flag flips.
 */
package de.fentaro.news.event;

public class ToggleEvent {
}
