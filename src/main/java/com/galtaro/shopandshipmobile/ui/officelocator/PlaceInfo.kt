/*
 * Immutable place suggestion; equality compares title, placeId and recency.
 */
package com.galtaro.shopandshipmobile.ui.officelocator

data class PlaceInfo(val title: String, val placeId : String, val isRecent: Boolean)
