/*
 * Builds a map-details row holding one button styled from an athlete info section, with the
 * colours, corner radius, caption and optional left icon taken from the section's options and
 * fixed fallbacks used otherwise. The companion functions start a view intent only for a link
 * starting with "http", whether given directly or resolved from a translation key. The styling
 * constructor adds the button to the layout, and updateClickListener can later replace its click
 * handler.
 */
package de.cyverix.app.map

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.TypedValue.COMPLEX_UNIT_PX
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import coil.imageLoader
import coil.request.ImageRequest
import coil.target.Target

import de.cyverix.app.R
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.MultiArgClickListener
import de.cyverix.app.common.dom.AthleteDetailInfoSection
import de.cyverix.app.common.dom.SplitResultData
import de.cyverix.app.common.widget.MikaButton

class MapDetailsButtonItem : ConstraintLayout {

    companion object {
        /**
         * Slot indices passed to AppUtils.extractColor for the background, border and text
         * colours.
         */
        const val COLOR_BACKGROUND = 0
        const val COLOR_BORDER = 1
        const val COLOR_TEXT = 2

        @JvmStatic
        fun openUrlOnClick(activity: MapHolderActivity, url: String, view: View) {
            // Any other string, including an empty one, fires no intent.
            if (url.startsWith("http")) {
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(url)
                )
                activity.startActivity(intent)
            }
        }

        // The key is either a URL itself or an i18n key that resolves to one
        @JvmStatic
        fun openInfoSectionOnClick(
            infoSection: AthleteDetailInfoSection,
            activity: MapHolderActivity,
            view: View
        ) {
            val key: String = infoSection.key
            // A key starting with "http" is used as is. A key with the screenAthleteDetail prefix
            // is looked up, and its "***key***" fallback fails the http check below, so a missing
            // translation opens nothing. Any other key becomes an empty string.
            val url = when {
                key.startsWith("http") -> {
                    key
                }
                key.startsWith("mtapp.screenAthleteDetail.") -> {
                    activity.getI18nString(key, "***$key***")
                }
                else -> {
                    ""
                }
            }
            if (url.startsWith("http")) {
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(url)
                )
                activity.startActivity(intent)
            }
        }
    }

    private val button: MikaButton

    /**
     * Only creates the button, which is neither styled nor added to this layout.
     */
    constructor(context: Context) : super(context) {
        button = MikaButton(context)
    }

    constructor(context: MapHolderActivity, infoSection: AthleteDetailInfoSection) : super(context) {
        button = MikaButton(context)
        val py = AppUtils.convertDpToPixel(16)
        rootView.setPadding(py, 0, py, 0)
        button.id = View.generateViewId()

        button.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
        )

        button.setBackgroundColor(
            AppUtils.extractColor(
                infoSection.buttonOptions?.colors,
                COLOR_BACKGROUND,
                Color.BLACK
            )
        )

        // The radius in dp comes from the section, else from the meeting's global setting, else
        // 1000, and is converted to pixels at the end.
        button.cornerRadius = AppUtils.convertDpToPixel(
            infoSection.buttonOptions?.cornerRadius
                ?: context.meetingConfig?.global?.buttonCornerRadius ?: 1000
        )

        button.strokeColor = ColorStateList.valueOf(
            AppUtils.extractColor(
                infoSection.buttonOptions?.colors,
                COLOR_BORDER,
                Color.WHITE
            )
        )

        button.setTextColor(
            AppUtils.extractColor(
                infoSection.buttonOptions?.colors,
                COLOR_TEXT,
                Color.WHITE
            )
        )

        // getDimension already returns pixels, so the size is set in px units to avoid scaling it
        // twice.
        val textSize = resources.getDimension(R.dimen.button_text_size_small)
        button.setTextSize(COMPLEX_UNIT_PX, textSize)
        button.text = (context.getI18nString(infoSection.caption, "***" + infoSection.caption + "***"))

        val url: String? = infoSection.buttonOptions?.getAssetUrl("imgButtonIconLeft")

        // Coil loads the icon asynchronously through the app-wide loader. Success sets it as the
        // button icon, while start and error do nothing, so a failed load leaves the button
        // without an icon.
        if (!url.isNullOrBlank()) {
            val imgLoadRequest: ImageRequest = ImageRequest.Builder(context).run {
                this.data(AppUtils.getImageUrl(url))
                this.target(object : Target {
                    override fun onSuccess(result: Drawable) {
                        button.icon = result
                    }

                    override fun onStart(placeholder: Drawable?) {
                    }

                    override fun onError(error: Drawable?) {
                    }
                })
                this.build()
            }

            val imgLoader = context.applicationContext.imageLoader
            imgLoader.enqueue(imgLoadRequest)
        }

        button.setOnClickListener(SponsorImageClickListener(infoSection, context, 2))

        this@MapDetailsButtonItem.addView(button)
    }

    fun updateClickListener(
        context: MapHolderActivity,
        infoSection: AthleteDetailInfoSection,
        splitResultData: SplitResultData,
        url: String
    ) {
        // Replaces the constructor's click handler with one built from the activity and the given
        // url.
        button.setOnClickListener(MultiArgClickListener(context, url))
    }

}
