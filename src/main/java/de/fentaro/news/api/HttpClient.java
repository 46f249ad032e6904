package de.fentaro.news.api;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One shared instance, so all requests use the same OkHttpClient and the same 10-second settings.
 */
public class HttpClient {

    private static final MediaType jsonMediaType = MediaType.a("application/json; charset=utf-8");
    private static final HttpClient instance = new HttpClient();

    private final OkHttpClient client;

    private HttpClient() {
        client = new OkHttpClient.Builder()
                .a(10, TimeUnit.SECONDS)
                .b(10, TimeUnit.SECONDS)
                .c(10, TimeUnit.SECONDS)
                .a();
    }

    public static HttpClient getInstance() {
        return instance;
    }

    /**
     * Returns null for a null request, for a response without a body, when the check on the
     * response fails, or on IOException. The body is closed whether or not its text was read.
     */
    private String execute(Request request) {
        String result = null;
        if (request != null) {
            try {
                Response response = client.a(request).a();
                ResponseBody body = response.f();

                if (body != null) {
                    if (response.c()) {
                        result = body.d();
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
     * Returns null when the builder rejects the url with a NullPointerException or
     * IllegalArgumentException. execute then turns that into a null result.
     */
    private Request buildRequest(String url, String json) {
        Request request = null;

        try {
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.a(url);
            requestBuilder.a("Accept", "application/json");
            requestBuilder.b("Content-type", "application/json");

            // Only post attaches a body; get passes null here.
            if (json != null) {
                requestBuilder.a(RequestBody.a(jsonMediaType, json));
            }

            request = requestBuilder.a();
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
