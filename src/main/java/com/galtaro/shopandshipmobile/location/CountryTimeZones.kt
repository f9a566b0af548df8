/*
 * Loads a bundled JSON asset that maps time zone IDs to the countries using them, then picks the
 * TimeZone that matches a UTC offset and a country code. The constructor parses the asset once. If
 * reading it throws an IOException, both maps stay empty, so findTimeZone falls back to its UTC
 * default.
 */
package com.galtaro.shopandshipmobile.location

import android.content.Context
import com.galtaro.shopandshipmobile.location.model.CountriesInfo
import com.galtaro.shopandshipmobile.location.model.CountryInfo
import com.google.gson.Gson
import java.io.IOException
import java.io.InputStreamReader
import java.util.TimeZone

class CountryTimeZones(context: Context) {
    private var zoneCountries: Map<String, Set<String>> = emptyMap()

    var countries: Map<String, CountryInfo> = emptyMap()
        private set

    init {
        try {
            context.assets.open("countries_info.json").use { inputStream ->
                val gson = Gson()
                val data = gson.fromJson(
                    gson.newJsonReader(InputStreamReader(inputStream)),
                    CountriesInfo::class.java
                ) as CountriesInfo
                // Copies each zone's country set, and a null ZoneInfo becomes an empty set, so
                // later lookups need no null checks.
                val zones = mutableMapOf<String, Set<String>>()
                for (zone in data.zones.keys) {
                    zones[zone] = data.zones[zone]?.countries ?: emptySet()
                }
                countries = data.countries
                zoneCountries = zones.toMap()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Returns the first zone ID with exactly this raw offset whose country set holds countryCode.
     * For example, 5.5 hours gives 19,800,000 ms. With no match, the result keeps the ID UTC but
     * takes that raw offset.
     */
    fun findTimeZone(timeZoneOffsetInHours: Double, countryCode: String): TimeZone {
        // Hours to milliseconds
        val offset = (timeZoneOffsetInHours * 3_600_000).toInt()
        val defaultResult = TimeZone.getTimeZone("UTC").apply {
            rawOffset = offset
        }
        val zones = TimeZone.getAvailableIDs(offset)
        zones.forEach { zoneId ->
            zoneCountries[zoneId].orEmpty().takeIf { it.isNotEmpty() }
                ?.takeIf { it.contains(countryCode) }
                ?.run {
                    return TimeZone.getTimeZone(zoneId)
                }
        }
        return defaultResult
    }
}
