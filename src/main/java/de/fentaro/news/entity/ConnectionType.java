/*
 * Three connection type constants, with no data or behavior attached.
 */
package de.fentaro.news.entity;

public enum ConnectionType {
    WIFI, OTHER, DISCONNECT
}
