package unnamed;

/**
 * URL of the incremental update from a local revision to the server's current one.
 */
public final class RevisionUrlBuilder {

    public static String build(String revision) {
        return HotspotApiClient.apiUrl + "map/incremental/" + revision;
    }
}
