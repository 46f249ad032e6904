/*
 * Three category loading constants, with no data or behavior attached.
 */
package de.fentaro.news.entity;

public enum  CategoryLoading {
    DEFAULT, FORCE, NONE
}
