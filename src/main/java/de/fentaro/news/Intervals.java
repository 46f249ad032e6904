/*
 * Millisecond lengths of a quarter hour and an hour, derived through TimeUnit.
 */
package de.fentaro.news;

import java.util.concurrent.TimeUnit;

public class Intervals
{
    public static final long QUARTER_HOUR_MILLIS = TimeUnit.MINUTES.toMillis(15);
    public static final long HOUR_MILLIS = TimeUnit.HOURS.toMillis(1);
}
