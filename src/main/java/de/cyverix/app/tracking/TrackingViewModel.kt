/*
 * Holds the split result of the participant id passed in, as LiveData.
 */
package de.cyverix.app.tracking

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import de.cyverix.app.common.data.SplitResultRepository
import de.cyverix.app.common.dom.SplitResultData

class TrackingViewModel(splitResultRepository: SplitResultRepository, loggedInIdParticipant: String) : ViewModel() {
    /**
     * Requested once when the view model is built, and the returned LiveData is exposed directly.
     */
    val loggedInSplitResultData: LiveData<SplitResultData> = splitResultRepository.getSplitResult(loggedInIdParticipant)
}
