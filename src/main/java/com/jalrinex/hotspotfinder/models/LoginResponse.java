package com.jalrinex.hotspotfinder.models;

import com.google.gson.annotations.SerializedName;

public class LoginResponse {

    @SerializedName("errorCode")
    public Integer errorCode;
    @SerializedName("success")
    public Boolean success;

    /**
     * @return The errorCode
     */
    public Integer getErrorCode() {

        return errorCode;
    }

    /**
     * @return The success
     */
    public Boolean success() {

        return success;
    }


    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[LoginResponse: success=");
        // Both go through String.valueOf, so a response without either key prints null for it.
        builder.append(String.valueOf(success));
        builder.append(", errorCode=");
        builder.append(String.valueOf(errorCode));
        builder.append("]");
        return builder.toString();
    }
}
