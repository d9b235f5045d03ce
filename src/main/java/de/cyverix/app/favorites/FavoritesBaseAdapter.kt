/*
 * Base RecyclerView adapter for a list of favorite participants; concrete subclasses supply
 * onBindViewHolder. It inflates one card layout per row, holds the current participant list and
 * sends row actions back to the owning FavoritesActivity: adding or removing a favorite, or
 * opening the map screen for a participant after split calls are requested. updateList first asks
 * the view model to remove its split-result observers, then swaps the list and redraws all rows.
 */
package de.cyverix.app.favorites

import android.annotation.SuppressLint
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import de.cyverix.app.R
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.data.FavoriteData
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.dom.SplitResultData
import de.cyverix.app.common.widget.InitialsButton
import de.cyverix.app.common.widget.MikaTextView
import de.cyverix.app.map.MapHolderActivity

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

abstract class FavoritesBaseAdapter(val activity: FavoritesActivity, var participants: List<FavoriteData>) : RecyclerView.Adapter<FavoritesBaseAdapter.ItemViewHolder>() {


    /**
     * The position indexes the current participants list; the activity removes the favorite and
     * shows the overlay.
     */
    fun removeFavorite(position: Int) {
        activity.removeFavoriteAndShowOverlay(participants[position])
    }


    fun addFavorite(position: Int) {
        val meetingConfig = activity.meetingConfig
        // Without a meeting config the cap is 25.
        val maxFavorites = meetingConfig?.global?.maxFavorites ?: 25
        // With no favorite ids loaded yet, the count defaults to one above the cap, so the add is
        // refused. For example, with a cap of 25, 24 ids allow the add, while 25 ids or unloaded
        // ids show the limit message.
        val favoriteCount = activity.viewModel.favoriteIds.value?.size ?: maxFavorites + 1
        if (favoriteCount < maxFavorites) {
            activity.addFavorite(participants[position])
        } else {
            // The localized message is read and the toast shown inside a coroutine on the main
            // dispatcher.
            MainScope().launch {
                val text = activity.getI18nString(I18N.Key.FAVORITES_MESSAGE_CONTENT_MAX_FAVOURITES)
                val formated = AppUtils.formatString(text, maxFavorites)
                Toast.makeText(activity, formated, Toast.LENGTH_SHORT).show()
            }
        }
    }


    override fun getItemCount(): Int {
        return participants.size
    }

    fun initMap(position: Int) {
        initMap(participants[position].participantId)
    }

    @SuppressLint("NotifyDataSetChanged")
    open fun updateList(update: List<FavoriteData>) {
        // Observers are removed before the swap, so those attached while binding the old list stop
        // updating rows.
        activity.viewModel.removeSplitResultObservers()
        participants = update
        notifyDataSetChanged()
    }

    fun initMap(participantId: String) {
        // Split calls are requested before the map screen starts, and the participant id is also
        // passed as an intent extra.
        activity.mikaApplication.requestSplitCalls(participantId)
        val mapIntent = Intent(activity, MapHolderActivity::class.java)
        mapIntent.putExtra(AppConstants.INTENT_KEY_PARTICIPANT_ID, participantId)
        activity.startActivity(mapIntent)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_favorite, parent, false)
        return ItemViewHolder(view)
    }

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cardView: CardView = itemView.findViewById(R.id.list_item_fav_list_card)
        val imgLeft: InitialsButton = itemView.findViewById(R.id.list_item_fav_list_img_left)
        val name: MikaTextView = itemView.findViewById(R.id.list_item_fav_list_name)
        val club: MikaTextView = itemView.findViewById(R.id.list_item_fav_list_club)
        val time: MikaTextView = itemView.findViewById(R.id.list_item_fav_list_time)
        val gps: ImageView = itemView.findViewById(R.id.list_item_fav_list_gps)
        val donate: MikaTextView = itemView.findViewById(R.id.list_item_fav_list_donate)
        val split: MikaTextView = itemView.findViewById(R.id.list_item_fav_list_split)
        val event: MikaTextView = itemView.findViewById(R.id.list_item_fav_list_event)
        /**
         * Empty until a bind sets it to the participant the row shows.
         */
        var participantId : String = ""
        /** The split-result observer of the current bind, removed when the holder is bound again. */
        var splitObserver: Observer<SplitResultData?>? = null
    }
}
