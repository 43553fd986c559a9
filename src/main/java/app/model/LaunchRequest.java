package app.model;

/**
 * The game's request to open an app or, failing that, a url (read from JSON with Gson).
 */
public class LaunchRequest {

    private String url;
    private String fallbackUrl;

    public String getUrl() {
        return url;
    }

    public String getFallbackUrl() {
        return fallbackUrl;
    }
}
