/*
 * Converts density-independent sizes to pixels and reads the default display's width and height in
 * pixels.
 */
package de.cyverix.app.common.util

import android.content.Context
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.WindowManager

class ScreenUtils {

    companion object {

        fun dpToPx(context: Context, value: Int): Int {
            // applyDimension multiplies by the display density and toInt truncates, so 10 dp at
            // density 2.75 gives 27.5, returned as 27.
            return TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, value.toFloat(),
                    context.resources.displayMetrics)
                    .toInt()
        }

        fun getScreenHeight(context: Context): Int {
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val metrics = DisplayMetrics()
            // getMetrics fills the freshly made DisplayMetrics in place.
            wm.defaultDisplay.getMetrics(metrics)
            return metrics.heightPixels
        }

        fun getScreenWidth(context: Context): Int {
            // Same lookup as getScreenHeight, returning the width field.
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val metrics = DisplayMetrics()
            wm.defaultDisplay.getMetrics(metrics)
            return metrics.widthPixels
        }
    }
}
