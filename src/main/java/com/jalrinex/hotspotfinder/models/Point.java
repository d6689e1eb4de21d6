package com.jalrinex.hotspotfinder.models;

/**
 * A point of the map as PointDeserializer reads it: its type code and the value parsed for it
 * ({@link PointSingle}, {@link PointCollective} or {@link PointCluster}).
 */
public class Point<T> {

    private Integer type;

    private T value;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
