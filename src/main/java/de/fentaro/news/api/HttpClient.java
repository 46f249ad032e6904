/*
 * Wraps one shared OkHttp client with 10-second connect, read and write timeouts and turns each
 * call into the response body as a string. get and post build a request with buildRequest and hand
 * it to execute, which runs it on the calling thread. Every failure on that path ends as null
 * rather than an exception: a URL the builder rejects, an I/O error, a non-success status or a
 * missing body. Callers must therefore check for null. The single instance is created when the
 * class loads, and the constructor is private.
 */
package de.fentaro.news.api;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpClient {

    private static final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");
    private static final HttpClient instance = new HttpClient();

    private final OkHttpClient client;

    private HttpClient() {
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
    }

    public static HttpClient getInstance() {
        return instance;
    }

    /**
     * Blocks until the call finishes. A result is set only for a 2xx response with a body, so a
     * 404 with a JSON error body still yields null. The body is closed once read or skipped.
     */
    private String execute(Request request) {
        String result = null;
        if (request != null) {
            try {
                Response response = client.newCall(request).execute();
                ResponseBody body = response.body();

                if (body != null) {
                    if (response.isSuccessful()) {
                        result = body.string();
                    }

                    body.close();
                }
            } catch (IOException exc) {
                exc.printStackTrace();
            }
        }

        return result;
    }

    private Request buildRequest(String url) {
        return buildRequest(url, null);
    }

    /**
     * Both headers are set on every request, GET included. Without json the builder keeps its
     * default GET method. A null or malformed URL makes the builder throw, which is caught here,
     * so null comes back and execute then skips the call.
     */
    private Request buildRequest(String url, String json) {
        Request request = null;

        try {
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            requestBuilder.header("Accept", "application/json");
            requestBuilder.addHeader("Content-type", "application/json");

            if (json != null) {
                requestBuilder.post(RequestBody.create(jsonMediaType, json));
            }

            request = requestBuilder.build();
        } catch (NullPointerException | IllegalArgumentException exc) {
            exc.printStackTrace();
        }

        return request;
    }

    public String get(String url) {
        return execute(buildRequest(url));
    }

    public String post(String url, String json) {
        return execute(buildRequest(url, json));
    }
}
