package unnamed;

/**
 * Permission sets the app asks for.
 */
public final class PermissionConstants {

    /**
     * The set asked for from API 29 on. Background location is not part of it: from API 30 on a
     * request mixing it with foreground location is ignored.
     */
    public static final String[] BACKGROUND_LOCATION = LocationPermissions.PERMISSIONS;
}
