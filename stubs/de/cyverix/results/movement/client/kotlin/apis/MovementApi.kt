// Stand-in for the movement API's generated Kotlin client (apis.MovementApi): POSTs the movements as
// JSON (plain camelCase field names) to <basePath>/movement with the "x-api-key" header from
// ApiClient.apiKey.
package de.cyverix.results.movement.client.kotlin.apis

import com.google.gson.Gson
import de.cyverix.results.movement.client.kotlin.infrastructure.ApiClient
import de.cyverix.results.movement.client.kotlin.infrastructure.ClientException
import de.cyverix.results.movement.client.kotlin.infrastructure.ServerException
import de.cyverix.results.movement.client.kotlin.models.Movement
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody

/**
 * Each call sends one request through the shared OkHttp client and closes the response; 4xx
 * statuses throw ClientException, other failures ServerException.
 */
class MovementApi(basePath: String) : ApiClient(basePath) {

    fun movementPost(movement: List<Movement>) {
        val url = HttpUrl.get(baseUrl).newBuilder().addPathSegments("movement").build()
        val body = RequestBody.create(MediaType.get("application/json"), Gson().toJson(movement))
        val request = Request.Builder().url(url).post(body)
        apiKey["x-api-key"]?.let { request.header("x-api-key", it) }

        client.newCall(request.build()).execute().use { response ->
            if (!response.isSuccessful) {
                val message = "${response.code()} ${response.message()}"
                if (response.code() in 400..499) {
                    throw ClientException("Client error : $message", response.code())
                }
                throw ServerException("Server error : $message", response.code())
            }
        }
    }
}
