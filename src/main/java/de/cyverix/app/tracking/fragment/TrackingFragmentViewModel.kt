package de.cyverix.app.tracking.fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import de.cyverix.app.common.data.RaceInfoData
import de.cyverix.app.common.data.RaceInfoRepository
import de.cyverix.app.common.data.SplitResultRepository
import de.cyverix.app.common.dom.SplitResultData

/**
 * Repository connected [ViewModel] which prepares data for the fragments.
 */
class TrackingFragmentViewModel(
    splitResultRepository: SplitResultRepository,
    raceInfoRepository: RaceInfoRepository,
    loggedInIdParticipant: String)
    : ViewModel() {

    /**
     * A LiveData object containing the current split result of the logged-in participant.
     */
    val loggedInSplitResultData: LiveData<SplitResultData> = splitResultRepository.getSplitResult(loggedInIdParticipant)
    /**
     * A map containing the split results.
     */
    val splitResultData: Map<String, SplitResultData> = splitResultRepository.getSplitResults()

    /**
     * A LiveData object containing the race info of the logged-in participant.
     */
    val raceInfoData: LiveData<RaceInfoData> = raceInfoRepository.getRaceInfoData(loggedInIdParticipant)

}
