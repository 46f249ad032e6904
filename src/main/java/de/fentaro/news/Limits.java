package de.fentaro.news;

public final class Limits
{
    /**
     * Boxed Integer holding 5. It unboxes wherever an int is expected.
     */
    public static final Integer LIMIT = 5;
}
