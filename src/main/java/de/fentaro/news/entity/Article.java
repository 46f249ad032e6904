/*
 * Serializable news article record holding text, media links, category ids and a favourite flag.
 * Equality and hashing depend only on the numeric id, so two instances with the same id but
 * different content count as equal in sets and maps. The category list is copied when it is set,
 * and the first category id is taken from that copy, with 0 as the fallback.
 */
package de.fentaro.news.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Article implements Serializable {
    private long id;
    private String title;
    private long timestamp;
    private String author;
    private ArrayList<Long> categories;
    private String description;
    private String body;
    private String imageUrl;
    private String largeImageUrl;
    private String videoUrl;
    private String siteUrl;
    private String type;
    private boolean favourite;
    private long old_id;
    private long modified;

    public Article() {
    }

    public Article(long id, long timestamp) {
        this.id = id;
        this.timestamp = timestamp;
    }

    /**
     * Equal only when the other object has the same runtime class and the same id; every other
     * field, including favourite and timestamp, is ignored, which matches hashCode.
     */
    @Override
    public boolean equals(Object object) {
        return this == object || !(object == null || getClass() != object.getClass()) && id == ((Article) object).id;

    }

    public String getAuthor() {
        return author;
    }

    public String getBody() {
        return body;
    }

    /**
     * Returns the internal list itself rather than a copy, so changes made by callers alter this
     * article; it is null until setCategories runs.
     */
    public List<Long> getCategories() {
        return categories;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns 0 when categories is null or empty, as for an article built with the two-argument
     * constructor; otherwise it returns the first id in list order.
     */
    public long getFirstCategoryId() {
        return categories != null && !categories.isEmpty() ? categories.get(0) : 0;
    }

    public long getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLargeImageUrl() {
        return largeImageUrl;
    }

    /**
     * Boxes the primitive modified value, so it never returns null; the result is 0 when
     * setModified was never called.
     */
    public Long getModifiedTime() {
        return modified;
    }

    /**
     * Folds the 64-bit id into 32 bits by XOR of its high and low halves, as Long.hashCode does;
     * for example, id 5 gives 5.
     */
    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }

    public String getSiteUrl() {
        return siteUrl;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isFavourite() {
        return favourite;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * Copies the given list into a fresh ArrayList, so later changes to the caller's list do not
     * reach this article; null input becomes an empty list rather than null.
     */
    public void setCategories(List<Long> categories) {
        this.categories = new ArrayList<>();
        if (categories != null) {
            this.categories.addAll(categories);
        }
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String thumbnailUrl) {
        this.imageUrl = thumbnailUrl;
    }

    public void setModified(long date) {
        this.modified = date;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public String toString() {
        return "Article{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", timestamp=" + timestamp +
                ", author='" + author + '\'' +
                ", categories=" + categories +
                ", description='" + description + '\'' +
                ", body='" + body + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", largeImageUrl='" + largeImageUrl + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", siteUrl='" + siteUrl + '\'' +
                ", type='" + type + '\'' +
                ", favourite=" + favourite +
                '}';
    }
}
