package com.jalrinex.hotspotfinder.models;

/**
 * One landing-page element of a session: its type and its value (an ElementItem for "item", else
 * a string).
 */
public class Element<T> {

    public String type;

    public T value;

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
