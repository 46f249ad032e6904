/*
 * Marker event with no payload; receivers react to its type alone.
 */
package de.fentaro.news.event;

public class ResetEvent {
}
