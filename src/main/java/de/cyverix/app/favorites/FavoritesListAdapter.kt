/*
 * Concrete favorites adapter that styles each row from its participant's event and keeps the row
 * updated with split results. A bind looks up the participant's event in the meeting config. When
 * the events map or that event is missing, the row's views keep whatever a previous bind set.
 * Otherwise it colors the card, sets initials and colors on the circle button, loads an optional
 * circle image with Picasso, and attaches an observer that fills name, event, time, split and
 * progress from the view model's split data. Each holder keeps its observer so the next bind can
 * remove it before a new one is attached.
 */
package de.cyverix.app.favorites

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.squareup.picasso.Picasso

import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.FavoriteClickRouter
import de.cyverix.app.common.SimpleTarget
import de.cyverix.app.common.data.FavoriteData
import de.cyverix.app.common.dom.Event
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.dom.SplitResultData

import android.view.View

class FavoritesListAdapter(activity: FavoritesActivity, list: List<FavoriteData>) : FavoritesBaseAdapter(activity, list) {

    companion object {
        /** A card's tap opens the athlete's details. */
        @JvmStatic
        fun onCardClick(adapter: FavoritesListAdapter, data: FavoriteData, view: View) {
            // Opens the map screen for the row's participant through the base adapter.
            adapter.initMap(data.participantId)
        }
    }

    public override fun onBindViewHolder(holder: FavoritesBaseAdapter.ItemViewHolder, position: Int) {
        val data = participants[position]
        holder.participantId = data.participantId
        // A recycled holder first drops the observer of the participant it showed before.
        holder.splitObserver?.let { activity.viewModel.removeSplitResultObserver(it) }
        // Cleared here so that a bind which skips the event branch keeps no reference to the old
        // observer.
        holder.splitObserver = null
        val events = activity.meetingConfig?.global?.events
        val event = events?.get(data.eventKey)

        if (events != null && event != null) {
            val textColor = event.getColor(Event.COLOR_MAIN_TEXT, Color.BLACK)
            holder.name.setTextColor(textColor)
            // A null display name becomes empty, which lets the observer fill the name from split
            // data later.
            data.displayName.orEmpty().let {
                holder.name.text = it
            }
            holder.cardView.setCardBackgroundColor(event.getColor(Event.COLOR_MAIN_BACKGROUND, Color.WHITE))
            holder.cardView.setOnClickListener(FavoriteClickRouter(1, this, data))


            val circleFontColor = event.getColor(Event.COLOR_TEXT_CIRCLE_LIST, Color.WHITE)
            holder.imgLeft.participantId = data.participantId
            holder.imgLeft.eventKey = data.eventKey
            holder.imgLeft.setInitials(data.displayNameShort)
            holder.imgLeft.setTextColor(circleFontColor)
            holder.imgLeft.setProgressColor(circleFontColor)


            val imgUrlCircle = AppUtils.getImageUrl(event.getAssetUrl("imgCircleList"))

            // Without a circle image URL the button keeps its current background.
            if (!imgUrlCircle.isNullOrBlank()) {
                val target: SimpleTarget = object : SimpleTarget(imgUrlCircle, holder.imgLeft) {
                    override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
                        holder.imgLeft.background = BitmapDrawable(activity.resources, bitmap)
                    }
                }
                // Picasso holds targets only weakly, so the tag keeps a strong reference until the
                // bitmap arrives.
                holder.imgLeft.tag = target
                val request = Picasso.with(activity).load(imgUrlCircle)
                // No placeholder is set, so the current background stays until the bitmap replaces
                // it.
                request.noPlaceholder()
                request.into(target)
            }


            holder.club.visibility = View.GONE

            holder.time.setTextColor(textColor)
            holder.time.visibility = View.VISIBLE

            val colorSplit = event.getColor(Event.COLOR_MAIN_SECONDARY_TEXT, Color.DKGRAY)
            holder.split.setTextColor(colorSplit)
            holder.split.visibility = View.VISIBLE


            val splitObserver = object : Observer<SplitResultData?> {
                override fun onChanged(splitData: SplitResultData?) {
                    // Split data only fills a blank name. A non-empty display name from the
                    // favorite data always wins over the name in split data.
                    if (holder.name.text.isNullOrBlank()) {
                        holder.name.text = splitData?.displayName ?: holder.name.text
                    }

                    if (holder.event.text.isNullOrBlank()) {
                        holder.event.text = splitData?.eventTitle
                    }

                    // The event label is hidden whenever its text is still blank after this check.
                    holder.event.visibility = when {
                        holder.event.text.isNullOrBlank() -> View.GONE
                        else -> View.VISIBLE
                    }

                    // Without split data, or without a timed split, time and split name become
                    // empty.
                    holder.time.text = splitData?.lastTimedSplit?.timeStr ?: ""
                    holder.split.text = splitData?.lastTimedSplit?.name ?: ""
                    // Progress is the estimated current distance in km against the track length;
                    // missing data gives 0.0 km.
                    holder.imgLeft.setProgress(splitData?.calculateCurrentEstimatedKm()
                            ?: 0.0, AppUtils.calculateTrackLengthKM(splitData?.toSplitResult()))

                    // Donate label is only shown for a single app variant
                    if("com.example.harborrun" == "com.example.cycletour") {
                        // A non-blank first additional field marks a donation as possible. The
                        // label colors come from this event, falling back to the "_default" event,
                        // then to red or white.
                        val isDonationPossible = splitData?.additionalFields?.get(0)
                        if(!isDonationPossible.isNullOrBlank()) {
                            val defaultBackground = events["_default"]?.getColor(Event.COLOR_TOP_RIGHT_LABEL_BACKGROUND, Color.RED) ?: Color.RED
                            val defaultBackgroundFallback = events["_default"]?.getColor(Event.COLOR_TOP_RIGHT_LABEL_BORDER, Color.RED) ?: Color.RED
                            holder.donate.background = AppUtils.getRoundBackground(event.getColor(Event.COLOR_TOP_RIGHT_LABEL_BACKGROUND, defaultBackground), event.getColor(Event.COLOR_TOP_RIGHT_LABEL_BORDER, defaultBackgroundFallback))
                            val defaultFontColor = events["_default"]?.getColor(Event.COLOR_TOP_RIGHT_LABEL_TEXT, Color.WHITE) ?: Color.WHITE
                            holder.donate.setTextColor(event.getColor(Event.COLOR_TOP_RIGHT_LABEL_TEXT, defaultFontColor))
                            holder.donate.text = activity.getI18nString(I18N.Key.GLOBAL_LABEL_DONATE)
                            val padding = AppConstants.UI.EVENT_LABEL_PADDING
                            holder.donate.setPadding(padding, 0, padding, 0)
                            holder.donate.visibility = View.VISIBLE
                        } else {
                            holder.donate.visibility = View.GONE
                        }
                    } else {
                        holder.donate.visibility = View.GONE
                    }
                }
            }

            // The row's context serves as lifecycle owner. The observer is also registered with
            // the view model by participant id, so updateList and the next bind can remove it.
            activity.viewModel.getSplitResultData(data.participantId).observe(holder.itemView.context as LifecycleOwner, splitObserver)
            activity.viewModel.addSplitResultObserver(data.participantId, splitObserver)
            holder.splitObserver = splitObserver

            // A missing event name leaves the label empty, which lets the observer fill it from
            // split data.
            holder.event.text = event.name ?: ""
            val padding = AppConstants.UI.EVENT_LABEL_PADDING
            holder.event.setPadding(padding, 0, padding, 0)
            holder.event.setTextColor(event.getColor(Event.COLOR_EVENT_LABEL_TEXT, Color.WHITE))
            // The label background is built from the event's background color, corner radius,
            // border color and border width.
            holder.event.background = AppUtils.getEventLabelBackground(
                    event.getColor(Event.COLOR_EVENT_LABEL_BACKGROUND, Color.BLUE),
                    event.eventLabelCornerRadius,
                    event.getColor(Event.COLOR_EVENT_LABEL_BORDER, Color.DKGRAY),
                    event.eventLabelBorderWidth
            )
        }
    }

}
