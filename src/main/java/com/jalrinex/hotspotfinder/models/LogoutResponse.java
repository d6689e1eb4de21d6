/*
 * Holds the success flag of a logout reply parsed from JSON, with a toString that prints it inside
 * brackets.
 */
package com.jalrinex.hotspotfinder.models;

import com.google.gson.annotations.SerializedName;

public class LogoutResponse {

    @SerializedName("success")
    public Boolean success;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[LogoutResponse: success=");
        // A response without a success key prints null.
        builder.append(String.valueOf(success));
        builder.append("]");
        return builder.toString();
    }
}
