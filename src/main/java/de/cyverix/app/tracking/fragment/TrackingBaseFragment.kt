package de.cyverix.app.tracking.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import de.cyverix.app.common.dom.MyRace
import de.cyverix.app.common.dom.TrackingModule
import de.cyverix.app.common.util.InjectorUtils
import de.cyverix.app.tracking.TrackingActivity

/**
 * The base fragment for a tracking module fragment.
 *
 **/
abstract class TrackingBaseFragment : Fragment() {

    lateinit var module: TrackingModule

    lateinit var myRace: MyRace

    lateinit var trackingActivity: TrackingActivity

    /**
     * Helper method to clean up all operations.
     */
    open fun cleanUp() {
    }

    /**
     * Created lazily on first access, so trackingActivity must already be set in onAttach and its
     * participantId non-null, or this access throws.
     */
    val viewModel: TrackingFragmentViewModel by viewModels {
        InjectorUtils.provideTrackingFragmentViewModelFactory(this, trackingActivity.participantId!!)
    }

}
