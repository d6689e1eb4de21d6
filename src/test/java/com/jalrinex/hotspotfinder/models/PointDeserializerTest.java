/*
 * Parses one map-area answer with Gson, PointDeserializer registered for Point, and checks that
 * each entry's type field picks its value class: 1 a PointSingle, -1 a PointCollective with count
 * and position, -2 a PointCluster with its own nested points, and an unrecognised type a null list
 * entry that still counts toward the size of four.
 */
package com.jalrinex.hotspotfinder.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.GsonBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PointDeserializerTest {

    @Test
    public void mapAreaAnswerGivesPointsOfTheirTypes() {
        // The cluster nests points of types 0 and 4, which are read back as list elements by their
        // ids.
        String json = "{\"version\":3,\"revision\":\"r3\",\"points\":["
                + "{\"type\":1,\"id\":\"7\",\"hotspot_name\":\"Cafe\",\"lat\":52.5,\"lng\":13.4},"
                + "{\"type\":-1,\"lat\":48.1,\"lng\":11.6,\"count\":40},"
                + "{\"type\":-2,\"lat\":50.0,\"lng\":8.0,\"count\":2,\"points\":[{\"type\":0,\"id\":\"1\"},{\"type\":4,\"id\":\"2\"}]},"
                + "{\"type\":9}]}";
        MapArea area = new GsonBuilder().registerTypeAdapter(Point.class, new PointDeserializer()).create()
                .fromJson(json, MapArea.class);

        assertEquals(4, area.points.size());
        Point<?> single = area.points.get(0);
        assertEquals(Integer.valueOf(1), single.getType());
        assertTrue(single.getValue() instanceof PointSingle);
        assertEquals("Cafe", ((PointSingle) single.getValue()).hotspot_name);
        assertEquals(13.4, ((PointSingle) single.getValue()).longitude, 0);

        PointCollective collective = (PointCollective) area.points.get(1).getValue();
        assertEquals(Integer.valueOf(40), collective.count());
        assertEquals(48.1, collective.getPosition().latitude, 0);

        PointCluster cluster = (PointCluster) area.points.get(2).getValue();
        assertEquals(Integer.valueOf(-2), area.points.get(2).getType());
        assertEquals(2, cluster.getPoints().size());
        assertEquals("2", cluster.getPoints().get(1).id);

        assertNull("an unknown type gives a null element", area.points.get(3));
    }
}
