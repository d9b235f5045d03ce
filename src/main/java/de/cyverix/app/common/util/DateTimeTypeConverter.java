package de.cyverix.app.common.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import org.joda.time.DateTime;

/**
 * Writes DateTime as its toString() text and reads it back through the String constructor, so those two
 * forms must round-trip.
 */
public class DateTimeTypeConverter implements JsonSerializer<DateTime>,
        JsonDeserializer<DateTime> {
    @Override
    public DateTime deserialize(final JsonElement json, final Type type,
                           final JsonDeserializationContext context) {
        // A JSON object or array here makes getAsString throw.
        return new DateTime(json.getAsString());
    }

    @Override
    public JsonElement serialize(final DateTime src, final Type typeOfSrc,
                                 final JsonSerializationContext context) {
        return new JsonPrimitive(src.toString());
    }
}
