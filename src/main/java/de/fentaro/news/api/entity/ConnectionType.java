/*
 * Network state mapped to a page size; only WIFI selects the Wi-Fi size.
 */
package de.fentaro.news.api.entity;

public enum ConnectionType {
    WIFI,
    OTHER,
    DISCONNECT
}
