/*
 * Holds the favorites screen's data across configuration changes. It keeps the favorites LiveData
 * from the repository and caches one split-result LiveData per participant. A registry records
 * which observer is attached to which of those LiveData, so they can be detached one at a time or
 * all at once. It also keeps the paging state of the participant search, which clearSearch resets
 * before a new query.
 */
package de.cyverix.app.favorites

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import de.cyverix.app.common.data.FavoriteData
import de.cyverix.app.common.data.FavoritesRepository
import de.cyverix.app.common.data.SplitResultRepository
import de.cyverix.app.common.dom.SplitResultData

/**
 * The favorites screen's state: the meeting's favorites, their split results per participant, and
 * the participant search, whose pages FavoriteSearchWorker writes into searchResult.
 */
class FavoritesViewModel(
    favoritesRepository: FavoritesRepository,
    private val splitResultRepository: SplitResultRepository,
    meetingId: String
) : ViewModel() {

    /** The meeting's favorites as stored in the database. */
    val favorites: LiveData<List<FavoriteData>> = favoritesRepository.getAllByMeetingId(meetingId)

    /** The favorites' participant ids; holds no value until favorites has been loaded. */
    val favoriteIds: LiveData<List<String>> = favorites.map { list -> list.map { it.participantId } }

    /** The participants found so far by the current search, page after page. */
    val searchResult = MutableLiveData<List<FavoriteData>>()

    /** The number of all participants that match the current search. */
    var countParticipations = 0

    /** Where the next page of the current search starts. */
    var nextResultIndex = 0

    /**
     * Filled by getSplitResultData and never emptied, so each participant's LiveData is fetched
     * from the repository once per view model.
     */
    private val splitResults = HashMap<String, LiveData<SplitResultData>>()
    /**
     * Keyed by observer, so each observer maps to the participant whose LiveData it was attached
     * to; registering the same observer again overwrites its participant.
     */
    private val splitResultObservers = HashMap<Observer<SplitResultData?>, String>()

    /** One LiveData per participant, so every row of the same participant shares it. */
    fun getSplitResultData(participantId: String): LiveData<SplitResultData> =
        splitResults.getOrPut(participantId) { splitResultRepository.getSplitResult(participantId) }

    fun addSplitResultObserver(participantId: String, observer: Observer<SplitResultData?>) {
        // Only records the pairing; subscribing to the LiveData is left to the caller, and this
        // record is what lets the remove methods find the right LiveData later.
        splitResultObservers[observer] = participantId
    }

    fun removeSplitResultObserver(observer: Observer<SplitResultData?>) {
        // An observer that was never recorded leaves both maps untouched; one whose participant
        // has no cached LiveData is only forgotten.
        splitResultObservers.remove(observer)?.let { splitResults[it]?.removeObserver(observer) }
    }

    fun removeSplitResultObservers() {
        splitResultObservers.forEach { (observer, participantId) ->
            splitResults[participantId]?.removeObserver(observer)
        }
        // Cleared after the loop rather than entry by entry, since removing inside forEach would
        // change the map while it is being walked.
        splitResultObservers.clear()
    }

    /** Forgets the current search and its results. */
    fun clearSearch() {
        countParticipations = 0
        nextResultIndex = 0
        // Example: after two pages of 20 with countParticipations at 57, nextResultIndex drops
        // from 40 to 0 and the list empties, so the next query starts again from its first page.
        searchResult.value = emptyList()
    }

    companion object {
        fun factory(favoritesRepository: FavoritesRepository, splitResultRepository: SplitResultRepository,
                    meetingId: String) = object : ViewModelProvider.Factory {
            // The cast is unchecked because create returns a FavoritesViewModel whatever
            // modelClass asks for.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                FavoritesViewModel(favoritesRepository, splitResultRepository, meetingId) as T
        }
    }
}
