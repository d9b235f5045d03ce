/*
 * Checks how MeetingConfig resolves its modules after a JSON config is parsed with the app's Gson
 * settings. load parses the JSON and turns each raw module map into the class for its type by
 * writing the map back to JSON and parsing that into the class. It then registers each module
 * under its name. The tests look modules up by name and by type, check the NULL_OBJECT returned
 * for anything that does not resolve, and check that registering a name again replaces its module
 * in place.
 */
package de.cyverix.app.common.dom

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class MeetingConfigTest {

    // the settings of the app's Gson for the backend's JSON
    private val gson: Gson = GsonBuilder()
        .excludeFieldsWithoutExposeAnnotation()
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .create()

    /**
     * The unknown module has the type bingo, which load has no class for, so it is never
     * registered.
     */
    private val json = """
        {"global": {"modulesAvailable": ["news", "myFavorites", "moreFavorites", "myRace"]},
         "modules": {
           "news": {"type": "news", "captionTile": "mtapp.news", "pushEnabled": true},
           "myFavorites": {"type": "favorites", "searchStyle": "searchbar"},
           "moreFavorites": {"type": "favorites"},
           "myRace": {"type": "tracking", "inMenu": false, "intervals": {"updateRaceinfo": 30}},
           "unknown": {"type": "bingo"}
         }}
    """.trimIndent()

    /**
     * Binds each module map to the class of its type and registers it under its name, as the
     * meeting config loader does; a type without a class is not registered.
     */
    private fun load(): MeetingConfig {
        val config = gson.fromJson(json, MeetingConfig::class.java)
        val classes = mapOf("news" to NewsModule::class.java, "favorites" to FavoritesModule::class.java,
            "tracking" to TrackingModule::class.java)
        // modules holds the untyped maps that Gson produced; the toJson and fromJson round trip is
        // what binds one to a typed module class.
        config.modules!!.forEach { (name, map) ->
            val type = (map as Map<*, *>)["type"] as String?
            classes[type]?.let { config.registerModule(name, gson.fromJson(gson.toJson(map), it)) }
        }
        return config
    }

    @Test
    fun modulesAreFoundByNameAndFirstNameByType() {
        val config = load()

        assertEquals(listOf("news", "myFavorites", "moreFavorites", "myRace"), config.global!!.modulesAvailable)
        assertTrue((config.getModuleByName("news") as NewsModule).pushEnabled == true)
        assertEquals("mtapp.news", config.getModuleByName("news").captionTile)
        val tracking = config.getModuleByName("myRace") as TrackingModule
        assertFalse(tracking.inMenu)
        // The nested intervals object is bound as well, giving 30.
        assertEquals(30, tracking.intervals?.updateRaceInfo)

        // two favorites modules: the first one in the config wins
        assertEquals("myFavorites", config.getFirstModuleNameByType("favorites"))
        val favorites = config.getModuleByName(config.getFirstModuleNameByType("favorites")) as FavoritesModule
        // component3 is the third constructor property of the data class FavoritesModule, which
        // here holds the searchbar style.
        assertEquals("searchbar", favorites.component3())
        assertEquals("myRace", config.getFirstModuleNameByType("tracking"))
        assertNull(config.getFirstModuleNameByType("leaderboard"))
    }

    @Test
    fun missingModuleIsTheNullObject() {
        val config = load()

        // neither an unregistered type nor a name without module nor no name at all gives null
        assertSame(MeetingConfig.NULL_OBJECT, config.getModuleByName("unknown"))
        assertSame(MeetingConfig.NULL_OBJECT, config.getModuleByName("leaderboard"))
        // getModuleByName takes a nullable name and returns NULL_OBJECT for null as well.
        assertSame(MeetingConfig.NULL_OBJECT, config.getModuleByName(null))
        assertNull(config.getFirstModuleNameByType("bingo"))
        // screens listing modules skip it
        assertFalse(MeetingConfig.NULL_OBJECT.inMenu)
        assertFalse(MeetingConfig.NULL_OBJECT.onHomeScreen)
        assertEquals("", MeetingConfig.NULL_OBJECT.type)
    }

    @Test
    fun registeringANameAgainReplacesItsModule() {
        val config = load()
        // type is set after construction, the way parsing fills it from the JSON.
        val other = FavoritesModule(searchStyle = "button").apply { type = "favorites" }

        config.registerModule("myFavorites", other)

        // assertSame: the very object that was registered is returned.
        assertSame(other, config.getModuleByName("myFavorites"))
        // the name keeps its place, so it is still the first favorites module
        assertEquals("myFavorites", config.getFirstModuleNameByType("favorites"))
    }
}
