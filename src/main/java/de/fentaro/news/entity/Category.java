/*
 * Serializable news category holding display settings, flags that control hiding, reordering and
 * unsubscribing, a new-article count and its own copy of an article list. Identity rests on the id
 * alone, because equals and hashCode ignore name, position and articles. Article lists passed in
 * are copied, and getFirstArticle reads the head of that copy.
 */
package de.fentaro.news.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Category implements Serializable {
    private long id;
    private String name;
    private int position;
    private boolean canBeReordered;
    private String color;
    private int newArticlesCount;
    private ArrayList<Article> articles;
    private boolean canBeUnsubscribed;
    private boolean canBeHidden;
    private boolean subscribed;
    private boolean hided;
    private String siteUrl;

    public Category() {
    }

    /**
     * The int id is widened into the long field; canBeUnsubscribed and subscribed stay false, and
     * name, color and articles stay null.
     */
    public Category(int id, int position, boolean canBeHidden, boolean canBeReordered,
                    boolean hided) {
        this.id = id;
        this.position = position;
        this.canBeHidden = canBeHidden;
        this.canBeReordered = canBeReordered;
        this.hided = hided;
    }

    public Category(long id) {
        this.id = id;
    }

    public Category(long id, int position) {
        this.id = id;
        this.position = position;
    }

    public boolean canBeHidden() {
        return canBeHidden;
    }

    public boolean canBeReordered() {
        return canBeReordered;
    }

    public boolean canBeUnsubscribed() {
        return canBeUnsubscribed;
    }

    /**
     * Equal only for the same runtime class and id, so a renamed or repositioned category still
     * matches its older instance.
     */
    @Override
    public boolean equals(Object object) {
        return this == object || !(object == null || getClass() != object.getClass()) && id == ((Category) object).id;

    }

    /**
     * Returns the internal list, which is null until setArticles is called; callers that modify it
     * change this category.
     */
    public List<Article> getArticles() {
        return articles;
    }

    public String getColor() {
        return color;
    }

    /**
     * Returns null both when no list was set and when the list is empty, so callers must check
     * before using the result.
     */
    public Article getFirstArticle() {
        return articles != null && !articles.isEmpty() ? articles.get(0) : null;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getNewArticlesCount() {
        return newArticlesCount;
    }

    public int getPosition() {
        return position;
    }

    public String getSiteUrl() {
        return siteUrl;
    }

    /**
     * Uses the same high/low XOR fold of the id as Article, keeping it consistent with the id-only
     * equals.
     */
    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }

    public boolean isHided() {
        return hided;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    /**
     * Copies into a new ArrayList; null input yields an empty list, after which getFirstArticle
     * returns null and getArticles returns an empty list.
     */
    public void setArticles(List<Article> articles) {
        this.articles = new ArrayList<>();
        if (articles != null) {
            this.articles.addAll(articles);
        }
    }

    public void setCanBeHidden(boolean canBeHidden) {
        this.canBeHidden = canBeHidden;
    }

    public void setCanBeReordered(boolean canBeReordered) {
        this.canBeReordered = canBeReordered;
    }

    public void setCanBeUnsubscribed(boolean canBeUnsubscribed) {
        this.canBeUnsubscribed = canBeUnsubscribed;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setHided(boolean hided) {
        this.hided = hided;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewArticlesCount(int newArticlesCount) {
        this.newArticlesCount = newArticlesCount;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    /**
     * Prints each Article in the list through its own toString, so the output grows with the
     * number of articles.
     */
    @Override
    public String toString() {
        return "Category{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", position=" + position +
                ", canBeReordered=" + canBeReordered +
                ", color='" + color + '\'' +
                ", newArticlesCount=" + newArticlesCount +
                ", articles=" + articles +
                ", canBeUnsubscribed=" + canBeUnsubscribed +
                ", canBeHidden=" + canBeHidden +
                ", subscribed=" + subscribed +
                ", hided=" + hided +
                '}';
    }
}
