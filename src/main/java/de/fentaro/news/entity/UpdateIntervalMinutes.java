/*
 * Update intervals given in minutes, with DISABLED stored as -1.
 */
package de.fentaro.news.entity;

public enum UpdateIntervalMinutes {
    DISABLED(-1), ONE_HOUR(60), TWO_HOURS(120), FOUR_HOURS(240), EIGHT_HOURS(480),
    TWELWE_HOURS(720), ONE_DAY(1440);

    private int value;

    UpdateIntervalMinutes(int value) {
        this.value = value;
    }

    /**
     * Scans every constant by its minute value; an unmatched value, for example 30, falls back to
     * DISABLED instead of throwing.
     */
    public static UpdateIntervalMinutes parse(int value) {
        for (UpdateIntervalMinutes enumValue : UpdateIntervalMinutes.values()) {
            if (enumValue.getValue() == value) {

                return enumValue;
            }
        }
        return DISABLED;
    }

    public int getValue() {
        return value;
    }
}
