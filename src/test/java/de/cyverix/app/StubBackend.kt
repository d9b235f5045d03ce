package de.cyverix.app

import stubserver.StubServer

/**
 * Starts the stub server (stubs/stubserver) once and points the app's settings at it. The settings
 * are read when the Application is created: TestMikaApplication calls this first.
 */
object StubBackend {
    const val API_KEY = "stub-api-key"
    const val API_KEY_MOVEMENT = "stub-movement-key"

    /** The demo event of stubs/data. */
    const val MEETING_ID = "demo-city-run"

    /** Starts the server unless it runs already and sets the settings; answers its base URL. */
    @JvmStatic
    fun start(): String {
        val baseUrl = StubServer.start()
        // MikaApplication.SETTING_BASE_URL, SETTING_API_KEY, SETTING_BASE_URL_MOVEMENT, SETTING_API_KEY_MOVEMENT
        System.setProperty("mika.baseUrl", baseUrl)
        System.setProperty("mika.apiKey", API_KEY)
        System.setProperty("mika.baseUrlMovement", baseUrl + "movement/")
        System.setProperty("mika.apiKeyMovement", API_KEY_MOVEMENT)
        return baseUrl
    }
}
