package com.jalrinex.hotspotfinder.models;

/**
 * Declares an empty class with no fields, methods or superclass beyond Object.
 */
public class ParentPoint {

}
