/*
 * Builds endpoint URLs as start/tenant/version/platform/path from a UrlConfig. When arguments are
 * given, String arguments are URL-encoded and all of them fill the path's %s placeholders. For
 * example, segments S, casapi, v1, mobile with path "article/%s" and 42 give
 * "S/casapi/v1/mobile/article/42".
 */
package de.fentaro.news.api;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlBuilder {

    private UrlConfig config;

    public UrlBuilder(UrlConfig config) {
        this.config = config;
    }

    /**
     * UTF-8 is a charset every JVM must support, so the catch is not reached in practice. Spaces
     * become "+" (form encoding), and null input throws.
     */
    private String encode(String input) {
        String encoded = "";
        try {
            encoded = URLEncoder.encode(input, "UTF-8");
        } catch (UnsupportedEncodingException exc) {
        }

        return encoded;
    }

    public String formatUrl(String path, Object... args) {
        String url = config.getStart() + "/" + config.getTenant() + "/" + config.getVersion() + "/" + config.getPlatform() + "/" + path;

        // Encoding writes back into the caller's varargs array. Non-String arguments such as longs
        // are formatted unchanged. The whole URL, config segments included, goes through
        // String.format, so those segments must not contain '%'.
        if (args.length > 0) {
            for (int i = 0; i < args.length; i++) {
                if (args[i] instanceof String) {
                    args[i] = encode((String) args[i]);
                }
            }

            url = String.format(url, args);
        }

        return url;
    }
}
