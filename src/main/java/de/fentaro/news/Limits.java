package de.fentaro.news;

public final class Limits
{
    /**
     * Schema version of the app's database. Boxed Integer; it unboxes wherever an int is expected.
     */
    public static final Integer DATABASE_VERSION = 5;
}
