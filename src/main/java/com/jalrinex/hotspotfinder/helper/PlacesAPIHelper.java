/*
 * Fetches place details over HTTP and parses the JSON reply into nested Gson classes.
 * connectDetails builds the request URL from the base address plus the details and JSON path
 * pieces, opens a connection, reads the body straight into Response, and disconnects in finally.
 * The nested classes mirror result, geometry and location down to lat and lng, so a caller reads
 * coordinates as res.geo.sLoc.lat and lng.
 */
package com.jalrinex.hotspotfinder.helper;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class PlacesAPIHelper {

    public static final String TAG = PlacesAPIHelper.class.getSimpleName();

    // The system property "places.api.url" points it elsewhere, e.g. at a stand-in server.
    public static final String PLACES_API_BASE = System.getProperty("places.api.url",
            "https://maps.googleapis.com/maps/api/place");
    /**
     * These pieces are joined after the base, giving the base followed by /details/json.
     */
    public static final String TYPE_DETAILS = "/details";
    public static final String OUT_JSON = "/json";

    /**
     * Returns null on a malformed URL or an I/O error, and callers must check for that.
     * reference is sent as reference, and description is sent UTF-8 encoded as input.
     */
    public static PlacesAPIHelper.Response connectDetails(String description,
                                                          String reference,
                                                          String apiKey) {
        HttpURLConnection con = null;
        try {

            StringBuilder sb = new StringBuilder(PLACES_API_BASE + TYPE_DETAILS + OUT_JSON);
            sb.append("?reference=" + reference);
            sb.append("&sensor=false&language=de&key=YOUR_PLACES_API_KEY");
            sb.append("&input=" + URLEncoder.encode(description, "utf8"));

            Log.d(TAG, "[connectDetails] url=" + sb.toString());
            URL url = new URL(sb.toString());
            con = (HttpURLConnection) url.openConnection();
            // getInputStream throws an IOException when the server answers with an error status,
            // so that case ends in the IOException branch and returns null.
            InputStreamReader in = new InputStreamReader(con.getInputStream());

            // The body is parsed completely before the value leaves the try, so the disconnect in
            // finally does not cut the read short.
            return new Gson().fromJson(in, PlacesAPIHelper.Response.class);

        } catch (MalformedURLException e) {
            Log.e(TAG, "Error processing Places API URL", e);
            return null;
        } catch (IOException e) {
            Log.e(TAG, "Error connecting to Places API", e);
            return null;
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }

    // GSON Helper

    public class Response {

        /**
         * A reply without a result key leaves res null, and each nested level can be missing in
         * the same way, so callers must check every step before reading lat and lng.
         */
        @SerializedName("result")
        public Result res;
    }

    public class Result {
        @SerializedName("geometry")
        public Geometry geo;

    }

    public class Geometry {

        @SerializedName("location")
        public SearchedLocation sLoc;
    }

    public class SearchedLocation {

        @SerializedName("lat")
        public double lat;

        @SerializedName("lng")
        public double lng;

    }

}
