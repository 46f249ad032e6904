/*
 * Version URL segment; V1 uses the no-argument constructor, so toString yields "v1".
 */
package de.fentaro.news.api.entity;

public enum Version {
    V1;

    private String value;

    Version() {
        value = name().toLowerCase();
    }

    Version(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
