/*
 * Two constants naming category list modes, with no data or behavior.
 */
package de.fentaro.news.entity;

public enum CategoryListMode {
    MODERN, CLASSIC
}
