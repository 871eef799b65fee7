/*
 * Converts java.util.Date values to and from JSON strings for Gson. Both directions use the same
 * pattern and the UTC zone, so a date that serialize writes reads back through deserialize as the
 * same instant, to the millisecond.
 */
package com.quaratia.android.app.network;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

// Dates travel as UTC "yyyy-MM-dd HH:mm:ss.SSS" strings
public class GsonUTCDateAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {

    /**
     * Builds a new formatter on every call because SimpleDateFormat keeps mutable state and is not
     * thread-safe, so two concurrent conversions never share one.
     */
    private static DateFormat createFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    @Override
    public JsonElement serialize(Date date, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(createFormat().format(date));
    }

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            return createFormat().parse(json.getAsString());
        } catch (ParseException e) {
            // A string that does not match the pattern is rethrown as Gson's JsonParseException,
            // which ends the whole parse.
            throw new JsonParseException(e);
        }
    }
}
