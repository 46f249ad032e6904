/*
 * Platform URL segment; toString gives the lowercase name, e.g. "mobile".
 */
package de.fentaro.news.api.entity;

public enum Platform {
    MOBILE, TV;

    @Override
    public String toString() {
        return name().toLowerCase();
    }
}
