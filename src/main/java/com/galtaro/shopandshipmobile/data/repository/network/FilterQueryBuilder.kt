/*
 * Joins map entries as key==value with semicolons, in the map's key order; for example {a=1, b=2}
 * gives a==1;b==2.
 */
package com.galtaro.shopandshipmobile.data.repository.network

import android.text.TextUtils

fun toFilterString(queries: Map<String, String>): String {
    val list = ArrayList<String>()
    for (key in queries.keys) {
        list.add(key + "==" + queries[key])
    }
    return TextUtils.join(";", list)
}
