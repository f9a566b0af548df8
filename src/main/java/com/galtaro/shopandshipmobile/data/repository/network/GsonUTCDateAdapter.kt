/*
 * Converts Dates to and from JSON strings shaped yyyy-MM-dd'T'HH:mm:ss in UTC, with no zone
 * suffix, acting as both Gson serializer and deserializer. Both directions share one
 * SimpleDateFormat, which is not thread-safe, so both methods are synchronized on the adapter.
 */
package com.galtaro.shopandshipmobile.data.repository.network

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class GsonUTCDateAdapter : JsonDeserializer<Date?>, JsonSerializer<Date> {

    private val dateFormat: DateFormat

    init {
        // Locale.US keeps digits and separators fixed whatever the device locale is; for example,
        // epoch zero formats as 1970-01-01T00:00:00.
        dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
        dateFormat.timeZone = TimeZone.getTimeZone("UTC") //Dates are formatted and parsed in UTC
    }

    @Synchronized override fun serialize(
        date: Date,
        type: Type,
        jsonSerializationContext: JsonSerializationContext
    ): JsonElement {
        return JsonPrimitive(dateFormat.format(date))
    }

    /**
     * A string that does not match the pattern raises a ParseException, which is wrapped as a
     * JsonParseException so Gson reports it as a JSON failure.
     */
    @Synchronized @Throws(JsonParseException::class) override fun deserialize(
        jsonElement: JsonElement,
        type: Type,
        jsonDeserializationContext: JsonDeserializationContext
    ): Date { try { return dateFormat.parse(jsonElement.getAsString()) } catch (e:
            ParseException
    ) { throw JsonParseException(e) } }

}
