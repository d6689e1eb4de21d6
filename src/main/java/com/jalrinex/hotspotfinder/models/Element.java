package com.jalrinex.hotspotfinder.models;

/**
 * One landing-page element of a session: its type ("item" or another) and its value.
 */
public class Element<T> {

    public String type;

    public T value;

    public String getType() {
        return type;
    }

    public T getValue() {
        return value;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
