/*
 * Places a colour bar of 24 by 4 dp before a caption indented by 8 dp, and shows whether the group
 * is visible by opacity: alpha 1 when isTrackVisible is true, 0.4 when false.
 */
package de.cyverix.app.map.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.widget.MikaTextView

/**
 * A group of tracks in the map's menu: a colour bar and the group's caption. A visible group is
 * shown at full opacity, a hidden one dimmed.
 */
class TrackVisibilityButton : LinearLayout {

    val colorBar: View
    val caption: MikaTextView

    /**
     * Starts true without running the setter; a new view's alpha is already 1, so the flag and the
     * opacity agree until the first assignment.
     */
    var isTrackVisible: Boolean = true
        set(value) {
            field = value
            alpha = if (value) 1f else 0.4f
        }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        colorBar = View(context)
        caption = MikaTextView(context)
        addView(colorBar, LayoutParams(AppUtils.convertDpToPixel(24), AppUtils.convertDpToPixel(4)))
        addView(caption, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            marginStart = AppUtils.convertDpToPixel(8)
        })
    }

    /**
     * Only the bar takes the colour; the caption keeps its own.
     */
    fun setTrackColor(color: Int) {
        colorBar.setBackgroundColor(color)
    }
}
