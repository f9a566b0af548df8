/*
 * Contract for parcelable list entries that supply a display label and a text to search on.
 */
package com.galtaro.shopandshipmobile.tracking.model

import android.os.Parcelable

interface ListItem : Parcelable {
    val displayName: String
    val searchText: String
}
