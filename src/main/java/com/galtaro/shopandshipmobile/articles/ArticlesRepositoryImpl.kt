/*
 * Serves article links from an articles.json asset that is parsed once at construction into a map
 * of key to restrictions, and reads article bodies from the articles asset folder. Fixed key lists
 * are mapped to KeyValue pairs through that map, and the country list also drops articles whose
 * blacklist holds the current country.
 */
package com.galtaro.shopandshipmobile.articles

import android.content.Context
import com.galtaro.shopandshipmobile.model.config.CountryRestrictions
import com.galtaro.shopandshipmobile.model.config.KeyValue
import com.galtaro.shopandshipmobile.location.CurrentCountryProvider
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.Single
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.nio.charset.Charset

class ArticlesRepositoryImpl (
    private val context: Context,
    private val countryDetector: CurrentCountryProvider
) : ArticlesRepository {

    private var articlesByKey: Map<String, CountryRestrictions> = hashMapOf()

    init {

        try {
            val assetManager = context.assets
            val jsonInputStream = assetManager.open("articles.json")

            val gson = Gson()
            val type = object : TypeToken<Map<String, CountryRestrictions>>() {}.type
            articlesByKey = InputStreamReader(jsonInputStream).use {
                gson.fromJson<Map<String, CountryRestrictions>>(it, type)
            }
        } catch (e: IOException) {
            e.printStackTrace()
            // A missing or unreadable asset makes construction fail with a RuntimeException.
            throw RuntimeException("Error loading articles file.")
        }
    }

    override fun getCountryArticles(): Observable<KeyValue> {
        // Read on each call rather than cached.
        val country = countryDetector.currentCountry

        // Keys absent from the JSON are kept with a null link. The blacklist check upper-cases the
        // country, so "gb" matches a listed "GB", and a null country keeps all six.
        return Observable.fromArray(
            "DISCOVER_MORE_HOW_IT_WORKS",
            "DISCOVER_MORE_RATE_CALCULATOR",
            "DISCOVER_MORE_OFFICE_LOCATOR",
            "DISCOVER_MORE_SNS_PROTECT",
            "DISCOVER_MORE_UNACCEPTABLE_MATERIALS",
            "DISCOVER_MORE_SNS_FLEX"

        )
            .map { key ->
                KeyValue(key, articlesByKey[key]?.link)
            }
            .filter { article ->
                // Articles blacklisted for the current country are dropped
                country == null || articlesByKey[article.key]
                    ?.blacklistedCountries
                    ?.contains(country.toUpperCase()) != true
            }
    }

    override fun getFeaturedArticles(): Observable<KeyValue> {

        // Unlike the country list, these three keys are not filtered by country.
        return Observable.fromArray(
            "DISCOVER_MORE_HOW_IT_WORKS",
            "DISCOVER_MORE_SNS_PROTECT",
            "DISCOVER_MORE_UNACCEPTABLE_MATERIALS"
        )
            .map { key ->
                KeyValue(key, articlesByKey[key]?.link)
            }
    }

    override fun loadArticleContent(fileName: String): Single<String> {

        // Reading happens inside map at subscription, so an IOException from a missing file
        // reaches the subscriber as an error.
        return Single.just(fileName)

            .map { articleFileName ->
                // Reads the whole stream and closes it, decoding as UTF-8 by default
                fun InputStream.readTextAndClose(charset: Charset = Charsets.UTF_8): String {
                    return this.bufferedReader(charset).use { it.readText() }
                }

                // The file name is appended to the articles/ asset folder as given.
                val inputStream = this.context.assets.open("articles/$articleFileName")
                inputStream.readTextAndClose()
            }
    }
}
