/*
 * Three fragment kinds as plain constants, with no data or behavior.
 */
package de.fentaro.news.entity;

public enum FragmentType {
    HOME,
    DRAWER,
    OTHER
}
