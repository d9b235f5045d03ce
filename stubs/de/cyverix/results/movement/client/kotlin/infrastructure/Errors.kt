// Stand-in for the movement API's generated Kotlin client (infrastructure errors): what an API call
// throws when the server answers 4xx (ClientException) or anything else unsuccessful (ServerException).
package de.cyverix.results.movement.client.kotlin.infrastructure

open class ClientException(message: String? = null, val statusCode: Int = -1) : RuntimeException(message)

open class ServerException(message: String? = null, val statusCode: Int = -1) : RuntimeException(message)
