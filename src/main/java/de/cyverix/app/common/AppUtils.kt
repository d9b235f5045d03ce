/*
 * Stateless helpers used across the app, plus one piece of shared state: the last audio focus
 * request, which duckAudioMedia stores and abandonAudioMedia gives back. The colour helpers turn
 * config CSS strings into Android colours and fall back to a default on bad input. The time
 * helpers share Locale.US formatting. The drawable and view helpers build backgrounds, bitmaps and
 * tints. Reflection is used in two places: reading a field by name and swapping Typeface's static
 * fonts.
 */
package de.cyverix.app.common

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Environment
import android.preference.PreferenceManager
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.NotificationManagerCompat
import com.google.android.material.snackbar.Snackbar
import com.squareup.picasso.Picasso
import de.cyverix.app.common.dom.SplitResult
import de.cyverix.app.common.dom.SplitResultData
import de.cyverix.app.common.dom.TrackingModule
import de.cyverix.app.common.widget.RaceTimeTextView
import org.joda.time.DateTime
import java.util.IllegalFormatException
import java.util.Locale
import kotlin.math.ln
import kotlin.math.pow

/**
 * Helpers shared by all screens: colours, units, formatting, assets, audio focus and fonts.
 */
object AppUtils {

    private const val tag = "APP-PRL-1567-AppUtils"
    /**
     * Key in the default SharedPreferences, read and written by the two requestingLocationUpdates
     * methods.
     */
    private const val KEY_REQUESTING_LOCATION_UPDATES = "requesting_location_updates"
    private const val ICON_WIDTH_DP = 24

    @JvmField
    val LINE_SEPARATOR: String = System.getProperty("line.separator") ?: "\n"

    /**
     * The request from the last duckAudioMedia call, kept so that exactly that request can be
     * abandoned later.
     */
    private var audioFocusRequest: AudioFocusRequest? = null

    /**
     * The colour at colorIndex of a config's colour list; defaultValue when the list, the entry or
     * its format is missing.
     */
    @JvmStatic
    fun extractColor(colors: List<String>?, colorIndex: Int, defaultValue: Int): Int {
        // getOrNull covers a null list and an index that is out of range or negative.
        val css = colors?.getOrNull(colorIndex)
        if (css.isNullOrBlank()) {
            return defaultValue
        }
        return try {
            // Opacity 1 keeps the colour's own alpha. A malformed string throws
            // IllegalArgumentException, which turns into defaultValue.
            convertCSSToAndroidColor(css, 1)
        } catch (e: IllegalArgumentException) {
            defaultValue
        }
    }

    /**
     * CSS colours "#rgb", "#rrggbb", "#rrggbbaa" (alpha last), "rgb(r,g,b)" and "rgba(r,g,b,a)"
     * as an Android colour. opacity (0 to 1) multiplies the colour's own alpha.
     */
    @JvmStatic
    fun convertCSSToAndroidColor(cssColor: String, opacity: Number): Int {
        // Trimmed and lowercased, so " #FFF" and "#fff" parse the same.
        val css = cssColor.trim().lowercase(Locale.US)
        var alpha = 1.0
        val rgb: List<Int>
        if (css.startsWith("#")) {
            val hex = css.substring(1)
            val full = when (hex.length) {
                // Three digits are doubled, e.g. "f0a" becomes "ff00aa".
                3 -> hex.map { "$it$it" }.joinToString("")
                6, 8 -> hex
                else -> throw IllegalArgumentException("Unknown color $cssColor")
            }
            // Eight hex digits fit in a Long without sign trouble; a non-hex digit gives null and
            // throws.
            val value = full.toLongOrNull(16) ?: throw IllegalArgumentException("Unknown color $cssColor")
            if (full.length == 8) {
                // With eight digits the alpha is the last byte, e.g. "#ff000080" gives alpha
                // 128/255 ≈ 0.5 and rgb 255, 0, 0.
                alpha = (value and 0xff).toDouble() / 255
                rgb = listOf((value shr 24).toInt() and 0xff, (value shr 16).toInt() and 0xff, (value shr 8).toInt() and 0xff)
            } else {
                rgb = listOf((value shr 16).toInt() and 0xff, (value shr 8).toInt() and 0xff, value.toInt() and 0xff)
            }
        } else if (css.startsWith("rgb")) {
            // "rgba(10, 20, 30, 0.5)" splits into 10, 20, 30 and 0.5; a missing ")" still works,
            // because substringBefore then keeps the whole rest.
            val parts = css.substringAfter("(").substringBefore(")").split(",").map { it.trim() }
            if (parts.size < 3) throw IllegalArgumentException("Unknown color $cssColor")
            rgb = parts.take(3).map { it.toIntOrNull() ?: throw IllegalArgumentException("Unknown color $cssColor") }
            // An alpha that does not parse counts as fully opaque.
            if (parts.size > 3) alpha = parts[3].toDoubleOrNull() ?: 1.0
        } else {
            throw IllegalArgumentException("Unknown color $cssColor")
        }
        // E.g. alpha 0.5 with opacity 1 gives 127; coerceIn keeps an opacity above 1 or below 0
        // within 0 to 255.
        val a = (alpha * opacity.toDouble() * 255).toInt().coerceIn(0, 255)
        return Color.argb(a, rgb[0], rgb[1], rgb[2])
    }

    /** dp as pixels of the device's display, cut toward zero. */
    @JvmStatic
    fun convertDpToPixel(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()

    @JvmStatic
    fun getIconWidthPixels(): Int = convertDpToPixel(ICON_WIDTH_DP)

    /** An asset URL as given by the config; empty when there is none. */
    @JvmStatic
    fun getImageUrl(url: String?): String = url?.trim() ?: ""

    /**
     * Fills the texts' placeholders: the config's "%1$@", "%2$@" (an argument by position) and "%@"
     * (the next argument) as well as Java's own such as "%d". A text whose placeholders don't fit
     * the arguments stays as it is.
     */
    @JvmStatic
    fun formatString(format: String, vararg args: Any?): String {
        // Rewrites the config placeholders as Java ones: "%1$@" becomes "%1$s" and "%@" becomes
        // "%s", so "%1$@ of %2$@" with "3" and "10" gives "3 of 10".
        val javaFormat = format.replace(Regex("%(\\d+\\$)?@"), "%$1s")
        return try {
            String.format(javaFormat, *args)
        } catch (e: IllegalFormatException) {
            // E.g. "%d" with the argument "x", or a placeholder with no argument, returns the
            // format unfilled.
            format
        }
    }

    /** Applies the app font, keeping the view's style (bold, italic). */
    @JvmStatic
    fun initTextViewFont(context: Context, textView: TextView) {
        // A view without a typeface counts as NORMAL.
        val style = textView.typeface?.style ?: Typeface.NORMAL
        textView.setTypeface(Typeface.create(Typeface.DEFAULT, style), style)
    }

    /**
     * Points the named static fields of Typeface (e.g. "SERIF") at the app font, so views that
     * don't apply it themselves use it too.
     */
    @JvmStatic
    fun setDefaultFonts(context: Context, vararg staticTypefaceFieldNames: String) {
        for (name in staticTypefaceFieldNames) {
            try {
                // Each name is looked up on its own; a missing or inaccessible field is logged and
                // the other names are still set.
                val field = Typeface::class.java.getDeclaredField(name)
                field.isAccessible = true
                val current = field.get(null) as Typeface?
                field.set(null, Typeface.create(Typeface.DEFAULT, current?.style ?: Typeface.NORMAL))
            } catch (e: Exception) {
                Log.w(tag, "Could not set default font $name: $e")
            }
        }
    }

    @JvmStatic
    fun showSnackBar(view: View, text: String) {
        Snackbar.make(view, text, Snackbar.LENGTH_LONG).show()
    }

    /** 330 gives "5:30", 3930 gives "1:05:30". */
    @JvmStatic
    fun convertSecondsToTimeString(seconds: Long): String {
        // 3930 seconds gives hours 1, minutes 330 / 60 = 5 and seconds 30.
        val hours = seconds / 3600
        val minutes = seconds % 3600 / 60
        val secs = seconds % 60
        // Locale.US keeps the digits ASCII whatever the device locale.
        return if (hours > 0) String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs)
        else String.format(Locale.US, "%d:%02d", minutes, secs)
    }

    /** Race times always show hours: 3930 gives "01:05:30"; negative times count as 0. */
    @JvmStatic
    fun formatRaceTime(timeInSeconds: Long): String {
        // -5 gives "00:00:00".
        val seconds = timeInSeconds.coerceAtLeast(0)
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)
    }

    /** Seconds since the given start; 0 without a start. */
    @JvmStatic
    fun calcCurrentRaceTimeInSeconds(startDateTime: DateTime?): Long {
        if (startDateTime == null) return 0
        // Integer division cuts the seconds off toward zero; a start in the future gives a
        // negative count.
        return (System.currentTimeMillis() - startDateTime.millis) / 1000
    }

    /**
     * Shows the race time of the split data: the net finish time once finished, else the time
     * since the start, counting up when startCounter is set. Without a start the view stays as
     * it is.
     */
    @JvmStatic
    fun initRaceTime(data: SplitResultData, view: RaceTimeTextView, startCounter: Boolean, activity: Activity,
                     myRaceStartStopRaceTime: Boolean) {
        // Status "F" stops any running counter and shows the net finish time; a missing finish
        // time shows "00:00:00".
        if (data.status == "F") {
            view.stopCounter()
            val finishTime = data.finishTimeNetSeconds?.toLong() ?: 0L
            view.setTime(finishTime)
            // Only the text is set through the activity's UI thread; setTime and stopCounter run
            // on the calling thread.
            activity.runOnUiThread { view.text = formatRaceTime(finishTime) }
        } else if (!myRaceStartStopRaceTime && data.startDateTime != null) {
            view.setTime(calcCurrentRaceTimeInSeconds(data.startDateTime))
            view.setIsCountUp(true)
            // Without startCounter the view shows the time as of this call and does not count on.
            if (startCounter) {
                view.startCounter()
            }
        }
    }

    /** 12000.0 m/h gives "12.00" (km/h); null and 0.0 give "-". */
    @JvmStatic
    fun calculateEstimatedMeters(estimatedMetersH: Double?): String =
        if (estimatedMetersH == null || estimatedMetersH == 0.0) "-" else String.format(
            Locale.US, "%.2f", estimatedMetersH / 1000
        )

    /** 12000.0 m/h gives "7.46" (mph); null and 0.0 give "-". */
    @JvmStatic
    fun calculateEstimatedMiles(estimatedMetersH: Double?): String =
        if (estimatedMetersH == null || estimatedMetersH == 0.0) "-" else String.format(
            Locale.US, "%.2f", estimatedMetersH / 1000 / 1.609344
        )

    /**
     * Cut toward zero, e.g. 1.2345 km gives 1234.
     */
    @JvmStatic
    fun convertKmToMeters(km: Double): Int = (km * 1000).toInt()

    /** The distance of the last split of the athlete's track, 0.0 without splits. */
    @JvmStatic
    fun calculateTrackLengthKM(splitResult: SplitResult?): Double =
        splitResult?.splits?.mapNotNull { it.km }?.maxOrNull() ?: 0.0

    /** The latest of the given ISO date times; null when none is given. */
    @JvmStatic
    fun getYoungestDateTime(dateTimes: List<String?>): String? =
        dateTimes.filter { !it.isNullOrBlank() }.maxByOrNull { DateTime(it).millis }

    /** The results page of a participant of a meeting. */
    @JvmStatic
    fun getSharingLink(baseURL: String, meetingId: String?, id: String?, suffix: String): String =
        "${baseURL}share/$meetingId/$id$suffix"

    /** Where an audio file of the meeting is kept: <music dir>/<meetingId>/<file name of the link>. */
    @JvmStatic
    fun getLocalFilename(context: Context, link: String?, meetingId: String?): String {
        // Null when the storage is not available.
        val folder = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC)
        return folder?.path + "/" + meetingId + "/" + link?.substringAfterLast('/')
    }

    /** 1536 gives "1.5 KiB". */
    @JvmStatic
    fun humanReadableByteCountBin(bytes: Long): String {
        // Values under 1024 are shown as plain bytes.
        if (bytes < 1024) return "$bytes B"
        // exp is the whole power of 1024: 1536 gives exp 1, so the letter is "K" and the value
        // 1536 / 1024 = 1.5.
        val exp = (ln(bytes.toDouble()) / ln(1024.0)).toInt()
        return String.format(Locale.US, "%.1f %siB", bytes / 1024.0.pow(exp), "KMGTPE"[exp - 1])
    }

    /**
     * The value of the field named fieldName of source, as text; defaultValue when there is no
     * such field or it is null.
     */
    @JvmStatic
    fun extractValueByReflection(fieldName: String?, source: Any?, defaultValue: String): String {
        // A blank name or a null source returns the default without any reflection.
        if (fieldName.isNullOrBlank() || source == null) return defaultValue
        var type: Class<*>? = source.javaClass
        // Walks up the superclasses so that inherited private fields are found; the first class
        // that declares the name wins.
        while (type != null) {
            try {
                val field = type.getDeclaredField(fieldName)
                field.isAccessible = true
                return field.get(source)?.toString() ?: defaultValue
            } catch (e: NoSuchFieldException) {
                type = type.superclass
            }
        }
        return defaultValue
    }

    /**
     * Tracking is allowed between the module's tracking begin and end, each falling back to the
     * race's scheduled time; an open end allows it.
     */
    @JvmStatic
    fun isTrackingAllowed(module: TrackingModule, raceScheduledStartDateTime: DateTime?,
                          raceScheduledEndDateTime: DateTime?): Boolean {
        // The module's own begin and end take precedence over the race's scheduled times.
        val begin = module.startConditions?.trackingBegin ?: raceScheduledStartDateTime
        val end = module.startConditions?.trackingEnd ?: raceScheduledEndDateTime
        val now = DateTime()
        // Begin is inclusive and end exclusive: now equal to begin is allowed, now equal to end is
        // not.
        return (begin == null || !now.isBefore(begin)) && (end == null || now.isBefore(end))
    }

    @JvmStatic
    fun requestingLocationUpdates(context: Context): Boolean =
        PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_REQUESTING_LOCATION_UPDATES, false)

    @JvmStatic
    fun setRequestingLocationUpdates(context: Context, requestingLocationUpdates: Boolean) {
        // apply writes asynchronously; the in-memory value changes at once.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putBoolean(KEY_REQUESTING_LOCATION_UPDATES, requestingLocationUpdates).apply()
    }

    /** Notifications are on for the app and, where it exists, the channel. */
    @JvmStatic
    fun areAppNotificationsEnabled(context: Context, channelId: String): Boolean {
        val manager = NotificationManagerCompat.from(context)
        val channel = manager.getNotificationChannel(channelId)
        // A null channel, e.g. an unknown id, leaves the decision to the app-wide setting.
        return manager.areNotificationsEnabled() &&
                (channel == null || channel.importance != android.app.NotificationManager.IMPORTANCE_NONE)
    }

    /** Asks other apps' audio to duck while the app speaks. */
    @JvmStatic
    fun duckAudioMedia(context: Context) {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val request = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK)
            .setAudioAttributes(AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build())
            .build()
        // Each call replaces the stored request, so abandonAudioMedia gives back only the latest
        // one.
        audioFocusRequest = request
        audioManager.requestAudioFocus(request)
    }

    @JvmStatic
    fun abandonAudioMedia(context: Context) {
        // Nothing happens when no request is stored, e.g. on a second call.
        val request = audioFocusRequest ?: return
        (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).abandonAudioFocusRequest(request)
        audioFocusRequest = null
    }

    /** Loads each asset image into Picasso's cache, so screens show them at once. */
    @JvmStatic
    fun fetchAssets(context: Context, assets: Map<String, String>?) {
        // Blank URLs are skipped; fetch only loads into the cache and shows nothing.
        assets?.values?.filter { it.isNotBlank() }?.forEach {
            Picasso.with(context).load(getImageUrl(it)).fetch()
        }
    }

    @JvmStatic
    fun drawableToBitmap(drawable: Drawable): Bitmap {
        // Returns the drawable's own bitmap, not a copy.
        if (drawable is BitmapDrawable && drawable.bitmap != null) {
            return drawable.bitmap
        }
        // Drawables without an intrinsic size report -1; coerceAtLeast(1) gives them a 1x1 bitmap,
        // because createBitmap needs positive sizes.
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth.coerceAtLeast(1),
            drawable.intrinsicHeight.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    /** A pill of the background colour with a border of the border colour. */
    @JvmStatic
    fun getRoundBackground(backgroundColor: Int, borderColor: Int): Drawable = GradientDrawable().apply {
        // The radius is far larger than any view; GradientDrawable limits it to half the shorter
        // side, which gives fully round ends.
        cornerRadius = convertDpToPixel(1000).toFloat()
        setColor(backgroundColor)
        setStroke(convertDpToPixel(1), borderColor)
    }

    /** An event label: its colour, corner radius (dp) and border (dp), as the event configures them. */
    @JvmStatic
    fun getEventLabelBackground(color: Int, cornerRadius: Int?, borderColor: Int, borderWidth: Int?): Drawable =
        GradientDrawable().apply {
            // A null radius or border width counts as 0: square corners and no visible border.
            this.cornerRadius = convertDpToPixel(cornerRadius ?: 0).toFloat()
            setColor(color)
            setStroke(convertDpToPixel(borderWidth ?: 0), borderColor)
        }

    /** Tints the toolbar's overflow ("more options") button. */
    @JvmStatic
    fun setOverflowButtonColor(activity: Activity, color: Int) {
        val decorView = activity.window.decorView
        // The overflow button is found through AppCompat's content description for it.
        val description = activity.getString(androidx.appcompat.R.string.abc_action_menu_overflow_description)
        // Posted, so the lookup runs after the current layout pass, when the toolbar's views
        // exist.
        decorView.post {
            val outViews = ArrayList<View>()
            decorView.findViewsWithText(outViews, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
            outViews.filterIsInstance<ImageView>().forEach {
                // SRC_ATOP paints the colour only over the icon's opaque pixels, so its shape is
                // kept.
                it.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
            }
        }
    }

    @JvmStatic
    fun logMemoryStatistics() {
        val runtime = Runtime.getRuntime()
        // 1048576 bytes make one MiB; integer division drops the rest.
        val usedMb = (runtime.totalMemory() - runtime.freeMemory()) / 1048576L
        Log.d(tag, "Memory used: $usedMb MB, max: ${runtime.maxMemory() / 1048576L} MB")
    }

    /** The activity a view lives in, unwrapping context wrappers; null if there is none. */
    @JvmStatic
    fun getContextAsActivity(view: View): Activity? {
        var context: Context? = view.context
        // Stops at the first context that is not a wrapper, e.g. the application's base context,
        // and then returns null.
        while (context is ContextWrapper) {
            if (context is Activity) return context
            context = context.baseContext
        }
        return null
    }
}
