package com.jalrinex.hotspotfinder.models;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * This represents a {@link PointDeserializer} class, that is responsible to
 * correctly parse a point object out of a json object.
 *
 * A point is a marker to be added on a gMap.
 */
public class PointDeserializer<T> implements JsonDeserializer<Point<T>> {
    /**
     * A plain shared Gson with no custom adapters parses the point body. Nested fields are
     * therefore read reflectively, and this deserializer is not re-entered.
     */
    public static final Gson sGson = new Gson();
    public static final String TAG = "PointDeserializer";

    /**
     * The JsonDeserializer's deserialize method. It will be called when gson
     * needs to parse a json list; it should return the correct object based on
     * the point type, either:
     * <ul>
     * <li>{@link PointSingle} (types 0, 1 and 4),</li>
     * <li>{@link PointCluster} (type -2) or</li>
     * <li>{@link PointCollective} (type -1)</li>
     * </ul>
     *
     * @param json Gson passes this to the deserialize() method of the custom
     *            deserializer.
     * @param typeOfT Gson passes this to the deserialize() method of the custom
     *            deserializer.
     * @param context Gson passes this to the deserialize() method of the custom
     *            deserializer.
     *
     * @return The new point instance, or null for an unknown type.
     */
    @Override
    public Point<T> deserialize(JsonElement json, Type typeOfT,
                                JsonDeserializationContext context) {
        Point<T> p;
        // Requires an integer "type" field. A missing field gives null from get and throws here.
        final Integer type = json.getAsJsonObject().get("type").getAsInt();
        Class<?> valueClass;

        // Types 0, 1 and 4 all map to PointSingle. The value is parsed from the whole object,
        // including its type field.
        if (type.intValue() == 4 || type.intValue() == 1 || type.intValue() == 0) {
            valueClass = PointSingle.class;
        } else if (type.intValue() == -2) {
            valueClass = PointCluster.class;
        } else if (type.intValue() == -1) {
            valueClass = PointCollective.class;
        } else {
            Log.i(TAG, "[PointDeserializer: Cannot handle type " + type + "]");
            // An unknown type yields null rather than an exception, so a parsed list can hold null
            // entries.
            return null;
        }

        p = new Point<>();
        p.setType(type);
        // The cast to T is unchecked, so callers must use a T that matches the value class chosen
        // for the type.
        p.setValue((T) sGson.fromJson(json, valueClass));

        return p;
    }
}
