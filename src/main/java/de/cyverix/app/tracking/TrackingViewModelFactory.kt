/*
 * Builds TrackingViewModel from the repository and participant id it was given.
 */
package de.cyverix.app.tracking

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import de.cyverix.app.common.data.SplitResultRepository

class TrackingViewModelFactory (private val repository: SplitResultRepository, private val loggedInIdParticipant: String) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The requested class is not checked and the cast is unchecked, so callers must only
        // request TrackingViewModel.
        return TrackingViewModel(repository, loggedInIdParticipant) as T
    }
}
