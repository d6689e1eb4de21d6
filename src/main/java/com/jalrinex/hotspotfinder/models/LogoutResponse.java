package com.jalrinex.hotspotfinder.models;

import com.google.gson.annotations.SerializedName;

public class LogoutResponse {

    @SerializedName("success")
    public Boolean success;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[LogoutResponse: success=");
        // success is dereferenced directly, so a response without a success key throws here.
        builder.append(success.toString());
        builder.append("]");
        return builder.toString();
    }
}
