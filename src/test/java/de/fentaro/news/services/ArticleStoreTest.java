/*
 * Checks the article DAO that ServiceProvider hands out for the Robolectric application context.
 * The tests cover saving and reading articles by category or id, keeping the favourite flag when
 * an article is saved again, and deleting articles by id.
 */
package de.fentaro.news.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import de.fentaro.news.entity.Article;
import de.fentaro.news.services.data.article.ArticleDao;

@RunWith(RobolectricTestRunner.class)
public class ArticleStoreTest {

    private ArticleDao articles;

    @Before
    public void setUp() {
        ServiceProvider.reset();
        Context context = RuntimeEnvironment.getApplication();
        articles = ServiceProvider.getArticleDao(context);
    }

    /**
     * The categories are copied into a new ArrayList, so the article gets a resizable list rather
     * than the fixed-size view that Arrays.asList returns; the title is always "Article <id>".
     */
    private static Article article(long id, long timestamp, Long... categories) {
        Article article = new Article(id, timestamp);
        article.setTitle("Article " + id);
        article.setCategories(new ArrayList<>(Arrays.asList(categories)));
        return article;
    }

    @Test
    public void savedArticlesAreReadBackByCategoryNewestFirst() {
        // Category 7 holds article 1 (timestamp 100) and article 2 (timestamp 300), and category 8
        // holds articles 2 and 3, so reading category 7 newest first gives ids [2, 1].
        articles.saveAll(Arrays.asList(article(1, 100, 7L), article(2, 300, 7L, 8L), article(3, 200, 8L)));

        List<Article> inSeven = articles.getByCategory(7);
        assertEquals(Arrays.asList(2L, 1L), Arrays.asList(inSeven.get(0).getId(), inSeven.get(1).getId()));
        assertEquals("Article 2", inSeven.get(0).getTitle());
        // Categories read back in the order they were set, with 7 before 8.
        assertEquals(Arrays.asList(7L, 8L), articles.getById(2).getCategories());
        assertEquals(2, articles.getByCategory(8).size());
    }

    @Test
    public void favouriteFlagSurvivesAServerRefreshAndClearsWhenPersisted() {
        Article stored = article(5, 100, 1L);
        articles.save(stored);
        stored.setFavourite(true);
        // persist writes the flag that save leaves alone.
        articles.persist(stored);

        // The server's copy carries no flag; save keeps the stored one.
        articles.save(article(5, 100, 1L));
        assertTrue(articles.getById(5).isFavourite());
        assertEquals(1, articles.getFavourites().size());

        // Clearing the flag also goes through persist, which overwrites the stored true, so no
        // favourites remain.
        stored.setFavourite(false);
        articles.persist(stored);
        assertTrue(articles.getFavourites().isEmpty());
    }

    @Test
    public void deletesByIdsAndKeepsOnlyTheGivenIds() {
        articles.saveAll(Arrays.asList(article(1, 1, 1L), article(2, 2, 1L), article(3, 3, 1L)));
        // Deleting id 1 first and then keeping only id 3 removes article 2 as well, which leaves a
        // single article.
        articles.deleteByIds(Collections.singletonList(1L));
        assertNull(articles.getById(1));
        articles.deleteAllExcept(Collections.singleton(3L));
        assertEquals(1, articles.getAll().size());
        assertEquals(3, articles.getAll().get(0).getId());
    }
}
