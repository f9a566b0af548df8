package com.galtaro.shopandshipmobile.data.repository.network

import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * Points an address at the server named by the system property ags.server (for example
 * -Dags.server=http://127.0.0.1:8080): its scheme, host and port replace those of the address,
 * path and query stay. Without the property the address is returned unchanged.
 */
fun serverUrl(url: String): String {
    val server = System.getProperty("ags.server")?.toHttpUrl() ?: return url
    return url.toHttpUrl().newBuilder().scheme(server.scheme).host(server.host).port(server.port).build().toString()
}
