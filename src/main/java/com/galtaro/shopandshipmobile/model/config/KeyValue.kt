/*
 * Holds one configuration key with an optional, nullable string value.
 */
package com.galtaro.shopandshipmobile.model.config

class KeyValue(
    val key: String,
    val value: String?
)
