/*
 * Turns a configuration key/value article into a DiscoverMoreItem by matching its key against a
 * fixed set of known keys. Each known key is paired with a drawable and a display title, and the
 * article value is passed through unchanged.
 */
package com.galtaro.shopandshipmobile.discovermore

import com.galtaro.shopandshipmobile.model.config.KeyValue
import com.galtaro.shopandshipmobile.ui.discovermore.DiscoverMoreItem

import net.galtaro.ags.R

internal object DiscoverMoreMapper {

    fun toDiscoverMoreItem(article: KeyValue) =
            with(article) {
                // The key must match exactly, including case. Any other key, such as a lower-case
                // variant or a key newly added to the configuration, returns null rather than
                // throwing, so callers must accept null entries.
                when (key) {
                    "DISCOVER_MORE_SNS_PERFUMES" -> DiscoverMoreItem(key, R.drawable.ic_perfumes, "AGS Perfumes", value)
                    "DISCOVER_MORE_SNS_PROTECT" -> DiscoverMoreItem(key, R.drawable.ic_protect, "AGS Protect", value)
                    "DISCOVER_MORE_SNS_SELECT" -> DiscoverMoreItem(key, R.drawable.ic_select, "AGS Select", value)
                    "DISCOVER_MORE_RATE_CALCULATOR" -> DiscoverMoreItem(key, R.drawable.ic_rate_calculator,
                            "Rate calculator", value)
                    "DISCOVER_MORE_OFFICE_LOCATOR" -> DiscoverMoreItem(key, R.drawable.ic_office_locator, "Office locator", value)
                    "DISCOVER_MORE_HOW_IT_WORKS" -> DiscoverMoreItem(key, R.drawable.ic_gear, "How it works", value)
                    "DISCOVER_MORE_UNACCEPTABLE_MATERIALS" -> DiscoverMoreItem(key, R.drawable.ic_box, "Unacceptable materials", value)
                    "DISCOVER_MORE_SNS_FLEX" -> DiscoverMoreItem(key, R.drawable.ic_flex_active, "FLEX", value)
                    else -> null
                }
            }
}
