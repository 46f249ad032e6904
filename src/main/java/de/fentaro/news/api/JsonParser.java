/*
 * Holds one lenient Gson instance and converts between JSON strings and objects for the request
 * classes. Every fromJson variant returns null for null input, so a failed HttpClient call flows
 * through as null. Malformed JSON is caught and printed, and also gives null. The Type overloads
 * exist for generic targets that a Class cannot express, such as a List of some entity.
 * fromJsonList and fromJsonMap only narrow the return type and cannot check it, so the Type must
 * match what the caller assigns.
 */
package de.fentaro.news.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class JsonParser {

    private static final JsonParser instance = new JsonParser();
    private Gson gson;

    private JsonParser() {
        // Lenient mode accepts input strict parsing rejects, such as unquoted names or
        // single-quoted strings.
        gson = new GsonBuilder().setLenient().create();
    }

    public static JsonParser getInstance() {
        return instance;
    }

    public <T> T fromJson(String json, Class<T> classTo) {
        try {
            return (json != null) ? gson.fromJson(json, classTo) : null;
        } catch (JsonSyntaxException exc) {
            exc.printStackTrace();
        }

        return null;
    }

    public <T> T fromJson(String json, Type typeTo) {
        try {
            return (json != null) ? gson.fromJson(json, typeTo) : null;
        } catch (JsonSyntaxException exc) {
            exc.printStackTrace();
        }

        return null;
    }

    public <T> String toJson(T obj) {
        return gson.toJson(obj);
    }

    public <T> List<T> fromJsonList(String json, Type typeTo) {
        try {
            return (json != null) ? gson.fromJson(json, typeTo) : null;
        } catch (JsonSyntaxException exc) {
            exc.printStackTrace();
        }

        return null;
    }

    public <K, V> Map<K, V> fromJsonMap(String json, Type typeTo) {
        try {
            return (json != null) ? gson.fromJson(json, typeTo) : null;
        } catch (JsonSyntaxException exc) {
            exc.printStackTrace();
        }

        return null;
    }
}
