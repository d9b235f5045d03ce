/*
 * Stores a global configuration as raw JSON, keyed by API key, together with a next-request value.
 * The configuration object is parsed on demand with a shared Gson configured for the same JSON
 * shape as meeting configs.
 */
package de.cyverix.app.common.data

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import de.cyverix.app.common.dom.GlobalConfig
import de.cyverix.app.common.util.DateTimeTypeConverter
import org.joda.time.DateTime

@Entity(tableName = "globalconfig")
data class GlobalConfigData(
  @PrimaryKey val apiKey: String = "",
  val nextRequest: Long,
  val json: String
) {

  /**
   * Parses json again on every access; nothing is cached.
   */
  val globalConfig: GlobalConfig get() = gson.fromJson(json, GlobalConfig::class.java)

  companion object {

    // Only @Expose fields are read, JSON names are snake_case, and DateTime goes through
    // DateTimeTypeConverter.
    val gson: Gson = GsonBuilder()
      .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
      .registerTypeAdapter(DateTime::class.java, DateTimeTypeConverter())
      .excludeFieldsWithoutExposeAnnotation()
      .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
      .create()
  }
}
