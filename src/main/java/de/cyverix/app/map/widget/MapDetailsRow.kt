/*
 * Builds a horizontal row of three text cells, name, time and difference, whose widths come from
 * layout weights rather than from their content. setValues fills all three at once and
 * setTextColor colours them alike, so a caller never has to reach into the cells one by one.
 */
package de.cyverix.app.map.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout

import de.cyverix.app.common.widget.MikaTextView

/**
 * One row of the athlete's split table: split name, time and difference, side by side. The header
 * row of the bottom sheet is one of these, filled with the column captions.
 */
class MapDetailsRow : LinearLayout {

    val namePart: MikaTextView
    val timePart: MikaTextView
    val diffPart: MikaTextView

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        orientation = HORIZONTAL
        namePart = MikaTextView(context)
        timePart = MikaTextView(context)
        diffPart = MikaTextView(context)
        // Time and difference are end-aligned so that the values in stacked rows line up at the
        // right edge of their column.
        timePart.gravity = Gravity.END
        diffPart.gravity = Gravity.END
        // The name takes half of the width, time and difference a quarter each.
        addView(namePart, LayoutParams(0, LayoutParams.WRAP_CONTENT, 2f))
        addView(timePart, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(diffPart, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    /**
     * A null value becomes an empty string, so filling a row always clears any earlier text in
     * that cell.
     */
    fun setValues(name: String?, time: String?, diff: String?) {
        namePart.text = name ?: ""
        timePart.text = time ?: ""
        diffPart.text = diff ?: ""
    }

    fun setTextColor(color: Int) {
        namePart.setTextColor(color)
        timePart.setTextColor(color)
        diffPart.setTextColor(color)
    }
}
