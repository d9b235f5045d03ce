package de.cyverix.app.tracking.fragment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import de.cyverix.app.common.data.RaceInfoRepository
import de.cyverix.app.common.data.SplitResultRepository

/**
 * Factory for creating [TrackingFragmentViewModel] with a constructor that takes
 * a [SplitResultRepository], a [RaceInfoRepository] and the id of the logged-in participant.
 */
class TrackingFragmentViewModelFactory(
    private val splitResultRepository: SplitResultRepository,
    private val raceInfoRepository: RaceInfoRepository,
    private val loggedInIdParticipant: String)
    : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The modelClass parameter is ignored and a TrackingFragmentViewModel is always built.
        // Requesting any other class fails with ClassCastException at the caller.
        return TrackingFragmentViewModel(splitResultRepository, raceInfoRepository, loggedInIdParticipant) as T
    }
}
