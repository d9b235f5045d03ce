// Stand-in for the movement API's generated Kotlin client (infrastructure.ApiClient): the base URL,
// the shared API keys by header name, and the OkHttp client the API classes send with.
package de.cyverix.results.movement.client.kotlin.infrastructure

import okhttp3.OkHttpClient

open class ApiClient(val baseUrl: String) {

    companion object {
        @JvmStatic
        val apiKey: MutableMap<String, String> = mutableMapOf()

        @JvmStatic
        val client: OkHttpClient by lazy { OkHttpClient() }
    }
}
