package de.cyverix.app

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import stubserver.StubServer
import java.io.File

/**
 * A copy of the stub server's data (stubs/data) under target/, changed for one test: more
 * meetings, other config values. The server answers from the copy until [reset].
 */
object StubData {

    const val SECOND_MEETING_ID = "demo-night-run"

    private val source = File("stubs/data")

    /** Serves a copy of the data with [change] applied to it. */
    fun use(name: String, change: (File) -> Unit) {
        val copy = File("target/stub-data/$name")
        copy.deleteRecursively()
        source.copyRecursively(copy)
        change(copy)
        System.setProperty(StubServer.DATA_DIR_PROPERTY, copy.path)
    }

    /** Serves stubs/data again. */
    fun reset() {
        System.clearProperty(StubServer.DATA_DIR_PROPERTY)
    }

    /** Adds a second meeting (a copy of the demo event under another id) to the meeting list. */
    fun addSecondMeeting(data: File) {
        File(data, "meetings/${StubBackend.MEETING_ID}").copyRecursively(File(data, "meetings/$SECOND_MEETING_ID"))
        editJson(File(data, "meetings.json")) { json ->
            val second = json.getAsJsonArray("meetings")[0].asJsonObject.deepCopy()
            second.addProperty("idMeeting", SECOND_MEETING_ID)
            second.addProperty("titleText", "Demo Night Run")
            json.getAsJsonArray("meetings").add(second)
        }
    }

    /** Turns in-app purchases on with one product. */
    fun enableIap(data: File, sku: String) {
        editJson(File(data, "config/mtappConfigGlobal.json")) { json ->
            val global = json.getAsJsonObject("global")
            global.addProperty("iapEnabled", true)
            val content = JsonObject()
            content.addProperty("productID_android", sku)
            content.add("features", JsonParser.parseString("[\"map\"]"))
            content.add("meetings", JsonParser.parseString("[\"${StubBackend.MEETING_ID}\"]"))
            global.add("iapContent", JsonParser.parseString("[$content]"))
        }
    }

    fun editJson(file: File, edit: (JsonObject) -> Unit) {
        val json = JsonParser.parseString(file.readText()).asJsonObject
        edit(json)
        file.writeText(json.toString())
    }
}
