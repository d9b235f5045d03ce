/*
 * Builds repositories and view-model factories for callers that hold only a Context. Each getter
 * passes context.applicationContext to AppDatabase.getInstance, takes the matching DAO and hands
 * it to that repository's getInstance, so the lookup uses the application context whichever
 * Activity, Fragment or worker context is passed in. The two provide methods combine these getters
 * into ViewModelProvider.Factory objects for the tracking screens, passing the given participant
 * id through unchanged.
 */
package de.cyverix.app.common.util

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import de.cyverix.app.common.data.AppDatabase
import de.cyverix.app.common.data.FavoritesRepository
import de.cyverix.app.common.data.GeoPositionRepository
import de.cyverix.app.common.data.GlobalConfigRepository
import de.cyverix.app.common.data.MeetingConfigRepository
import de.cyverix.app.common.data.MeetingPrefsRepository
import de.cyverix.app.common.data.NotificationsRepository
import de.cyverix.app.common.data.OverlayCategoryRepository
import de.cyverix.app.common.data.OverlayRepository
import de.cyverix.app.common.data.PolylineRepository
import de.cyverix.app.common.data.RaceInfoRepository
import de.cyverix.app.common.data.SplitResultRepository
import de.cyverix.app.common.data.TrackRepository
import de.cyverix.app.tracking.TrackingViewModelFactory
import de.cyverix.app.tracking.fragment.TrackingFragmentViewModelFactory

object InjectorUtils {

    /**
     * Private, so within this object only provideTrackingFragmentViewModelFactory uses it.
     */
    private fun getRaceInfoRepository(context: Context): RaceInfoRepository {
        return RaceInfoRepository.getInstance(
                AppDatabase.getInstance(context.applicationContext).raceInfoDao())
    }

    fun getFavoritesRepository(context: Context): FavoritesRepository {
        return FavoritesRepository.getInstance(
                AppDatabase.getInstance(context.applicationContext).favoritesDao())
    }

    fun getGeoPositionRepository(context: Context): GeoPositionRepository {
        return GeoPositionRepository.getInstance(
                AppDatabase.getInstance(context.applicationContext).geoPositionDao())
    }

    fun getGlobalConfigRepository(context: Context): GlobalConfigRepository {
        return GlobalConfigRepository.getInstance(
                AppDatabase.getInstance(context.applicationContext).globalConfigDao())
    }

    fun getMeetingConfigRepository(context: Context): MeetingConfigRepository {
        return MeetingConfigRepository.getInstance(
                AppDatabase.getInstance(context.applicationContext).meetingConfigDao())
    }

    /**
     * Besides the DAO, this repository also gets the caller's context exactly as passed, not its
     * application context.
     */
    fun getMeetingPrefsRepository(context: Context): MeetingPrefsRepository {
        return MeetingPrefsRepository.getInstance(
                AppDatabase.getInstance(context.applicationContext).meetingPrefsDao(),
                context)
    }

    /**
     * Like the meeting prefs repository, it also receives the context as passed, besides its DAO.
     */
    fun getNotificationsRepository(context: Context): NotificationsRepository {
        return NotificationsRepository.getInstance(
                AppDatabase.getInstance(context.applicationContext).notificationsDao(),
                context)
    }

    fun getOverlayCategoryRepository(context: Context): OverlayCategoryRepository {
        return OverlayCategoryRepository.getInstance(
                AppDatabase.getInstance(context.applicationContext).overlayCategoryDao())
    }

    fun getOverlayRepository(context: Context): OverlayRepository {
        return OverlayRepository.getInstance(
                AppDatabase.getInstance(context.applicationContext).overlayDao())
    }

    fun getPolylineRepository(context: Context): PolylineRepository {
        return PolylineRepository.getInstance(
                AppDatabase.getInstance(context.applicationContext).polylineDao())
    }

    fun getSplitResultRepository(context: Context): SplitResultRepository {
        return SplitResultRepository.getInstance(
                AppDatabase.getInstance(context.applicationContext).splitResultDao())
    }

    /**
     * TracksCallWorker calls this with its applicationContext to insert fetched tracks.
     */
    fun getTrackRepository(context: Context): TrackRepository {
        return TrackRepository.getInstance(
                AppDatabase.getInstance(context.applicationContext).trackDao())
    }

    fun provideTrackingFragmentViewModelFactory(
            fragment: Fragment, loggedInIdParticipant: String): ViewModelProvider.Factory {
        // requireContext throws IllegalStateException when the fragment is not attached, so call
        // this only while it has a host.
        val splitResultRepository = getSplitResultRepository(fragment.requireContext())
        val raceInfoRepository = getRaceInfoRepository(fragment.requireContext())
        return TrackingFragmentViewModelFactory(
                splitResultRepository, raceInfoRepository, loggedInIdParticipant)
    }

    /**
     * Unlike the fragment variant, this factory gets only split results and no race info
     * repository.
     */
    fun provideTrackingViewModelFactory(
            activity: Activity, participantId: String): ViewModelProvider.Factory {
        // The activity itself serves as the Context here.
        val splitResultRepository = getSplitResultRepository(activity)
        return TrackingViewModelFactory(
                splitResultRepository, participantId)
    }
}
