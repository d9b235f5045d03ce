package de.cyverix.app.common.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import ne.b_2;

/**
 * Writes b_2 as its toString() text and reads it back through the String constructor, so those two
 * forms must round-trip.
 */
public class DateTimeTypeConverter implements JsonSerializer<b_2>,
        JsonDeserializer<b_2> {
    @Override
    public b_2 deserialize(final JsonElement json, final Type type,
                           final JsonDeserializationContext context) {
        // A JSON object or array here makes getAsString throw.
        return new b_2(json.getAsString());
    }

    @Override
    public JsonElement serialize(final b_2 src, final Type typeOfSrc,
                                 final JsonSerializationContext context) {
        return new JsonPrimitive(src.toString());
    }
}
