/*
 * Tenant URL segment; toString returns the explicit value if given, else the lowercase name, so
 * CAS_API gives "casapi".
 */
package de.fentaro.news.api.entity;

public enum Tenant {
    CAS_API("casapi");

    private String value;

    Tenant() {
        value = name().toLowerCase();
    }

    Tenant(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
