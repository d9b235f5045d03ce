package de.cyverix.app.common.data

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import de.cyverix.app.common.dom.GlobalConfig
import de.cyverix.app.common.util.DateTimeTypeConverter
import ne.b_2

data class GlobalConfigData(
  val apiKey: String = "",
  val nextRequest: Long,
  val json: String
) {

  fun getGlobalConfig(): GlobalConfig = gson.fromJson(json, GlobalConfig::class.java)

  companion object {

    // Dates must carry a numeric zone offset such as +0200 to match the Z pattern.
    val gson: Gson = GsonBuilder()
      .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
      .registerTypeAdapter(b_2::class.java, DateTimeTypeConverter())
      .excludeFieldsWithoutExposeAnnotation()
      .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
      .create()
  }
}
