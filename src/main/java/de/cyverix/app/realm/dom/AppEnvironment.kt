/*
 * Realm-stored record of an environment name plus two nullable API-key and base-URL pairs, one
 * plain and one labelled Movement; every field defaults to null.
 */
package de.cyverix.app.realm.dom

import io.realm.RealmObject

open class AppEnvironment(
    environmentName: String? = null,
    apiKey: String? = null,
    baseURL: String? = null,
    apiKeyMovement: String? = null,
    baseUrlMovement: String? = null
) : RealmObject() {

    var environmentName: String? = environmentName

    var apiKey: String? = apiKey

    var baseURL: String? = baseURL

    var apiKeyMovement: String? = apiKeyMovement

    var baseUrlMovement: String? = baseUrlMovement
}
