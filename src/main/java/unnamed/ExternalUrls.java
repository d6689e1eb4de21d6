package unnamed;

/**
 * Parts of addresses that a login page may open in the browser.
 */
public final class ExternalUrls {

    public static final String[] hosts = {
            "www.provider.example",
            "home.provider.example",
            "play.google.com"
    };
}
