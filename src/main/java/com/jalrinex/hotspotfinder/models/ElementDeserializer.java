/*
 * Builds an Element from a JSON object based on its type string. For type item, the whole object
 * goes to ElementItem, which reads the nested value object; for any other type, the value member
 * is read as a plain string. Both casts to T are unchecked.
 */
package com.jalrinex.hotspotfinder.models;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public class ElementDeserializer<T> implements JsonDeserializer<Element<T>> {

    @Override
    public Element<T> deserialize(JsonElement json, Type typeOfT,
                                  JsonDeserializationContext context) {

        // If the type member is missing, get returns null and this line throws; a type value that
        // is not a primitive also fails in getAsString.
        String elementType = json.getAsJsonObject().get("type").getAsString();
        if (elementType.equals("item")) {

            Element<T> element = new Element<T>();
            element.setType(elementType);
            element.setValue((T) new ElementItem(json));
            return element;
        } else {
            Element<T> element = new Element<T>();
            element.setType(elementType);
            element.setValue((T) json.getAsJsonObject().get("value")
                    .getAsString());
            return element;
        }
    }
}
