/*
 * Stacks a square icon above a centred title and shows the active state by opacity alone:
 * assigning isActive sets alpha to 1 when true and 0.4 when false.
 */
package de.cyverix.app.map.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout

import coil.load

import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.widget.MikaTextView

/**
 * A point-of-interest category in the map's menu: its icon above its title. An active category is
 * shown at full opacity, an inactive one dimmed.
 */
class MapPoiButton : LinearLayout {

    val icon: ImageView
    val title: MikaTextView

    /**
     * The initializer writes the backing field without running the setter, which is why the
     * constructor assigns isActive again to apply the dimmed alpha.
     */
    var isActive: Boolean = false
        set(value) {
            field = value
            alpha = if (value) 1f else 0.4f
        }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        icon = ImageView(context)
        title = MikaTextView(context)
        title.gravity = Gravity.CENTER
        addView(icon, LayoutParams(AppUtils.getIconWidthPixels(), AppUtils.getIconWidthPixels()))
        addView(title, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        isActive = false
    }

    /**
     * A null or blank url leaves the icon as it was; any other url is first passed through
     * AppUtils.getImageUrl before Coil loads it.
     */
    fun setIconUrl(url: String?) {
        if (!url.isNullOrBlank()) {
            icon.load(AppUtils.getImageUrl(url))
        }
    }
}
