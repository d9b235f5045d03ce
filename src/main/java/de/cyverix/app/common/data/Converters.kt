/*
 * Converts values Room cannot store directly into column values and back. Joda DateTime becomes
 * ISO-8601 text, lists and maps become Gson JSON text, Booleans become 1 or 0, and the two push
 * enums become their ordinal. Each pair must round-trip, because Room writes a field with one
 * function and reads it back with its partner.
 */
package de.cyverix.app.common.data

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import de.cyverix.app.common.dom.Split
import de.cyverix.app.map.dom.Icon
import de.cyverix.app.push.MessageTypeEnum
import de.cyverix.app.push.PushNotificationConfigStatusEnum
import org.joda.time.DateTime
import org.joda.time.format.ISODateTimeFormat

object Converters {
    //DateTime
    @TypeConverter
    @JvmStatic
    fun fromDatetime(value: String?): DateTime? {
        return if (value != null) {
             // withOffsetParsed keeps the offset found in the text instead of converting to the
             // default zone, so a value written by dateToString reads back with the same offset.
             // Text that is not ISO-formatted makes Joda throw IllegalArgumentException.
             ISODateTimeFormat.dateTime().withOffsetParsed().parseDateTime(value)
        } else {
            null
        }
    }

    @TypeConverter
    @JvmStatic
    fun dateToString(dateTime: DateTime?): String? {
        return dateTime?.toString()
    }

    //SplitList
    @TypeConverter
    @JvmStatic
    fun fromStringToListSplit(value: String?): List<Split> {
        val listType = object : TypeToken<List<Split>>() {
        }.type
        // NULL, blank and "null" stored text read as an empty list.
        return if (!value.isNullOrBlank()) {
            Gson().fromJson<List<Split>>(value, listType) ?: listOf()
        } else {
            listOf()
        }
    }

    @TypeConverter
    @JvmStatic
    fun toStringFromListSplit(value: List<Split>?): String {
        // A null list is written as the text "null", which fromStringToListSplit reads back as an
        // empty list.
        return Gson().toJson(value)
    }

    //Boolean
    @TypeConverter
    @JvmStatic
    fun intToBool(value: Int): Boolean {
        return value != 0
    }
    @JvmStatic
    @TypeConverter
    fun boolToInt(value: Boolean): Int {
        return if (value) 1 else 0
    }
    @TypeConverter
    @JvmStatic
    fun stringToBooleanMap(value: String?): Map<String, Boolean>? {
        val gson = Gson()
        val type = object: TypeToken<Map<String, Boolean>>() {}.type
        return gson.fromJson(value,type)
    }
    @TypeConverter
    @JvmStatic
    fun booleanMapToString(map: Map<String, Boolean>?): String {
        val gson = Gson()
        return gson.toJson(map)
    }
    //StringList
    @TypeConverter
    @JvmStatic
    fun fromStringToListString(value: String?): List<String>? {
        val listType = object : TypeToken<List<String>>() {}.type
        return Gson().fromJson(value, listType)
    }

    @JvmStatic
    @TypeConverter
    fun toStringFromListString(value: List<String>?): String {
        return Gson().toJson(value)
    }

    //Enums
    @TypeConverter
    @JvmStatic
    fun messageTypeEnumToInt(value: MessageTypeEnum): Int {
        return value.toInt()
    }

    @TypeConverter
    @JvmStatic
    fun intToMessageTypeEnum(value: Int): MessageTypeEnum {
        return value.toEnum()
    }

    @TypeConverter
    @JvmStatic
    fun pushNotificationConfigStatusEnumToInt(value: PushNotificationConfigStatusEnum): Int {
        return value.toInt()
    }

    @TypeConverter
    @JvmStatic
    fun intToPushNotificationConfigStatusEnum(value: Int): PushNotificationConfigStatusEnum {
        return value.toEnum()
    }

    /**
     * Decodes by ordinal index. Reordering or inserting enum constants changes what stored rows
     * decode to. For example, with three constants a stored 2 gives the third, while a stored 3
     * throws ArrayIndexOutOfBoundsException.
     */
    private inline fun <reified T : Enum<T>> Int.toEnum(): T = enumValues<T>()[this]

    private fun <T : Enum<T>> T.toInt(): Int = ordinal

    @JvmStatic
    @TypeConverter
    fun fromIconList(iconList: List<Icon>?): String  {
        // A null list is stored as an empty string, and toIconList reads blank text as an empty
        // list, so null comes back as an empty list.
        return if(iconList != null) {
            val type = object : TypeToken<List<Icon>>() {}.type
            Gson().toJson(iconList, type)
        } else {
            ""
        }
    }

    @JvmStatic
    @TypeConverter
    fun toIconList(listString: String?): List<Icon> {
        return if (!listString.isNullOrBlank()) {
            val type = object : TypeToken<List<Icon>>() {}.type
            Gson().fromJson(listString, type)
        } else {
            listOf()
        }
    }

    @JvmStatic
    @TypeConverter
    fun stringToMap(value: String): Map<String, Any> {
        val gson = Gson()
        val type = object: TypeToken<Map<String, Any>>() {}.type
        // Gson reads untyped JSON numbers as Double, so a stored {"a":1} comes back with the value
        // 1.0.
        return gson.fromJson(value,type)
    }

    @TypeConverter
    @JvmStatic
    fun mapToString(map: Map<String, Any>): String {
        val gson = Gson()
        return gson.toJson(map)
    }
}
