/*
 * Shows one athlete info section as a vertical caption over its value, with 8 dp padding. The
 * value starts as "-" and is replaced by each updateValue. updateValue also makes the whole item
 * tappable when it receives a link, and the companion's handler hands such a link to
 * MapDetailsButtonItem.openUrlOnClick.
 */
package de.cyverix.app.map

import android.content.Context
import android.view.View
import android.widget.LinearLayout

import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.dom.AthleteDetailInfoSection
import de.cyverix.app.common.widget.MikaTextView

/**
 * One info section of the athlete's bottom sheet shown as text: its caption above its value. A
 * value with a link opens the link on a tap.
 */
class MapDetailsTextItem : LinearLayout {

    companion object {
        /**
         * Opens the link of a text item; a link that is no http(s) URL is ignored, like the
         * button items do.
         */
        @JvmStatic
        fun onTextItemClick(activity: MapHolderActivity, key: String, link: String, view: View) {
            MapDetailsButtonItem.openUrlOnClick(activity, link, view)
        }
    }

    val caption: MikaTextView
    val value: MikaTextView

    /**
     * Creates both views without adding them or setting the orientation, so an item built this way
     * stays empty.
     */
    constructor(context: Context) : super(context) {
        caption = MikaTextView(context)
        value = MikaTextView(context)
    }

    constructor(context: MapHolderActivity, infoSection: AthleteDetailInfoSection) : super(context) {
        orientation = VERTICAL
        val px = AppUtils.convertDpToPixel(8)
        setPadding(px, px, px, px)
        caption = MikaTextView(context)
        value = MikaTextView(context)
        // A caption without a translation shows its key between asterisks.
        caption.text = context.getI18nString(infoSection.caption, "***" + infoSection.caption + "***")
        value.text = "-"
        addView(caption)
        addView(value)
    }

    /**
     * Shows the value; with a link the item opens it on a tap, without one a tap does nothing.
     */
    fun updateValue(context: MapHolderActivity, infoSection: AthleteDetailInfoSection, text: String, link: String?) {
        value.text = text
        if (link.isNullOrBlank()) {
            // The listener is cleared when no link comes, so a link from an earlier athlete stops
            // responding.
            setOnClickListener(null)
        } else {
            setOnClickListener(MapDetailsClickListener(context, infoSection.key, link, 0))
        }
    }
}
