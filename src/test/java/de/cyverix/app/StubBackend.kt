package de.cyverix.app

import stubserver.StubServer

/**
 * Starts the stub server (stubs/stubserver) once and points the app's settings at it. The settings
 * are read when the Application is created, so call this first, e.g. from a companion object's
 * `@BeforeClass @JvmStatic` function.
 */
object StubBackend {
    const val API_KEY = "stub-api-key"
    const val API_KEY_MOVEMENT = "stub-movement-key"

    /** The demo event of stubs/data. */
    const val MEETING_ID = "demo-city-run"

    @JvmStatic
    fun start(): String {
        val baseUrl = StubServer.start()
        System.setProperty(MikaApplication.SETTING_BASE_URL, baseUrl)
        System.setProperty(MikaApplication.SETTING_API_KEY, API_KEY)
        System.setProperty(MikaApplication.SETTING_BASE_URL_MOVEMENT, baseUrl + "movement/")
        System.setProperty(MikaApplication.SETTING_API_KEY_MOVEMENT, API_KEY_MOVEMENT)
        return baseUrl
    }
}
