/*
 * Immutable after construction, since no setter exists. It can be built from the entity enums,
 * whose toString supplies the lowercase segment text, or from raw strings. The enum constructor
 * calls toString on each argument, so a null enum throws.
 */
package de.fentaro.news.api;

import de.fentaro.news.api.entity.Platform;
import de.fentaro.news.api.entity.Tenant;
import de.fentaro.news.api.entity.Version;

/**
 * Holds the four segments UrlBuilder joins in the order start, tenant, version, platform. The
 * getters are package-private, so only de.fentaro.news.api reads them.
 */
public class UrlConfig implements Cloneable  {

    private String start;
    private String tenant;
    private String version;
    private String platform;

    /**
     * For example, Tenant.CAS_API, Version.V1 and Platform.MOBILE become "casapi", "v1" and
     * "mobile".
     */
    public UrlConfig(String start, Tenant tenant, Version version, Platform platform) {
        this(start, tenant.toString(), version.toString(), platform.toString());
    }

    public UrlConfig(String start, String tenant, String version, String platform) {
        this.start = start;
        this.tenant = tenant;
        this.version = version;
        this.platform = platform;
    }

    String getStart() {
        return start;
    }

    String getTenant() {
        return tenant;
    }

    String getVersion() {
        return version;
    }

    String getPlatform() {
        return platform;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("UrlConfig{");
        sb.append("start='").append(start).append('\'');
        sb.append(", tenant='").append(tenant).append('\'');
        sb.append(", version='").append(version).append('\'');
        sb.append(", platform='").append(platform).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
