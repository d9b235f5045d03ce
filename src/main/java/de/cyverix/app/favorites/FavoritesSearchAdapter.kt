/*
 * Lists the participants a favorites search found and lets a tap on a row add or remove that
 * participant as a favorite. onBindViewHolder draws each row in the colors of the participant's
 * event. It chooses the favorite mark with isFavorite, which reads favoriteIds from the screen's
 * view model. onSearchResultClick maps the tapped data back to its position in participants and
 * calls the base adapter's add or remove. updateList swaps in each new list of results.
 */
package de.cyverix.app.favorites

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View

import com.squareup.picasso.Picasso

import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.data.FavoriteData
import de.cyverix.app.common.dom.Event

/**
 * The participants a search found. A row shows whether the participant is a favorite already;
 * tapping it adds the participant as favorite, or removes him when he is one.
 */
class FavoritesSearchAdapter(activity: FavoritesActivity, list: List<FavoriteData>) : FavoritesBaseAdapter(activity, list) {

    companion object {
        @JvmStatic
        fun onSearchResultClick(adapter: FavoritesSearchAdapter, data: FavoriteData, view: View) {
            // The position is looked up again when the row is tapped, because the list may have
            // been replaced since the row was bound; data that is no longer in it gives -1, and
            // the tap is then ignored.
            val position = adapter.participants.indexOf(data)
            if (position < 0) return
            if (adapter.isFavorite(data)) {
                adapter.removeFavorite(position)
            } else {
                adapter.addFavorite(position)
            }
        }
    }

    /**
     * favoriteIds holds no value until the favorites have loaded; comparing with == true turns
     * that null case into false.
     */
    fun isFavorite(data: FavoriteData) = activity.viewModel.favoriteIds.value?.contains(data.participantId) == true

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val data = participants[position]
        holder.participantId = data.participantId
        val events = activity.meetingConfig?.global?.events
        // A participant whose event key is not configured falls back to the default event. When
        // neither exists, event is null and the else branch hides the label and the mark.
        val event = events?.get(data.eventKey) ?: events?.get(Event.KEY_DEFAULT)

        holder.name.text = data.displayName ?: ""
        holder.club.text = data.club ?: ""
        holder.club.visibility = if (data.club.isNullOrBlank()) View.GONE else View.VISIBLE
        // Recycled holders keep whatever an earlier bind set, so every view a search row doesn't
        // use is reset here; time, split and donate never show in search results.
        holder.time.visibility = View.GONE
        holder.split.visibility = View.GONE
        holder.donate.visibility = View.GONE
        holder.imgLeft.setInitials(data.displayNameShort)
        holder.imgLeft.setProgress(0.0, 0.0)
        holder.cardView.setOnClickListener(ItemClickListener(1, this, data))

        if (event != null) {
            val textColor = event.getColor(Event.COLOR_MAIN_TEXT, Color.BLACK)
            holder.name.setTextColor(textColor)
            holder.club.setTextColor(event.getColor(Event.COLOR_MAIN_SECONDARY_TEXT, Color.DKGRAY))
            holder.cardView.setCardBackgroundColor(event.getColor(Event.COLOR_MAIN_BACKGROUND, Color.WHITE))
            holder.imgLeft.setTextColor(event.getColor(Event.COLOR_TEXT_CIRCLE_LIST, Color.WHITE))
            holder.imgLeft.background = AppUtils.getRoundBackground(event.getColor(Event.COLOR_EVENT_LABEL_BACKGROUND, Color.BLUE), event.getColor(Event.COLOR_EVENT_LABEL_BORDER, Color.DKGRAY))

            holder.event.text = event.eventName
            val padding = AppConstants.UI.EVENT_LABEL_PADDING
            holder.event.setPadding(padding, 0, padding, 0)
            holder.event.setTextColor(event.getColor(Event.COLOR_EVENT_LABEL_TEXT, Color.WHITE))
            holder.event.background = AppUtils.getEventLabelBackground(
                    event.getColor(Event.COLOR_EVENT_LABEL_BACKGROUND, Color.BLUE),
                    event.eventLabelCornerRadius,
                    event.getColor(Event.COLOR_EVENT_LABEL_BORDER, Color.DKGRAY),
                    event.eventLabelBorderWidth
            )
            holder.event.visibility = View.VISIBLE

            // The favorite mark: the event's active favorite image for favorites, the plain one
            // for the others.
            val imgUrl = AppUtils.getImageUrl(event.getAssetUrl(
                    if (isFavorite(data)) Event.ASSET_IMG_FAVORITE_ACTIVE else Event.ASSET_IMG_FAVORITE))
            if (imgUrl.isNotBlank()) {
                Picasso.with(activity).load(imgUrl).noPlaceholder().into(holder.gps)
            }
            holder.gps.visibility = View.VISIBLE
        } else {
            holder.event.visibility = View.GONE
            holder.gps.visibility = View.GONE
        }
        // Set for every row, with or without an event, so a recycled holder never keeps another
        // participant's selection.
        holder.gps.isSelected = isFavorite(data)
    }

    /**
     * The results are swapped without touching the split-result observers: those belong to the
     * favorites list.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun updateList(update: List<FavoriteData>) {
        participants = update
        // Every row is redrawn because the old and new lists are not compared.
        notifyDataSetChanged()
    }
}
