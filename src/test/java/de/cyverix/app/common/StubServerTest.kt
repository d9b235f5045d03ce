/*
 * Talks to the stub server over real HTTP through the app's own ApiClient interface, built with
 * Retrofit, OkHttp and Gson. It checks four things: that the global config lists URLs on the
 * server's own base URL, that a request without authorization gets 401 and an unknown meeting gets
 * 404, that participant searches are filtered and paged, and that StubServer.received hands back
 * posted GPS uploads. The server is started once for the class, and its base URL is shared through
 * the companion object.
 */
package de.cyverix.app.common

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import de.cyverix.app.StubBackend
import de.cyverix.app.tracking.dom.GPSUploadData
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubserver.StubServer
import java.util.Base64

/** The stub server answers the app's ApiClient paths from stubs/data and keeps what is posted. */
class StubServerTest {

    companion object {
        private lateinit var baseUrl: String

        @BeforeClass
        @JvmStatic
        fun startServer() {
            baseUrl = StubBackend.start()
        }

        /**
         * Each call builds a new client. Its interceptor adds a Basic Authorization header made
         * from the API version and the given key. With a null key the request goes out without the
         * header, which is how the 401 case below is reached.
         */
        private fun api(apiKey: String?): ApiClient {
            val client = OkHttpClient.Builder().addInterceptor { chain ->
                val request = chain.request().newBuilder()
                if (apiKey != null) {
                    val credentials = "apiVersion=1;apiKey=$apiKey;:".toByteArray()
                    request.header("Authorization", "Basic " + Base64.getEncoder().encodeToString(credentials))
                }
                chain.proceed(request.build())
            }.build()
            return Retrofit.Builder().baseUrl(baseUrl).client(client)
                .addConverterFactory(GsonConverterFactory.create()).build().create(ApiClient::class.java)
        }

        /**
         * Reads the whole body as one JSON object. A missing body fails here at the !! instead of
         * returning an empty object.
         */
        private fun json(body: okhttp3.ResponseBody?): JsonObject = JsonParser.parseString(body!!.string()).asJsonObject
    }

    @Test
    fun configIsServedWithTheServersOwnUrlsAndNeedsTheAuthorization() {
        val config = json(api(StubBackend.API_KEY).getGlobalConfig("mtappConfigGlobal", "en").execute().body())
            .getAsJsonObject("global")
        assertEquals(StubBackend.MEETING_ID, config.get("referenceMeeting").asString)
        assertEquals(baseUrl + "assets/logo.png", config.getAsJsonObject("assets").get("imgLogo").asString)

        assertEquals(401, api(null).getGlobalConfig("mtappConfigGlobal", "en").execute().code())
        assertEquals(404, api(StubBackend.API_KEY).getEventDefinition("no-such-meeting").execute().code())
    }

    @Test
    fun participantsAreFilteredAndPaged() {
        val api = api(StubBackend.API_KEY)
        // Only one filter argument is set, "schm", and exactly one participant, p1001, matches it.
        val byLastname = json(api.getParticipants(StubBackend.MEETING_ID, "", "", "", "schm", "", "0", "25").execute().body())
        assertEquals(1, byLastname.get("count").asInt)
        assertEquals("p1001", byLastname.getAsJsonArray("participants")[0].asJsonObject.get("participantId").asString)

        // There are 10 participants in all, so count is the total, not the page size. Offset 3
        // with a page of 3 gives the fourth to sixth participants, p1004 to p1006.
        val secondPage = json(api.getParticipants(StubBackend.MEETING_ID, "", "", "", "", "", "3", "3").execute().body())
        assertEquals(10, secondPage.get("count").asInt)
        assertEquals(listOf("p1004", "p1005", "p1006"),
            secondPage.getAsJsonArray("participants").map { it.asJsonObject.get("participantId").asString })
    }

    @Test
    fun postedGpsDataIsKept() {
        val upload = GPSUploadData(idMeeting = StubBackend.MEETING_ID, idParticipant = "p1002", fileStartTime = "2024-09-14T09:00:00")
        val response = api(StubBackend.API_KEY).postGPSData(StubBackend.MEETING_ID, "p1002", upload, "en").execute()

        assertTrue(response.isSuccessful)
        // StubServer.received returns the bodies kept for this request path. The last one read
        // here must carry the participant id that was posted.
        val kept = StubServer.received("/meetings/${StubBackend.MEETING_ID}/participants/p1002/gps")
        assertEquals("p1002", JsonParser.parseString(kept.last()).asJsonObject.get("idParticipant").asString)
    }
}
