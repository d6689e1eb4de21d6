/*
 * Supplies place suggestions to an auto-complete text field by querying the Places autocomplete
 * endpoint as the user types. The Filter from getFilter runs the HTTP request on the filtering
 * worker thread and wraps the Gson-parsed reply as a PredictionsList. publishResults then swaps
 * that list into resultList on the UI thread, where getCount and getItem read it. The
 * SearchCallback supplies the API key and is told, in this order, when a search starts, which
 * predictions came back and when it finishes.
 */
package com.jalrinex.hotspotfinder.location.adapter;

import android.content.Context;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.jalrinex.hotspotfinder.helper.PlacesAPIHelper;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public final class LocationAutoCompAdapter extends ArrayAdapter<String> implements Filterable {

    public static final String LOG_TAG = LocationAutoCompAdapter.class.getSimpleName();

    // Progress Bar and Callback
    public ProgressBar mProgress;
    /**
     * Must be non-null before filtering starts, because performFiltering and publishResults call
     * it without a check.
     */
    public SearchCallback mCallback;

    // Entry for Google Places AutoComplete API, under PlacesAPIHelper's base and output format
    public static final String TYPE_AUTOCOMPLETE = "/autocomplete";

    /**
     * Replaced on the UI thread as each filter run publishes its results, and null before the
     * first one. getCount reports 0 while it is null.
     */
    public PredictionsList resultList;

    // Constructor
    public LocationAutoCompAdapter(Context context, int id, ProgressBar progressBar,
                                   SearchCallback callback) {
        // id is passed on as the adapter's row layout resource.
        super(context, id);
        mProgress = progressBar;
        mCallback = callback;
    }

    @Override
    public int getCount() {
        return resultList != null ? resultList.size() : 0;
    }

    @Override
    public String getItem(int index) {
        // The text shown for a row is the prediction's description, reached through its toString.
        return resultList.get(index).toString();
    }

    @Override
    public Filter getFilter() {
        // Each call returns a new Filter, and all of them write the same resultList.
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // A null constraint skips the request and returns results with a count of 0 and
                // null values. publishResults turns these into a null resultList and an
                // invalidated list.
                if (constraint != null) {
                    mCallback.onSearchStarted();
                    // Retrieve the autocomplete results; a failed request gives no results
                    PredictionsList predictions = autocomplete(constraint.toString(), mCallback.getApiKey());
                    if (predictions == null) {
                        predictions = new PredictionsList();
                    }
                    mCallback.setPredictedData(predictions);

                    // Assign the data to the FilterResults; publishResults hands it to the adapter
                    filterResults.values = predictions;
                    filterResults.count = predictions.size();
                }
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                resultList = results != null ? (PredictionsList) results.values : null;
                // Non-empty results refresh the rows; zero results instead signal that the data
                // set is no longer valid.
                if (results != null && results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
                // Runs on the UI thread after resultList is replaced, closing the start, data and
                // finish sequence.
                mCallback.onSearchFinished();
            }
        };
    }

    private PredictionsList autocomplete(String input, String apiKey) {
        return connectAutoComp(input, null, apiKey);
    }

    private PredictionsList connectAutoComp(String input, String location, String apiKey) {
        HttpURLConnection conn = null;
        PredictionsList autoCompList;
        try {
            // Example: the input Berliner Str is URL-encoded to &input=Berliner+Str and appended
            // after the German language and country:de filters. The key is appended as given.
            StringBuilder sb = new StringBuilder(PlacesAPIHelper.PLACES_API_BASE + TYPE_AUTOCOMPLETE + PlacesAPIHelper.OUT_JSON);
            sb.append("?sensor=false&language=de&components=country:de&key=" + apiKey);
            sb.append("&input=" + URLEncoder.encode(input, "utf8"));

            // Consume Google Places API
            URL url = new URL(sb.toString());
            conn = (HttpURLConnection) url.openConnection();
            // Asking for the status code sends the request first. An error status then makes
            // getInputStream throw, which returns null and leads to an empty list in
            // performFiltering.
            conn.getResponseCode();
            InputStreamReader in = new InputStreamReader(conn.getInputStream());

            // Load the results into a predictionlist
            autoCompList = new Gson().fromJson(in, LocationAutoCompAdapter.PredictionsList.class);

        } catch (MalformedURLException e) {
            Log.e(LOG_TAG, "Error processing Places API URL", e);
            return null;
        } catch (IOException e) {
            Log.e(LOG_TAG, "Error connecting to Places API", e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return autoCompList;
    }

    // GSON Helper
    public class PredictionsList {

        public List<Prediction> predictions = new ArrayList<>();

        public void add(Prediction prediction) {
            predictions.add(prediction);
        }

        public int size() {
            return predictions.size();
        }

        /**
         * An index at or beyond the end yields null instead of throwing.
         */
        public Prediction get(int position) {
            if (predictions != null && position < predictions.size()) {
                return predictions.get(position);
            }
            return null;
        }
    }

    public class Prediction {
        @SerializedName("description")
        public String description;

        @SerializedName("reference")
        public String reference;

        public Prediction(String description, String reference) {
            super();
            this.description = description;
            this.reference = reference;
        }

        public String getDescription() {
            return description;
        }

        public String getReference() {
            return reference;
        }

        @Override
        public String toString() {
            return description;
        }
    }

    // Activity Callback
    public interface SearchCallback {

        void onSearchStarted();

        void onSearchFinished();

        String getApiKey();

        void setPredictedData(PredictionsList data);
    }
}
