// Stand-in for the Shopify Mobile Buy SDK (com.shopify.buy3), written for this app: only the members the app calls.
package com.shopify.buy3;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.shopify.graphql.support.ID;

import org.joda.time.DateTime;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Base of the response types: reads the fields of one object of the JSON answer. A getter gives
 * null where the field is null or was not selected.
 */
abstract class ResponseObject {
    final JsonObject json;

    ResponseObject(JsonObject json) {
        this.json = json;
    }

    JsonElement get(String name) {
        JsonElement value = json.get(name);
        return value == null || value.isJsonNull() ? null : value;
    }

    String string(String name) {
        JsonElement value = get(name);
        return value == null ? null : value.getAsString();
    }

    ID id() {
        String id = string("id");
        return id == null ? null : new ID(id);
    }

    /** Money, from a decimal string such as "12.50"; never in exponent form. */
    BigDecimal money(String name) {
        String amount = string(name);
        if (amount == null) {
            return null;
        }
        BigDecimal money = new BigDecimal(amount);
        return money.scale() < 0 ? money.setScale(0) : money;
    }

    Integer integer(String name) {
        JsonElement value = get(name);
        return value == null ? null : value.getAsInt();
    }

    Boolean bool(String name) {
        JsonElement value = get(name);
        return value == null ? null : value.getAsBoolean();
    }

    Double decimal(String name) {
        JsonElement value = get(name);
        return value == null ? null : value.getAsDouble();
    }

    /** A date and time from an ISO-8601 string, in the offset it was given in. */
    DateTime dateTime(String name) {
        String value = string(name);
        return value == null ? null : DateTime.parse(value);
    }

    <T> T object(String name, Function<JsonObject, T> type) {
        JsonElement value = get(name);
        return value == null ? null : type.apply(value.getAsJsonObject());
    }

    <T> List<T> list(String name, Function<JsonElement, T> item) {
        JsonElement value = get(name);
        if (value == null) {
            return null;
        }
        JsonArray array = value.getAsJsonArray();
        List<T> items = new ArrayList<>(array.size());
        for (JsonElement element : array) {
            items.add(element.isJsonNull() ? null : item.apply(element));
        }
        return items;
    }

    <T> List<T> objects(String name, Function<JsonObject, T> type) {
        return list(name, element -> type.apply(element.getAsJsonObject()));
    }

    List<String> strings(String name) {
        return list(name, JsonElement::getAsString);
    }

    /** The concrete type the answer names in __typename ("" if absent). */
    static String typeName(JsonObject json) {
        JsonElement name = json.get("__typename");
        return name == null || name.isJsonNull() ? "" : name.getAsString();
    }

    /** The JSON of this object, for logging. */
    @Override
    public String toString() {
        return json.toString();
    }
}
