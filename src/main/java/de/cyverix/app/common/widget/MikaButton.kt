/*
 * A MaterialButton that applies the app's stroke width, equal padding on all sides, mixed-case
 * text, the app font and uniform text autosizing. Every constructor calls init right after the
 * superclass constructor, so buttons built in code and buttons inflated from XML get the same
 * styling.
 */
package de.cyverix.app.common.widget

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.widget.TextView

import com.google.android.material.button.MaterialButton

import de.cyverix.app.R
import de.cyverix.app.common.AppUtils

class MikaButton : MaterialButton, CustomFontAwareView {

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }


    override fun init(context: Context) {
        // Both dimensions are read from resources as pixel sizes, so they follow screen density.
        setStrokeWidth(resources.getDimensionPixelSize(R.dimen.button_stroke_width))
        val padding = resources.getDimensionPixelSize(R.dimen.button_padding)
        setPadding(padding, padding, padding, padding)

        // Turning off all caps keeps labels in the case they are given.
        isAllCaps = false
        AppUtils.initTextViewFont(context, this)

        // Uniform text autosizing on every API level
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM)
        } else {
            setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM)
        }
    }
}
