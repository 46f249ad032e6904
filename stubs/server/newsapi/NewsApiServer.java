package newsapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the news API server (not to be had here): it serves the categories and articles of
 * news-data.json under /casapi/v1/mobile/ on 127.0.0.1 and applies the API's rules to them. Image
 * URLs point at plain one-colour PNGs it draws itself; the live stream URL at a playlist it
 * serves. Tests change its data through deleteArticle, updateArticle and setProperty.
 */
public class NewsApiServer {
    private static final String API = "/casapi/v1/mobile/";

    private final HttpServer server;
    private final JsonObject data;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    public NewsApiServer(int port) throws IOException {
        try (InputStream in = NewsApiServer.class.getResourceAsStream("news-data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public NewsApiServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The value for the app's saved_base_url. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** What the app asked for, as "METHOD path?query body", oldest first. */
    public List<String> getRequests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** Removes an article, as an editor deleting it. */
    public synchronized void deleteArticle(long id) {
        JsonArray articles = data.getAsJsonArray("articles");
        for (int i = 0; i < articles.size(); i++) {
            if (articles.get(i).getAsJsonObject().get("id").getAsLong() == id) {
                articles.remove(i);
                return;
            }
        }
    }

    /** Gives an article a new title and a later modified time, as an editor changing it. */
    public synchronized void updateArticle(long id, String title) {
        JsonObject article = findArticle(id);
        article.addProperty("title", title);
        article.addProperty("modified", article.get("modified").getAsLong() + 1);
    }

    /** Sets a server property, such as a new cacheVersion. */
    public synchronized void setProperty(String key, String value) {
        data.getAsJsonObject("properties").addProperty(key, value);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String body = read(exchange.getRequestBody());
        requests.add(exchange.getRequestMethod() + " " + uri + (body.isEmpty() ? "" : " " + body));
        Map<String, String> query = parseQuery(uri.getRawQuery());
        String path = uri.getPath();
        try {
            if (path.startsWith("/images/")) {
                send(exchange, 200, "image/png", placeholderImage(path));
                return;
            }
            if (path.equals("/live/stream.m3u8")) {
                send(exchange, 200, "application/vnd.apple.mpegurl",
                        "#EXTM3U\n#EXT-X-ENDLIST\n".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (!path.startsWith(API)) {
                send(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            String[] parts = path.substring(API.length()).split("/");
            JsonElement answer = null;
            if (parts[0].equals("property")) {
                answer = properties();
            } else if (parts[0].equals("category") && parts.length == 1) {
                answer = categories(JsonParser.parseString(body).getAsJsonObject(), Integer.parseInt(query.get("pageSize")));
            } else if (parts[0].equals("category") && parts.length == 3 && parts[2].equals("article")) {
                answer = olderArticles(Long.parseLong(parts[1]), Long.parseLong(query.get("last")),
                        Integer.parseInt(query.get("pageSize")));
            } else if (parts[0].equals("article") && parts.length == 2 && parts[1].equals("update")) {
                answer = updates(JsonParser.parseString(body).getAsJsonArray());
            } else if (parts[0].equals("article") && parts.length == 2) {
                answer = withUrls(findArticle(Long.parseLong(parts[1])));
            }
            if (answer == null) {
                send(exchange, 404, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject properties() {
        JsonObject properties = data.getAsJsonObject("properties").deepCopy();
        properties.addProperty("liveStreamUrl", getBaseUrl() + "/live/stream.m3u8");
        return properties;
    }

    /**
     * Every category with its pageSize newest articles; newArticlesCount counts the articles newer
     * than the lastRead time the app sent for it.
     */
    private JsonArray categories(JsonObject request, int pageSize) {
        Map<Long, Long> lastRead = new HashMap<>();
        for (JsonElement entry : request.getAsJsonArray("categoryLastRead")) {
            JsonObject read = entry.getAsJsonObject();
            lastRead.put(read.get("id").getAsLong(), read.get("lastRead").getAsLong());
        }
        JsonArray answer = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("categories")) {
            JsonObject category = element.getAsJsonObject().deepCopy();
            long id = category.get("id").getAsLong();
            List<JsonObject> articles = articlesOf(id);
            int newArticles = 0;
            for (JsonObject article : articles) {
                if (article.get("timestamp").getAsLong() > lastRead.getOrDefault(id, 0L)) {
                    newArticles++;
                }
            }
            category.addProperty("newArticlesCount", newArticles);
            JsonArray page = new JsonArray();
            for (JsonObject article : articles.subList(0, Math.min(pageSize, articles.size()))) {
                page.add(withUrls(article));
            }
            category.add("articles", page);
            answer.add(category);
        }
        return answer;
    }

    /** The pageSize articles of the category that come after the given one, newest first. */
    private JsonArray olderArticles(long categoryId, long lastId, int pageSize) {
        List<JsonObject> articles = articlesOf(categoryId);
        int start = 0;
        for (int i = 0; i < articles.size(); i++) {
            if (articles.get(i).get("id").getAsLong() == lastId) {
                start = i + 1;
            }
        }
        JsonArray answer = new JsonArray();
        for (JsonObject article : articles.subList(start, Math.min(start + pageSize, articles.size()))) {
            answer.add(withUrls(article));
        }
        return answer;
    }

    /** Of the articles the app holds: those gone from the server, and those modified since. */
    private JsonObject updates(JsonArray known) {
        JsonArray deleted = new JsonArray();
        JsonArray modified = new JsonArray();
        for (JsonElement element : known) {
            JsonObject entry = element.getAsJsonObject();
            JsonObject article = findArticle(entry.get("id").getAsLong());
            if (article == null) {
                deleted.add(entry.get("id"));
            } else if (article.get("modified").getAsLong() > entry.get("modified").getAsLong()) {
                modified.add(withUrls(article));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("deleted", deleted);
        answer.add("modified", modified);
        return answer;
    }

    private List<JsonObject> articlesOf(long categoryId) {
        List<JsonObject> articles = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("articles")) {
            JsonObject article = element.getAsJsonObject();
            for (JsonElement category : article.getAsJsonArray("categories")) {
                if (category.getAsLong() == categoryId) {
                    articles.add(article);
                }
            }
        }
        articles.sort(Comparator.comparingLong((JsonObject a) -> a.get("timestamp").getAsLong()).reversed());
        return articles;
    }

    private JsonObject findArticle(long id) {
        for (JsonElement element : data.getAsJsonArray("articles")) {
            if (element.getAsJsonObject().get("id").getAsLong() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** A copy whose URLs starting with "/" point at this server. */
    private JsonObject withUrls(JsonObject article) {
        if (article == null) {
            return null;
        }
        JsonObject copy = article.deepCopy();
        for (String key : new String[]{"imageUrl", "largeImageUrl", "videoUrl"}) {
            if (copy.has(key) && copy.get(key).getAsString().startsWith("/")) {
                copy.addProperty(key, getBaseUrl() + copy.get(key).getAsString());
            }
        }
        return copy;
    }

    /** A 160 x 90 PNG in one colour taken from the file name, so each image looks different. */
    private static byte[] placeholderImage(String path) throws IOException {
        BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> values = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] keyValue = pair.split("=", 2);
                values.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
            }
        }
        return values;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
