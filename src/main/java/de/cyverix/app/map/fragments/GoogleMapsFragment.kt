/*
 * Draws the meeting's map from the values of the MapViewModel that the hosting MapHolderActivity
 * shares with PoiMenuFragment. onMapReady keeps the GoogleMap and registers the observers. The
 * companion's @JvmStatic handlers take the fragment as their first argument, store the new value
 * in its fields, and add, replace or remove polylines, markers and a tile overlay. Handlers that
 * draw return early while map is null, and onDestroyView clears the references, so nothing is
 * drawn onto the map of a destroyed view. Whether each drawn object shows is decided in one place,
 * refreshVisibility, from locationMode, mapPremiumStatus, tracksVisible and the event, so the
 * handlers that change these call it after drawing.
 */
package de.cyverix.app.map.fragments

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewmodel.CreationExtras

import coil.imageLoader
import coil.load
import coil.request.ImageRequest
import coil.target.Target

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.TileOverlay
import com.google.android.gms.maps.model.TileOverlayOptions
import com.google.maps.android.PolyUtil
import com.google.maps.android.SphericalUtil

import de.cyverix.app.R
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.data.GeoPositionDataTuple
import de.cyverix.app.common.data.OverlayCategoryData
import de.cyverix.app.common.data.OverlayData
import de.cyverix.app.common.data.TrackData
import de.cyverix.app.common.dom.Event
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.dom.SplitResultData
import de.cyverix.app.databinding.FragmentGoogleMapsBinding
import de.cyverix.app.favorites.ViewClickListener
import de.cyverix.app.home.ListObserver
import de.cyverix.app.map.BackgroundOverlayProvider
import de.cyverix.app.map.MapHolderActivity
import de.cyverix.app.map.MapTrackDataObserver
import de.cyverix.app.map.MapViewModel
import de.cyverix.app.map.MapViewModel.Companion.PremiumStatus

/**
 * The map of the athlete-details screen. It draws the meeting's tracks, the athlete's track with
 * his marker at his estimated distance, his GPS positions and the points of interest of the
 * active categories, and switches between the event's and the user's location.
 *
 * In the event view the tracks, the athlete's marker and the points of interest are shown; an
 * event that lets users run at their own location (userLocationEnabled) hides the base map under
 * a plain background there. In the user view only the athlete's GPS positions and the user's
 * location are shown.
 */
class GoogleMapsFragment : Fragment(), OnMapReadyCallback {

    companion object {

        /**
         * Keeps the result and swaps the track observer: the previous observer is removed from its
         * LiveData, and a new one is created only when the result names a track, so a null result
         * or a blank idTrack leaves no track observed.
         */
        @JvmStatic
        fun onSplitResultDataChanged(fragment: GoogleMapsFragment, data: SplitResultData?) {
            fragment.splitResultData = data
            // The athlete's track is observed with the split results it belongs to, so a new
            // result replaces the observer.
            fragment.athleteTrackLiveData?.let { liveData ->
                fragment.athleteTrackObserver?.let { liveData.removeObserver(it) }
            }
            fragment.athleteTrackLiveData = null
            fragment.athleteTrackObserver = null
            // Read into a local so that isNullOrBlank can smart-cast it to non-null for getTrack.
            val idTrack = data?.idTrack
            if (data != null && !idTrack.isNullOrBlank()) {
                val liveData = fragment.viewModel.getTrack(idTrack)
                val observer = MapTrackDataObserver(1, fragment, data)
                fragment.athleteTrackLiveData = liveData
                fragment.athleteTrackObserver = observer
                // The observer is tied to viewLifecycleOwner, so LiveData drops it by itself when
                // the view is destroyed.
                liveData.observe(fragment.viewLifecycleOwner, observer)
            }
        }

        @JvmStatic
        fun onTrackDataChanged(fragment: GoogleMapsFragment, data: SplitResultData, track: TrackData?) {
            val map = fragment.map ?: return
            if (track == null) {
                return
            }
            val points = PolyUtil.decode(track.encodedPolyline)
            // The previous line is removed first, so a new track replaces the old one instead of
            // stacking on top of it.
            fragment.athleteTrackLine?.remove()
            // zIndex 1 puts this line above the meeting tracks, which keep the default 0, and
            // under the GPS position lines at 2.
            fragment.athleteTrackLine = map.addPolyline(
                PolylineOptions().addAll(points).width(12f).zIndex(1f)
                    .color(AppUtils.extractColor(listOf(track.colorCss), 0, Color.BLUE))
            )
            // estimatedKm is in kilometres and pointAtDistance takes metres, so 2.5 km becomes
            // 2500 m along the decoded points.
            fragment.athletePosition = pointAtDistance(points, data.estimatedKm * 1000)
            // The position is set before the marker update reads it. refreshVisibility comes next
            // because new polylines and markers start visible and must be hidden in the user view.
            fragment.updateAthleteMarker()
            fragment.refreshVisibility()
            if (fragment.follow) {
                fragment.moveCameraToAthlete()
            }
        }

        @JvmStatic
        fun onEventChanged(fragment: GoogleMapsFragment, event: Event?) {
            fragment.event = event
            val map = fragment.map ?: return
            val virtualEvent = event?.userLocationEnabled == true
            fragment.binding.switchVirtualEventLocation.visibility = if (virtualEvent) View.VISIBLE else View.GONE
            // The overlay is added only while none exists, so a later event keeps the first
            // overlay and its color.
            if (virtualEvent && fragment.backgroundOverlay == null) {
                // event can't be null here, because virtualEvent is true only when
                // event?.userLocationEnabled is true.
                val color = event!!.getColor(Event.COLOR_MAIN_BACKGROUND, Color.WHITE)
                // zIndex -1 places this tile overlay below tile overlays that keep the default
                // zIndex 0.
                fragment.backgroundOverlay = map.addTileOverlay(
                    TileOverlayOptions().tileProvider(BackgroundOverlayProvider(color)).zIndex(-1f)
                )
            } else if (!virtualEvent) {
                fragment.backgroundOverlay?.remove()
                fragment.backgroundOverlay = null
            }
            // The switch icon is an asset of the event, so it is reloaded for the new event.
            fragment.updateSwitchIcon()
            fragment.refreshVisibility()
        }

        @JvmStatic
        fun onLabelChanged(fragment: GoogleMapsFragment, label: String?) {
            // A null label becomes an empty string; an existing marker gets the label at once, and
            // a marker added later takes it from this field.
            fragment.label = label ?: ""
            fragment.athleteMarker?.title = fragment.label
        }

        /**
         * The points of interest of each newly active category are observed; those of a category
         * no longer active leave the map.
         */
        @JvmStatic
        fun onActiveCategoriesChanged(fragment: GoogleMapsFragment, categories: List<OverlayCategoryData>?) {
            // A null list switches every category off.
            val active = categories ?: emptyList()
            val activeIds = active.map { it.id }
            // filter copies the keys into a new list first, because removing entries from
            // overlayObservers while iterating its keys would throw
            // ConcurrentModificationException.
            fragment.overlayObservers.keys.filter { !activeIds.contains(it) }.forEach { id ->
                fragment.overlayObservers.remove(id)?.let { fragment.viewModel.overlays.removeObserver(it) }
                // A category's markers are dropped together with its observer, so a switched-off
                // category leaves nothing on the map.
                fragment.overlayMarkers.remove(id)?.forEach { it.remove() }
            }
            // Categories that already have an observer are skipped, so a repeated value adds no
            // second observer for them; every category observes the one viewModel.overlays
            // LiveData.
            active.filter { !fragment.overlayObservers.containsKey(it.id) }.forEach { category ->
                val observer = ListObserver(1, fragment, category)
                fragment.overlayObservers[category.id] = observer
                fragment.viewModel.overlays.observe(fragment.viewLifecycleOwner, observer)
            }
        }

        @JvmStatic
        fun onOverlayItemsLoaded(fragment: GoogleMapsFragment, category: OverlayCategoryData, overlays: List<OverlayData>?) {
            val map = fragment.map ?: return
            fragment.overlayMarkers.remove(category.id)?.forEach { it.remove() }
            // Only the category's first icon is used, whatever minZoom its icons carry.
            val iconUrl = category.icons?.firstOrNull()?.url
            val markers = (overlays ?: emptyList()).filter { it.idCategory == category.id }.map { overlay ->
                val marker = map.addMarker(
                    MarkerOptions().position(LatLng(overlay.lat, overlay.lng))
                        .title(overlay.title).snippet(overlay.titleShort)
                        .visible(fragment.isEventView())
                )!!
                // The tag carries the point, so onMarkerClick can tell a point of interest from
                // the athlete's marker.
                marker.tag = overlay
                marker
            }
            fragment.overlayMarkers[category.id] = markers.toMutableList()
            // With no icon URL, or no markers to give it to, no image is loaded and the markers
            // keep the default pin.
            if (!iconUrl.isNullOrBlank() && markers.isNotEmpty()) {
                fragment.loadMarkerIcon(iconUrl, markers)
            }
        }

        @JvmStatic
        fun onPremiumStatusChanged(fragment: GoogleMapsFragment, status: PremiumStatus?) {
            // A null status counts as FREE; only LOCKED hides the athlete's marker and the GPS
            // lines.
            fragment.mapPremiumStatus = status ?: PremiumStatus.FREE
            fragment.updateAthleteMarker()
            fragment.refreshVisibility()
        }

        @JvmStatic
        fun onFollowAthleteChanged(fragment: GoogleMapsFragment, follow: Boolean?) {
            // Only true turns following on; null and false both turn it off.
            fragment.follow = follow == true
            if (fragment.follow) {
                fragment.moveCameraToAthlete()
            }
        }

        @JvmStatic
        fun onAthletePositionsChanged(fragment: GoogleMapsFragment, positions: List<GeoPositionDataTuple>?) {
            // Removes every previous GPS line before drawing one line per position; without an
            // event the lines are drawn in Color.RED.
            val map = fragment.map ?: return
            fragment.positionLines.forEach { it.remove() }
            fragment.positionLines.clear()
            val color = fragment.event?.getColor(Event.COLOR_EVENT_LABEL_BACKGROUND, Color.RED) ?: Color.RED
            positions?.forEach { position ->
                val points = PolyUtil.decode(position.encodedPolyline)
                // zIndex 2 draws these lines over the athlete's track at 1 and the meeting tracks
                // at 0.
                fragment.positionLines.add(
                    map.addPolyline(PolylineOptions().addAll(points).width(8f).zIndex(2f).color(color))
                )
            }
            fragment.refreshVisibility()
            // Only the user view fits the camera to the positions; the event view keeps its camera
            // on the athlete.
            if (!fragment.isEventView()) {
                fragment.moveCameraToPositions()
            }
        }

        @JvmStatic
        fun onLocationModeChanged(fragment: GoogleMapsFragment, mode: String?) {
            // A null mode falls back to the event view. The mode is stored before the map check,
            // so isEventView answers correctly even without a map.
            fragment.locationMode = mode ?: MapViewModel.LOCATION_EVENT
            val map = fragment.map ?: return
            if (fragment.locationMode == MapViewModel.LOCATION_USER) {
                val permission = Manifest.permission.ACCESS_FINE_LOCATION
                // Google Maps throws a SecurityException when the my-location layer is enabled
                // without location permission, so the layer is switched on only once the
                // permission is granted; otherwise the user is told and the permission is
                // requested.
                if (ContextCompat.checkSelfPermission(fragment.requireContext(), permission) == PackageManager.PERMISSION_GRANTED) {
                    map.isMyLocationEnabled = true
                } else {
                    AppUtils.showSnackBar(
                        fragment.binding.root,
                        (fragment.requireActivity() as MapHolderActivity)
                            .getI18nString(I18N.Key.SCREENATHLETEDETAIL_CONTENT_MISSING_MAP_VIEW_PERMISSIONS)
                    )
                    ActivityCompat.requestPermissions(fragment.requireActivity(), arrayOf(permission), 0)
                }
                // The camera fits the GPS lines whether or not the permission was granted.
                fragment.moveCameraToPositions()
            } else {
                // Leaving the user view turns the location layer off and brings the camera back to
                // the athlete.
                map.isMyLocationEnabled = false
                fragment.moveCameraToAthlete()
            }
            fragment.updateSwitchIcon()
            fragment.refreshVisibility()
        }

        @JvmStatic
        fun onTrackListChanged(fragment: GoogleMapsFragment, tracks: List<TrackData>?) {
            val map = fragment.map ?: return
            fragment.trackLines.values.forEach { it.remove() }
            fragment.trackLines.clear()
            tracks?.forEach { track ->
                val line = map.addPolyline(
                    PolylineOptions().addAll(PolyUtil.decode(track.encodedPolyline)).width(6f)
                        .color(AppUtils.extractColor(listOf(track.colorCss), 0, Color.GRAY))
                )
                line.tag = track.trackId
                fragment.trackLines[track.trackId] = line
            }
            fragment.refreshVisibility()
            // Until the athlete has a position the camera shows all tracks.
            if (fragment.athletePosition == null) {
                fragment.moveCameraTo(fragment.trackLines.values.flatMap { it.points })
            }
        }

        @JvmStatic
        fun onTrackVisibilityChanged(fragment: GoogleMapsFragment, visible: Boolean?) {
            // Only an explicit false hides the tracks; null counts as visible.
            fragment.tracksVisible = visible != false
            fragment.refreshVisibility()
        }

        @JvmStatic
        fun onMapTypeChanged(fragment: GoogleMapsFragment, mapType: String?) {
            val map = fragment.map ?: return
            // The stored key is looked up among PoiMenuFragment.MAP_STYLES: "hybrid" gives
            // MAP_TYPE_HYBRID, while null or an unknown key gives MAP_TYPE_NORMAL.
            map.mapType = PoiMenuFragment.MAP_STYLES.firstOrNull { it.key == mapType }?.mapType
                ?: GoogleMap.MAP_TYPE_NORMAL
        }

        @JvmStatic
        fun onZoomChanged(fragment: GoogleMapsFragment, zoom: Float?) {
            // A null zoom falls back to DEFAULT_ZOOM; while following, the camera moves to the new
            // zoom at once.
            fragment.zoom = zoom ?: MapViewModel.DEFAULT_ZOOM
            if (fragment.follow) {
                fragment.moveCameraToAthlete()
            }
        }

        /**
         * The location switch: from the event's view to the user's and back.
         */
        @JvmStatic
        fun onLocationSwitchClick(fragment: GoogleMapsFragment, view: View) {
            // Only the view model's locationMode is written here; this call touches neither the
            // fragment's own locationMode nor the map.
            fragment.viewModel.locationMode.value =
                if (fragment.isEventView()) MapViewModel.LOCATION_USER else MapViewModel.LOCATION_EVENT
        }

        /**
         * The point the given metres along the line; the line's end beyond its length, null for
         * an empty line.
         */
        @JvmStatic
        fun pointAtDistance(points: List<LatLng>, meters: Double): LatLng? {
            if (points.isEmpty()) {
                return null
            }
            var rest = meters
            for (i in 1 until points.size) {
                val length = SphericalUtil.computeDistanceBetween(points[i - 1], points[i])
                // length > 0 skips segments between repeated points, whose fraction would divide
                // by zero.
                if (rest <= length && length > 0) {
                    return SphericalUtil.interpolate(points[i - 1], points[i], rest / length)
                }
                rest -= length
            }
            // Reached only when no segment took the rest: a single point, segments all of zero
            // length, or a distance past the end.
            return if (meters <= 0) points.first() else points.last()
        }
    }

    lateinit var binding: FragmentGoogleMapsBinding

    /**
     * Set in onMapReady and cleared in onDestroyView; every drawing handler returns early while it
     * is null.
     */
    var map: GoogleMap? = null
        private set

    /**
     * The activity's view model, so this fragment and PoiMenuFragment read and write the same
     * state; the fragment must be hosted by a MapHolderActivity.
     */
    private val viewModel: MapViewModel
        get() = (requireActivity() as MapHolderActivity).viewModel

    private var splitResultData: SplitResultData? = null
    private var event: Event? = null
    private var label = ""
    private var locationMode = MapViewModel.LOCATION_EVENT
    private var mapPremiumStatus = PremiumStatus.FREE
    /**
     * Starts as true, so the camera follows the athlete until the user taps the map.
     */
    private var follow = true
    private var zoom = MapViewModel.DEFAULT_ZOOM
    private var tracksVisible = true

    /**
     * Kept so the observer can be removed from exactly this LiveData when the next split result
     * arrives.
     */
    private var athleteTrackLiveData: LiveData<TrackData?>? = null
    private var athleteTrackObserver: MapTrackDataObserver? = null
    private var athleteTrackLine: Polyline? = null
    private var athletePosition: LatLng? = null
    private var athleteMarker: Marker? = null
    private var backgroundOverlay: TileOverlay? = null
    /**
     * Keyed by trackId, which refreshVisibility matches against viewModel.hiddenTrackIds.
     */
    private val trackLines: MutableMap<String, Polyline> = mutableMapOf()
    private val positionLines: MutableList<Polyline> = mutableListOf()
    /**
     * Holds one observer per active category id; its keys are the categories that
     * onActiveCategoriesChanged treats as already observed.
     */
    private val overlayObservers: MutableMap<String, ListObserver> = mutableMapOf()
    /**
     * Holds the markers by category id, so a category's markers can be removed as a group.
     */
    private val overlayMarkers: MutableMap<String, MutableList<Marker>> = mutableMapOf()

    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentGoogleMapsBinding.inflate(inflater, container, false)
        // Hidden until onEventChanged sees an event with userLocationEnabled.
        binding.switchVirtualEventLocation.visibility = View.GONE
        binding.switchVirtualEventLocation.setOnClickListener(ViewClickListener(2, this))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After recreation the child fragment manager already holds the map fragment, so a new one
        // is created only when none is found; commitNow adds it at once, before getMapAsync runs.
        var mapFragment = childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance()
            childFragmentManager.beginTransaction().replace(R.id.map, mapFragment).commitNow()
        }
        mapFragment.getMapAsync(this)
    }

    /**
     * The observers are registered once the map is there, so each value is drawn as it comes.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        // The map's toolbar and my-location button are hidden; the switch between the two views is
        // this fragment's own button.
        googleMap.uiSettings.isMapToolbarEnabled = false
        googleMap.uiSettings.isMyLocationButtonEnabled = false
        googleMap.setOnMarkerClickListener { marker -> onMarkerClick(marker) }
        // Any tap on the map stops the camera from following the athlete; a tap on his marker
        // turns following back on.
        googleMap.setOnMapClickListener { viewModel.followAthlete.value = false }

        // Observers bound to the view's lifecycle end with the view, so a new view registers them
        // again in its own onMapReady.
        val owner = viewLifecycleOwner
        viewModel.event.observe(owner, MapEventObserver(1, this))
        viewModel.splitResultData.observe(owner, MapEventObserver(0, this))
        viewModel.athleteLabel.observe(owner, MapLabelObserver(this, 0))
        viewModel.activeCategories.observe(owner, MapLabelObserver(this, 1))
        viewModel.mapPremiumStatus.observe(owner, MapPremiumObserver(this, 0))
        viewModel.followAthlete.observe(owner, MapPremiumObserver(this, 1))
        viewModel.athletePositions.observe(owner, MapStateObserver(this, 0))
        viewModel.locationMode.observe(owner, MapStateObserver(this, 1))
        viewModel.tracks.observe(owner, MapTrackObserver(this, 0))
        viewModel.tracksVisible.observe(owner, MapTrackObserver(this, 1))
        viewModel.mapType.observe(owner, MapZoomObserver(this, 0))
        viewModel.zoom.observe(owner, MapZoomObserver(this, 1))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The map objects belong to the destroyed map, so every reference to them is dropped.
        map = null
        athleteTrackLiveData = null
        athleteTrackObserver = null
        athleteTrackLine = null
        athleteMarker = null
        backgroundOverlay = null
        trackLines.clear()
        positionLines.clear()
        // overlayObservers must be emptied too; otherwise the next view would take its categories
        // as already observed and never register them again.
        overlayObservers.clear()
        overlayMarkers.clear()
    }

    /**
     * A point of interest shows its details; the athlete's marker makes the camera follow him.
     */
    private fun onMarkerClick(marker: Marker): Boolean {
        val overlay = marker.tag as? OverlayData
        if (overlay != null) {
            (requireActivity() as MapHolderActivity).showOverlayDetails(overlay)
            return true
        }
        if (marker == athleteMarker) {
            viewModel.followAthlete.value = true
        }
        return false
    }

    /**
     * Every mode other than LOCATION_USER, including an unknown one, counts as the event view.
     */
    fun isEventView() = locationMode != MapViewModel.LOCATION_USER

    /**
     * The athlete's marker, at his estimated position on his track, while the map feature is not
     * locked.
     */
    private fun updateAthleteMarker() {
        val map = map ?: return
        val position = athletePosition
        // A missing position or a LOCKED status removes the marker rather than hiding it; the next
        // update with a position creates it again.
        if (position == null || mapPremiumStatus == PremiumStatus.LOCKED) {
            athleteMarker?.remove()
            athleteMarker = null
            return
        }
        val marker = athleteMarker
        // An existing marker is moved rather than added again, so repeated track values keep a
        // single marker.
        if (marker == null) {
            athleteMarker = map.addMarker(
                MarkerOptions().position(position).title(label).zIndex(3f)
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE))
            )
        } else {
            marker.position = position
        }
    }

    /**
     * Applies the visibility rules to everything drawn. In the event view of a virtual event, the
     * tracks, the athlete's line, his marker, the background and the points show while the GPS
     * lines hide. In the user view only the GPS lines can show, and LOCKED hides them and the
     * marker in either view.
     */
    private fun refreshVisibility() {
        val eventView = isEventView()
        val virtualEvent = event?.userLocationEnabled == true
        val unlocked = mapPremiumStatus != PremiumStatus.LOCKED
        trackLines.forEach { (trackId, line) ->
            line.isVisible = eventView && tracksVisible && !viewModel.hiddenTrackIds.contains(trackId)
        }
        athleteTrackLine?.isVisible = eventView
        athleteMarker?.isVisible = eventView && unlocked
        backgroundOverlay?.isVisible = eventView
        overlayMarkers.values.forEach { markers -> markers.forEach { it.isVisible = eventView } }
        // The GPS positions of a virtual event lie at the athlete's own location, not on the track.
        positionLines.forEach { it.isVisible = unlocked && (!eventView || !virtualEvent) }
    }

    private fun updateSwitchIcon() {
        // The icon shows the view that the switch leads to, so the event view shows the user-view
        // asset; with no asset URL the current image stays.
        val key = if (isEventView()) Event.ASSET_IMG_SWITCH_MAP_USER else Event.ASSET_IMG_SWITCH_MAP_EVENT
        val url = event?.getAssetUrl(key)
        if (!url.isNullOrBlank()) {
            binding.switchVirtualEventLocation.load(AppUtils.getImageUrl(url))
        }
    }

    private fun moveCameraToAthlete() {
        val map = map ?: return
        val position = athletePosition ?: return
        // Animates to the athlete only in the event view and only once a position exists.
        if (isEventView()) {
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(position, zoom))
        }
    }

    private fun moveCameraToPositions() {
        moveCameraTo(positionLines.flatMap { it.points })
    }

    private fun moveCameraTo(points: List<LatLng>) {
        val map = map ?: return
        // An empty list returns early because LatLngBounds.Builder.build throws when no point was
        // included.
        if (points.isEmpty()) {
            return
        }
        val bounds = LatLngBounds.builder()
        points.forEach { bounds.include(it) }
        // 32 dp of padding keeps the outermost points off the edge of the map.
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), AppUtils.convertDpToPixel(32)))
    }

    private fun loadMarkerIcon(url: String, markers: List<Marker>) {
        // Coil loads the image, and only onSuccess is overridden, so a failed load leaves the
        // markers as they are. The bitmap of a BitmapDrawable is used directly; other drawables
        // are converted first.
        val request = ImageRequest.Builder(requireContext())
            .data(AppUtils.getImageUrl(url))
            .target(object : Target {
                override fun onSuccess(result: Drawable) {
                    val icon = BitmapDescriptorFactory.fromBitmap(
                        (result as? BitmapDrawable)?.bitmap ?: AppUtils.drawableToBitmap(result)
                    )
                    // One descriptor is shared by all markers of the category.
                    markers.forEach { it.setIcon(icon) }
                }
            })
            .build()
        requireContext().imageLoader.enqueue(request)
    }
}
