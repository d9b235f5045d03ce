/*
 * Caches one meeting's configuration and localized strings as raw JSON per API key and meeting.
 * Both are parsed lazily on each access with a Gson set up like the global config's.
 */
package de.cyverix.app.common.data

import androidx.room.Entity
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.dom.MeetingConfig
import de.cyverix.app.common.util.DateTimeTypeConverter
import org.joda.time.DateTime

/**
 * The composite key allows one row for each apiKey and idMeeting pair.
 */
@Entity(tableName = "meetingconfig", primaryKeys = ["apiKey", "idMeeting"])
data class MeetingConfigData(
  val apiKey: String,
  val idMeeting: String,
  val nextRequest: Long,
  val config: String,
  val strings: String
) {

  val meetingConfig: MeetingConfig get() = gson.fromJson(config, MeetingConfig::class.java)

  /**
   * A blank strings value, whether empty or whitespace only, skips parsing and yields
   * I18N.NULL_OBJECT instead.
   */
  val i18nStrings: I18N get() =
    when {
      strings.isBlank() -> I18N.NULL_OBJECT
      else              -> gson.fromJson(strings, I18N::class.java)
    }

  companion object {

    val gson: Gson = GsonBuilder()
      .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
      .registerTypeAdapter(DateTime::class.java, DateTimeTypeConverter())
      .excludeFieldsWithoutExposeAnnotation()
      .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
      .create()
  }
}
