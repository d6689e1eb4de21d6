/*
 * Holds the title, subtitle, icon and body of one list entry. The constructor fills them from the
 * value object nested in the given JSON, setting each of the four only when its key is present and
 * leaving it null otherwise.
 */
package com.jalrinex.hotspotfinder.models;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

/**
 * This is a model class of a List item entry.
 */
public class ElementItem {

    @SerializedName("title")
    public String title;
    @SerializedName("subTitle")
    public String subTitle;
    @SerializedName("icon")
    public String icon;
    @SerializedName("body")
    public String body;

    public ElementItem(JsonElement json) {
        // The value member must be a JSON object; if it is missing, element is null and the checks
        // below throw.
        JsonElement element = json.getAsJsonObject().get("value");
        if (element.getAsJsonObject().get("title") != null) {
            this.title = element.getAsJsonObject().get("title").getAsString();
        }
        // The constructor reads the lowercase key subtitle, while the Gson annotation on the field
        // names subTitle, so the two paths look for different spellings.
        if (element.getAsJsonObject().get("subtitle") != null) {
            this.subTitle = element.getAsJsonObject().get("subtitle")
                    .getAsString();
        }

        if (element.getAsJsonObject().get("icon") != null) {
            this.icon = element.getAsJsonObject().get("icon").getAsString();
        }

        if (element.getAsJsonObject().get("body") != null) {
            this.body = element.getAsJsonObject().get("body").getAsString();
        }
    }

    /**
     * @return The title
     */
    public String getTitle() {

        return title;
    }

    /**
     * @param title The title
     */
    public void setTitle(String title) {

        this.title = title;
    }

    /**
     * @return The subTitle
     */
    public String getSubTitle() {

        return subTitle;
    }

    /**
     * @param subTitle The subTitle
     */
    public void setSubTitle(String subTitle) {

        this.subTitle = subTitle;
    }

    /**
     * @return The icon
     */
    public String getIcon() {

        return icon;
    }

    /**
     * @param icon The icon
     */
    public void setIcon(String icon) {

        this.icon = icon;
    }

    public String getBody() {

        return body;
    }

    /**
     * @param body list item body text
     */
    public void setBody(String body) {
        this.body = body;
    }

}
