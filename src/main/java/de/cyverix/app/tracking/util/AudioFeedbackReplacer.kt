/*
 * Fills the placeholders of a translated spoken-announcement template with values from a
 * SplitResultData and returns the result as a SpannableStringBuilder for text-to-speech.
 * replaceApiValues scans the template twice. The first scan substitutes plain values such as
 * speed, distance and reflected fields into a String copy. The second scan attaches TtsSpan
 * measure spans so that race time, pace, finish time and fields marked "|duration" are voiced as
 * hours, minutes and seconds. The String copy and the spannable must hold identical characters
 * throughout, because span positions are looked up in the String and applied to the spannable.
 */
package de.cyverix.app.tracking.util

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.TtsSpan
import android.util.Log

import extensions.isValid

import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.dom.SplitResultData

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Holds the inputs for one announcement; each call to replaceApiValues starts again from
 * translatedText, and hasMetricUnitsEnabled picks between kilometres and miles for speed, distance
 * and pace.
 */
class AudioFeedbackReplacer(
    private val splitResultData: SplitResultData,
    private val translatedText: String,
    private val hasMetricUnitsEnabled: Boolean,
) {
    private val tag = "MIKA-PRL-1567-AudioFeedbackReplacer"

    fun replaceApiValues(): SpannableStringBuilder {
        Log.d(tag, "TTS: Text before replacement: $translatedText")
        Log.d(tag, "TTS: Replacing with $splitResultData")

        // Find API fields and custom fields with "{" at the beginning and "}" at the end
        val regex = """\{[a-zA-Z\.\_\|\-0-9]*\}""".toRegex()

        // Plain working copy; every change to it is mirrored into tts so both stay
        // character-for-character equal.
        var text = translatedText

        // Replace customized values for TTS pronunciation
        var tts = SpannableStringBuilder(text)
        // Matches come from the untouched template, so every placeholder is visited even after
        // earlier replacements; String.replace swaps all occurrences, so a repeated placeholder is
        // handled on its first visit and later visits change nothing.
        val findRegex = regex.findAll(translatedText)
        findRegex.forEach { matchResult ->
            val replaced: Any? =
                if (matchResult.value.startsWith("{_")) {
                    when (matchResult.value) {
                        "{_speed}" -> {
                            text =
                                if (hasMetricUnitsEnabled) {
                                    text.replace(
                                        "{_speed}",
                                        AppUtils.calculateEstimatedMeters(splitResultData.estimatedMetersH),
                                    )
                                } else {
                                    text.replace(
                                        "{_speed}",
                                        AppUtils.calculateEstimatedMiles(splitResultData.estimatedMetersH),
                                    )
                                }
                            // Rebuilding the whole spannable from text keeps the two equal; no
                            // spans exist yet in this pass, so nothing is lost by overwriting.
                            tts.replace(0, tts.length, text)
                        }

                        "{_distance}" -> {
                            val estimatedKm = splitResultData.estimatedKm

                            if (hasMetricUnitsEnabled) {
                                // Truncates rather than rounds, e.g. 5.27 km becomes 5.2, and 0.04
                                // km becomes 0.0, which is then spoken as a bare 0.
                                val distance = BigDecimal.valueOf(estimatedKm).setScale(1, RoundingMode.DOWN)
                                if (distance == BigDecimal.valueOf(0.0)) {
                                    text = text.replace("{_distance}", "0")
                                } else {
                                    text = text.replace("{_distance}", distance.toPlainString())
                                }
                            } else {
                                // Converts kilometres to miles before truncating, e.g. 5.27 km /
                                // 1.609344 = 3.27 miles, spoken as 3.2.
                                val distance =
                                    BigDecimal.valueOf(estimatedKm / 1.609344)
                                        .setScale(1, RoundingMode.DOWN)
                                if (distance == BigDecimal.valueOf(0.0)) {
                                    text = text.replace("{_distance}", "0")
                                } else {
                                    text =
                                        text.replace(
                                            "{_distance}",
                                            distance.toPlainString(),
                                        )
                                }
                            }
                            tts.replace(0, tts.length, text)
                        }

                        "{_pace}" -> {}
                        "{_racetime}" -> {}
                        "{_estimatedFinishTime}" -> {}

                        // Remove the field when no mapping exists
                        else -> {
                            text = text.replace(matchResult.value, "")
                            tts.replace(0, tts.length, text)
                        }
                    }
                } else {
                    // A pipe splits a field name from a modifier, e.g. "{finishTime|duration}"
                    // gives "{finishTime" and "duration}", both still carrying one brace.
                    val list = matchResult.value.split("|")
                    if (list.size <= 1) {
                        // Plain field such as "{rank}": the braces are stripped and the value is
                        // read from splitResultData by name, with "" as the fallback.
                        val replacedBraces = matchResult.value.replace("{", "").replace("}", "")
                        text =
                            text.replace(
                                matchResult.value,
                                AppUtils.extractValueByReflection(replacedBraces, splitResultData, ""),
                            )
                        tts.replace(0, tts.length, text)
                    } else {
                        val paramFromDurationCheck =
                            AppUtils.extractValueByReflection(
                                list[0].replace("{", "").replace("}", ""),
                                splitResultData,
                                "",
                            )
                        if (paramFromDurationCheck.isValid()) {
                            // Only the "{name" part is replaced, so the text now reads
                            // "value|duration}" or "value|modifier}".
                            text = text.replace(list[0], paramFromDurationCheck)
                            tts.replace(0, tts.length, text)

                            // Any modifier other than duration is dropped together with its pipe,
                            // leaving just the value; a duration modifier stays so the second scan
                            // can locate "value|duration}".
                            if (list[1].replace("{", "").replace("}", "") != "duration") {
                                text = text.replace("|" + list[1], "")
                                tts.replace(0, tts.length, text)
                            } else {
                                Unit
                            }
                        } else {
                            // Without a usable value the whole placeholder, modifier included, is
                            // removed.
                            text = text.replace(matchResult.value, "")
                            tts.replace(0, tts.length, text)
                        }
                    }
                }
            if (replaced == null) {
                Log.d(tag, "TTS: No recent split result data -> Not speaking anything")
                text = ""
            }
        }

        // From here text is only shortened by deletions that are mirrored in tts, so indices found
        // in text stay valid for the spans set on tts.
        val findRegexForDurationParameter = regex.findAll(translatedText)
        findRegexForDurationParameter.forEach { matchResult ->
            if (matchResult.value.startsWith("{_")) {
                when (matchResult.value) {
                    "{_racetime}" -> {
                        val calcCurrentRaceTimeInSeconds =
                            AppUtils.calcCurrentRaceTimeInSeconds(splitResultData.startDateTime)
                        // Before the start the race time is spoken as 0 seconds.
                        val valueFromApi = calcCurrentRaceTimeInSeconds.coerceAtLeast(0).toString()

                        // The search string starts after the brace, so the spans cover
                        // "_racetime}" within "{_racetime}".
                        tts = getDurationPronunciation(tts, valueFromApi, text, "_racetime}")
                    }

                    "{_pace}" -> {
                        // Without a speed (none yet, or standing still) there is no pace, so the
                        // field is removed as below.
                        if (splitResultData.estimatedMetersH == null || splitResultData.estimatedMetersH == 0.0) {
                            text = text.replace(matchResult.value, "")
                            deleteEach(tts, matchResult.value)
                        } else if (hasMetricUnitsEnabled) {
                            // 60000 divided by metres per hour gives minutes per kilometre; e.g.
                            // 11000 m/h gives 5.4545, rounded to 5.5, which is 330.0 seconds and
                            // 330 after toLong.
                            val minPerKm =
                                BigDecimal((1 / splitResultData.estimatedMetersH!!) * 60000)
                                    .setScale(1, RoundingMode.HALF_UP)
                            // Rounding to one decimal before multiplying by 60 makes the seconds
                            // value a multiple of 6.
                            val secPerKm = minPerKm.multiply(BigDecimal(60))
                            val secondsToPronounce = secPerKm.toLong()
                            tts =
                                getDurationPronunciation(tts, secondsToPronounce.toString(), text, "_pace")
                        } else {
                            // Metres per hour become miles per hour, and 60 divided by that gives
                            // minutes per mile; e.g. 12000 m/h is 7.456 mph, so 8.047 minutes,
                            // rounded to 8.0 and spoken as 480 seconds.
                            val minPerMile =
                                BigDecimal((1 / (splitResultData.estimatedMetersH!! / 1000.0 / 1.609344)) * 60)
                                    .setScale(1, RoundingMode.HALF_UP)
                            val secPerMile = minPerMile.multiply(BigDecimal(60))
                            val secondsToPronounce = secPerMile.toLong()

                            tts =
                                getDurationPronunciation(tts, secondsToPronounce.toString(), text, "_pace")
                        }
                    }

                    "{_estimatedFinishTime}" -> {
                        // The predicted split's time is passed as text; if it contains ':' or '-',
                        // getDurationPronunciation attaches no span.
                        val lastPredictedSplit = splitResultData.lastPredictedSplit
                        if (lastPredictedSplit != null) {
                            tts =
                                getDurationPronunciation(
                                    tts,
                                    lastPredictedSplit.time.toString(),
                                    text,
                                    "_estimatedFinishTime}",
                                )
                        } else {
                            // Remove the field when no mapping exists
                            text = text.replace(matchResult.value, "")
                            // Deleted in place, so the spans already set for earlier durations stay.
                            deleteEach(tts, matchResult.value)
                        }
                    }
                }
            } else {
                // This only acts on a placeholder with exactly one pipe, and the field value is
                // read again so the search string matches the "value|duration}" text left by the
                // first scan.
                val list = matchResult.value.split("|")
                if (list.size == 2) {
                    val paramFromDurationCheck =
                        AppUtils.extractValueByReflection(
                            list[0].replace("{", "").replace("}", ""),
                            splitResultData,
                            "",
                        )
                    if (paramFromDurationCheck.isValid()) {
                        if (list[1].replace("{", "").replace("}", "") == "duration") {
                            tts =
                                getDurationPronunciation(
                                    tts,
                                    paramFromDurationCheck,
                                    text,
                                    paramFromDurationCheck + "|duration}",
                                )
                        }
                    }
                }
            }
        }

        return tts
    }

    /** Deletes each occurrence of [value] from [tts] in place, so the spans already set stay. */
    private fun deleteEach(tts: SpannableStringBuilder, value: String) {
        var at = tts.indexOf(value)
        while (at >= 0) { tts.delete(at, at + value.length); at = tts.indexOf(value) }
    }

    /**
     * Converts a seconds value into up to three TtsSpan measures over the first occurrence of
     * searchString in text; the same positions are used on spannableString, so both must contain
     * the same characters. Values that fail isValid, or contain ':' or '-', are returned unchanged
     * with no span.
     */
    private fun getDurationPronunciation(
        spannableString: SpannableStringBuilder,
        valueFromApi: String,
        text: String,
        searchString: String,
    ): SpannableStringBuilder {
        Log.d(tag, "TTS: Value for pronunciation: $valueFromApi")

        if (valueFromApi.isValid() && !valueFromApi.contains(":") && !valueFromApi.contains("-")) {
            // Only the part before a decimal point counts, e.g. "330.0" gives 330.
            val seconds = valueFromApi.split(".")[0].toInt()

            // Zero seconds is spoken as 0 seconds.
            if (seconds >= 0) {
                // Below one minute a single seconds measure covers the whole search string.
                if (seconds < 60) {
                    val secondsSpan = TtsSpan.MeasureBuilder().setNumber(seconds.toString()).setUnit("second").build()

                    val indexSeconds = text.indexOf(searchString, 0)
                    if (indexSeconds < 0) {
                        Log.d(tag, "Cannot find $searchString")
                    } else {
                        spannableString.setSpan(
                            secondsSpan,
                            indexSeconds,
                            indexSeconds + searchString.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                        )
                    }
                } else {
                    // Minutes go on the first character and seconds on the rest, e.g. 330 gives 5
                    // minutes over one character and 30 seconds over the remainder.
                    if (seconds < 3600) {
                        val minutes = (seconds % 3600) / 60
                        val remainingSeconds = seconds % 60

                        val minutesSpan = TtsSpan.MeasureBuilder().setNumber(minutes.toString()).setUnit("minute").build()
                        val secondsSpan =
                            TtsSpan.MeasureBuilder().setNumber(remainingSeconds.toString()).setUnit("second").build()

                        val indexSeconds = text.indexOf(searchString, 0)
                        if (indexSeconds < 0) {
                            Log.d(tag, "Cannot find $searchString")
                        } else {
                            spannableString.setSpan(
                                minutesSpan,
                                indexSeconds,
                                indexSeconds + 1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                            )
                            spannableString.setSpan(
                                secondsSpan,
                                indexSeconds + 1,
                                indexSeconds + searchString.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                            )
                        }
                    } else {
                        // e.g. 3725 gives 1 hour, 2 minutes and 5 seconds, laid on the first
                        // character, the second character and the rest.
                        val hours = seconds / 3600
                        val minutes = (seconds % 3600) / 60
                        val remainingSeconds = seconds % 60

                        val hourSpan = TtsSpan.MeasureBuilder().setNumber(hours.toString()).setUnit("hour").build()
                        val minutesSpan = TtsSpan.MeasureBuilder().setNumber(minutes.toString()).setUnit("minute").build()
                        val secondsSpan =
                            TtsSpan.MeasureBuilder().setNumber(remainingSeconds.toString()).setUnit("second").build()

                        val indexSeconds = text.indexOf(searchString, 0)
                        if (indexSeconds < 0) {
                            Log.d(tag, "Cannot find $searchString")
                        } else {
                            // Exclusive-exclusive flags keep each span from growing when text is
                            // inserted at its edges; the three spans sit side by side, so the
                            // search string needs at least three characters.
                            spannableString.setSpan(
                                hourSpan,
                                indexSeconds,
                                indexSeconds + 1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                            )
                            spannableString.setSpan(
                                minutesSpan,
                                indexSeconds + 1,
                                indexSeconds + 2,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                            )
                            spannableString.setSpan(
                                secondsSpan,
                                indexSeconds + 2,
                                indexSeconds + searchString.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                            )
                        }
                    }
                }
            }
        }

        return spannableString
    }
}
