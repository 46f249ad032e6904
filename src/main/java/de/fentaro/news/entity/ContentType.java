/*
 * Three content kinds as plain constants, with no data or behavior.
 */
package de.fentaro.news.entity;

public enum ContentType {
    ARTICLE, PICTURE, VIDEO
}
