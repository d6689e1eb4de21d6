/*
 * Static accessors over SecurePrefs for flags and strings, one key per setting. Every boolean
 * getter defaults to false except the analytics one, which defaults to true. The detail point is
 * stored as Gson JSON under a single key and parsed back on read. The base URLs and i18n strings
 * are plain strings, written and read through the SecurePrefs string methods.
 */
package unnamed;

import android.content.Context;

import com.google.gson.Gson;
import com.jalrinex.hotspotfinder.models.PointSingle;

public final class SettingsStore extends SecurePrefs 
{
	/**
	 * Key names are the stored identifiers. Renaming one makes values saved under the old name
	 * unreadable, and the getters then return their defaults.
	 */
	private static final String FILTER = "hud_filter";
	private static final String MAP = "hud_map";
	private static final String MAP_SOURCE = "hud_map_source";
	private static final String TOUR = "tour";
	private static final String DRAWER = "hud_drawer_state";
	private static final String NAVIGATE_TO_DETAIL = "hud_navigate_detail";
	private static final String OVERLAY = "hud_overlay";
	private static final String NAVIGATE_TO_OVERLAY = "hud_navigate_overlay";
	/**
	 * The only boolean here whose getter defaults to true, so analytics reads as on until
	 * setGoogleAnalytics(false) is stored.
	 */
	private static final String ANALYTICS = "google.analytics";
	private static final String POINT_DETAIL = "detail_point";
	/**
	 * Prepended to caller keys: setI18nString(context, "title", v) stores v under "i18n_title".
	 * The setter here has no matching getter.
	 */
	private static final String I18N_PREFIX = "i18n_";
	private static final String IMAGE_BASE = "imgBase";
	private static final String LOGO_BASE = "logoBase";

	/**
	 * These two keys are only read here, with default false; nothing in this class writes them.
	 */
	private static final String SEARCH_FILTER = "f_search";
	private static final String SEARCH_TEXT_FILTER = "f_search_t";

	
	private static final String DATA_LOADED = "data_loaded";
	
	/**
	 * Each is/set pair shares one key constant, so a value stored by a setter is what the matching
	 * getter returns.
	 */
	public static final boolean isHudFilterOn(final Context context) 
	{
		return SettingsStore.getBoolean(context, FILTER, false);
	}
	
	public static final void setHudFilter(final Context context,
		final boolean value)
	{
		SettingsStore.putBoolean(context, FILTER, value);
	}
	
	public static final boolean isSearchEnabled(final Context context) {
		return getBoolean(context, SEARCH_FILTER, false);
	}
	
	public static final boolean isSearchTextEnabled(final Context context) {
		return getBoolean(context, SEARCH_TEXT_FILTER, false);
	}
	
	public static final boolean isHudMapOn(final Context context)
	{
		return SettingsStore.getBoolean(context, MAP, false);
	}
	
	public static final void setHudMap(final Context context, final boolean value)
	{
		SettingsStore.putBoolean(context, MAP, value);
	}
	
	public static final boolean isHudMapSourceOn(final Context context)
	{
		return SettingsStore.getBoolean(context, MAP_SOURCE, false);
	}
	
	public static final void setHudMapSource(final Context context, final boolean value)
	{
		SettingsStore.putBoolean(context, MAP_SOURCE, value);
	}
	
	public static final boolean isHudDrawerOpen(final Context context)
	{
		return SettingsStore.getBoolean(context, DRAWER, false);
	}
	
	public static final void setHudDrawerState(final Context context, final boolean value)
	{
		SettingsStore.putBoolean(context, DRAWER, value);
	}
	
	public static final boolean isHudNavigateDetailOn(final Context context)
	{
		return SettingsStore.getBoolean(context, NAVIGATE_TO_DETAIL, false);
	}
	
	public static final void setHudNavigateDetail(final Context context, final boolean value)
	{
		SettingsStore.putBoolean(context, NAVIGATE_TO_DETAIL, value);
	}
	
	public static final boolean isHudOverlayOn(final Context context)
	{
		return SettingsStore.getBoolean(context, OVERLAY, false);
	}
	
	public static final void setHudOverlay(final Context context, final boolean value)
	{
		SettingsStore.putBoolean(context, OVERLAY, value);
	}
	
	public static final boolean isHudNavigateOverlayOn(final Context context)
	{
		return SettingsStore.getBoolean(context, NAVIGATE_TO_OVERLAY, false);
	}
	
	public static final void setHudNavigateOverlay(final Context context, final boolean value)
	{
		SettingsStore.putBoolean(context, NAVIGATE_TO_OVERLAY, value);
	}
	
	public static final boolean isTour(final Context context)
	{
		return SettingsStore.getBoolean(context, TOUR, false);
	}

	public static final void setTour(final Context context, final boolean value)
	{
		SettingsStore.putBoolean(context, TOUR, value);
	}
	
	/**
	 * Default true, unlike the other flags.
	 */
	public static final boolean isGoogleAnalytics(final Context context)
	{
		return SettingsStore.getBoolean(context, ANALYTICS, true);
	}
	
	public static final void setGoogleAnalytics(final Context context, final boolean value)
	{
		SettingsStore.putBoolean(context, ANALYTICS, value);
	}
	
	/**
	 * Overwrites any earlier point. Gson turns a null single into the text "null", which reads
	 * back as null.
	 */
	public static void saveDetailPoint(Context context, PointSingle single) {
		final String json = new Gson().toJson(single);
		putString(context, POINT_DETAIL, json);
	}
	
	/**
	 * A stored value that Gson cannot parse is printed and gives null, as does an exception from
	 * the read itself. A null stored string also gives null from Gson.
	 */
	public static PointSingle getDetailPoint(final Context context) {
		
		try {
			final String json = getString(context, POINT_DETAIL);
			return new Gson().fromJson(json, PointSingle.class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public static final void setI18nString(final Context context, final String key, final String value) {
		SecurePrefs.putString(context, I18N_PREFIX+key, value);
	}
	
	public static final void setImgBase(final Context context, final String value) {
		SecurePrefs.putString(context, IMAGE_BASE, value);
	}
	
	public static final String getImgBase(final Context context) {
		return SecurePrefs.getString(context, IMAGE_BASE);
	}
	
	public static final void setLogoBase(final Context context, final String value) {
		SecurePrefs.putString(context, LOGO_BASE, value);
	}
	
	public static final String getLogoBase(final Context context) {
		return SecurePrefs.getString(context, LOGO_BASE);
	}
	
	/**
	 * Defaults to false, so a fresh install reads as not loaded until setDataLoaded(true) is
	 * stored.
	 */
	public static final boolean isDataLoaded(final Context context)
	{
		return SecurePrefs.getBoolean(context, DATA_LOADED, false);
	}
	
	public static final void setDataLoaded(final Context context, final boolean value)
	{
		SecurePrefs.putBoolean(context, DATA_LOADED, value);
	}
}
