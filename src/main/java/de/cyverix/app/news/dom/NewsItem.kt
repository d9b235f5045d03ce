/*
 * Holds one news entry as a serializable data class, or a category header row when
 * isCategoryNameItem is set. getPubDateAsDate turns the raw pubdate text into a Date by trying two
 * patterns in turn, while showDateOnly reads the same text by character position.
 */
package de.cyverix.app.news.dom

import java.io.Serializable
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class NewsItem(var title: String? = null,
               var description: String? = null,
               var shortDescription: String? = null,
               var fullDescription: String? = null,
               var link: String? = null,
               var imageUrl: String? = null,
               var pubdate: String? = null,
               var isCategoryNameItem: Boolean = false,
               var categoryName: String? = null) : Serializable {

    /**
     * Builds a header-only item, so every other field stays at its null default.
     */
    constructor(isCategoryName: Boolean, categoryName: String?) : this() {
        this.isCategoryNameItem = isCategoryName
        this.categoryName = categoryName
    }

    fun getPubDateAsDate(): Date? {
        try {
            // A new formatter is made on each call, so no formatter instance is shared. On
            // ParseException the alternate pattern is tried, and null is returned if both fail.
            return SimpleDateFormat(RSS_PUB_DATE_FORMAT, Locale.US).parse(this.pubdate)
        } catch (e: ParseException) {
            try {
                return SimpleDateFormat(RSS_PUB_DATE_FORMAT_ALT, Locale.US).parse(this.pubdate)
            } catch (e1: ParseException) {
                return null
            }
        }
    }

    // True when the time part of the publication date is midnight
    fun showDateOnly(): Boolean {
        // A 25-character value such as 2020-01-05T00:00:00+01:00 has HH:mm at indices 11..15. A
        // 31-character value such as Sun, 05 Jan 2020 00:00:00 +0100 has it at 17..21. A null
        // pubdate yields false.
        if (pubdate?.length == 25) {
            return pubdate?.substring(11, 16)== "00:00"
        } else if (pubdate?.length == 31) {
            return pubdate?.substring(17, 22) == "00:00"
        } else {
            return false
        }
    }

    companion object {

        private val RSS_PUB_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ"

        private val RSS_PUB_DATE_FORMAT_ALT = "EEE, dd MMM yyyy HH:mm:ss ZZZZ"
    }

}
